/* Stand-in for Google's Mobile Ads SDK, which is not served here: no ad is ever loaded. */
package com.google.android.gms.ads;

public final class AdRequest {
    /** The error code of a request that found no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
