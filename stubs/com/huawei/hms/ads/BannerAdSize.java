// Stand-in for the Huawei HMS Ads SDK, which no package registry serves: no ad ever loads.
package com.huawei.hms.ads;

public class BannerAdSize {
    public static final BannerAdSize BANNER_SIZE_SMART = new BannerAdSize();
}
