/*
 * Robolectric tests of the welcome screen's start button and the shared image-file helper. With a
 * connection, the pick result is fed back, the crop intent is run through the CropImage activity,
 * and that result is fed back in turn. The test then checks the editor receives a square image.
 * With no active network, the button starts nothing.
 */
package com.dalvaria.photo.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeActivityTest {

    /**
     * Package-private so other test classes can make input files; it writes an opaque grey PNG of
     * the given size, replacing any file of the same name.
     */
    static File image(Context context, String name, int width, int height) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void pickedImageIsCroppedSquareAndOpensEditor() throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        File picked = image(activity, "picked.png", 300, 200);

        activity.findViewById(R.id.btn_start).performClick();
        IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // Answers the pick request with the file's file: URI as data, as a gallery would.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        IntentForResult crop = shadow.getNextStartedActivityForResult();
        // The crop intent is really run: the CropImage activity shown above crops during onCreate,
        // overwrites the file and sets its result before setup() returns.
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(CropImage.class, crop.intent).setup().get());
        // The cropper's own result code and intent are passed back, so a failed crop would reach
        // WelcomeActivity as RESULT_CANCELED.
        shadow.receiveResult(crop.intent, cropper.getResultCode(), cropper.getResultIntent());

        Intent editor = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        Bitmap square = BitmapFactory.decodeFile(editor.getStringExtra("ImageUri"));
        // With a 1:1 aspect, the crop of the 300×200 image first tries 300×300, finds it taller
        // than 200, and falls back to a centred 200×200.
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
    }

    @Test
    public void withoutConnectionStartDoesNothing() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // A null active network is how a missing connection is simulated here.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btn_start).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
