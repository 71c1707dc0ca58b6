/*
 * Robolectric tests of the photo editor screen, each opened on a fresh 200×200 grey PNG passed as
 * the "ImageUri" extra. The choose helper clicks a gallery entry, colour renders a view and reads
 * one pixel, and resourceColour reads a pixel straight from a drawable resource. Most tests
 * compare what a view draws after a button or gallery click with the matching resource. The share
 * and paint tests instead inspect the next intent the activity started, through its Robolectric
 * shadow.
 */
package com.dalvaria.photo.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private File photo;
    private MainActivity activity;

    @Before
    public void open() throws Exception {
        // The shared helper in WelcomeActivityTest writes the PNG into the app's cache directory
        // under a fixed name, so each test overwrites the previous file.
        photo = WelcomeActivityTest.image(org.robolectric.RuntimeEnvironment.getApplication(), "photo.png", 200, 200);
        // setup() drives the activity through create, start and resume, and the width and height
        // checks below rely on its views having been laid out by then.
        activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("ImageUri", photo.getPath())).setup().get();
    }

    private void choose(int galleryId, int position) {
        Gallery gallery = (Gallery) activity.findViewById(galleryId);
        // The item view is built fresh from the adapter and is never attached, and the position
        // doubles as the item id; only the gallery's item-click listener is exercised, not
        // scrolling or selection.
        gallery.performItemClick(gallery.getAdapter().getView(position, null, gallery), position, position);
    }

    /**
     * Draws the whole view into a bitmap of its own size; a view of zero width or height would
     * make createBitmap throw.
     */
    private static int colour(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /**
     * Samples the diagonal pixel (x, x) of the decoded resource, so x = 0 is its top-left corner.
     */
    private int resourceColour(int id, int x) {
        return BitmapFactory.decodeResource(activity.getResources(), id).getPixel(x, x);
    }

    @Test
    public void showsPhotoInScreenWideSquare() {
        View square = activity.findViewById(R.id.imageContainer);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, square.getWidth());
        assertEquals(square.getWidth(), square.getHeight());
        // A width of 200 shows the image view holds the photo's bitmap at its own size, not one
        // scaled to the square.
        assertEquals(200, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.photo)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void framesAndTexturesLayTheChosenThumbnailOverThePhoto() {
        ImageView frame = (ImageView) activity.findViewById(R.id.frame);
        choose(R.id.frameGallery, 3);
        assertEquals(resourceColour(R.drawable.thumb_frame_3, 0), colour(frame, 0, 0));
        choose(R.id.frameGallery, 0);
        // Entry 0 of a gallery clears the overlay instead of showing a thumbnail.
        assertNull(frame.getDrawable());
        ImageView texture = (ImageView) activity.findViewById(R.id.texture);
        choose(R.id.textureGallery, 5);
        assertEquals(resourceColour(R.drawable.thumb_texture_5, 0), colour(texture, 0, 0));
        choose(R.id.textureGallery, 0);
        assertNull(texture.getDrawable());
    }

    @Test
    public void stickerIsDrawnAtThePhotoCentre() {
        View square = activity.findViewById(R.id.imageContainer);
        int before = colour(square, square.getWidth() / 2, square.getHeight() / 2);
        activity.findViewById(R.id.btnSticker).performClick();
        assertEquals(resourceColour(R.drawable.sticker, 32), colour(square, square.getWidth() / 2, square.getHeight() / 2));
        // Without this check the test could pass with no sticker drawn, if the photo already had
        // the sticker's colour at the centre.
        assertNotEquals(before, resourceColour(R.drawable.sticker, 32));
    }

    @Test
    public void shareSavesWhatTheSquareShowsAndOpensShareScreen() {
        // A texture is chosen first so the saved picture's corner must differ from the plain grey
        // photo.
        choose(R.id.textureGallery, 5);
        activity.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("Image"));
        // The saved width matches the on-screen square, not the 200-pixel photo, so the square's
        // rendering is what gets written.
        assertEquals(activity.findViewById(R.id.imageContainer).getWidth(), saved.getWidth());
        assertNotEquals(BitmapFactory.decodeFile(photo.getPath()).getPixel(0, 0), saved.getPixel(0, 0));
    }

    @Test
    public void paintOpensFingerPaintWithThePhotoAndClosesEditor() {
        activity.findViewById(R.id.btnPaint).performClick();
        Intent paint = shadowOf(activity).getNextStartedActivity();
        assertEquals(FingerPaintActivity.class.getName(), paint.getComponent().getClassName());
        assertEquals(photo.getPath(), paint.getStringExtra("ImageUri"));
        assertTrue(activity.isFinishing());
    }
}
