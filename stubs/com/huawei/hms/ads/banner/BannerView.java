// Stand-in for the Huawei HMS Ads SDK, which no package registry serves: no ad ever loads.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

// An empty view where the banner would be
public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
    }

    public void setAdId(String adId) {
    }

    public void setBannerAdSize(BannerAdSize size) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdParam adParam) {
    }
}
