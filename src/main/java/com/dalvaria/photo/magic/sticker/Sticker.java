package com.dalvaria.photo.magic.sticker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

/**
 * A sticker placed by its centre, scale and angle, with bounds derived from its size and scale.
 */
public abstract class Sticker {
	protected float minX, minY, maxX, maxY;
	protected float centerX, centerY, scaleX, scaleY, angle;
	protected float width, height;
	protected float templateWidth, templateHeight;
	protected int screenWidth, screenHeight;
	protected boolean firstLoad = true;

	public abstract void draw(Canvas canvas);

	public abstract void setup(Context context, float templateWidth, float templateHeight);

	protected final void loadMetrics(Resources resources) {
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// These are full display pixels, not the template size given to setup.
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	/**
	 * Centres the sticker at x,y; the bounds are its size times the scale, about that centre.
	 */
	public final void setPosition(float x, float y, float scaleX, float scaleY, float angle) {
		this.centerX = x;
		this.centerY = y;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.angle = angle;
		// For example, a 200 by 100 sticker at scale 1.5, centred at 300,300, gets x bounds 150 to
		// 450 and y bounds 225 to 375.
		float halfWidth = width * scaleX / 2;
		float halfHeight = height * scaleY / 2;
		// The bounds ignore the angle; they are axis-aligned around the unrotated, scaled size.
		minX = x - halfWidth;
		maxX = x + halfWidth;
		minY = y - halfHeight;
		maxY = y + halfHeight;
	}
}
