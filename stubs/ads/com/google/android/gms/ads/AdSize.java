/*
 * Stand-in for the Google Mobile Ads AdSize (pre-v20 API). See AdNetwork.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    int getWidthInPixels(float density) {
        return Math.round(width * density);
    }

    int getHeightInPixels(float density) {
        return Math.round(height * density);
    }
}
