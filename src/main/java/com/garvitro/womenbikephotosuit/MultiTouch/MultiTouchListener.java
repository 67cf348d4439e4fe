/*
 * Moves and scales the view it is attached to. With one pointer, translation shifts by the change
 * in raw screen position. With two, the scale is multiplied by the ratio of the new finger spacing
 * to the previous one. lastX, lastY and lastSpacing carry state between events, so DOWN or
 * POINTER_DOWN must come before the MOVEs that read them.
 */
package com.garvitro.womenbikephotosuit.MultiTouch;

import android.view.MotionEvent;
import android.view.View;

/*
 * One finger drags the view, two fingers pinch-zoom it
 * */
public class MultiTouchListener implements View.OnTouchListener {

    /**
     * Screen position of the dragging finger, and the distance between pointers 0 and 1 at the
     * last event.
     */
    private float lastX, lastY, lastSpacing;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpacing = spacing(event);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                //the finger left on screen drags on from where it is; local offsets are scaled to the screen
                int rest = event.getActionIndex() == 0 ? 1 : 0;
                // Example: at scale 2, with pointer 0 lifting at raw 80 and local 40 while the
                // other finger is at local 140, lastX = 80 + (140 - 40) x 2 = 280.
                lastX = event.getRawX() + (event.getX(rest) - event.getX()) * view.getScaleX();
                lastY = event.getRawY() + (event.getY(rest) - event.getY()) * view.getScaleY();
                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float spacing = spacing(event);
                    // Example: spacing grows from 100 to 200 at scale 1, giving scale 2. The X
                    // scale is reused for Y, so the two stay equal.
                    float scale = view.getScaleX() * spacing / lastSpacing;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    lastSpacing = spacing;
                } else {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
        }
        return true;
    }

    private float spacing(MotionEvent event) {
        // Only pointers 0 and 1 count, in local coordinates; any third finger is ignored.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
