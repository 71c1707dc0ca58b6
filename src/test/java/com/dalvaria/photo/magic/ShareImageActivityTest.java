/*
 * Robolectric tests of the share screen, which receives an image path in the "Image" extra. One
 * test checks the bitmap shown carries a 3-pixel black border around the image. The other clicks
 * the share and back buttons and inspects the chooser intent and the finishing state.
 */
package com.dalvaria.photo.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.StrictMode;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareImageActivityTest {

    private ShareImageActivity open(File image) {
        // The path is passed as a plain string, matching the editor's share intent tested in
        // MainActivityTest.
        return Robolectric.buildActivity(ShareImageActivity.class, new Intent().putExtra("Image", image.getPath())).setup().get();
    }

    @Test
    public void showsImageInsideThreePixelBlackBorder() throws Exception {
        ShareImageActivity activity = open(WelcomeActivityTest.image(RuntimeEnvironment.getApplication(), "share.png", 400, 300));
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        // A 3-pixel border on both sides adds 6, so 400×300 becomes 406×306.
        assertEquals(406, shown.getWidth());
        assertEquals(306, shown.getHeight());
        assertEquals(Color.BLACK, shown.getPixel(2, 2));
        // (2, 2) is the innermost border pixel and (3, 3) the first pixel of the grey image.
        assertEquals(Color.GRAY, shown.getPixel(3, 3));
    }

    @Test
    public void shareOffersTheFileAndBackFinishes() throws Exception {
        File image = WelcomeActivityTest.image(RuntimeEnvironment.getApplication(), "share.png", 40, 30);
        ShareImageActivity activity = open(image);
        // The platform's policy for the app's target: from 24 on, a file: link may not leave the app.
        StrictMode.initVmDefaults(activity.getApplicationInfo());
        activity.findViewById(R.id.otherButton).performClick();
        // The policy is relaxed right after the click so the stricter default does not carry into
        // the assertions or into later tests in the same VM.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT, which is where type and stream
        // are checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
        activity.findViewById(R.id.backButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
