/*
 * Starts activities to call, video-call or text a number, or to view a contact, building each
 * intent from a URI. The call, SMS and video-call intents launch through the view context. The
 * contact view launches from the overlay stored in AppState, so setOverlay must have run first.
 */
package com.welvono.t3lengine.controller.contacts;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.scene.Launcher;

public class IntentLauncher {
  public static void call(ViewContext viewContext, String number) {
    String uri = "tel:" + number;
    Intent intent = new Intent("android.intent.action.CALL");
    intent.setData(Uri.parse(uri));
    viewContext.getContext().startActivity(intent);
  }

  public static void videoCall(ViewContext viewContext, String number) {
    Intent intent = new Intent("com.android.phone.videocall");
    intent.putExtra("videocall", true);
    intent.setData(Uri.parse("tel:" + number));
    // Any launch failure, such as no activity handling this action, is swallowed, so the video
    // call silently does nothing.
    try {
      viewContext.getContext().startActivity(intent);
    } catch (Exception e) {
      // Not available
    }
  }

  public static void sendSms(ViewContext viewContext, String number) {
    Uri smsUri = Uri.parse("sms:" + number);
    Intent sms = new Intent("android.intent.action.VIEW", smsUri);
    viewContext.getContext().startActivity(sms);
  }

  public static void openContact(ViewContext viewContext, Long contactId) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // A null contactId throws here when the Long is unboxed.
    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
    intent.setData(uri);
    Launcher launcher = AppState.getOverlay();

    // The result returns to the overlay with request code 100.
    launcher.startActivityForResult(intent, 100);
  }
}
