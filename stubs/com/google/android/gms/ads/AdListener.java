/* Stand-in for Google's Mobile Ads SDK, which is not served here: no ad is ever loaded. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
