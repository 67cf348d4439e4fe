/*
 * Binds a list of drawable resource ids to image cells inflated from the background layout, one
 * cell per id. Rows are recycled through a ViewHolder kept in each row's tag, and each cell's
 * image is loaded with Glide, center-cropped, with the launcher icon as placeholder and a
 * cross-fade.
 */
package com.garvitro.womenbikephotosuit.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garvitro.womenbikephotosuit.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class backgroundAdapter extends BaseAdapter
{
    private Context mContext;
    /**
     * The constructor stores the caller's list object itself, so later changes to that list appear
     * after notifyDataSetChanged.
     */
    public ArrayList<Integer> BackgroundList =new ArrayList<>();

    public backgroundAdapter(Context c,ArrayList<Integer> background)
    {
        mContext = c;
        BackgroundList = background;

    }

    @Override
    public int getCount() {
        return BackgroundList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int Position, View convertView, ViewGroup viewGroup) {

        Viewholder Holder;
        View row;
        row = convertView;

        if(row == null)
        {
            // attachToRoot is false because the AdapterView adds the returned row itself.
            row = LayoutInflater.from(mContext).inflate(R.layout.background, viewGroup, false);

            Holder = new Viewholder();
            Holder.imageView = (ImageView) row.findViewById(R.id.iv_background);
            row.setTag(Holder);
        }
        else
            {
            // A recycled row reuses the holder from its tag, so findViewById runs only once per
            // row.
            Holder = (Viewholder) row.getTag();
            }

        Holder.imageView.setImageResource(BackgroundList.get(Position));
        // Glide then loads the same resource into the view, replacing the image set just above
        // with the cropped, cross-faded one.
        Glide.with(mContext)
                .load(BackgroundList.get(Position))
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .crossFade()
                .into(Holder.imageView);

        return row;
    }
    /**
     * Caches the one ImageView per row.
     */
    static class Viewholder {
        ImageView imageView;
    }

}
