/*
 * Robolectric tests of the settings activity and of the keyboard that it styles, all sharing the
 * app's default SharedPreferences. The tests write to that store before launch and read it back
 * after taps. The switch tests check that each setting row opens with its stored state, and that a
 * tap on the row flips the switch and saves it, with auto-completion tied to word prediction. The
 * theme tests tap rows of the theme list, whose positions 2, 7 and 12 are ad slots, and check the
 * stored index through KeyboardHarness, which shows it only after startInput runs again. The last
 * test fills a keyboard ad view from TestAd.
 */
package com.fast.arabic.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.arabic.english.keyboard_francais.R;
import com.fast.arabic.english.holders.NativeAdViewHolder;
import com.fast.arabic.english.ui.adapters.ThemeAdapter;
import com.fast.arabic.english.view_wrd.activities_wrd.SettingDashboardAct;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsAppTest {
    /**
     * The Robolectric application, whose default preference store is the one the activity reads,
     * so values written through prefs() before launch() decide how the switches start.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** An ad of the test's own, with a headline and a call to action only. */
    static final class TestAd extends UnifiedNativeAd {
        private final String headline;

        TestAd(String headline) {
            this.headline = headline;
        }

        @Override public String getHeadline() { return headline; }
        /**
         * The null body, price and advertiser are what lead populateAdView to hide ad_body and
         * ad_advertiser (GONE) and ad_price (INVISIBLE) in the keyboard test, while the fixed
         * "Install" fills ad_call_to_action.
         */
        @Override public String getBody() { return null; }
        @Override public String getCallToAction() { return "Install"; }
        @Override public NativeAd.Image getIcon() { return null; }
        @Override public String getPrice() { return null; }
        @Override public String getStore() { return null; }
        @Override public Double getStarRating() { return null; }
        @Override public String getAdvertiser() { return null; }
        @Override public VideoController getVideoController() { return new VideoController(); }
        @Override public void destroy() { }
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    private int color(int id) {
        return ContextCompat.getColor(ctx, id);
    }

    private static SettingDashboardAct launch() {
        // setup() runs the activity through create, start and resume, so its views and the theme
        // adapter are bound before the test looks them up.
        return Robolectric.buildActivity(SettingDashboardAct.class).setup().get();
    }

    private static SwitchCompat sw(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Lays the theme list out tall enough to bind every row. */
    private static RecyclerView themeList(Activity a) {
        RecyclerView rv = a.findViewById(R.id.theme_list);
        // An exact height of 20000 px is enough for the list to lay out all 17 rows at once, so
        // findViewHolderForAdapterPosition finds a holder for every position; with a screen-sized
        // height, the rows lower down would have none and row() would throw.
        rv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // throws a NullPointerException unless themeList ran first.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void switchesStartFromStoreAndRowTapFlipsAndSaves() {
        // commit() writes at once, so the values are stored before launch() reads them; prefSound
        // and the key preview key are not written, and the asserts show that they start off.
        prefs().edit().putBoolean("prefVibrate", true).putBoolean("prefPrediction", true)
                .putBoolean("prefAutoComplate", true).commit();
        SettingDashboardAct a = launch();
        assertTrue(sw(a, R.id.vibrate_checkbox).isChecked());
        assertFalse(sw(a, R.id.sound_checkbox).isChecked());
        assertFalse(sw(a, R.id.key_preview_checkbox).isChecked());
        assertTrue(sw(a, R.id.prediction_checkbox).isChecked());
        assertTrue(sw(a, R.id.autocompletion_checkbox).isChecked());

        // The taps go to the row layouts, not to the switches; each row tap both toggles its
        // switch and writes the matching key.
        a.findViewById(R.id.sound_layout).performClick();
        a.findViewById(R.id.vibrate_layout).performClick();
        assertTrue(sw(a, R.id.sound_checkbox).isChecked());
        // The read defaults to false here and to true for prefVibrate below, so each expected
        // value can only come from a write made by the tap.
        assertTrue(prefs().getBoolean("prefSound", false));
        assertFalse(sw(a, R.id.vibrate_checkbox).isChecked());
        assertFalse(prefs().getBoolean("prefVibrate", true));
    }

    @Test
    public void autocompletionNeedsPredictionAndPredictionOffTurnsItOff() {
        SettingDashboardAct a = launch();
        SwitchCompat auto = sw(a, R.id.autocompletion_checkbox);
        // With prediction off, the row and the switch reject the tap with different messages: the
        // row shows autocompletion_erro, and a tap on the switch itself shows prediction_err and
        // leaves it unchecked.
        a.findViewById(R.id.autocompletion_layout).performClick();
        assertEquals(a.getString(R.string.autocompletion_erro), ShadowToast.getTextOfLatestToast());
        auto.performClick();
        assertEquals(a.getString(R.string.prediction_err), ShadowToast.getTextOfLatestToast());
        assertFalse(auto.isChecked());
        assertFalse(prefs().getBoolean("prefAutoComplate", false));

        // Once prediction is on, the same row tap turns auto-completion on and saves it.
        a.findViewById(R.id.prediction_layout).performClick();
        a.findViewById(R.id.autocompletion_layout).performClick();
        assertTrue(auto.isChecked());
        assertTrue(prefs().getBoolean("prefAutoComplate", false));

        // Turning prediction off also turns auto-completion off and writes false for both; the
        // reads default to true, so false proves that both were written.
        a.findViewById(R.id.prediction_layout).performClick();
        assertFalse(sw(a, R.id.prediction_checkbox).isChecked());
        assertFalse(auto.isChecked());
        assertFalse(prefs().getBoolean("prefPrediction", true));
        assertFalse(prefs().getBoolean("prefAutoComplate", true));
    }

    @Test
    public void themeTapIsStoredAndShownAtTheKeyboardsNextInputView() {
        RecyclerView rv = themeList(launch());
        // 17 rows are 14 themes plus the three ad slots at positions 2, 7 and 12.
        assertEquals(17, rv.getAdapter().getItemCount());
        for (int p = 0; p < 17; p++) {
            boolean slot = p == 2 || p == 7 || p == 12;
            assertEquals("position " + p, slot, rv.findViewHolderForAdapterPosition(p) instanceof NativeAdViewHolder);
        }
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT, 0);
        // With no theme stored, the keyboard background is keyboard_btn_14, the same as after the
        // tap on row 0 at the end of this test.
        assertEquals(R.drawable.keyboard_btn_14, shadowOf(kb.ime.inputRoot.getBackground()).getCreatedFromResId());

        View last = row(rv, 16);
        assertEquals("Theme 14", ((TextView) last.findViewById(R.id.theme_name)).getText().toString());
        // Row 16 stores 13: 16 minus the three ad slots before it gives theme index 13, shown as
        // "Theme 14" counting from one.
        last.performClick();
        assertEquals(13, prefs().getInt("selected_theme", -1));
        // The keyboard shows the new theme only after this next startInput, which is why the test
        // calls it after each tap.
        kb.startInput();
        assertEquals(R.drawable.keyboard_btn1, shadowOf(kb.ime.inputRoot.getBackground()).getCreatedFromResId());
        // Theme index 13 gives keyboard_btn1 and bg_color1, while index 0 gives keyboard_btn_14,
        // so the resource numbers do not match the stored index.
        assertEquals(color(R.color.bg_color1),
                ((TextView) kb.ime.inputRoot.findViewById(R.id.tvAdLabel)).getCurrentTextColor());

        // Row 0 has no ad slot before it, so it stores index 0.
        row(rv, 0).performClick();
        assertEquals(0, prefs().getInt("selected_theme", -1));
        kb.startInput();
        assertEquals(R.drawable.keyboard_btn_14, shadowOf(kb.ime.inputRoot.getBackground()).getCreatedFromResId());
    }

    @Test
    public void adSlotsShowAGivenAdElseAskTheStandInHideAndReportRemoval() {
        SettingDashboardAct a = launch();
        RecyclerView rv = themeList(a);
        for (int p : new int[]{2, 7, 12}) {
            // An ad slot with no ad held for its position is GONE.
            assertEquals(View.GONE, row(rv, p).getVisibility());
        }
        ThemeAdapter adapter = (ThemeAdapter) rv.getAdapter();
        // getNativeAds() maps adapter positions to ads, and the test writes to it directly;
        // notifyItemChanged plus a second layout through themeList rebinds row 7 with that ad.
        adapter.getNativeAds().put(7, new TestAd("Ad seven"));
        adapter.notifyItemChanged(7);
        themeList(a);
        View slot = row(rv, 7);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals("Ad seven", ((TextView) slot.findViewById(R.id.ad_headline)).getText().toString());

        ((NativeAdViewHolder) rv.findViewHolderForAdapterPosition(7)).bind(null, 7);
        assertEquals(View.GONE, slot.getVisibility());
        assertFalse(adapter.getNativeAds().containsKey(7));
    }

    @Test
    public void keyboardAdStripKeepsItsSpaceWithNoAdAndPopulateAdViewColoursByTheme() {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT, 0);
        // INVISIBLE rather than GONE keeps the strip's height in the layout while no ad is shown.
        assertEquals(View.INVISIBLE, kb.ime.mainLayout.findViewById(R.id.fl_adplaceholder).getVisibility());

        UnifiedNativeAdView view = (UnifiedNativeAdView) LayoutInflater.from(kb.activity)
                .inflate(R.layout.ad_unified_above_kb, null);
        kb.ime.populateAdView(new TestAd("Hello"), view);
        TextView headline = view.findViewById(R.id.ad_headline);
        assertEquals("Hello", headline.getText().toString());
        assertEquals("Install", ((TextView) view.findViewById(R.id.ad_call_to_action)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.ad_body).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.ad_price).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ad_advertiser).getVisibility());
        // With no theme stored, the headline takes bg_color14, the colour of theme index 0.
        assertEquals(color(R.color.bg_color14), headline.getCurrentTextColor());

        // After index 13 is stored and startInput runs again, a new populateAdView call colours
        // the headline bg_color1.
        prefs().edit().putInt("selected_theme", 13).commit();
        kb.startInput();
        kb.ime.populateAdView(new TestAd("Hello"), view);
        assertEquals(color(R.color.bg_color1), headline.getCurrentTextColor());
    }
}
