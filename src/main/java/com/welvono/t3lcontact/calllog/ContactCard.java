/*
 * Renders one call-log entry as a 3D card: a wide text label with a photo square beside it, placed
 * by its row index relative to the shared scroller position. The constructor looks up the contact
 * for the call's number, prepares the name and number paints, and builds a CallLogTexture that is
 * given this card and the text baseline. Each frame, applyScrollTransform positions, fades and
 * tilts both quads. Actions started by onTexture, onPrepare, clearBusy and spin animate the card's
 * scale and rotation. hitTest projects the same row rectangle to screen space, and scrollBy shifts
 * the row and dismisses the card once it leaves the visible range.
 */
package com.welvono.t3lcontact.calllog;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.provider.CallLog;
import android.view.animation.DecelerateInterpolator;

import com.welvono.t3lcontact.ContactActions;
import com.welvono.t3lengine.controller.TextureListener;
import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.contacts.CallLogLoader;
import com.welvono.t3lengine.controller.contacts.MiniCallLog;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.contacts.ViewCache;
import com.welvono.t3lengine.controller.util.HitTest;
import com.welvono.t3lengine.controller.util.MathUtils;
import com.welvono.t3lengine.model.texture.ContactRecord;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.camera.Projection;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.animation.ScaleXAction;
import com.welvono.t3lengine.view.animation.TintAction;
import com.welvono.t3lengine.view.sprite.BaseSprite;
import com.welvono.t3lengine.view.render.mesh.QuadMesh;
import com.welvono.t3lengine.view.texture.BitmapTexture;
import com.welvono.t3lengine.view.texture.Texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * Carte de contact
 * 
 */
public class ContactCard extends BaseSprite implements TextureListener {

	/**
	 * Contact correspondant
	 */
	private ContactRecord		contact;

	/**
	 * Photo de cette fiche contact telle que rasterisée
	 */
	private Texture			photo;

	/**
	 * Nombre de chargements de la texture de la vue ; la carte apparaît
	 * un chargement sur deux.
	 */
	private int					loadCount;

	/**
	 * Vue correspondante
	 */
	private BitmapTexture		view;

	/**
	 * Item d'appel
	 */
	private MiniCallLog			info;

	/**
	 * Index dans le défileur
	 */
	private int					index;

	/**
	 * Callback vers la vue principale.
	 */
	private CallLogScreen		screen;

	/**
	 * Caméra associée
	 */
	private CallLogCamera		camera;

	/**
	 * Horizontal text scale given to both paints and to the baseline, computed as (texture width /
	 * texture height) / camera step.
	 */
	private float				scale;

	private android.graphics.Paint.FontMetrics	numberMetrics;

	private Paint				numberPaint;

	private android.graphics.Paint.FontMetrics	nameMetrics;

	private Paint				namePaint;

	/**
	 * Distance from the top of the texture to the name's baseline; it is passed to CallLogTexture.
	 */
	private float				textBaseline;

	/**
	 * Constructeur. Charge immédiatement l'info sur le contact associé.
	 * @param context
	 * @param callLog
	 * @param position
	 * @param cameraView
	 * @param screen
	 */
	public ContactCard(final ViewContext context, final MiniCallLog callLog, final int position, final CallLogCamera cameraView, final CallLogScreen screen) {
		super(context);
		this.screen = screen;
		info = callLog;
		index = position;
		camera = cameraView;

		// On recherche le contact correspondant au numéro de l'appel
		contact = CallLogLoader.findContactByNumber(context.getContext(), info.getNumber());

		// Si la carte contact est trouvée, alors on charge la photo associée
		if (contact != null)
			photo = ViewCache.getDisplayTexture(context, contact);

		// Dimensions de la texture du texte
		int pow2width = Math.min(512, MathUtils.nextPowerOfTwo(cameraView.getSpan()));
		float step = cameraView.getStep();
		int pow2height = Math.min(256, MathUtils.nextPowerOfTwo(cameraView.getRowHeight()));
		// Texture width is capped at 512 and height at 256. Example: a 512x128 texture with a
		// camera step of 2 gives scale (512/128)/2 = 2.
		scale = ((float)pow2width / pow2height) / step;
				
		// Préparation du rendu pour le texte
		namePaint = new Paint();
		namePaint.setColor(Color.WHITE);
		// The name color depends on the call type; see pickNameColor.
		namePaint.setColor(pickNameColor());
		namePaint.setTextScaleX(scale);
		namePaint.setTextSize(ScreenLayout.dp(20));
		namePaint.setTypeface(Typeface.DEFAULT_BOLD);
		nameMetrics = namePaint.getFontMetrics();
		// FontMetrics.ascent is negative, so negating it gives the text height above the baseline;
		// that height is stretched by scale and padded by 5% of the row height.
		textBaseline = -nameMetrics.ascent * scale + 0.05f * cameraView.getRowHeight();
		
		numberPaint = new Paint();
		numberPaint.setColor(0xff909090);
		numberPaint.setTextScaleX(scale);
		numberPaint.setTextSize(ScreenLayout.dp(16));
		numberMetrics = numberPaint.getFontMetrics();

		
		// Created only after the paints, metrics and baseline are set, since it receives both the
		// baseline and this card.
		view = new CallLogTexture(context.getContext(), pow2width, pow2height, textBaseline, this);
		view.setManaged(false);
		// The card is set as its own texture's manager and the texture is registered with
		// TextureManager; onTexture below is the load callback that starts the appear animation.
		view.setManager(this);
		TextureManager.addListener(view);
	}

