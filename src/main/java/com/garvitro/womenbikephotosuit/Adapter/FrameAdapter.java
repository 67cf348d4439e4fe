/*
 * Turns FrameModel entries into their thumbnail ids, in list order, for backgroundAdapter.
 */
package com.garvitro.womenbikephotosuit.Adapter;

import android.content.Context;

import com.garvitro.womenbikephotosuit.Model.FrameModel;

import java.util.ArrayList;

public class FrameAdapter extends backgroundAdapter
{
    public FrameAdapter(Context c, ArrayList<FrameModel> frameList)
    {
        super(c, getThumbList(frameList));
    }

    /**
     * An empty list gives an empty thumbnail list; a null list throws.
     */
    private static ArrayList<Integer> getThumbList(ArrayList<FrameModel> frameList) {
        ArrayList<Integer> thumbList = new ArrayList<>();
        for (FrameModel frame : frameList) {
            thumbList.add(frame.getThumbId());
        }
        return thumbList;
    }
}
