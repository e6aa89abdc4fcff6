/*
 * Holds a label and number pair with value equality. equals and hashCode both cover the number and
 * then the label, and two nulls count as equal. canEqual lets a subclass refuse equality with a
 * plain PhoneNumber.
 */
package com.welvono.t3lengine.controller.contacts;

public class PhoneNumber {
  private String number;
  private String label;

  public PhoneNumber(String label, String phoneNumber) {
    this.label = label;
    number = phoneNumber;
  }

  public String getNumber() {
    return number;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof PhoneNumber)) {
      return false;
    }
    PhoneNumber other = (PhoneNumber) o;
    // Asking the other object keeps equality symmetric when one side is a subclass that overrides
    // canEqual.
    if (!other.canEqual(this)) {
      return false;
    }
    String thisNumber = getNumber();
    String otherNumber = other.getNumber();
    if (thisNumber == null ? otherNumber != null : !thisNumber.equals(otherNumber)) {
      return false;
    }
    String thisLabel = getLabel();
    String otherLabel = other.getLabel();

    return thisLabel == null ? otherLabel == null : thisLabel.equals(otherLabel);
  }

  public boolean canEqual(Object object) {
    return object instanceof PhoneNumber;
  }

  @Override
  public int hashCode() {
    int result = 1;
    String number = getNumber();
    // With both fields null, this gives 31 * (31 * 1 + 0) + 0 = 961.
    result = result * 31 + (number == null ? 0 : number.hashCode());
    String label = getLabel();
    result = result * 31 + (label == null ? 0 : label.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "PhoneNumber(number=" + getNumber() + ", label=" + getLabel() + ")";
  }

  public String getLabel() {
    return label;
  }
}
