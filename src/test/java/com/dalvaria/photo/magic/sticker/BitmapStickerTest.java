/*
 * Checks BitmapSticker's first setup sizes and centres it, and that a later setup leaves a set
 * position alone. The fields minX, maxX, minY, maxY and angle are read directly after each call.
 */
package com.dalvaria.photo.magic.sticker;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapStickerTest {

    @Test
    public void firstSetupCentresOnTheTemplateAtAFifthOfTheScreenAndLaterSetupsKeepThePlace() {
        Context context = RuntimeEnvironment.getApplication();
        BitmapSticker sticker = new BitmapSticker(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        sticker.setup(context, 100, 50);
        // The longer display side is the scale base, so the test passes in either orientation.
        int screenSide = Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
        // The 40×20 bitmap keeps its 2:1 ratio: width a fifth of that side, height a tenth,
        // centred at half of 100×50.
        assertEquals(screenSide * 0.2f, sticker.maxX - sticker.minX, 0.01f);
        assertEquals(screenSide * 0.1f, sticker.maxY - sticker.minY, 0.01f);
        assertEquals(50, (sticker.minX + sticker.maxX) / 2, 0.01f);
        assertEquals(25, (sticker.minY + sticker.maxY) / 2, 0.01f);

        // Once a position is set, setup with different values (7, 7) must not re-centre; the
        // expected bounds follow the arguments, minX = 30 − 40 and maxY = 40 + 30.
        sticker.setPosition(30, 40, 2, 3, 0.5f);
        sticker.setup(context, 7, 7);
        assertEquals(30 - 40, sticker.minX, 0.01f);
        assertEquals(40 + 30, sticker.maxY, 0.01f);
        assertEquals(0.5f, sticker.angle, 0f);
    }
}
