package com.dorvinia.lizhifm.model;

/**
 * One photo to take for identity checking: its tip and step texts, the right and wrong example pictures,
 * the camera to use, and the kind of photo.
 */
public class StepInfo {
    public int tips1Res;
    public int stepRes;
    public int correctImgRes;
    public int errorImgRes;
    public boolean isFacingBack;
    public int type;

    public StepInfo(int tips1Res, int stepRes, int correctImgRes, int errorImgRes, boolean isFacingBack, int type) {
        this.tips1Res = tips1Res;
        this.stepRes = stepRes;
        this.correctImgRes = correctImgRes;
        this.errorImgRes = errorImgRes;
        this.isFacingBack = isFacingBack;
        this.type = type;
    }
}
