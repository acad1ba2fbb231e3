// Stand-in for Huawei AppGallery Connect crash reporting, which no package registry serves: nothing is collected.
package com.huawei.agconnect.crash;

public class AGConnectCrash {
    private static final AGConnectCrash INSTANCE = new AGConnectCrash();

    public static AGConnectCrash getInstance() {
        return INSTANCE;
    }

    public void enableCrashCollection(boolean enable) {
    }
}
