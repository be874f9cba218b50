/*
 * Holds one ad slot of the theme list and fills it from either an ad the caller already has or a
 * fresh request. bind() shows a given ad at once. With no ad, it hides the row, builds a loader
 * for the ad unit id and starts a request. A loaded ad is shown and handed back with the slot's
 * position through onAdLoaded. A failed load keeps the row hidden and reports the position through
 * onAdRemoved.
 */
package com.fast.arabic.english.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arabic.english.keyboard_francais.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.j;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * An ad slot of the theme list. It shows the ad it is given, else asks for one and reports the
 * outcome by position; a slot with no ad is hidden.
 */
public class NativeAdViewHolder extends RecyclerView.ViewHolder {
    private final String adUnitId;
    /**
     * Receives each newly loaded ad together with the position that was bound when the request
     * started.
     */
    private final Function2<j, Integer, Unit> onAdLoaded;
    private final Function1<Integer, Unit> onAdRemoved;
    private final TextView headline;

    public NativeAdViewHolder(View itemView, String adUnitId, Function2<j, Integer, Unit> onAdLoaded, Function1<Integer, Unit> onAdRemoved) {
        super(itemView);
        this.adUnitId = adUnitId;
        this.onAdLoaded = onAdLoaded;
        this.onAdRemoved = onAdRemoved;
        headline = itemView.findViewById(R.id.ad_headline);
    }

    public void bind(j nativeAd, final int position) {
        // A given ad skips the network: it is shown and no request is made.
        if (nativeAd != null) {
            show((UnifiedNativeAd) nativeAd);
            return;
        }
        // Hidden before the request, so the slot takes no space until show() makes it visible
        // again.
        itemView.setVisibility(View.GONE);
        // A new loader and request are made on every bind that gets no ad.
        AdLoader adLoader = new AdLoader.Builder(itemView.getContext(), adUnitId)
                .forUnifiedNativeAd(ad -> {
                    show(ad);
                    onAdLoaded.invoke(ad, position);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        itemView.setVisibility(View.GONE);
                        onAdRemoved.invoke(position);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The only place that makes the slot visible, so a slot stays hidden until an ad has a
     * headline to show.
     */
    private void show(UnifiedNativeAd ad) {
        headline.setText(ad.getHeadline());
        itemView.setVisibility(View.VISIBLE);
    }
}
