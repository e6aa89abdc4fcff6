/*
 * Receives key codes from DialPad; ContactSearchPage.onKeyPressed handles them.
 */
package com.welvono.t3lcontact.contactsearch;

public interface DialKeyListener {
   void onKeyPressed(int key);
}
