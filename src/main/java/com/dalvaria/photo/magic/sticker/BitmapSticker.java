/*
 * Places a bitmap as a movable, rotatable sticker. setup must run before draw, because it wraps
 * the bitmap in the drawable that draw paints. It then picks a position: centred on the template
 * on first load, or restored from the sticker's previous centre and scale.
 */
package com.dalvaria.photo.magic.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class BitmapSticker extends Sticker {
	/**
	 * Transient, so it is left out of Java serialization and rebuilt by setup.
	 */
	private transient Drawable drawable;
	private Bitmap bitmap;
	public BitmapSticker(Bitmap bitmap) {
		this.bitmap = bitmap;		
	}
	
	@Override
	public void draw(Canvas canvas) {
		canvas.save();

		float centerX = (minX + maxX) / 2;
		float centerY = (minY + maxY) / 2;
		drawable.setBounds((int) minX, (int) minY, (int) maxX, (int) maxY);
		// Translating to the centre, rotating, then translating back turns the sticker about its
		// own centre. angle is in radians and is converted to degrees for Canvas.rotate.
		canvas.translate(centerX, centerY);
		canvas.rotate(angle * 180 / (float) Math.PI);
		canvas.translate(-centerX, -centerY);
		drawable.draw(canvas);		
		canvas.restore();
	}
	
	@Override
	public void setup(Context context, float templateWidth, float templateHeight) {
		loadMetrics(context.getResources());
		this.templateWidth = templateWidth;
		this.templateHeight = templateHeight;
		drawable = new BitmapDrawable(bitmap);
		width = drawable.getIntrinsicWidth();
		height = drawable.getIntrinsicHeight();
		float newX, newY, newScaleX, newScaleY;
		
		if(firstLoad) {
			// first placement: centred on the template, scaled to a fifth of the larger screen side
			double scale = Math.max(screenWidth, screenHeight) / Math.max(width, height);
			newX = templateWidth / 2;
			newY = templateHeight / 2;
			newScaleX = (float) (scale * 0.2);
			newScaleY = newScaleX;
			firstLoad = false;
		}
		else {
			newX = centerX;
			newY = centerY;
			newScaleX = scaleX;
			newScaleY = scaleY;
		}
		setPosition(newX, newY, newScaleX, newScaleY, angle);
	}

}
