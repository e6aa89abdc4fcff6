package com.welvono.t3lengine.controller.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.telephony.PhoneNumberUtils;
import android.text.SpannableStringBuilder;

import com.welvono.t3lengine.model.texture.ContactItemList;
import com.welvono.t3lengine.model.texture.ContactRecord;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lfree.R;

import java.util.ArrayList;

/**
 * Static entry points for contact data and phone-number text. The contact lookups pass fixed
 * selections (visible group, starred, or one ID) to ContactLoader.queryContacts. The photo and
 * phone-number calls delegate to ContactLoader unchanged. getPhoneLabel turns a phone type code
 * into a localized string, and formatPhoneNumber applies NANP formatting.
 */
public class PhoneLabels {
  public static ContactItemList getVisibleContacts(ViewContext context) {
    // The argument "1" keeps only rows whose in_visible_group column equals 1.
    return ContactLoader.queryContacts(context, "in_visible_group = ?", new String[] { "1" });
  }

  public static ContactItemList getStarredContacts(ViewContext context) {
    // Same pattern as above, keeping only contacts whose starred column is 1.
    return ContactLoader.queryContacts(context, "starred = ?", new String[] { "1" });
  }

  /**
   * Selecting on _id gives at most one contact. An empty result returns null.
   */
  public static ContactRecord getContactById(ViewContext context, long id) {
    ContactItemList results = ContactLoader.queryContacts(context, "_id = ?",
        new String[] { String.valueOf(id) });
    return (results != null && results.size() > 0) ? results.get(0) : null;
  }

  public static Bitmap getContactPhoto(ViewContext context, String lookupKey, boolean requestHighRes) {
    return ContactLoader.loadContactPhoto(context, lookupKey, requestHighRes);
  }

  public static ArrayList getContactPhones(Context ctx, Long id) {
    return ContactLoader.loadPhoneNumbers(ctx, id);
  }

  /**
   * Maps a phone type code to a localized label; codes follow the Phone.TYPE_* values. Only code 0
   * uses the custom label, falling back to the generic label when label is null. Codes outside 0..20
   * also get the generic label.
   */
  public static String getPhoneLabel(Context ctx, int type, String label) {
    switch (type) {
    case 0:
      // Only a custom-type number with no label of its own falls back to the generic phone string.
      if (label == null) {
        label = ctx.getString(R.string.phone);
      }
      return label;
    case 1:
      return ctx.getString(R.string.home_phone);
    case 2:
      return ctx.getString(R.string.mobile_phone);
    case 3:
      return ctx.getString(R.string.work_phone);
    case 4:
      return ctx.getString(R.string.fax_work_phone);
    case 5:
      return ctx.getString(R.string.fax_home_phone);
    case 6:
      return ctx.getString(R.string.pager_phone);
    case 7:
      return ctx.getString(R.string.other_phone);
    case 8:
      return ctx.getString(R.string.callback_phone);
    case 9:
      return ctx.getString(R.string.car_phone);
    case 10:
      return ctx.getString(R.string.company_main_phone);
    case 11:
      return ctx.getString(R.string.isdn_phone);
    case 12:
      return ctx.getString(R.string.main_phone);
    case 13:
      return ctx.getString(R.string.other_fax_phone);
    case 14:
      return ctx.getString(R.string.radio_phone);
    case 15:
      return ctx.getString(R.string.telex_phone);
    case 16:
      return ctx.getString(R.string.tty_tdd_phone);
    case 17:
      return ctx.getString(R.string.work_mobile_phone);
    case 18:
      return ctx.getString(R.string.work_pager_phone);
    case 19:
      return ctx.getString(R.string.assistant_phone);
    case 20:
      return ctx.getString(R.string.mms_phone);
    }
    return ctx.getString(R.string.phone);
  }

  /**
   * formatNanpNumber rewrites the builder in place, so the text is read back after the call. For
   * example, 5551234567 becomes 555-123-4567.
   */
  public static String formatPhoneNumber(String phoneNumber) {
    SpannableStringBuilder ssb = new SpannableStringBuilder();
    ssb.append(phoneNumber);
    PhoneNumberUtils.formatNanpNumber(ssb);
    return ssb.toString();
  }
}
