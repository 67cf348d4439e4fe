/*
 * Robolectric tests of the crop screen, started with a red 100x100 photo in
 * ImageEditingActivity.bitmap. The lasso tests click crop, draw a square through the lasso view,
 * answer the dialog and press done. They then build the erase screen from the started intent and
 * compare EraseImageActivity.cropedImage pixel by pixel against the photo scaled to
 * CropImageActivity.width x height. Other tests check done with no lasso and the rotate button.
 */
package com.garvitro.womenbikephotosuit.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.garvitro.womenbikephotosuit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    private CropImageActivity activity;

    @Before
    public void openWithPhoto() {
        ImageEditingActivity.bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        ImageEditingActivity.bitmap.eraseColor(Color.RED);
        activity = Robolectric.setupActivity(CropImageActivity.class);
    }

    //draws the square lasso (100,120)-(220,240), answers the dialog, and returns the erase screen's cropped image
    private Bitmap lassoThenDone(int answer) {
        activity.findViewById(R.id.ll_Crop).performClick();
        FrameLayout frame = (FrameLayout) activity.findViewById(R.id.main_Frm_Crop);
        // After crop is clicked, the lasso view is taken as the frame's last child.
        View lasso = frame.getChildAt(frame.getChildCount() - 1);
        //the photo is shown at the size that the erase screen crops
        Bitmap shown = Bitmap.createBitmap(CropImageActivity.width, CropImageActivity.height, Bitmap.Config.ARGB_8888);
        lasso.draw(new Canvas(shown));
        // One draw checks that the photo fills the view: the point (500,250) must be red.
        assertEquals(Color.RED, shown.getPixel(500, 250));
        int[][] points = {{100, 120}, {220, 120}, {220, 240}, {100, 240}};
        for (int i = 0; i < points.length; i++) {
            // The first point is DOWN, the last is UP and the two in between are MOVE; the UP is
            // what opens the dialog.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            long now = SystemClock.uptimeMillis();
            // The event goes straight to the view, so these x,y values are in the view's own
            // coordinates.
            lasso.dispatchTouchEvent(MotionEvent.obtain(now, now, action, points[i][0], points[i][1], 0));
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // BUTTON_POSITIVE is Crop, which keeps the inside; BUTTON_NEGATIVE is Non-crop, which
        // keeps the outside.
        dialog.getButton(answer).performClick();
        // AlertDialog passes button clicks on through a handler message, so the main looper must
        // run before the crop flags are set.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.iv_Done_Image_Croping).performClick();
        // Done starts the erase screen for a result; building that activity from the same intent
        // runs its setup, which fills cropedImage.
        Intent erase = shadowOf(activity).getNextStartedActivityForResult().intent;
        Robolectric.buildActivity(EraseImageActivity.class, erase).setup();
        return EraseImageActivity.cropedImage;
    }

    //the lasso is drawn over the photo shown at CropImageActivity.width x height
    private static void assertKept(Bitmap croped, int x, int y, boolean kept) {
        // The reference photo is scaled the same way the lasso view shows it, so coordinates line
        // up between the two bitmaps.
        Bitmap photo = Bitmap.createScaledBitmap(CropImageActivity.glidebitmap, CropImageActivity.width, CropImageActivity.height, true);
        // Guard: if the photo pixel were transparent, a kept pixel and an erased one would look
        // the same.
        assertEquals("photo under (" + x + "," + y + ")", 255, Color.alpha(photo.getPixel(x, y)));
        // An erased pixel must be exactly 0, fully transparent.
        assertEquals("(" + x + "," + y + ")", kept ? photo.getPixel(x, y) : 0, croped.getPixel(x, y));
    }

    @Test
    public void cropKeepsInsideTheLasso() {
        Bitmap croped = lassoThenDone(DialogInterface.BUTTON_POSITIVE);
        assertTrue(CropImageActivity.crop);
        assertEquals(CropImageActivity.width, croped.getWidth());
        assertEquals(CropImageActivity.height, croped.getHeight());
        // (160,180) is the centre of the square; (260,180) lies right of its edge at x=220.
        assertKept(croped, 160, 180, true);
        assertKept(croped, 260, 180, false);
        //between the lasso and (0,0)
        assertKept(croped, 60, 110, false);
    }

    @Test
    public void nonCropKeepsOutsideTheLasso() {
        Bitmap croped = lassoThenDone(DialogInterface.BUTTON_NEGATIVE);
        assertKept(croped, 160, 180, false);
        assertKept(croped, 260, 180, true);
    }

    @Test
    public void doneWithoutLassoErasesTheWholePhoto() {
        activity.findViewById(R.id.iv_Done_Image_Croping).performClick();
        Intent erase = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EraseImageActivity.class.getName(), erase.getComponent().getClassName());
        Robolectric.buildActivity(EraseImageActivity.class, erase).setup();

        // Without a lasso, the image handed to the erase screen equals the original 100x100 photo.
        assertTrue(ImageEditingActivity.bitmap.sameAs(EraseImageActivity.cropedImage));

        // A RESULT_OK from the erase screen makes the crop screen finish with RESULT_OK as well.
        shadowOf(activity).receiveResult(erase, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void rotateTurnsAQuarterEachTap() {
        View frame = activity.findViewById(R.id.main_Frm_Crop);
        // Four taps of 90 degrees each, checked after every tap; the rotation reaches 360 rather
        // than wrapping to 0.
        for (int degrees = 90; degrees <= 360; degrees += 90) {
            activity.findViewById(R.id.ll_Rotate).performClick();
            assertEquals(degrees, frame.getRotation(), 0);
        }
    }
}
