/*
 * Draws one call log card into a bitmap. Three text lines (title, number with type label, long
 * date) are drawn at a third of the width on a half-transparent grey background. The paints and
 * font metrics come from the owning ContactCard. buildBitmap renders a new bitmap every time
 * before handing it to the superclass.
 */
package com.welvono.t3lcontact.calllog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.format.DateFormat;

import com.welvono.t3lengine.controller.contacts.MiniCallLog;
import com.welvono.t3lengine.controller.contacts.PhoneLabels;
import com.welvono.t3lengine.model.texture.ContactRecord;
import com.welvono.t3lengine.view.texture.BitmapTexture;
import com.welvono.t3lfree.R;

import java.util.Date;

public class CallLogTexture extends BitmapTexture {

    private int width;
    private int height;
    private float baseY;
    private Context context;
    private ContactCard entry;

    private Bitmap renderBitmap() {
		float fy = baseY;
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		// An alpha of 0x80 makes the background about half transparent.
		c.drawColor(0x80303030);
		c.drawText(getTitleText(), width / 3, fy, entry.getNamePaint());
		// Each line moves down by the previous line's bottom minus the next line's ascent, which
		// is negative. A bottom of 6 and an ascent of -20 give 26 pixels.
		fy += entry.getNameMetrics().bottom - entry.getNumberMetrics().ascent;
		c.drawText(getDetailText(), width / 3, fy, entry.getNumberPaint());
		fy += entry.getNumberMetrics().bottom - entry.getNumberMetrics().ascent;
		c.drawText(getDateText(), width / 3, fy, entry.getNumberPaint());
		return bmp;
	}

    @Override
	public Bitmap buildBitmap() {
	setBitmap(renderBitmap());
	return super.buildBitmap();
    }

    public CallLogTexture(Context context, int width, int height, float baseY, ContactCard entry) {
		this.width = width;
		this.height = height;
		this.baseY = baseY;
		this.context = context;
		this.entry = entry;
    }

    private String getDateText()
    {
        MiniCallLog info = entry.getInfo();

        // getDate is taken as milliseconds and formatted with the device's long date format.
        return DateFormat.getLongDateFormat(context).format(new Date(info.getDate()));
    }

    // "-1" marks an unknown number, "-2" a private one
    private String getDetailText()
    {
        String phoneMetaData = null;
        String detailText = null;
        MiniCallLog info = entry.getInfo();
        // Unknown and private numbers get an empty detail line; the title shows their label
        // instead.
        if(info.getNumber().equals("-1"))
        {
            detailText = "";
        }
        else if(info.getNumber().equals("-2"))
        {
            detailText = "";
        }
        else
        {
            try
            {
                // If the label lookup throws, phoneMetaData stays null and the number is shown
                // with no bracketed label.
                phoneMetaData = PhoneLabels.getPhoneLabel(context, info.getNumberType(), info.getCachedNumberLabel());
            }
            catch(Exception exception) { }
            detailText = PhoneLabels.formatPhoneNumber(info.getNumber());
            detailText += phoneMetaData != null ? " (" + phoneMetaData + ")" : "";
        }

        return detailText;
    }

    private String getTitleText()
    {
        String contactName = null;
        ContactRecord contact = entry.getContact();
        MiniCallLog info = entry.getInfo();
        // Precedence: the contact label if not blank, then the cached name if not blank, then the
        // unknown or private string for "-1" or "-2", else the raw number. Trimming is used only
        // for the blank check; the untrimmed text is shown.
        if(contact != null && contact.getLabel().trim().length() > 0)
            contactName = contact.getLabel();
        else
        if(info.getCachedName() != null && info.getCachedName().trim().length() > 0)
            contactName = info.getCachedName();
        else
        if(info.getNumber().equals("-1"))
            contactName = context.getString(R.string.genericUnknownContact);
        else
        if(info.getNumber().equals("-2"))
            contactName = context.getString(R.string.genericPrivateNumber);
        else
            contactName = info.getNumber();

        return contactName;
    }

}
