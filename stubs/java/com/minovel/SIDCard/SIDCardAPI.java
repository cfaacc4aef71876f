// Stand-in for the ID-card OCR SDK's kernel facade com.minovel.SIDCard.SIDCardAPI (a licensed
// native kernel that cannot be had here). The kernel is unlicensed here: its activation is the
// SDK's licence check, and it always refuses with ERR_UNLICENSED. So the kernel is never ready and
// every recognition call answers as an unactivated kernel does: ERR_NOT_INIT, no corners, no
// fields, no images, no licence end date.
package com.minovel.SIDCard;

import android.content.Context;

import java.util.Arrays;

public class SIDCardAPI {

    public static final int ERR_UNLICENSED = -1;
    public static final int ERR_NOT_INIT = -2;

    private static SIDCardAPI instance;

    public static synchronized SIDCardAPI getInstance() {
        if (instance == null) instance = new SIDCardAPI();
        return instance;
    }

    public static SIDCardAPI a() {
        return getInstance();
    }

    /** The licence check: there is no licence here. */
    public int initKernel(Context context) {
        return ERR_UNLICENSED;
    }

    public int activate(Context context) {
        return initKernel(context);
    }

    public int b(Context context) {
        return initKernel(context);
    }

    /** Nothing was set up, so there is nothing to release. */
    public void releaseKernel() {
    }

    public void release() {
        releaseKernel();
    }

    public void c() {
        releaseKernel();
    }

    public String SIDCardGetEndTime() {
        return "";
    }

    public int SIDCardSetRecogType(int type) {
        return ERR_NOT_INIT;
    }

    /** No type is set on an unactivated kernel. */
    public int SIDCardGetRecogType() {
        return 0;
    }

    public int SIDCardSetRecogParam(int param) {
        return ERR_NOT_INIT;
    }

    /** The number of corners found: none, with the points zeroed. */
    public int SIDCardDetectNV21Corner(byte[] nv21, int width, int height, int[] x, int[] y) {
        Arrays.fill(x, 0);
        Arrays.fill(y, 0);
        return 0;
    }

    public int SIDCardRecognizeNV21Corner(byte[] nv21, int width, int height, int[] x, int[] y) {
        return ERR_NOT_INIT;
    }

    public int SIDCardRecognizeNV21(byte[] nv21, int width, int height, char[] text, int size) {
        return ERR_NOT_INIT;
    }

    public int SIDCardRecogImgaeFile(String path) {
        return ERR_NOT_INIT;
    }

    public String SIDCardGetResult(int index) {
        return "";
    }

    public int SIDCardCheckIsCopy() {
        return ERR_NOT_INIT;
    }

    public int SIDCardSaveCardImage(String path) {
        return ERR_NOT_INIT;
    }

    public int SIDCardSaveHeadImage(String path) {
        return ERR_NOT_INIT;
    }
}
