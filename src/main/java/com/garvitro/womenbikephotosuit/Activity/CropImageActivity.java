/*
 * Lets the user rotate a preview of the image being edited and mark an area to crop, then hands
 * the picture on to EraseImageActivity. The image starts as ImageEditingActivity.bitmap. It is
 * shared with the next screen through the static fields glidebitmap, imageIsCroped, crop, width
 * and height. The crop button replaces glidebitmap with a snapshot of the preview and overlays a
 * CropImageView. The done button starts EraseImageActivity for a result. When that screen returns
 * RESULT_OK, this activity passes RESULT_OK back to its own caller and closes.
 */
package com.garvitro.womenbikephotosuit.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garvitro.womenbikephotosuit.R;

public class CropImageActivity extends AppCompatActivity {

    /**
     * Reset to false on every onCreate. EraseImageActivity reads it to choose between masking the
     * image with the crop outline and copying it as is.
     */
    public static Boolean imageIsCroped;
    /**
     * Target size that EraseImageActivity scales glidebitmap to before it draws the crop outline,
     * so the outline is applied in this 700 by 500 space.
     */
    public static int width = 700;
    public static int height = 500;
    /**
     * Image passed to EraseImageActivity. It starts as the incoming bitmap and is replaced by the
     * preview snapshot when crop is tapped.
     */
    public static Bitmap glidebitmap;
    /**
     * Read by EraseImageActivity: true keeps the pixels inside the crop outline (SRC_IN), false
     * keeps those outside it (SRC_OUT).
     */
    public static Boolean crop;
    /**
     * Request code for the erase screen, checked again in onActivityResult.
     */
    public static final int ERASE = 566;
    private static final int FINAL_SAVE = 20;
    private ImageView ivBack, ivDone;
    private LinearLayout llRotate, llCrop, llFlip;
    private FrameLayout rlCropImage;
    /**
     * Rotation step from 1 to 4. Each tap of rotate moves it to the next step and sets the
     * matching angle.
     */
    private int rotate = 1;
    private CropImageView cropImageView;
    private ImageView ivBeforeCrop;
    private boolean flagForFlip = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        rlCropImage = (FrameLayout) findViewById(R.id.main_Frm_Crop);

        ivBeforeCrop = (ImageView) findViewById(R.id.iv_ImageViewBeforeCrop);
        // Shows the source image before any crop, so the snapshot taken on crop reflects this
        // view.
        ivBeforeCrop.setImageBitmap(ImageEditingActivity.bitmap);
        imageIsCroped = false;
        glidebitmap = ImageEditingActivity.bitmap;

        ivBack = (ImageView) findViewById(R.id.iv_Back_Image_Croping);
        ivDone = (ImageView) findViewById(R.id.iv_Done_Image_Croping);

        llCrop = (LinearLayout) findViewById(R.id.ll_Crop);
        llRotate = (LinearLayout) findViewById(R.id.ll_Rotate);


        //back button
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });

        //done button
        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(CropImageActivity.this, EraseImageActivity.class);
                // Started for a result so that a completed erase can close this screen as well.
                startActivityForResult(i, ERASE);

            }
        });
        llCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped tool gets colorlite and the other gets colorPrimary, marking which
                // one is active.
                llCrop.setBackgroundColor(getResources().getColor(R.color.colorlite));
                llRotate.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                Toast.makeText(getApplicationContext(), "Crop image with fingure touch", Toast.LENGTH_LONG).show();

                // The drawing cache captures the view as currently displayed. createBitmap copies
                // it, so turning the cache off afterwards leaves resultantBitmap intact.
                ivBeforeCrop.setDrawingCacheEnabled(true);
                Bitmap resultantBitmap = Bitmap.createBitmap(ivBeforeCrop.getDrawingCache());

                // Bitmap.setConfig exists only from KitKat on. On older versions the copy keeps
                // the cache's own config.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    resultantBitmap.setConfig(Bitmap.Config.ARGB_8888);
                }

                ivBeforeCrop.setDrawingCacheEnabled(false);
                glidebitmap = resultantBitmap;

                // Every tap adds a new CropImageView, centred in the frame over the preview.
                if (glidebitmap != null) {
                    cropImageView = new CropImageView(CropImageActivity.this);
                    cropImageView.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    rlCropImage.addView(cropImageView, l);

                }
            }
        });

        llRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llCrop.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llRotate.setBackgroundColor(getResources().getColor(R.color.colorlite));

                // Angles are absolute, not added. Starting from step 1, four taps set 90, 180, 270
                // and then 360, which shows the same as 0, and the next tap starts again at 90.
                if (rotate == 1) {
                    rlCropImage.setRotation(90);
                    rotate = 2;
                } else if (rotate == 2) {
                    rlCropImage.setRotation(180);
                    rotate = 3;
                } else if (rotate == 3) {
                    rlCropImage.setRotation(270);
                    rotate = 4;
                } else if (rotate == 4) {
                    rlCropImage.setRotation(360);
                    rotate = 1;
                }


            }
        });

    }


    //erase activity finish method call
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful erase closes this screen. A cancelled one leaves the user here to crop
        // again.
        if (requestCode == ERASE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();

        }

    }

    /**
     * Returns false when there is no active network at all. Otherwise it returns true while that
     * network is connected or still connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
