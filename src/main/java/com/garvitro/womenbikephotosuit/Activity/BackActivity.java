/*
 * Immediately opens SelectFrameActivity and finishes, so it shows no layout and back from the
 * frame picker never returns here.
 */
package com.garvitro.womenbikephotosuit.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startActivity(new Intent(BackActivity.this, SelectFrameActivity.class));
        finish();
    }
}
