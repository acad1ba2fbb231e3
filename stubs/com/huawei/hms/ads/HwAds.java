// Stand-in for the Huawei HMS Ads SDK, which no package registry serves: no ad ever loads.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    public static void init(Context context) {
    }
}
