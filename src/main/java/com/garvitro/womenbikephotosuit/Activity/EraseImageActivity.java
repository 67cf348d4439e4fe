/*
 * Lets the user rub parts of the cropped image away with a finger, then stores the result in
 * finalErasedBitmap and returns RESULT_OK. On start, getCropedImage builds cropedImage from
 * CropImageActivity's static fields, masking it with CropImageView.points when a crop was made. A
 * TouchView fills the frame and holds the eraser strokes. Each draw repaints cropedImage into the
 * screen-sized Transparent bitmap and then clears pixels along every stored stroke. The toolbar
 * switches the view between erasing, multi-touch handling and no touch. It also shows the brush
 * size and offset seek bars, whose values the view reads on every touch event.
 */
package com.garvitro.womenbikephotosuit.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.garvitro.womenbikephotosuit.MultiTouch.MultiTouchListener;
import com.garvitro.womenbikephotosuit.R;

import java.util.ArrayList;
import java.util.Iterator;

public class EraseImageActivity extends AppCompatActivity implements View.OnClickListener {

    private FrameLayout rlEraseImage;
    private ImageView ivBack,ivDone;
    private static final int FINAL_SAVE = 20;
    private LinearLayout ll_Brush_Size, llReset, llErase, llZoom, llSize, llOffset, ll_Seek_Offset;
    private Bundle bundle;
    private SeekBar seekEraseSize,seekOffset;
    /**
     * Eraser stroke width in pixels. The size bar sets it to progress plus 20, and every touch
     * event copies it into the current paint.
     */
    int brushSize = 55;
    /**
     * Vertical shift in pixels. Each touch point is moved up by this much before erasing, so the
     * erased spot sits above the finger.
     */
    int offset=0;
    /**
     * Screen-sized working bitmap. TouchView redraws cropedImage into it and clears strokes from
     * it, and Done copies it into finalErasedBitmap.
     */
    Bitmap Transparent;
    Paint mPaint;
    Paint strokePaint;
    TouchView touchView;
    /**
     * Starting image for erasing, built once per onCreate by getCropedImage.
     */
    public static Bitmap cropedImage;
    /**
     * Erased result at the size of cropedImage, set only when Done is tapped.
     */
    public static Bitmap finalErasedBitmap;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase_image);

        bindView();
    }

    private void bindView() {
        // Must run before the TouchView is created, because its onDraw paints cropedImage.
        getCropedImage();

        rlEraseImage = (FrameLayout) findViewById(R.id.main_Frm_Erase);

        touchView = new TouchView(this);
        // An empty mode removes the listener the constructor set, so touches do nothing until
        // Erase or Zoom is chosen.
        touchView.setIs_touch("");
        FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rlEraseImage.addView(touchView, l);

        ivBack = (ImageView) findViewById(R.id.iv_Back);
        ivBack.setOnClickListener(this);

        ivDone = (ImageView) findViewById(R.id.iv_Done);
        ivDone.setOnClickListener(this);

        llReset = (LinearLayout) findViewById(R.id.ll_Reset);
        llReset.setOnClickListener(this);

        llErase = (LinearLayout) findViewById(R.id.ll_Erase);
        llErase.setOnClickListener(this);

        llZoom = (LinearLayout) findViewById(R.id.ll_Zoom);
        llZoom.setOnClickListener(this);

        llSize = (LinearLayout) findViewById(R.id.ll_Size);
        llSize.setOnClickListener(this);

        llOffset = (LinearLayout) findViewById(R.id.ll_Offset);
        llOffset.setOnClickListener(this);

        ll_Brush_Size = (LinearLayout) findViewById(R.id.ll_Brush_Size);
        ll_Brush_Size.setVisibility(View.GONE);

        ll_Seek_Offset = (LinearLayout) findViewById(R.id.ll_Seek_Offset);

        //brush size seek bar
        seekEraseSize = (SeekBar) findViewById(R.id.seek_Erase_Size);
        seekEraseSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {


                // The minimum width is 20. For example, progress 35 gives 55, the starting value.
                brushSize = progress + 20;


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //offset size bar
        seekOffset = (SeekBar) findViewById(R.id.seek_offset);
        seekOffset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                offset = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void getCropedImage() {


// A crop was made: scale the image to CropImageActivity's width and height, fill the crop outline,
// then draw the image through it. With SRC_IN only the pixels inside the outline survive, and with
// SRC_OUT only those outside.
if (CropImageActivity.imageIsCroped){

    Bitmap bmp2=CropImageActivity.glidebitmap;
    bmp2=Bitmap.createScaledBitmap(bmp2,CropImageActivity.width,CropImageActivity.height,true);

    Bitmap result = Bitmap.createBitmap(bmp2.getWidth(), bmp2.getHeight(), bmp2.getConfig());
    Canvas canvas = new Canvas(result);

    Paint paint = new Paint();
    paint.setAntiAlias(true);
    Path path = new Path();
    // The path starts at the first point, and the loop then also visits every point from index 0.
    // drawPath closes the filled shape automatically. An empty points list throws here.
    path.moveTo(CropImageView.points.get(0).x, CropImageView.points.get(0).y);
    for (int i = 0; i < CropImageView.points.size(); i++) {

        path.lineTo(CropImageView.points.get(i).x , CropImageView.points.get(i).y);

    }
    // The filled outline becomes the destination alpha that the following Porter-Duff draw tests
    // each pixel against.
    canvas.drawPath(path, paint);
    if (CropImageActivity.crop) {
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    } else {
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
    }
    canvas.drawBitmap(bmp2, 0, 0, paint);

    cropedImage=result;
}else {

    Bitmap bmp2=CropImageActivity.glidebitmap;
    // No crop: makes a same-size scaled copy of glidebitmap, so the source bitmap itself is not
    // drawn into later.
    cropedImage=Bitmap.createScaledBitmap(bmp2,bmp2.getWidth(),bmp2.getHeight(),true);

}

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_Back:

                this.finish();

                break;

            case R.id.ll_Reset:

                ll_Brush_Size.setVisibility(View.GONE);
                ll_Seek_Offset.setVisibility(View.GONE);

                llReset.setBackgroundColor(getResources().getColor(R.color.colorlite));
                llErase.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llZoom.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llSize.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llOffset.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                // Reset throws the old view away with all its strokes. A fresh TouchView recreates
                // Transparent and redraws from the unmodified cropedImage.
                rlEraseImage.removeView(touchView);
                touchView = new TouchView(this);
                // The new view starts with touch disabled, just as on first start.
                touchView.setIs_touch("");
                rlEraseImage.addView(touchView);


                break;

            case R.id.ll_Zoom:

                ll_Brush_Size.setVisibility(View.GONE);

                llReset.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llErase.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llZoom.setBackgroundColor(getResources().getColor(R.color.colorlite));
                llSize.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llOffset.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                // Hands touches to MultiTouchListener instead of erasing.
                touchView.setIs_touch("false");


                break;


            case R.id.ll_Erase:

                ll_Seek_Offset.setVisibility(View.GONE);
                ll_Brush_Size.setVisibility(View.GONE);

                llReset.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llErase.setBackgroundColor(getResources().getColor(R.color.colorlite));
                llZoom.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llSize.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llOffset.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                // Makes TouchView its own touch listener, so finger moves become eraser strokes.
                touchView.setIs_touch("true");


                break;

            case R.id.ll_Size:

                llReset.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llErase.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llZoom.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llSize.setBackgroundColor(getResources().getColor(R.color.colorlite));
                llOffset.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                ll_Brush_Size.setVisibility(View.VISIBLE);
                ll_Seek_Offset.setVisibility(View.GONE);

                break;

            case R.id.ll_Offset:

                llReset.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llErase.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llZoom.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llSize.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llOffset.setBackgroundColor(getResources().getColor(R.color.colorlite));
                ll_Brush_Size.setVisibility(View.GONE);
                ll_Seek_Offset.setVisibility(View.VISIBLE);

                break;

            case R.id.iv_Done:

                // The result takes the size and config of cropedImage. Transparent is screen-sized
                // and drawn at the origin, so only its top-left region of that size is kept.
                int w = cropedImage.getWidth();
                int h = cropedImage.getHeight();
                Bitmap.Config config = cropedImage.getConfig();

                finalErasedBitmap = Bitmap.createBitmap(w, h, config);
                Canvas newCanvas = new Canvas(finalErasedBitmap);


                newCanvas.drawBitmap(Transparent, 0, 0, null);

                setResult(RESULT_OK);
                finish();


        }


    }

    /**
     * Erasing surface. It keeps a list of strokes, each with its own Paint, and replays them as
     * CLEAR operations over a fresh copy of cropedImage whenever it draws. The last entry in the
     * list is always the stroke currently being drawn.
     */
    public class TouchView extends ImageView implements View.OnTouchListener {
        private Paint mBitmapPaint;
        private Canvas mCanvas;
        private Path mPath;
        private int color;
        private float mX, mY;
        private int x;
        private int y;
        private boolean isTouched = false;
        Paint paint = new Paint();
        private Canvas transparentCanvas;
        /**
         * Each entry pairs a Path with the Paint it was drawn with. touch_up appends a new empty
         * entry, so the finished strokes come before the last element.
         */
        private ArrayList<PathPoints> paths = new ArrayList<PathPoints>();
        private ArrayList<PathPoints> undonePaths = new ArrayList<PathPoints>();
        String is_touch = "";

        /**
         * One stored stroke, or a text item with a position. Only the Path and Paint form is
         * created here.
         */
        class PathPoints {
            private boolean isTextToDraw;
            private String textToDraw;
            private Path path;
            private Paint mPaint;
            private int color;
            private int x;
            private int y;

            public PathPoints(Path path, int color, Paint mpaint) {
                this.path = path;
                this.color = color;
                this.mPaint = mpaint;
            }

            public PathPoints(int color, String textToDraw, boolean isTextToDraw, int x, int y) {
                this.color = color;
                this.textToDraw = textToDraw;
                this.isTextToDraw = isTextToDraw;
                this.x = x;
                this.y = y;
            }

            public Path getPath() {
                return path;
            }

            public void setPath(Path path) {
                this.path = path;
            }

            public Paint getPaint() {
                return mPaint;
            }

            public void setPaint(Paint path) {
                this.mPaint = path;
            }

            public int getColor() {
                return color;
            }

            public void setColor(int color) {
                this.color = color;
            }

            public String getTextToDraw() {
                return textToDraw;
            }

            public void setTextToDraw(String textToDraw) {
                this.textToDraw = textToDraw;
            }

            public boolean isTextToDraw() {
                return isTextToDraw;
            }

            public void setTextToDraw(boolean isTextToDraw) {
                this.isTextToDraw = isTextToDraw;
            }

            public int getX() {
                return x;
            }

            public void setX(int x) {
                this.x = x;
            }

            public int getY() {
                return y;
            }

            public void setY(int y) {
                this.y = y;
            }

        }

        public String is_touch() {
            return is_touch;
        }

        /**
         * "true" makes this view erase, "false" hands touches to a MultiTouchListener, and any
         * other value removes the listener. The string is compared with equals, so a null argument
         * throws.
         */
        public void setIs_touch(String is_touch) {
            this.is_touch = is_touch;
            if (is_touch.equals("true"))

                setOnTouchListener(this);
            else if (is_touch.equals("false"))
                setOnTouchListener(new MultiTouchListener());

            else setOnTouchListener(null);


        }

        public TouchView(Context context) {
            super(context);


            setFocusable(true);
            setFocusableInTouchMode(true);
            // Transparent takes the full display size, not the size of the image or the view.
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            int width =  metrics.widthPixels;
            int height = metrics.heightPixels;
            setOnTouchListener(this);

            Transparent = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mBitmapPaint = new Paint(Paint.DITHER_FLAG);

            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
            mPaint.setColor(Color.TRANSPARENT);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            // Only the first stroke's width is set here. Later widths come from onTouch, which
            // copies brushSize on each event.
            mPaint.setStrokeWidth(brushSize);
            // A 10 px normal blur softens the edge of each erased stroke.
            mPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
            mPaint.setAlpha(0);
            // CLEAR sets covered pixels to fully transparent whatever the paint colour is, so the
            // stroke erases rather than paints.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            // Outline paint for the brush circle that follows the finger. It is transparent except
            // while a touch is in progress.
            strokePaint = new Paint();
            strokePaint.setDither(true);
            strokePaint.setColor(Color.TRANSPARENT);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
            strokePaint.setStrokeWidth(5);

            transparentCanvas = new Canvas();
            transparentCanvas.setBitmap(Transparent);

            mPath = new Path();
            // Seeds the list with the first in-progress stroke, which touch_start will reset and
            // fill.
            paths.add(new PathPoints(mPath, this.color, mPaint));
            mCanvas = new Canvas();


        }


        @Override
        protected void onDraw(Canvas canvas) {


            // Repainting cropedImage each time puts back pixels from strokes that are no longer in
            // the list, so removing a stroke restores what it erased.
            transparentCanvas.drawBitmap(cropedImage, 0, 0, mBitmapPaint);
            canvas.drawBitmap(Transparent, 0, 0, null);
            Iterator<PathPoints> itrPath = paths.iterator();
            while (itrPath.hasNext()) {

                PathPoints p = itrPath.next();

                // Circle radius by brush size: 80 gives 42, 55 gives 28, and any other size s
                // gives s minus 18, for example 40 gives 22.
                if (brushSize==80){
                    canvas.drawCircle(mX, mY, (brushSize-38), strokePaint);
                }else if (brushSize==55){
                    canvas.drawCircle(mX, mY, (brushSize-27), strokePaint);
                }else {
                    canvas.drawCircle(mX, mY, (brushSize-18), strokePaint);
                }

                // Applies the stored stroke with its own CLEAR paint, erasing along it in
                // Transparent.
                transparentCanvas.drawPath(p.getPath(), p.getPaint());


            }



        }

        private void touch_start(float x, float y) {
            // Clears the in-progress path, which is the last list entry, before the new stroke
            // begins.
            mPath.reset();
            mPath.moveTo(x, y);
            mX = x;
            mY = y;
        }

        private void touch_move(float x, float y) {
            float dx = Math.abs(x - mX);
            float dy = Math.abs(y - mY);
            if (dx >= 0 || dy >= 0) {
                // Curves to the midpoint, using the previous point as control, to smooth the
                // stroke. For example, from (100,100) a move to (110,120) curves to (105,110).
                mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                mX = x;
                mY = y;
            }
        }

        private void touch_up() {
            // Ends the stroke at the last touch point. Swapping in a new Path and Paint keeps the
            // finished stroke and its width unchanged in the list.
            mPath.lineTo(mX, mY);
            mPath=new Path();
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
            mPaint.setColor(Color.TRANSPARENT);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setAlpha(0);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
            paths.add(new PathPoints(mPath, this.color, mPaint));
            // Hides the brush circle once the finger lifts.
            strokePaint.setColor(Color.TRANSPARENT);

        }


        @Override
        public boolean onTouch(View arg0, MotionEvent event) {
            isTouched = true;
            float x = event.getX();
            // Moves the point up by offset. For example, offset 50 turns a touch at y 300 into an
            // erase at y 250.
            float y = event.getY() - offset;
            mPaint.setStrokeWidth(brushSize);
            strokePaint.setColor(getResources().getColor(R.color.mengoorangee));
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    touch_start(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:

                    touch_move(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:

                    touch_up();
                    invalidate();
                    break;
            }
            // Returning true keeps the gesture's later move and up events coming to this listener.
            return true;
        }


        public void onClickUndo() {
            if (paths.size() > 1) {
                // Takes the entry before the last, because the last is the empty in-progress
                // stroke. After one stroke the list is that stroke plus an empty path, so this
                // removes the stroke.
                undonePaths.add(paths.remove(paths.size() - 2));
                invalidate();
            }
        }

        public void onClickRedo() {

            if (undonePaths.size() > 0) {
                // Re-adds the most recently undone stroke at the end of the list, after the
                // in-progress stroke.
                paths.add(undonePaths.remove(undonePaths.size() - 1));
                invalidate();
            }
        }
    }


    @Override
    public void onBackPressed() {
        this.finish();
    }
}
