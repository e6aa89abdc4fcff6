/*
 * Runs the contact search screen: a dial pad, a two-line info view, a camera view and a contact
 * carousel. Each key press from DialPad edits the dialed digits and refilters the carousel, while
 * the unfiltered list stays in contacts and is replaced by mode (0 all, 1 starred) through the
 * menu actions or message 0. A pinch gesture changes the split percentage, which rebuilds the
 * layout of the pad, info view and carousel together. Picking a carousel item updates the
 * secondary text, and matchContact and callContact act on the item currently shown.
 */
package com.welvono.t3lcontact.contactsearch;

import android.view.ScaleGestureDetector;

import com.welvono.t3lcontact.ContactActions;
import com.welvono.t3lcontact.tabs.ColumnLayout;
import com.welvono.t3lcontact.tabs.ContactTabsController;
import com.welvono.t3lcontact.tabs.ContactTabsView;
import com.welvono.t3lengine.controller.provider.ContactFacade;
import com.welvono.t3lengine.controller.contacts.CallLogLoader;
import com.welvono.t3lengine.controller.contacts.IntentLauncher;
import com.welvono.t3lengine.controller.contacts.LabelNormalizer;
import com.welvono.t3lengine.controller.contacts.PhoneLabels;
import com.welvono.t3lengine.controller.contacts.PhoneNumber;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.model.math.ClampedFloat;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.texture.ContactItemList;
import com.welvono.t3lengine.model.texture.ContactRecord;
import com.welvono.t3lengine.view.animation.ScaleXAction;
import com.welvono.t3lengine.view.callback.MessageHandler;
import com.welvono.t3lengine.view.item.button.MenuEntry;
import com.welvono.t3lengine.view.item.carousel.SelectionListener;
import com.welvono.t3lfree.R;

import java.util.ArrayList;

