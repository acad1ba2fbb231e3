// Stand-in for Huawei HiAnalytics, which no package registry serves: nothing is logged or sent.
package com.huawei.hms.analytics;

public class HiAnalyticsTools {
    public static void enableLog() {
    }
}
