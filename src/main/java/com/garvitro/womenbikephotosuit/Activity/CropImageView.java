/*
 * Draws a lasso over the photo. Each touch adds a point to a shared static list. The view draws
 * the bitmap stretched into a rect of CropImageActivity's width and height, then a white polyline
 * through the points. Lifting the finger opens a dialog whose answer sets CropImageActivity.crop
 * and imageIsCroped. The point list is public and static, so it stays readable from other classes
 * after the dialog; each new view and each ACTION_DOWN empties it.
 */
package com.garvitro.womenbikephotosuit.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class CropImageView extends View implements View.OnTouchListener {

    /**
     * The constructor replaces this list rather than clearing it, so a list reference taken
     * earlier keeps its old points.
     */
    public static ArrayList<Point> points = new ArrayList<>();
    private Paint paint = new Paint();
    /**
     * Built once, when the view is created, from the activity's width and height at that moment;
     * later changes to those values do not move the drawn photo.
     */
    private Rect shown = new Rect(0, 0, CropImageActivity.width, CropImageActivity.height);

    public CropImageView(Context context) {
        super(context);

        points = new ArrayList<>();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);
        setOnTouchListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and takes exactly the activity's size, which matches the rect
        // the photo is drawn into.
        setMeasuredDimension(CropImageActivity.width, CropImageActivity.height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null source rect draws the whole bitmap, stretched into shown.
        canvas.drawBitmap(CropImageActivity.glidebitmap, null, shown, null);
        // Starting at 1 joins each point to the one before it; the last point is never joined back
        // to the first, so the lasso is drawn open.
        for (int i = 1; i < points.size(); i++) {
            canvas.drawLine(points.get(i - 1).x, points.get(i - 1).y, points.get(i).x, points.get(i).y, paint);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            points.clear();
        }
        // DOWN, MOVE and UP positions are all added, so a gesture of four events gives four
        // points.
        points.add(new Point((int) event.getX(), (int) event.getY()));
        invalidate();

        if (event.getAction() == MotionEvent.ACTION_UP) {
            showCropDialog();
        }
        // Returning true keeps the later MOVE and UP events of the gesture coming to this
        // listener.
        return true;
    }

    //keep the inside or the outside of the lasso
    private void showCropDialog() {
        // Both buttons set imageIsCroped; only crop differs, true for Crop and false for Non-crop.
        // Dismissing the dialog any other way leaves both flags as they were.
        new AlertDialog.Builder(getContext())
                .setMessage("Do you want to crop the image?")
                .setPositiveButton("Crop", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        CropImageActivity.crop = true;
                        CropImageActivity.imageIsCroped = true;
                    }
                })
                .setNegativeButton("Non-crop", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        CropImageActivity.crop = false;
                        CropImageActivity.imageIsCroped = true;
                    }
                })
                .show();
    }
}
