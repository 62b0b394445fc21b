/*
 * Stand-in for the ad SDK's MobileAds (the real SDK is an ad service and is not rebuilt here):
 * there is nothing to initialise.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