public class ContactSearchPage extends ContactTabsView implements ScaleGestureDetector
        .OnScaleGestureListener, DialKeyListener, MessageHandler, SelectionListener {

    /**
     * Digits, "+", "*" and "#" typed so far; starts empty, is matched against labels by
     * filterContacts, and is what codes 15 and 16 call or text.
     */
    private String dialedDigits = "";
    /**
     * Split percentage for the layout, built with bounds 30 and 70; clearBusy resets it to 50 and
     * onScale multiplies it by the pinch factor.
     */
    private ClampedFloat zoomRange = new ClampedFloat(30, 70);
    DialPad dialPad;
    CameraView camera;
    ContactCarousel contactGrid;
    /**
     * 0 loads all contacts and 1 starred ones; read by loadContactList and getModeTitle, set by
     * ShowAllContactsAction and ShowStarredContactsAction.
     */
    int mode = 0;
    private SearchInfoView infoView;
    /**
     * Unfiltered list the carousel falls back to; field initializers run after the super
     * constructor and in textual order, so mode is already 0 here and all contacts are loaded.
     */
    private ContactItemList contacts = loadContactList();

    public ContactSearchPage(ViewContext context, ContactTabsController controller) {
        super(context, controller);

        dialPad = new DialPad(context);
        dialPad.setListener(this);
        camera = new CameraView(context);
        // The carousel starts from the unfiltered list loaded by the field initializer, with this
        // page passed as its third argument.
        contactGrid = new ContactCarousel(context, contacts, this);
        infoView = new SearchInfoView(context);

    }

    /**
     * Returns null for any mode other than 0 or 1, and callers pass that on to setContacts
     * unchanged.
     */
    final ContactItemList loadContactList() {
        switch (mode) {
            case 0:
                return ContactFacade.getContacts(getHost());
            case 1:
                return ContactFacade.getStarredContacts(getHost());
        }
        return null;
    }

    @Override
    public boolean handle(int what, Object... args) {
        // message 0 reloads the contact list
        if (what == 0) {
            setContacts(loadContactList());
        }
        // Returns false for every message, handled or not.
        return false;
    }

    @Override
    public void clearBusy() {

        // Starts each time from an even 50/50 split, and focus=true also refocuses the camera on
        // the card.
        zoomRange.set(50);
        updateLayout((int) zoomRange.get(), true);
        contactGrid.addListener(this);
        // Layer numbers order the parts: camera at 1001 behind the carousel at 1005, the pad and
        // info view at 1006.
        addSubSceneAt(dialPad, 1006);
        addSubSceneAt(infoView, 1006);
        addToLayerAt(camera, 1001);
        addToLayerAt(contactGrid, 1005);
        // The secondary line shows the current contact's label, or empty text when the carousel
        // has no current item.
        if (contactGrid.getCurrentItem() != null) {
            infoView.setSecondaryText(((ContactRecord) contactGrid.getCurrentItem()).getLabel());
        } else {
            infoView.setSecondaryText("");
        }
        // filterContacts also writes the formatted digits to the primary line, so both lines are
        // set before the menu is built.
        filterContacts();
        buildTabs();
    }

    @Override
    public void runNow(Runnable runnable) {
        // Shrinks the page horizontally from its current scaleX to 0 with duration 0.8, and runs
        // the given runnable only when that action ends.
        ScaleXAction scale = new ScaleXAction(getScaleX(), 0);
        scale.setDuration(0.8F);
        scale.setOnEnd(runnable);
        setAction(scale);
    }

    @Override
    protected void buildTabs() {
        super.buildTabs();
        // The root menu is emptied before adding entries, so repeated calls (each mode action
        // calls this again) leave exactly two entries.
        getRootItem().clearEntries();
        getRootItem().getState().setSelected(true);
        // Title comes from the current mode, so callers must set mode before calling this.
        getRootItem().getState().setTitle(getModeTitle());
        MenuEntry entry = new MenuEntry(null,
                getContext().getString(R.string.tabContactModeAllContact));
        // Disabled, so picking a mode keeps the menu open.
        entry.setEnabled(false);
        entry.setAction(new ShowAllContactsAction(this));
        getRootItem().addEntry(entry);
        entry = new MenuEntry(null,
                getContext().getString(R.string.tabContactModeStarredContacts));
        entry.setEnabled(false);
        entry.setAction(new ShowStarredContactsAction(this));
        getRootItem().addEntry(entry);
        getRootItem().rebuildMenu();
    }

    /**
     * Mode 0 and any unknown mode give an empty title; only starred mode shows one.
     */
    private String getModeTitle() {
        switch (mode) {
            case 0:
                return "";
            case 1:
                return getContext().getString(R.string.tabContactModeStarredContacts);
        }
        return "";
    }

    @Override
    public void onKeyPressed(int key) {
        // Codes 0 to 9 append that digit, 10 to 12 append "+", "*" and "#", 13 clears, 14 deletes
        // the last character, 15 calls and 16 texts the digits; each handled code then refilters,
        // and other codes do nothing.
        switch (key) {
            case 0:
                dialedDigits += "0";
                filterContacts();
                break;
            case 1:
                dialedDigits += "1";
                filterContacts();
                break;
            case 2:
                dialedDigits += "2";
                filterContacts();
                break;
            case 3:
                dialedDigits += "3";
                filterContacts();
                break;
            case 4:
                dialedDigits += "4";
                filterContacts();
                break;
            case 5:
                dialedDigits += "5";
                filterContacts();
                break;
            case 6:
                dialedDigits += "6";
                filterContacts();
                break;
            case 7:
                dialedDigits += "7";
                filterContacts();
                break;
            case 8:
                dialedDigits += "8";
                filterContacts();
                break;
            case 9:
                dialedDigits += "9";
                filterContacts();
                break;
            case 10:
                dialedDigits += "+";
                filterContacts();
                break;
            case 11:
                dialedDigits += "*";
                filterContacts();
                break;
            case 12:
                dialedDigits += "#";
                filterContacts();
                break;
            case 13:
                dialedDigits = "";
                filterContacts();
                break;
            case 14:
                // Guard makes backspace on empty input a no-op instead of calling substring with
                // end -1.
                if (dialedDigits.length() > 0) {
                    dialedDigits = dialedDigits.substring(0, dialedDigits.length() - 1);
                }
                filterContacts();
                break;
            case 15:
                // Digits stay as they are after a call or message; the refilter only refreshes the
                // view.
                IntentLauncher.call(getHost(), dialedDigits);
                filterContacts();
                break;
            case 16:
                IntentLauncher.sendSms(getHost(), dialedDigits);
                filterContacts();
                break;
        }
    }

    /**
     * Refreshes only the primary line, without refiltering; used by matchContact.
     */
    private void updateDigitsView() {
        infoView.setPrimaryText(PhoneLabels.formatPhoneNumber(dialedDigits));
    }

    /**
     * Shows the formatted digits, then rebuilds the carousel's list from contacts, which it never
     * modifies.
     */
    private void filterContacts() {

        infoView.setPrimaryText(PhoneLabels.formatPhoneNumber(dialedDigits));
        // With zero or one character typed the full list is shown, so filtering starts at two
        // characters.
        if (dialedDigits.length() <= 1) {
            contactGrid.setContacts(contacts);
        } else {

            ContactItemList numbers = new ContactItemList();
            if (dialedDigits.length() > 1) {
                // Contacts found by number lookup for the digits; may be null, which the merge
                // below checks.
                numbers = CallLogLoader.findContactsByNumber(getContext(), dialedDigits);
            }
            ContactItemList filtered = new ContactItemList();
            for (ContactRecord record : contacts) {
                // A record is kept only when its normalized label is non-null and contains the
                // typed digits, e.g. digits "55" keep a record whose normalized label is
                // "0155123".
                String label = LabelNormalizer.normalize(record.getLabel());
                if (label == null || (dialedDigits != null && !label.contains(dialedDigits))) {
                    continue;
                }
                filtered.add(record);
            }

            // Label matches come first in list order, then number matches not already present, so
            // a contact found both ways appears once as decided by the record's equals.
            ContactItemList linearItems = new ContactItemList();
            linearItems.addAll(filtered);
            if (numbers != null)
                for (ContactRecord record : numbers)
                    if (!linearItems.contains(record))
                        linearItems.add(record);

            contactGrid.setContacts(linearItems);
        }
    }

    @Override
    public void onItemSelected(int index, String label) {
        // As in clearBusy: nothing when no contact is shown (the carousel names none).
        infoView.setSecondaryText(label != null ? label : "");
        getRootItem().popAll();

    }

    /**
     * Builds one ColumnLayout with shares percent and 100 - percent and hands it to the pad, info
     * view and carousel; e.g. 30 gives shares 30 and 70.
     */
    private void updateLayout(int percent, boolean focus) {
        int space = ScreenLayout.dp(2);
        ColumnLayout columnLayout = new ColumnLayout(space, true, percent, 100 - percent);
        dialPad.layoutKeys(columnLayout);
        infoView.layout(columnLayout);
        contactGrid.setLayout(columnLayout);

        // The camera is refocused only on settled layouts (clearBusy and the end of a pinch), not
        // on every pinch step.
        if (focus) {
            camera.focusCard(columnLayout, infoView.getTextHeight());
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        // Scales the split by the pinch factor, e.g. 50 × 1.2 = 60, then truncates to int for the
        // layout.
        zoomRange.set(zoomRange.get() * scaleGestureDetector.getScaleFactor());
        updateLayout((int) zoomRange.get(), false);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        updateLayout((int) zoomRange.get(), true);
    }

    /**
     * Replaces the base list used by filterContacts and shows it unfiltered; the typed digits
     * narrow it again only on the next filterContacts call.
     */
    public void setContacts(ContactItemList contacts) {
        this.contacts = contacts;
        contactGrid.setContacts(contacts);
    }

    /**
     * With no current item nothing happens; otherwise the root menu is reset and filled by
     * ContactActions.buildActions, and the first returned number replaces the dialed digits and is
     * shown without refiltering.
     */
    public void matchContact() {
        ContactRecord record = (ContactRecord) contactGrid.getCurrentItem();
        if (record == null) return;
        getRootItem().popAll();
        getRootItem().clearEntries();
        ArrayList<PhoneNumber> numbers = ContactActions.buildActions(getHost(), getRootItem(), record);
        if (numbers != null && numbers.size() > 0) {
            dialedDigits = numbers.get(0).getNumber();
            updateDigitsView();
        }
    }

    /**
     * Does nothing when the carousel has no current item.
     */
    public void callContact() {
        ContactRecord record = (ContactRecord) contactGrid.getCurrentItem();
        if (record == null) return;
        ContactActions.callContact(getHost(), getRootItem(), record);
    }
}
