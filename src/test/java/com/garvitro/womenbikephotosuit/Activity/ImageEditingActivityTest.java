/*
 * Robolectric tests of the editing screen, opened with frame3 as the FrmID extra. Picking a
 * gallery photo decodes it into ImageEditingActivity.bitmap and starts the crop screen for a
 * result. A RESULT_OK from that screen puts EraseImageActivity.finalErasedBitmap into the photo
 * view. A cancelled pick leaves all of this untouched.
 */
package com.garvitro.womenbikephotosuit.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.garvitro.womenbikephotosuit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageEditingActivityTest {

    private ImageEditingActivity open() {
        // bitmap is static and may hold a photo from an earlier test; clearing it lets the cancel
        // test check for null.
        ImageEditingActivity.bitmap = null;
        Intent intent = new Intent().putExtra("FrmID", R.drawable.frame3);
        return Robolectric.buildActivity(ImageEditingActivity.class, intent).setup().get();
    }

    @Test
    public void pickedPhotoGoesThroughCropIntoTheFrame() throws Exception {
        ImageEditingActivity activity = open();
        ImageView frame = (ImageView) activity.findViewById(R.id.iv_Frame);
        assertEquals(R.drawable.frame3, shadowOf(frame.getDrawable()).getCreatedFromResId());

        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // The photo goes through a real PNG file, so the activity decodes it from a file Uri just
        // as it would a gallery result.
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        activity.findViewById(R.id.ll_Gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The pick intent asks for any image type.
        assertEquals("image/*", pick.getType());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        assertEquals(40, ImageEditingActivity.bitmap.getWidth());
        // A width of 40 and red at the centre (20,15) show the file was decoded at full size.
        assertEquals(Color.RED, ImageEditingActivity.bitmap.getPixel(20, 15));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());

        // A 5x5 bitmap stands in as the erase result; assertSame then proves the photo view shows
        // this very object.
        EraseImageActivity.finalErasedBitmap = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        ImageView photoView = (ImageView) activity.findViewById(R.id.iv_Photo);
        assertSame(EraseImageActivity.finalErasedBitmap, ((BitmapDrawable) photoView.getDrawable()).getBitmap());
    }

    @Test
    public void cancelledPickChangesNothing() {
        ImageEditingActivity activity = open();

        activity.findViewById(R.id.ll_Gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);

        assertNull(ImageEditingActivity.bitmap);
        // Null means no crop screen was started after the cancel.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertNull(((ImageView) activity.findViewById(R.id.iv_Photo)).getDrawable());
    }
}
