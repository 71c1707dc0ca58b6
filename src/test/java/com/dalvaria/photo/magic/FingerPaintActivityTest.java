/*
 * Drives FingerPaintActivity under Robolectric with native graphics, so drawn pixels can be read
 * back. A 200 by 200 photo file is loaded, touches are dispatched straight to the drawing view,
 * and colours are sampled from a bitmap the view draws into. Dialog buttons are clicked on the
 * latest AlertDialog, and the main looper is then idled so their handlers run before the
 * assertions.
 */
package com.dalvaria.photo.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FingerPaintActivityTest {
    /**
     * The colour the helper-made photo is expected to show wherever nothing has been drawn.
     */
    private static final int PHOTO = Color.GRAY;
    private File photo;
    private FingerPaintActivity activity;
    private View drawing;

    @Before
    public void open() throws Exception {
        photo = WelcomeActivityTest.image(RuntimeEnvironment.getApplication(), "photo.png", 200, 200);
        activity = Robolectric.buildActivity(FingerPaintActivity.class, new Intent().putExtra("ImageUri", photo.getPath())).setup().get();
        // The drawing view is expected to be the first child of mainContainer.
        drawing = ((ViewGroup) activity.findViewById(R.id.mainContainer)).getChildAt(0);
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are both 0, and no meta state is set.
        drawing.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A horizontal drag along y from x = 50 to x = 250. */
    private void drag(float y) {
        touch(MotionEvent.ACTION_DOWN, 50, y);
        // Moves at x = 70, 90 and so on up to 250: ten steps.
        for (int x = 70; x <= 250; x += 20) {
            touch(MotionEvent.ACTION_MOVE, x, y);
        }
        touch(MotionEvent.ACTION_UP, 250, y);
    }

    private int colour(int x, int y) {
        // Rendered fresh on each call, so the sample reflects the current strokes.
        Bitmap bitmap = Bitmap.createBitmap(drawing.getWidth(), drawing.getHeight(), Bitmap.Config.ARGB_8888);
        drawing.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private AlertDialog click(int buttonId) {
        activity.findViewById(buttonId).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void answer(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling runs the work posted by the click, such as the dialog's listener.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dragDrawsStrokeOverPhoto() {
        assertEquals(PHOTO, colour(150, 100));
        drag(100);
        // The default stroke colour is expected to be white.
        assertEquals(Color.WHITE, colour(150, 100));
    }

    @Test
    public void undoTakesAwayLastStrokeAndRedoBringsItBack() {
        drag(100);
        drag(200);
        // Undo after two strokes removes only the later one, at y = 200.
        click(R.id.btnUndo);
        assertEquals(Color.WHITE, colour(150, 100));
        assertEquals(PHOTO, colour(150, 200));
        // A new stroke after undo is expected to leave redo able to bring back the stroke at y =
        // 200.
        drag(250);
        assertEquals(Color.WHITE, colour(150, 250));
        click(R.id.btnRedo);
        assertEquals(Color.WHITE, colour(150, 200));
    }

    @Test
    public void pickedColourDrawsTheNextStroke() {
        // Accepting the colour dialog is expected to pick blue.
        answer(click(R.id.btnColor), AlertDialog.BUTTON_POSITIVE);
        drag(100);
        assertEquals(Color.BLUE, colour(150, 100));
    }

    @Test
    public void textIsPlacedWhereTheNextTapLifts() {
        AlertDialog dialog = click(R.id.btnText);
        // Accepting with no text typed must leave text mode off.
        answer(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(!activity.textMode);
        dialog = click(R.id.btnText);
        ((EditText) shadowOf(dialog).getView()).setText("HH");
        // With "HH" accepted, the next touch places the text.
        answer(dialog, AlertDialog.BUTTON_POSITIVE);
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        // The text is expected where the finger lifts, at 100, 200, not where it went down, and
        // 103, 180 lies inside the glyphs above that point.
        touch(MotionEvent.ACTION_UP, 100, 200);
        assertEquals(Color.WHITE, colour(103, 180));
        assertEquals(PHOTO, colour(20, 20));
        // The negative button cancels text mode.
        answer(click(R.id.btnText), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(!activity.textMode);
    }

    @Test
    public void doneSavesDrawingWhileCancelAndBackKeepTheOriginal() {
        drag(100);
        // Done is expected to save the drawing and reopen the editor with the saved file's path.
        click(R.id.done);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(editor.getStringExtra("ImageUri"));
        // A loose check on red, since the saved pixels need not come back exactly white.
        assertTrue(Color.red(saved.getPixel(150, 100)) > 200);
        // The original photo file must stay untouched.
        assertEquals(PHOTO, BitmapFactory.decodeFile(photo.getPath()).getPixel(150, 100));

        // Only create() runs, so the path need not exist; cancel must hand the original path back.
        FingerPaintActivity cancelled = Robolectric.buildActivity(FingerPaintActivity.class, new Intent().putExtra("ImageUri", "/photo.jpg")).create().get();
        cancelled.findViewById(R.id.cancel).performClick();
        assertEquals("/photo.jpg", shadowOf(cancelled).getNextStartedActivity().getStringExtra("ImageUri"));
        FingerPaintActivity left = Robolectric.buildActivity(FingerPaintActivity.class, new Intent().putExtra("ImageUri", "/photo.jpg")).create().get();
        // Back is expected to behave like cancel.
        left.onBackPressed();
        assertEquals("/photo.jpg", shadowOf(left).getNextStartedActivity().getStringExtra("ImageUri"));
    }
}
