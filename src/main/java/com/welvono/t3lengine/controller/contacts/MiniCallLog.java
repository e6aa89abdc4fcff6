/*
 * A mutable holder for one call-log row. CallLogLoader.queryCallLog fills it through setters, so
 * there is no constructor with arguments. hashCode mixes the same fields that equals compares, in
 * the same order, which keeps the two consistent.
 */
package com.welvono.t3lengine.controller.contacts;

/**
 * Value holder for one call-log row. equals and hashCode cover every field, including position.
 */
public class MiniCallLog {

	private String number;
	private String cachedName;
	private String cachedNumberLabel;
	private int numberType;

	private long date;
	private int type;
	private int position;

	public String getNumber() {
		return number;
	}

	public void setNumberType(int numberType) {
		this.numberType = numberType;
	}

	public void setDate(long l) {
		date = l;
	}

	public void setNumber(String string) {
		number = string;
	}

	/**
	 * equals asks the other object to accept this one through canEqual. A subclass that narrows
	 * canEqual then keeps equality symmetric in both directions.
	 */
	public boolean canEqual(Object other) {
		return (other instanceof MiniCallLog);
	}

	public String getCachedName() {
		return cachedName;
	}

	public void setType(int i) {
		type = i;
	}

	public void setCachedName(String cached) {
		cachedName = cached;
	}

	public String getCachedNumberLabel() {
		return cachedNumberLabel;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setCachedNumberLabel(String label) {
		cachedNumberLabel = label;
	}

	public int getNumberType() {
		return numberType;
	}

	public long getDate() {
		return date;
	}

	/**
	 * Fields are compared in a fixed order and the first difference returns false. Two null
	 * strings count as equal.
	 */
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof MiniCallLog)) {
			return false;
		}
		MiniCallLog other = (MiniCallLog) o;
		// Checks the reverse direction, so a subclass refusing equality through canEqual is
		// honoured on either side.
		if (!other.canEqual(this)) {
			return false;
		}
		Object thisNumber = getNumber();
		Object otherNumber = other.getNumber();
		if (thisNumber == null ? otherNumber != null : !thisNumber.equals(otherNumber)) {
			return false;
		}
		Object thisCachedName = getCachedName();
		Object otherCachedName = other.getCachedName();
		if (thisCachedName == null ? otherCachedName != null : !thisCachedName.equals(otherCachedName)) {
			return false;
		}
		Object thisCachedNumberLabel = getCachedNumberLabel();
		Object otherCachedNumberLabel = other.getCachedNumberLabel();
		if (thisCachedNumberLabel == null ? otherCachedNumberLabel != null
				: !thisCachedNumberLabel.equals(otherCachedNumberLabel)) {
			return false;
		}
		if (getNumberType() != other.getNumberType()) {
			return false;
		}
		if (getDate() != other.getDate()) {
			return false;
		}
		if (getType() != other.getType()) {
			return false;
		}
		// position is compared too, so two rows with identical call data at different positions are not
		// equal.
		return getPosition() == other.getPosition();
	}

	public int getType() {
		return type;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Starts at 1, then multiplies by 31 before adding each field. A null string adds 0. The long
	 * date is folded to an int by XORing its two halves: 0x100000002 gives 1 ^ 2 = 3.
	 */
	public int hashCode() {
		int result = 1;
		Object number = getNumber();
		result = result * 31 + (number == null ? 0 : number.hashCode());
		Object cachedName = getCachedName();
		result = result * 31 + (cachedName == null ? 0 : cachedName.hashCode());
		Object cachedNumberLabel = getCachedNumberLabel();
		result = result * 31 + (cachedNumberLabel == null ? 0 : cachedNumberLabel.hashCode());
		result = result * 31 + getNumberType();
		long date = getDate();
		result = result * 31 + (int) (date ^ (date >>> 32));
		result = result * 31 + getType();
		result = result * 31 + getPosition();
		return result;
	}

	/**
	 * The number type is printed as cachedNumberType, and position under the name tmp.
	 */
	public String toString() {
		return "MiniCallLog(number=" + getNumber() + ", cachedName=" + getCachedName() + ", cachedNumberLabel="
				+ getCachedNumberLabel() + ", cachedNumberType=" + getNumberType() + ", date=" + getDate() + ", type="
				+ getType() + ", tmp=" + getPosition() + ")";
	}
}
