/*
 * Builds the rows of a RecyclerView of themes, optionally mixing ad slots in between the themes.
 * updateItems turns a theme list into ListItem entries, each a ThemeItem or a NativeAdItem.
 * getItemViewType, onCreateViewHolder and onBindViewHolder then pick the layout and holder from
 * each entry's view type. Ad holders report loaded and removed values through callbacks into
 * nativeAds, keyed by adapter position, and onBindViewHolder hands the stored value back to the ad
 * entry before binding.
 */
package com.fast.arabic.english.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.arabic.english.keyboard_francais.R;
import com.fast.arabic.english.Model_wrd.ThemeModels;
import com.fast.arabic.english.holders.NativeAdViewHolder;
import com.fast.arabic.english.holders.ThemeViewHolder;
import com.fast.arabic.english.items.ListItem;
import com.google.android.gms.ads.formats.j;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public enum ViewType {
        NATIVE_AD,
        REAL_ITEM
    }

    /**
     * Rebuilt by updateItems; adapter positions index straight into this list, ad slots included.
     */
    private ArrayList<ListItem> items;

    private Function1<? super ThemeModels, Unit> onThemeClick;
    private String nativeAdId;
    /**
     * Maps an adapter position to the value an ad holder passed to onAdLoaded, and loses that
     * entry when onAdRemoved runs for the position.
     */
    private HashMap<Integer, j> nativeAds;


    public ThemeAdapter(String nativeAdId, Function1<? super ThemeModels, Unit> onThemeClick) {
        this.nativeAdId = nativeAdId;
        this.onThemeClick = onThemeClick;

        items = new ArrayList<>();
        nativeAds = new HashMap<>();
    }


    @Override
    public int getItemCount() {
        // Counts by walking the list, which gives the same number as its size; zero when the list
        // is absent.
        if (this.items == null) {
            return 0;
        }
        ArrayList<ListItem> arrayList = this.items;
        if (arrayList != null) {
            int i = 0;
            for (ListItem it : arrayList) {

                i++;
            }
            return i;
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public final void updateItems(boolean isNativeAdsEnabled, ArrayList<ThemeModels> itemsList) {
        items.clear();
        if (itemsList != null) {
            int index = 0;
            for (ThemeModels theme : itemsList) {
                int nextIndex = index + 1;
                // The counter can only go negative by overflowing past Integer.MAX_VALUE, and that
                // case is reported as an index overflow.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }

                // Ad slots go before the theme at index 2 and before every fourth theme after it
                if (isNativeAdsEnabled) {
                    // index is lowered only for the modulo test and then reset from nextIndex, so
                    // ads land before themes 2, 6, 10 and so on. Eight themes give T0 T1 Ad T2 T3
                    // T4 T5 Ad T6 T7, with ads at adapter positions 2 and 7.
                    if (index == 2) {
                        this.items.add(new NativeAdItem(null));
                    } else if (index > 4) {
                        index -= 2;
                        if (index % 4 == 0) {
                            this.items.add(new NativeAdItem(null));
                        }
                    }
                }
                this.items.add(new ThemeItem(theme));
                index = nextIndex;
            }
        }
        // Ad slots shift every later position, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return (items.get(position).getViewType() == ViewType.REAL_ITEM.ordinal() ? ViewType.REAL_ITEM : ViewType.NATIVE_AD).ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The holder class chosen here must match the casts in ThemeItem.bind and
        // NativeAdItem.bind, which receive the holder made for their view type.
        if (viewType == ViewType.REAL_ITEM.ordinal()) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_theme, viewGroup, false);
            return new ThemeViewHolder(view, onThemeClick);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_theme_admob_native_ad, viewGroup, false);
            // Records the value a holder loaded for a position, so later binds of that position
            // can reuse it.
            Function2<j, Integer, Unit> onAdLoaded = new Function2<j, Integer, Unit>() {

                @Override
                public Unit invoke(j nativeAd, Integer position) {
                    nativeAds.put(position, nativeAd);
                    return Unit.INSTANCE;
                }
            };
            Function1<Integer, Unit> onAdRemoved = new Function1<Integer, Unit>() {

                @Override
                public Unit invoke(Integer position) {
                    nativeAds.remove(position);
                    return Unit.INSTANCE;
                }
            };
            return new NativeAdViewHolder(view, nativeAdId, onAdLoaded, onAdRemoved);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item = items.get(position);
        // Ad entries start with no value; the one stored for this position, or null if there is
        // none, is put in just before binding.
        if (item instanceof NativeAdItem) {
            ((NativeAdItem) item).setNativeAd(nativeAds.get(position));
        }
        item.bind(holder, position);
    }

    private static final class NativeAdItem extends ListItem {
        private j nativeAd;

        public NativeAdItem(j nativeAd) {
            this.nativeAd = nativeAd;
        }

        @Override
        public void bind(RecyclerView.ViewHolder holder, int position) {
            ((NativeAdViewHolder) holder).bind(nativeAd, position);
        }

        @Override
        public int getViewType() {
            return ViewType.NATIVE_AD.ordinal();
        }

        public final void setNativeAd(j nativeAd) {
            this.nativeAd = nativeAd;
        }

    }

    private static final class ThemeItem extends ListItem {
        private ThemeModels theme;

        public ThemeItem(ThemeModels themeModels) {
            this.theme = themeModels;
        }

        @Override
        public void bind(RecyclerView.ViewHolder holder, int position) {
            ((ThemeViewHolder) holder).bind(theme, position);
        }

        @Override
        public int getViewType() {
            return ViewType.REAL_ITEM.ordinal();
        }

    }

    /**
     * Returns the adapter's own map, so changes made through it are seen by onBindViewHolder.
     */
    public final HashMap<Integer, j> getNativeAds() {
        return nativeAds;
    }

}
