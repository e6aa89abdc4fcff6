/*
 * Gives brief haptic pulses by fetching the system vibrator from the view context; vibrateLong
 * runs for 20 ms and vibrateShort for 10 ms.
 */
package com.welvono.t3lengine.controller.contacts;

import android.os.Vibrator;

import com.welvono.t3lengine.model.math.ViewContext;

public class HapticHelper {
  public static void vibrateLong(ViewContext viewContext) {
    ((Vibrator) viewContext.getContext().getSystemService("vibrator")).vibrate(20L);
  }

  public static void vibrateShort(ViewContext viewContext) {
    ((Vibrator) viewContext.getContext().getSystemService("vibrator")).vibrate(10L);
  }
}
