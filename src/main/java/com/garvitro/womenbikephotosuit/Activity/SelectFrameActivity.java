/*
 * Shows a grid of 18 frame thumbnails and, on a tap, opens ImageEditingActivity with the chosen
 * frame's drawable id in the "FrmID" extra. An interstitial ad is created and requested in
 * onCreate, shown right after that navigation if one has finished loading, and requested again
 * each time one is closed, so one is usually ready for the next tap. Taps do nothing while the
 * static ImageEditingActivity.fromEdit flag is true.
 */
package com.garvitro.womenbikephotosuit.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garvitro.womenbikephotosuit.Adapter.FrameAdapter;
import com.garvitro.womenbikephotosuit.Model.FrameModel;
import com.garvitro.womenbikephotosuit.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class SelectFrameActivity extends AppCompatActivity{

    GridView gridview;
    public static FrameModel FrmId;
    /**
     * Grid position i maps to FrameList.get(i), so the order of the adds in setArrayListForFrame
     * decides which frame each cell opens.
     */
    private ArrayList<FrameModel> FrameList = new ArrayList<FrameModel>();

    private InterstitialAd mInterstitialAdMob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_frame);

        gridview = (GridView) findViewById(R.id.grid_Frame);
        // Must run before the adapter is built, because setArrayListForFrame swaps in a new list
        // object; an adapter made earlier would keep the old empty list and show no cells.
        setArrayListForFrame();

        // The field has to be assigned before loadAdmobAd, which reads it; swapping these two
        // calls would throw a NullPointerException.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        gridview.setAdapter(new FrameAdapter(this,FrameList));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // fromEdit is a static flag on ImageEditingActivity; while it is true, taps are
                // ignored entirely, with no navigation and no ad.
                if (!ImageEditingActivity.fromEdit)
                {
                    Intent intent = new Intent(SelectFrameActivity.this, ImageEditingActivity.class);
                    // Passes the full frame drawable id (the constructor's second argument), not
                    // the thumbnail shown in the cell; for example, tapping cell 0 sends
                    // R.drawable.frame1.
                    intent.putExtra("FrmID", FrameList.get(i).getFrmId());
                    startActivity(intent);

                    // Called after startActivity, so the ad appears over the editor launch; if no
                    // ad is ready, the tap only navigates.
                    showAdmobInterstitial();
                }

            }
        });
    }

    /**
     * Each entry pairs thumbN with frameN; adding, removing or reordering lines changes the grid
     * size and the frame each cell opens.
     */
    private void setArrayListForFrame() {

        FrameList=new ArrayList<>();
        FrameList.add(new FrameModel(R.drawable.thumb1,R.drawable.frame1));
        FrameList.add(new FrameModel(R.drawable.thumb2,R.drawable.frame2));
        FrameList.add(new FrameModel(R.drawable.thumb3,R.drawable.frame3));
        FrameList.add(new FrameModel(R.drawable.thumb4,R.drawable.frame4));
        FrameList.add(new FrameModel(R.drawable.thumb5,R.drawable.frame5));
        FrameList.add(new FrameModel(R.drawable.thumb6,R.drawable.frame6));
        FrameList.add(new FrameModel(R.drawable.thumb7,R.drawable.frame7));
        FrameList.add(new FrameModel(R.drawable.thumb8,R.drawable.frame8));
        FrameList.add(new FrameModel(R.drawable.thumb9,R.drawable.frame9));
        FrameList.add(new FrameModel(R.drawable.thumb10,R.drawable.frame10));
        FrameList.add(new FrameModel(R.drawable.thumb11,R.drawable.frame11));
        FrameList.add(new FrameModel(R.drawable.thumb12,R.drawable.frame12));
        FrameList.add(new FrameModel(R.drawable.thumb13,R.drawable.frame13));
        FrameList.add(new FrameModel(R.drawable.thumb14,R.drawable.frame14));
        FrameList.add(new FrameModel(R.drawable.thumb15,R.drawable.frame15));
        FrameList.add(new FrameModel(R.drawable.thumb16,R.drawable.frame16));
        FrameList.add(new FrameModel(R.drawable.thumb17,R.drawable.frame17));
        FrameList.add(new FrameModel(R.drawable.thumb18,R.drawable.frame18));


    }

    /**
     * The listener reloads after each close so a fresh ad is pending for the next tap; the loaded
     * and opened callbacks do nothing.
     */
    private InterstitialAd createAdmobFullAd() {
        final InterstitialAd mInterstitialAdMob = new InterstitialAd(this);
        mInterstitialAdMob.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {


            }

            @Override
            public void onAdOpened() {

            }
        });
        return mInterstitialAdMob;
    }

    private void loadAdmobAd() {
        // Each call sends a new ad request; it runs once from onCreate and again after every
        // close.
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    private void showAdmobInterstitial() {
        // show is skipped while an ad is still loading or after a failed load.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }


}
