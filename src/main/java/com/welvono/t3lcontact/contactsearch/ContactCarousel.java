/*
 * Carousel of contact records for the search page, built on AbstractCarousel with a 45-degree
 * angle step; each item's texture comes from ViewCache. Touch handling is split across the handler
 * interfaces. Press and drag move the carousel, and drop passes the fling velocity on. Release,
 * accept and check act on the current contact only when the event falls inside the first column of
 * the layout given by setLayout. Message 1 with a record whose id matches the current item makes
 * the carousel notify its listeners again. Appearing and disappearing are ScaleX animations, and
 * spin runs a short TintAction.
 */
package com.welvono.t3lcontact.contactsearch;

import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.welvono.t3lcontact.ContactObjet;
import com.welvono.t3lcontact.tabs.ColumnLayout;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.contacts.ViewCache;
import com.welvono.t3lengine.controller.bitmap.PictureBitmaps;
import com.welvono.t3lengine.controller.helper.engine.GameEngine;
import com.welvono.t3lengine.controller.util.HitTest;
import com.welvono.t3lengine.model.texture.ContactItemList;
import com.welvono.t3lengine.model.texture.ContactRecord;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.carousel.AbstractCarousel;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.animation.ScaleXAction;
import com.welvono.t3lengine.view.animation.TintAction;
import com.welvono.t3lengine.view.callback.DragHandler;
import com.welvono.t3lengine.view.callback.DropHandler;
import com.welvono.t3lengine.view.callback.ItemAction;
import com.welvono.t3lengine.view.callback.ItemCheck;
import com.welvono.t3lengine.view.callback.MessageHandler;
import com.welvono.t3lengine.view.callback.PressHandler;
import com.welvono.t3lengine.view.callback.ReleaseHandler;
import com.welvono.t3lengine.view.texture.Texture;

import javax.microedition.khronos.opengles.GL10;

public class ContactCarousel extends AbstractCarousel implements MessageHandler,
                                                        ItemAction,
                                                        DragHandler,
                                                        ItemCheck,
                                                        DropHandler,
                                                        PressHandler,
                                                        ReleaseHandler {
    /**
     * Receives matchContact and callContact when a touch is released on, or accepted in, the first
     * column.
     */
    private ContactSearchPage page;

    /**
     * Must be set through setLayout before any touch reaches onRelease, accept or check, which all
     * read the first column's bounds.
     */
    private ColumnLayout layout;

    private ContactItemList contacts;

    /**
     * A w of 1 makes this a positional light in OpenGL ES; onDraw sets it before the carousel
     * draws.
     */
    float[] lightPosition = { 0, 0.5f, 1.0f, 1.0f };

    public ContactCarousel(ViewContext viewContext, ContactItemList contacts, ContactSearchPage page) {
        super(viewContext);
        this.page = page;

        setContacts(contacts);
    }

    public void setContacts(ContactItemList contacts) {
        this.contacts = contacts;
        // Listeners are notified on every call, even if the same list is passed again.
        notifyListeners();
    }

    @Override
    protected String getItemName(int row) {
        // Out-of-range rows, including negative ones, yield null instead of throwing.
        return row >= 0 && contacts.size() > row ? contacts.get(row).getLabel() : null;
    }

    @Override
    public boolean onDrag(MyMotionEvent e0, MyMotionEvent e1, float dragX, float dragY) {
        // Only the horizontal drag is forwarded, together with the screen width; returning true
        // consumes the drag.
        onDragStep(dragX, ScreenLayout.getScreenWidth());
        return true;
    }

    @Override
    public boolean onDrop(MyMotionEvent e0, MyMotionEvent e1, float velocityX, float velocityY) {
        onPageDrag(velocityX, velocityY, ScreenLayout.getScreenWidth());
        return true;
    }

    @Override
    public boolean onPress(MyMotionEvent e) {
        // ACTION_UP ends the drag state, and ACTION_DOWN stops any running scroll before a new
        // drag begins. Returning false lets other handlers see the press too.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            setDragging(false);
        }
        
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            stopScrolling();
            setDragging(true);
        }
        return false;
    }

    @Override
    public boolean onRelease(MyMotionEvent e) {
        if (HitTest.containsPoint(e, layout.columnBounds(0))) {
            page.matchContact();
            spin();
            return true;
        }
        return false;
    }

    private void spin() {
        TintAction spin = new TintAction(0, 0, 0, 360, 0, 0);
        spin.setDuration(0.35f);
        spin.setInterpolator(new DecelerateInterpolator());
        setAction(spin);
    }

    @Override
    public void clearBusy() {
        setScaleX(0.0f);
        // Collapses the carousel to zero width, then grows it back over 1.5 s.
        ScaleXAction appear = new ScaleXAction(0.0f, 1.0f);
        appear.setDuration(1.5f);
        setAction(appear);
    }

    public void setLayout(ColumnLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPrepare() {
        // Starts from the current scaleX, so a carousel interrupted mid-appear shrinks without
        // first jumping to full width.
        ScaleXAction disappear = new ScaleXAction(getScaleX(), 0.0f);
        disappear.setDuration(0.8f);
        setAction(disappear);
    }

    @Override
    public boolean accept(MyMotionEvent e) {
        if (HitTest.containsPoint(e, layout.columnBounds(0))) {
            page.callContact();
            spin();
            return true;
        }
        return false;
    }

    @Override
    public Object getItemKey(int position) {
        // The record itself is the key, so createItemView can cast the key back to ContactRecord.
        return getContact(position);
    }

    @Override
    protected Texture createItemView(int position, Object key) {
        return createRecordView(position, (ContactRecord)key);
    }

    protected Texture createRecordView(final int row, final ContactRecord record) {
        // Null records, as returned for out-of-range positions, produce no texture.
        if (record != null) return ViewCache.getDisplayTexture(getHost(), record);
        return null;
    }

    @Override
    public boolean handle(int message, Object... args) {
        // Every step is null-guarded: the current item, its id, the argument and the argument's id
        // must all be non-null, and the two ids must be equal. The method always returns false.
        if (message == 1) {
            ContactRecord r = (ContactRecord)args[0];
            if ((getCurrentItem() != null) && (((ContactRecord)getCurrentItem()).getId()) != null && (r != null) && (r.getId() != null)
                    && ((ContactRecord)getCurrentItem()).getId().equals(r.getId())) notifyListeners();
        }
        return false;
    }

    public ContactRecord getContact(int position) {
        return position >= 0 && contacts.size() > position ? contacts.get(position) : null;
    }

    @Override
    protected float getSpacingX() {
        return 0.7f;
    }

    @Override
    protected float getSpacingZ() {
        return 2.0f;
    }

    @Override
    protected float getAngleStep() {
        return 45.0f;
    }

    @Override
    public void onDraw(GL10 gl) {
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPosition, 0);
        super.onDraw(gl);
    }

    @Override
    protected int getItemCount() {
        return contacts.size();
    }

    @Override
    public boolean check(MyMotionEvent e) {
        if (HitTest.containsPoint(e, layout.columnBounds(0))) {
            ContactRecord record = (ContactRecord)getCurrentItem();
            if (record != null) {
                // The game is paused and a ContactObjet dragging the contact's picture is started.
                // A touch inside the column is consumed even when there is no current item.
                GameEngine.pauseGame();
                ContactObjet objet = new ContactObjet(getHost(), null, record);
                objet.setSelected(true);
                objet.startDrag(e, PictureBitmaps.drawPicture(getHost(), record), ScreenLayout.getAspectRatioCurrent());
            }
            return true;
        }
        return false;
    }

}
