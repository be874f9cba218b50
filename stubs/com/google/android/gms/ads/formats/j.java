/* Stand-in for Google's Mobile Ads SDK, which is not served here: no ad is ever loaded. */
package com.google.android.gms.ads.formats;

/**
 * A native ad as the theme list keeps it per position.
 */
public abstract class j {
}
