/* Stand-in for the ad SDK, which is not served here: no ad service answers, so every load finds no ad. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

    /** No ad service is here, so every load reports that no ad was found. */
    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        callback.onAdFailedToLoad(new LoadAdError(3, "No ad to show."));
    }

    public abstract void show(Activity activity);
}
