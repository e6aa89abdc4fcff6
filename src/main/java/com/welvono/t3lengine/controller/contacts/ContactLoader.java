/*
 * Queries the contacts provider for contacts, photos and phone numbers. queryContacts runs a
 * caller-supplied selection sorted by display name. For each contact it runs one extra
 * raw-contacts query through countRawContacts, whose result becomes the record's fourth
 * constructor argument. loadContactPhoto decodes a contact's photo by lookup key. loadPhoneNumbers
 * pairs each number with a localized label from PhoneLabels.getPhoneLabel.
 */
package com.welvono.t3lengine.controller.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;

import com.welvono.t3lengine.model.texture.ContactItemList;
import com.welvono.t3lengine.model.texture.ContactRecord;
import com.welvono.t3lengine.model.math.ViewContext;

import java.io.InputStream;
import java.util.ArrayList;

public class ContactLoader {

  /**
   * Shared query helper for fetching contacts from the ContactsContract
   * provider.
   */
  static ContactItemList queryContacts(ViewContext context,
      String selection, String[] selectionArgs) {
    final ContentResolver cr = context.getContext().getContentResolver();
    final Cursor cursor = cr.query(Contacts.CONTENT_URI, null, selection, selectionArgs,
        Contacts.DISPLAY_NAME);

    int iDisplayName = cursor.getColumnIndex(Contacts.DISPLAY_NAME);
    int iLookup = cursor.getColumnIndex(Contacts.LOOKUP_KEY);
    int iID = cursor.getColumnIndex(Contacts._ID);

    ContactItemList contacts = new ContactItemList();
    while (cursor.moveToNext()) {
      String name = cursor.getString(iDisplayName);
      String lookup = cursor.getString(iLookup);
      String id = cursor.getString(iID);
      // A failure in parsing or counting drops only that contact's row. The loop goes on with the
      // next one.
      try {
        Long contactId = Long.valueOf(id);
        int rawCount = countRawContacts(context, contactId);
        ContactRecord rec = new ContactRecord(contactId, lookup, name, rawCount);
        contacts.add(rec);
      } catch (Exception e) {
        // ignore malformed row
      }
    }
    cursor.close();
    return contacts;
  }

  /**
   * Returns the summed VERSION column of the contact's raw contacts, not how many there are. For
   * example, two raw contacts at versions 3 and 5 give 8, and none gives 0.
   */
  private static int countRawContacts(ViewContext context, Long contactId) {
    final Cursor rawCur = context.getContext().getContentResolver()
        .query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID, RawContacts.VERSION },
            RawContacts.CONTACT_ID + "=?", new String[] { String.valueOf(contactId) }, null);
    int iVersion = rawCur.getColumnIndex(RawContacts.VERSION);

    // sum of the versions of all raw contacts
    int count = 0;
    while (rawCur.moveToNext()) {
      count += rawCur.getInt(iVersion);
    }

    rawCur.close();
    return count;
  }

  /**
   * The lookup key is appended to CONTENT_LOOKUP_URI. requestHighRes asks for the full-size photo
   * rather than the thumbnail. The result is null when the contact has no photo stream or when
   * anything throws, including decoding. The try-with-resources block closes the stream.
   */
  public static Bitmap loadContactPhoto(ViewContext context, String lookupKey, boolean requestHighRes) {
    try {
      ContentResolver cr = context.getContext().getContentResolver();
      Uri uri = Uri.withAppendedPath(Contacts.CONTENT_LOOKUP_URI, lookupKey);
      try (InputStream is = Contacts.openContactPhotoInputStream(cr, uri, requestHighRes)) {
        return (is != null) ? BitmapFactory.decodeStream(is) : null;
      }
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Returns a raw ArrayList of PhoneNumber entries in provider order. The column indices are
   * looked up again for each row.
   */
  public static ArrayList loadPhoneNumbers(Context ctx, Long contactId) {
    Uri contentUri = Phone.CONTENT_URI;
    String WHERE_NUMBERS = Phone.CONTACT_ID + " = ?";
    String WHERE_PARAMS[] = { String.valueOf(contactId) };
    Cursor phones = ctx.getContentResolver().query(contentUri, null, WHERE_NUMBERS,
        WHERE_PARAMS, null);
    ArrayList numberList = new ArrayList();
    while (phones.moveToNext()) {
      int type = phones.getInt(phones.getColumnIndex(Phone.TYPE));
      String number = phones.getString(phones.getColumnIndex(Phone.NUMBER));
      String numberLabel = phones.getString(phones.getColumnIndex(Phone.LABEL));
      // For type 0, the stored Phone.LABEL is used as the label text. Other types map to fixed
      // resource strings.
      String labelDesc = PhoneLabels.getPhoneLabel(ctx, type, numberLabel);
      numberList.add(new PhoneNumber(labelDesc, number));
    }
    phones.close();

    return numberList;
  }
}
