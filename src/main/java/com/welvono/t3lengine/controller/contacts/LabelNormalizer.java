/*
 * Cleans the label before mapping it: NFD splits each accented letter into a base letter plus
 * marks, the marks are removed, and the text is upper-cased in the root locale. Each remaining
 * char then becomes one key or is skipped.
 */
package com.welvono.t3lengine.controller.contacts;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Turns a label into the keys that type it on a phone keypad, by the letter groups that
 * KeypadMenu shows: "Anna" gives "2662". Accents are dropped, so "Élodie" gives "356343"; digits
 * and + * # are kept, and spaces and other signs are left out.
 */
public final class LabelNormalizer {
  private static final String[] letterGroups = { "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ" };

  private LabelNormalizer() {
  }

  /**
   * Returns null for a null label, otherwise the key string, which may be empty.
   */
  public static String normalize(String label) {
    if (label == null) return null;
    // Locale.ROOT makes the upper-casing the same whatever the device locale is.
    String plain = Normalizer.normalize(label, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toUpperCase(Locale.ROOT);
    StringBuilder keys = new StringBuilder();
    // For example, "Jean-Luc" maps J to 5, E to 3, A to 2 and N to 6, skips the hyphen, then maps
    // L to 5, U to 8 and C to 2, giving "5326582".
    for (int i = 0; i < plain.length(); i++) {
      char c = plain.charAt(i);
      if ((c >= '0' && c <= '9') || c == '+' || c == '*' || c == '#') {
        keys.append(c);
        continue;
      }
      // Letter group g is key g + 2.
      for (int g = 0; g < letterGroups.length; g++) {
        if (letterGroups[g].indexOf(c) >= 0) {
          // A char that matches no group adds nothing, so a label made only of signs gives an
          // empty string.
          keys.append((char) ('2' + g));
          break;
        }
      }
    }
    return keys.toString();
  }
}