	/**
	 * Rendu principal
	 * @param gl
	 */
	@Override
	public void onDraw(final GL10 gl) {
		// The label is drawn before the photo, each inside its own pushed matrix, so their
		// transforms do not leak into each other or into the caller.
		QuadMesh.beginDraw(gl);
		gl.glPushMatrix();
		drawLabel(gl);
		drawPhoto(gl);
		gl.glPopMatrix();
	}

	private void drawPhoto(final GL10 gl) {
		// Dessin de la photo à proprment parler
		gl.glPushMatrix();
		// The photo sits one unit to the left of the label center and is shrunk to 90%.
		gl.glTranslatef(-1.0f, 0.0f, 0.0f);
		applyScrollTransform(gl);
		gl.glScalef(0.9f, 0.9f, 0.9f);
		if (photo == null) {
			// Without a contact photo, the plain white texture is bound so the square is still
			// drawn.
			TextureManager.getWhiteTexture().bind(gl);
		} else {
			photo.bind(gl);
		}
		QuadMesh.drawIndices(gl);
		gl.glPopMatrix();
	}

	private void applyScrollTransform(final GL10 gl) {
		// Alpha follows scaleX, so the ScaleX appear and disappear actions also fade the card, and
		// clearBusy's zero scale makes it fully transparent.
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f * getScaleX());
		float offset = computeOffset();
		gl.glTranslatef(0.0f, -offset, 0.0f);
		// Cards above the center row (negative offset) are pushed back along Z by the same amount,
		// so they recede as they move away.
		if (offset < 0.0f) {
			gl.glTranslatef(0.0f, 0.0f, offset);
		}
		// Past a third of the visible count, cards recede along Z and their alpha falls linearly,
		// reaching zero at two thirds. Example: with 9 visible, an offset of 4.5 is 1.5 past 3,
		// giving alpha (1 - 1.5/3) times scaleX, which is half.
		if (offset > screen.getVisibleCount() / 3) {
			gl.glTranslatef(0.0f, 0.0f, -(offset - screen.getVisibleCount() / 3));
			gl.glColor4f(1.0f, 1.0f, 1.0f, (1.0f - (offset - screen.getVisibleCount() / 3) / (screen.getVisibleCount()
					/ 3))
					* getScaleX());
		}
		// getColorRed() serves as a flip angle in degrees about the X axis.
		gl.glRotatef(getColorRed(), 1, 0, 0);
	}

	private float computeOffset() {
		// Simplifies to (index - 2 - scroller position) * 1.1, so row 2 sits at the center when
		// the scroller is at 0, and rows are 1.1 units apart. Example: index 4 at position 1 gives
		// 1.1, one row below the center.
		return -((-(index - 2) + screen.getScroller().getPosition()) * 1.1f);
	}

	private void drawLabel(final GL10 gl) {
		// Dessin du texte
		gl.glPushMatrix();
		// Stretching X by 3 makes the label three times wider than the photo quad; hitTest uses
		// the matching x range of -1.5 to 1.5.
		gl.glScalef(3.0f, 1.0f, 1.0f);
		applyScrollTransform(gl);
		if (view != null) {
			view.bind(gl);
			QuadMesh.drawIndices(gl);
		}
		gl.glPopMatrix();
	}

	public void scrollBy(final int rows) {
		index += rows;
		// Only rows in [0, visibleCount) are kept; a card shifted outside that range is dismissed.
		if (index < 0 || index >= screen.getVisibleCount()) {
			dismiss();
		}
	}

	/**
	 * Teste si l'événement touche cette fiche de contact
	 * @param event
	 */
	public boolean hitTest(final MyMotionEvent event) {
		// The corners use the same row offset as applyScrollTransform, spanning x from -1.5 to 1.5
		// and half a unit above and below the row center, at z 0.
		Projection topleft = camera.project(-1.5f, -computeOffset() + 0.5f, 0.0f);
		Projection rightBottom = camera.project(1.5f, -computeOffset() - 0.5f, 0.0f);
		return HitTest.containsPoint(event, new Rect(topleft.getX(), topleft.getY(), rightBottom.getX(), rightBottom.getY()));
	}

	/**
	 * Affiche les actions associées à cette fiche si le contact existe
	 */
	public void showActions() {
		// The spin plays even when no contact matched the number; only the action menu depends on
		// a contact.
		spin();
		if (contact != null) {
			getRootItem().resetMenu();
			getRootItem().refresh();
			// The menu is reset, refreshed and set back to depth 0 before ContactActions fills it
			// for this contact.
			getRootItem().getState().setStateDepth(0);
			ContactActions.buildActions(getHost(), getRootItem(), contact);
		}
	}

	/**
	 * Ajout d'un effet de spin, on fait pivoteur le rectangle de rendu sur lui
	 * même
	 */
	private void spin() {
		// Runs the first value pair from 0 to 360 over 0.35 s, decelerating.
		TintAction spin = new TintAction(0, 360, 0, 0, 0, 0);
		spin.setDuration(0.35f);
		spin.setInterpolator(new DecelerateInterpolator());
		setAction(spin);
	}

	/**
	 * Callback sur chargement de la texture de la vue de cette fiche.
	 * @param texture
	 */
	@Override
	public void onTexture(final Texture texture) {
		// On compte les chargements de cette texture
		loadCount++;
		// The card appears on odd-numbered loads only. On the first load (count 1), (1+1)%2 == 0,
		// so scaleX grows from 0 to 1 over 0.8 s; the second load (count 2) does nothing.
		if ((loadCount + 1) % 2 == 0) {
			// La vue est prête : on fait apparaître la carte
			ScaleXAction appear = new ScaleXAction(0.0f, 1.0f);
			appear.setDuration(0.8f);
			setAction(appear);
		}

	}

	/**
	 * Masque la carte en remettant son échelle à zéro.
	 */
	@Override
	public void clearBusy() {
		// With scaleX at 0, applyScrollTransform also draws the card with zero alpha.
		setScaleX(0.0f);
	}

	/**
	 * On l'apparence de la boite doit dépendre du type appel (call, emis recu,
	 * manqué). C'est fait ici
	 * @return
	 */
	private int pickNameColor() {
		// The cases are the CallLog.Calls type constants; any other type falls back to a
		// translucent white whose alpha byte is 0x90.
		switch (info.getType()) {
			case CallLog.Calls.INCOMING_TYPE:
				return 0xFF33B5E5;
			case CallLog.Calls.OUTGOING_TYPE:
				return 0xFF99CC00;
			case CallLog.Calls.MISSED_TYPE:
				return 0xFFFF4444;
			default:
				return 0x90ffffff;
		}
	}

	/**
	 * Fait disparaître la carte.
	 */
	@Override
	public void onPrepare() {
		// Always shrinks from full width, whatever the current scale, and fades through the alpha
		// tied to scaleX.
		ScaleXAction disappear = new ScaleXAction(1.0f, 0.0f);
		disappear.setDuration(0.8f);
		setAction(disappear);
	}

	/**
	 * Appel d'un message pour ce contact
	 */
	public void call() {
		// A call is placed only when a contact was found; otherwise only the spin plays.
		spin();
		if (contact != null) {
			ContactActions.callContact(getHost(), getRootItem(), contact);
		}
	}

	/**
	 * Information associée à ce contact, notamment le type d'appel
	 * @return
	 */
	public MiniCallLog getInfo() {
		return info;
	}

	/**
	 * Fiche contact associée
	 * @return
	 */
	public ContactRecord getContact() {
		return contact;
	}

	/**
	 * Callback utilisé par la vue pour accéder à l'item paint. Ca permet de
	 * controler ce truc ici.
	 * @return
	 */
	public android.graphics.Paint getNamePaint() {
		return namePaint;
	}

	/**
	 * Callback utilisé par la vue pour accéder à l'item paint.
	 * @return
	 */
	public android.graphics.Paint getNumberPaint() {
		return numberPaint;
	}

	/**
	 * Cf Callback de la vue
	 */
	public android.graphics.Paint.FontMetrics getNumberMetrics() {
		return numberMetrics;
	}

	/**
	 * Cf Callback de la vue
	 * @return
	 */
	public android.graphics.Paint.FontMetrics getNameMetrics() {
		return nameMetrics;
	}
}
