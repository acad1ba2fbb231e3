// Stand-in for the Huawei HMS Ads SDK, which no package registry serves: no ad ever loads.
package com.huawei.hms.ads;

public class AdParam {
    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
