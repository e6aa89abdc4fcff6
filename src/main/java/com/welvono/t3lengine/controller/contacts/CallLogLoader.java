/*
 * Reads the device call log and matches phone numbers to contacts through the content resolver.
 * loadCallLogByType and loadAllCallLog both go through queryCallLog, which turns each row into a
 * MiniCallLog, newest first. findContactsByNumber does a loose substring match on stored phone
 * numbers and may return several contacts. findContactByNumber asks the PhoneLookup filter URI and
 * returns only the first match, or null.
 */
package com.welvono.t3lengine.controller.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;

import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.texture.ContactItemList;
import com.welvono.t3lengine.model.texture.ContactRecord;

public class CallLogLoader {

  /**
   * Filters 1, 2 and 3 select incoming, outgoing and missed calls. Any other value, such as 0 or
   * 7, falls to the default branch and returns every row with no filter.
   */
  public static MiniCallLogList loadCallLogByType(Context context, int filter) {
    MiniCallLogList result;
    switch (filter) {
    case 1:
      result = queryCallLog(context, CallLog.Calls.TYPE + " = ? ",
          new String[] { String.valueOf(CallLog.Calls.INCOMING_TYPE) });
      break;
    case 2:
      result = queryCallLog(context, CallLog.Calls.TYPE + " = ? ",
          new String[] { String.valueOf(CallLog.Calls.OUTGOING_TYPE) });
      break;
    case 3:
      result = queryCallLog(context, CallLog.Calls.TYPE + " = ? ",
          new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE) });
      break;
    default:
      result = loadAllCallLog(context);
      break;
    }
    return result;

  }

  public static MiniCallLogList loadAllCallLog(Context context) {
    return queryCallLog(context, null, null);
  }

  /**
   * A null projection fetches all columns, and a null selection with null args means no filter.
   * Rows come sorted by date, descending. The column indices are looked up once before the loop
   * and reused for every row.
   */
  private static MiniCallLogList queryCallLog(Context context,
      String selection, String[] selectionArgs) {
    Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
        null, selection, selectionArgs, "date DESC");

    int iCachedName = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
    int iCachedNumberLabel = cursor.getColumnIndex(CallLog.Calls.CACHED_NUMBER_LABEL);
    int iCachedNumberType = cursor.getColumnIndex(CallLog.Calls.CACHED_NUMBER_TYPE);
    int iNumber = cursor.getColumnIndex(CallLog.Calls.NUMBER);
    int iDate = cursor.getColumnIndex(CallLog.Calls.DATE);
    int iType = cursor.getColumnIndex(CallLog.Calls.TYPE);
    MiniCallLogList list = new MiniCallLogList();

    // position is each entry's 0-based position in the newest-first result. It takes part in
    // MiniCallLog equality.
    int position = 0;
    while (cursor.moveToNext()) {
      String cachedName = cursor.getString(iCachedName);
      String cachedNumberLabel = cursor.getString(iCachedNumberLabel);
      // The cached number type is read as an int and stored through setNumberType. It stays
      // separate from the call type read into setType below.
      int cachedNumberType = cursor.getInt(iCachedNumberType);
      long date = cursor.getLong(iDate);
      String number = cursor.getString(iNumber);
      MiniCallLog mcl = new MiniCallLog();
      mcl.setCachedName(cachedName);
      mcl.setCachedNumberLabel(cachedNumberLabel);
      mcl.setNumberType(cachedNumberType);
      mcl.setDate(date);
      mcl.setNumber(number);
      mcl.setType(cursor.getInt(iType));
      mcl.setPosition(position++);
      list.add(mcl);
    }
    cursor.close();
    return list;
  }

  public static ContactItemList findContactsByNumber(Context context, String number) {

    // This logs the NANP-formatted form of the number. The query below uses the raw number, not
    // the formatted one.
    T3lLog.logInfoFormat("format = %s", new Object[] { PhoneLabels.formatPhoneNumber(number) });
    String queryNumber;
    // The first two characters are dropped before matching. For example, "+15551234" becomes
    // "5551234". A number of two characters or fewer is used whole.
    if (number.length() > 2) {
      queryNumber = number.substring(2);
    } else {
      queryNumber = number;
    }

    final String WHERE = Phone.NUMBER + " like ?";
    // Wrapping the number in % lets the LIKE match any stored number that contains it anywhere.
    // This is why several contacts can come back.
    final String phoneNumberFilter = "%" + queryNumber + "%";

    Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, null,
        WHERE, new String[] { phoneNumberFilter }, null);

    int iLookup = cursor.getColumnIndex(Phone.LOOKUP_KEY);
    int iContactId = cursor.getColumnIndex(Phone.CONTACT_ID);
    int iDisplayName = cursor.getColumnIndex(Phone.DISPLAY_NAME);

    ContactItemList contacts = new ContactItemList();

    try {
      // Move through the result set one position at a time.
      while (cursor.moveToNext()) {
        String displayName = cursor.getString(iDisplayName);
        String lookup = cursor.getString(iLookup);
        // The contact ID is read as a string and parsed. If parsing fails, the catch ends the loop
        // and returns the contacts collected so far, and finally still closes the cursor.
        Long contactId = Long.valueOf(cursor.getString(iContactId));
        contacts.add(new ContactRecord(contactId, lookup, displayName, 0));
      }

    } catch (Exception ex) {
      return contacts;

    } finally {
      // Clean up.
      cursor.close();
    }

    return contacts;

  }

  /**
   * The number is URI-encoded and appended to the PhoneLookup filter URI, so the provider does the
   * number matching. Only the first row is used.
   */
  public static ContactRecord findContactByNumber(Context context, String number) {
    Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
        Uri.encode(number));
    Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);

    int iLookup = cursor.getColumnIndex(PhoneLookup.LOOKUP_KEY);
    int iContactId = cursor.getColumnIndex(PhoneLookup._ID);
    int iDisplayName = cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME);

    ContactRecord result = null;
    try {
      // Move through the result set one position at a time.
      if (!cursor.moveToNext()) {
        return null;
      }
      String displayName = cursor.getString(iDisplayName);
      String lookup = cursor.getString(iLookup);
      Long contactId = Long.valueOf(cursor.getString(iContactId));
      result = new ContactRecord(contactId, lookup, displayName, 0);

    } catch (Exception ex) {
      // Any failure while reading the row, such as an ID that does not parse, gives null instead
      // of a partial record.
      return null;

    } finally {
      // Clean up.
      cursor.close();
    }

    return result;
  }
}
