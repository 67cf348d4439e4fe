/*
 * Robolectric tests of frame selection. The frame grid offers 18 items, and tapping position 4
 * starts the editing screen with frame5 as FrmID. backgroundAdapter loads its thumbnails into grid
 * cells through Glide. After each test, Glide's process-wide instance is torn down by calling its
 * private tearDown through reflection.
 */
package com.garvitro.womenbikephotosuit.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garvitro.womenbikephotosuit.Adapter.backgroundAdapter;
import com.garvitro.womenbikephotosuit.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelectFrameActivityTest {

    @After
    public void tearDownGlide() throws Exception {
        //Glide's singleton would outlive this test's application
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        // tearDown is static, so invoke takes null as the receiver.
        tearDown.invoke(null);
    }

    @Test
    public void tappingAFrameOpensEditingWithThatFrame() {
        SelectFrameActivity activity = Robolectric.setupActivity(SelectFrameActivity.class);
        GridView grid = (GridView) activity.findViewById(R.id.grid_Frame);
        assertEquals(18, grid.getAdapter().getCount());

        // No cell view is passed; the position and the id are both 4, the fifth frame.
        grid.performItemClick(null, 4, 4);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(R.drawable.frame5, next.getIntExtra("FrmID", 0));
    }

    @Test
    public void backgroundAdapterFillsAGridThroughGlide() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        GridView grid = new GridView(activity);
        activity.setContentView(grid);
        // Two thumbnails, so the grid should end up with two cells.
        grid.setAdapter(new backgroundAdapter(activity, new ArrayList<>(Arrays.asList(R.drawable.thumb1, R.drawable.thumb2))));

        // Glide loads off the main thread, so the test sleeps 20 ms and runs the main looper, up
        // to 100 times (about 2 seconds), until both cells are loaded.
        for (int i = 0; i < 100 && !(loaded(grid, 0) && loaded(grid, 1)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, grid.getChildCount());
        assertTrue("placeholder still shown", loaded(grid, 0) && loaded(grid, 1));
    }

    //the placeholder is a BitmapDrawable; Glide's loaded drawable is not
    private static boolean loaded(GridView grid, int cell) {
        if (grid.getChildCount() <= cell) {
            return false;
        }
        ImageView imageView = (ImageView) grid.getChildAt(cell).findViewById(R.id.iv_background);
        // A null drawable counts as not loaded.
        return imageView.getDrawable() != null && !(imageView.getDrawable() instanceof BitmapDrawable);
    }
}
