/*
 * Shows a frame drawable over a photo that the user moves by touch. The photo comes from a gallery
 * pick, which is decoded into the static bitmap field before CropImageActivity is started; when
 * that returns, the photo view shows EraseImageActivity.finalErasedBitmap.
 */
package com.garvitro.womenbikephotosuit.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garvitro.womenbikephotosuit.MultiTouch.MultiTouchListener;
import com.garvitro.womenbikephotosuit.R;

import java.io.IOException;
import java.io.InputStream;

public class ImageEditingActivity extends AppCompatActivity {

    public static boolean fromEdit;
    /**
     * Public and static, so the picked image is reachable from other classes without an Intent
     * extra and outlives this instance.
     */
    public static Bitmap bitmap;
    /**
     * These two request codes let onActivityResult tell the gallery result from the crop result.
     */
    private static final int GALLERY = 10;
    private static final int CROP = 11;
    private ImageView ivFrame, ivPhoto;
    private LinearLayout llGallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);

        ivFrame = (ImageView) findViewById(R.id.iv_Frame);
        // The frame comes from the "FrmID" extra, falling back to frame1 when the extra is absent.
        ivFrame.setImageResource(getIntent().getIntExtra("FrmID", R.drawable.frame1));

        ivPhoto = (ImageView) findViewById(R.id.iv_Photo);
        ivPhoto.setOnTouchListener(new MultiTouchListener());

        //gallery button
        llGallery = (LinearLayout) findViewById(R.id.ll_Gallery);
        llGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, GALLERY);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled gallery pick or crop returns here, leaving the current photo unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == GALLERY) {
            Bitmap picked = null;
            // The stream is closed by try-with-resources; an unreadable Uri or an undecodable
            // image leaves picked null and reaches the toast.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                picked = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (picked == null) {
                Toast.makeText(getApplicationContext(), "Image not found", Toast.LENGTH_LONG).show();
                return;
            }
            bitmap = picked;
            startActivityForResult(new Intent(ImageEditingActivity.this, CropImageActivity.class), CROP);
        } else if (requestCode == CROP) {
            // The result Intent is ignored; the image is read from EraseImageActivity's static
            // field instead.
            ivPhoto.setImageBitmap(EraseImageActivity.finalErasedBitmap);
        }
    }
}
