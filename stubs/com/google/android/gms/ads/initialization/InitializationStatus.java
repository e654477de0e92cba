/* Stand-in for the ad SDK, which is not served here: no ad service answers, so every load finds no ad. */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
