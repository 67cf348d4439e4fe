/*
 * Robolectric tests of the erase screen, started on a blue 200x200 glidebitmap with imageIsCroped
 * false. Helpers build multi-pointer MotionEvents and send them to the touch view, the last child
 * of the erase frame. They draw that view into a spare canvas and press done to read
 * EraseImageActivity.finalErasedBitmap. The tests cover erasing, brush size and offset, zoom drag
 * and pinch, reset and back.
 */
package com.garvitro.womenbikephotosuit.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.garvitro.womenbikephotosuit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EraseImageActivityTest {

    private EraseImageActivity activity;

    @Before
    public void openWithImage() {
        // These statics are shared with the crop tests in the same JVM, so they are set explicitly
        // before each start.
        CropImageActivity.imageIsCroped = false;
        CropImageActivity.glidebitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        CropImageActivity.glidebitmap.eraseColor(Color.BLUE);
        activity = Robolectric.setupActivity(EraseImageActivity.class);
    }

    private View touchView() {
        FrameLayout frame = (FrameLayout) activity.findViewById(R.id.main_Frm_Erase);
        return frame.getChildAt(frame.getChildCount() - 1);
    }

    private static MotionEvent event(int action, float... xy) {
        // Coordinates come as x,y pairs; pointer i gets id i, so ids match indexes.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event time 0, metastate and buttons 0, precision 1 on both axes, and device,
        // edge flags, source and flags all 0.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    //a finger stroke along y from x=20 to x=180, then the view draws
    private void stroke(float y) {
        View view = touchView();
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 20, y));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, y));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 180, y));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 180, y));
        draw();
    }

    private void draw() {
        // The target bitmap is thrown away; the call is made only for what the view does while
        // drawing.
        touchView().draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
    }

    private Bitmap done() {
        activity.findViewById(R.id.iv_Done).performClick();
        return EraseImageActivity.finalErasedBitmap;
    }

    @Test
    public void strokeClearsPixelsAndDoneReturnsTheErasedImage() {
        activity.findViewById(R.id.ll_Erase).performClick();
        stroke(100);
        Bitmap erased = done();

        assertEquals(200, erased.getWidth());
        assertEquals(200, erased.getHeight());
        // (100,100) lies on the stroke at y=100; (100,20) is far above it and stays blue.
        assertEquals(0, Color.alpha(erased.getPixel(100, 100)));
        assertEquals(Color.BLUE, erased.getPixel(100, 20));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void sizeAndOffsetSetTheBrush() {
        activity.findViewById(R.id.ll_Size).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_Brush_Size).getVisibility());
        ((SeekBar) activity.findViewById(R.id.seek_Erase_Size)).setProgress(60);

        activity.findViewById(R.id.ll_Offset).performClick();
        // Offset hides the size bar and shows the offset bar in its place.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_Brush_Size).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_Seek_Offset).getVisibility());
        ((SeekBar) activity.findViewById(R.id.seek_offset)).setProgress(80);

        activity.findViewById(R.id.ll_Erase).performClick();
        stroke(180);
        Bitmap erased = done();

        //brushSize = 60 + 20: cleared 22 pixels off the stroke, which is 80 pixels above the finger
        assertTrue(Color.alpha(erased.getPixel(100, 122)) < 10);
        // The finger moved along y=180, but with offset 80 the pixels there stay blue.
        assertEquals(Color.BLUE, erased.getPixel(100, 180));
    }

    @Test
    public void zoomDragsAndPinches() {
        activity.findViewById(R.id.ll_Zoom).performClick();
        View view = touchView();

        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 50));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 80, 70));
        // These obtained events have the same raw and local positions, so the drag is 80-50 by
        // 70-50.
        assertEquals(30, view.getTranslationX(), 0.01);
        assertEquals(20, view.getTranslationY(), 0.01);

        // Pointer index 1 goes down, with the index shifted into the action's high bits; the
        // starting spacing is 100.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 80, 70, 180, 70));
        // The spacing grows to 200, so the scale doubles from 1 to 2.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 80, 70, 280, 70));
        assertEquals(2, view.getScaleX(), 0.01);
        assertEquals(2, view.getScaleY(), 0.01);

        //the first finger lifts: the view gets local points, half the screen distance apart
        MotionEvent lift = event(MotionEvent.ACTION_POINTER_UP, 80, 70, 280, 70);
        Matrix toLocal = new Matrix();
        toLocal.setScale(0.5f, 0.5f);
        // The transform halves the local points to 40 and 140, so the listener's lastX comes to 80
        // + (140 - 40) x 2 = 280. The next MOVE to 280 then adds no translation.
        lift.transform(toLocal);
        view.dispatchTouchEvent(lift);
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 280, 70));
        assertEquals(30, view.getTranslationX(), 0.01);
        assertEquals(20, view.getTranslationY(), 0.01);
    }

    @Test
    public void resetBringsBackTheWholeImage() {
        activity.findViewById(R.id.ll_Erase).performClick();
        stroke(100);

        activity.findViewById(R.id.ll_Reset).performClick();
        draw();
        // sameAs compares size and every pixel, so reset must undo the whole earlier stroke.
        assertTrue(CropImageActivity.glidebitmap.sameAs(done()));
    }

    @Test
    public void backClosesWithoutResult() {
        activity.findViewById(R.id.iv_Back).performClick();
        assertTrue(activity.isFinishing());
        // Back finishes with RESULT_CANCELED, which is also an activity's default result code.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
