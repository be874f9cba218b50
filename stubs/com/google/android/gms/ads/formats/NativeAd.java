/* Stand-in for Google's Mobile Ads SDK, which is not served here: no ad is ever loaded. */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd extends j {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
