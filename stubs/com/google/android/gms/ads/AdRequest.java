/* Stand-in for the ad SDK, which is not served here: no ad service answers, so every load finds no ad. */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
