/*
 * Stand-in for the ad SDK's AdRequest (the real SDK is an ad service and is not rebuilt here): a
 * request carries nothing, and its Builder only builds one.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
