// Stand-in for the ad service's banner sizes (the ad service is not rebuilt): a height in dp.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(50);
    /**
     * This stub fixes the height at 50 dp, unlike the real smart banner, whose height follows the
     * screen size.
     */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
