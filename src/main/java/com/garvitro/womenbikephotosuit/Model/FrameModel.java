/*
 * Holds drawable resource ids for one frame: the two-argument constructor sets the thumbnail and
 * full frame ids, the one-argument one sets only the effect thumbnail, and unset ids stay 0.
 */
package com.garvitro.womenbikephotosuit.Model;

public class FrameModel
{
    private int thumbId ;
    private int FrmId,Img1,Img2;
    private int effect_thumb, effectId;

    public FrameModel(int thumbId, int FrmId) {

        this.thumbId = thumbId;
        this.FrmId = FrmId;


    }
    public int getEffect_thumb() {
        return effect_thumb;
    }

    public void setEffect_thumb(int effect_thumb) {
        this.effect_thumb = effect_thumb;
    }


    public FrameModel(int theme_thumb) {
        this.effect_thumb = theme_thumb;
    }

    public int getThumbId() {
        return thumbId;
    }

    public int getFrmId() {
        return FrmId;
    }
}
