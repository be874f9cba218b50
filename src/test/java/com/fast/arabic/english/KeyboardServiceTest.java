/*
 * Robolectric tests build the keyboard service on an EditText through KeyboardHarness, type key
 * codes through onKey, and check the sheet on screen, the field's text, the composing word and the
 * prediction strip. Settings go into the default SharedPreferences before the harness is built,
 * because the harness starts input in its constructor. One test also checks a setting saved while
 * the keyboard is up. Sheets are compared by identity with the service's own fields, read by
 * reflection. Activities the keyboard starts are read from the application shadow.
 */
package com.fast.arabic.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arabic.english.keyboard_francais.R;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import lib.keyboard.settings.prefs.KeyboardPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceTest {
    private static final int TEXT = InputType.TYPE_CLASS_TEXT;

    /**
     * Robolectric clears the default preferences between tests, so every setting written here
     * holds only for the current test.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Prediction is turned on before the service is created and input starts, so the first keys
     * typed already compose.
     */
    private static KeyboardHarness withPrediction() {
        prefs().edit().putBoolean("prefPrediction", true).commit();
        return new KeyboardHarness(TEXT, EditorInfo.IME_ACTION_NONE);
    }

    /** The words in the prediction strip. */
    private static String strip(KeyboardHarness kb) {
        RecyclerView list = kb.ime.mainLayout.findViewById(R.id.prediction);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        StringBuilder words = new StringBuilder();
        // Each position is bound into a freshly created holder instead of reading laid-out
        // children, so the words come out even though the RecyclerView was never measured. A
        // missing adapter gives an empty string.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            ((RecyclerView.Adapter) adapter).bindViewHolder(holder, i);
            words.append(((TextView) holder.itemView).getText()).append(' ');
        }
        return words.toString().trim();
    }

    @Test
    public void showsArabicLettersInTextField() {
        // With no stored language, a fresh keyboard starts on the Arabic sheet and labels the
        // switch button with eng_ime. The prediction strip stays invisible because prediction is
        // off.
        KeyboardHarness kb = new KeyboardHarness(TEXT, EditorInfo.IME_ACTION_NONE);
        assertSame(kb.sheet("arabicKeyboard"), kb.sheet());
        assertEquals(kb.ime.getString(R.string.eng_ime), kb.ime.languageButton.getText().toString());
        assertEquals(View.INVISIBLE, kb.ime.mainLayout.findViewById(R.id.prediction).getVisibility());
        kb.type("سلام ");
        assertEquals("سلام ", kb.text());
    }

    @Test
    public void predictionComposesAndListsCompletions() {
        KeyboardHarness kb = withPrediction();
        // The key -15 moves to English, where "Hel" lists Hello and Help. The space then commits
        // the first entry in place of the typed letters, so "Hel" becomes "Hello ".
        kb.type(-15);
        kb.type("Hel");
        assertEquals("Hel", kb.text());
        assertEquals("Hello Help", strip(kb));
        assertEquals(View.VISIBLE, kb.ime.mainLayout.findViewById(R.id.prediction).getVisibility());
        kb.type(" ");
        assertEquals("Hello ", kb.text());
    }

    @Test
    public void languageSwitchFlipsSheetLabelAndStoredChoice() {
        KeyboardHarness kb = new KeyboardHarness(TEXT, EditorInfo.IME_ACTION_NONE);
        // The language button and the key -14 each switch the sheet and the button label, and they
        // store 1 for English or 0 for Arabic under INPUT_LANGUAGE.
        kb.ime.languageButton.performClick();
        assertSame(kb.sheet("englishKeyboard"), kb.sheet());
        assertEquals(kb.ime.getString(R.string.label_arabic), kb.ime.languageButton.getText().toString());
        assertEquals(1, prefs().getInt("INPUT_LANGUAGE", -1));
        kb.type(-14);
        assertSame(kb.sheet("arabicKeyboard"), kb.sheet());
        assertEquals(kb.ime.getString(R.string.eng_ime), kb.ime.languageButton.getText().toString());
        assertEquals(0, prefs().getInt("INPUT_LANGUAGE", -1));
        // The key -15 brings English back and stores 1 again, so the second harness below starts
        // on the English sheet.
        kb.type(-15);
        assertEquals(kb.ime.getString(R.string.label_arabic), kb.ime.languageButton.getText().toString());
        // The stored choice is what a new keyboard starts with.
        KeyboardHarness next = new KeyboardHarness(TEXT, EditorInfo.IME_ACTION_NONE);
        assertSame(next.sheet("englishKeyboard"), next.sheet());
        assertEquals(next.ime.getString(R.string.label_arabic), next.ime.languageButton.getText().toString());
    }

    @Test
    public void englishShiftCyclesSheets() {
        KeyboardHarness kb = new KeyboardHarness(TEXT, EditorInfo.IME_ACTION_NONE);
        kb.type(-15);
        // Input restarts on the English sheet so the empty-field check runs. Shift -1 then goes
        // from shifted to unshifted to englishCaps, a letter on englishCaps drops back to
        // englishKeyboard, and -11 after a shift enters englishShift, which holds through letters
        // until -12.
        kb.startInput();
        assertTrue("an empty field starts shifted", kb.ime.keyboardView.isShifted());
        kb.type(-1);
        assertFalse(kb.ime.keyboardView.isShifted());
        kb.type(-1);
        assertSame(kb.sheet("englishCaps"), kb.sheet());
        kb.type('Q');
        assertSame("one capital, then lower case", kb.sheet("englishKeyboard"), kb.sheet());
        kb.type(-1);
        kb.type(-11);
        assertSame(kb.sheet("englishShift"), kb.sheet());
        kb.type("AB");
        assertSame("caps lock stays", kb.sheet("englishShift"), kb.sheet());
        kb.type(-12);
        assertSame(kb.sheet("englishKeyboard"), kb.sheet());
        assertEquals("QAB", kb.text());
    }

    @Test
    public void emailFieldGetsEnglishEmailSheetWithDomainKeys() {
        // The email variation picks englishEmail with no auto-shift and composes nothing, so typed
        // letters go straight to the field.
        KeyboardHarness kb = new KeyboardHarness(TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, EditorInfo.IME_ACTION_NONE);
        assertSame(kb.sheet("englishEmail"), kb.sheet());
        assertFalse("email fields never auto-shift", kb.ime.keyboardView.isShifted());
        kb.type("me@site");
        assertEquals(0, kb.ime.composingWord.length());
        // Each of the keys -46 to -54 appends one domain ending, in this order, after "me@site".
        kb.type(-46, -47, -48, -49, -50, -51, -52, -53, -54);
        assertEquals("me@site.com.gov.go.us.edu.or.us.org.co.us.net.us", kb.text());
        KeyboardHarness web = new KeyboardHarness(TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS, EditorInfo.IME_ACTION_NONE);
        assertSame("a web page's email field too", web.sheet("englishEmail"), web.sheet());
        web.type("me@site");
        assertEquals(0, web.ime.composingWord.length());
    }

    @Test
    public void tapOnSuggestionCommitsItWithSpace() {
        KeyboardHarness kb = withPrediction();
        kb.type("hel");
        RecyclerView list = kb.ime.mainLayout.findViewById(R.id.prediction);
        // The strip is measured and laid out by hand so its children exist. Child 1 is the second
        // suggestion for "hel", help, and tapping it replaces the composing letters and adds a
        // space.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 100);
        list.getChildAt(1).performClick();
        assertEquals("help ", kb.text());
    }

    @Test
    public void autocompletionCommitsTopSuggestionOnPunctuation() {
        // With prefAutoComplate on, a punctuation key first commits the top suggestion: "hel"
        // becomes "hello", and the period follows it.
        prefs().edit().putBoolean("prefAutoComplate", true).commit();
        KeyboardHarness kb = withPrediction();
        kb.type("hel.");
        assertEquals("hello.", kb.text());
    }

    @Test
    public void deleteShortensWordThenRemovesItThenStops() {
        KeyboardHarness kb = withPrediction();
        kb.type("hea");
        // While composing, delete trims the composing word and refreshes the strip. Deleting the
        // last letter ends composing, and a delete on an empty field leaves it empty.
        kb.type(-5);
        assertEquals("he", kb.text());
        assertEquals("he", kb.ime.composingWord.toString());
        assertTrue(strip(kb).startsWith("he"));
        kb.type(-5);
        kb.type(-5);
        assertEquals("", kb.text());
        assertEquals(0, kb.ime.composingWord.length());
        kb.type(-5);
        assertEquals("", kb.text());
    }

    @Test
    public void deleteWithoutComposingSendsDel() {
        // Without prediction, nothing is composed, so delete removes the last character of the
        // committed text.
        KeyboardHarness kb = new KeyboardHarness(TEXT, EditorInfo.IME_ACTION_NONE);
        kb.type("ab");
        kb.type(-5);
        assertEquals("a", kb.text());
    }

    @Test
    public void enterPerformsTheFieldsActionElseNewLine() {
        KeyboardHarness kb = withPrediction();
        // A one-element array lets the listener lambda record the action id the field received.
        int[] action = new int[1];
        kb.field.setOnEditorActionListener((v, id, event) -> {
            action[0] = id;
            return true;
        });
        // Each action is set on the field and input is restarted so the service reads the new
        // imeOptions. Key 10 then performs that action instead of typing.
        for (int ime : new int[]{EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_NEXT,
                EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_SEND, EditorInfo.IME_ACTION_DONE}) {
            kb.field.setImeOptions(ime);
            kb.startInput();
            kb.type(10);
            assertEquals(ime, action[0]);
        }
        // The last loop turn leaves IME_ACTION_DONE set, so the enter key on the sheet is labelled
        // Done.
        assertEquals("Done", kb.sheet().getKeys().stream().filter(k -> k.codes[0] == 10).findFirst().get().label);
        // A multi-line field takes enter as a newline even while an action is still set.
        kb.field.setInputType(TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        kb.startInput();
        kb.type("ab");
        kb.type(10);
        assertEquals("ab\n", kb.text());
    }

    @Test
    public void otherSheetsAreReachedAndLeftByKeys() {
        KeyboardHarness kb = new KeyboardHarness(TEXT, EditorInfo.IME_ACTION_NONE);
        // The key -2 opens arabicSymbols and -1 flips between its two pages. From there, -800 goes
        // to urduSymbols, -301 to arabicSymbolsAlt, and -100 to arabicShiftKeyboard.
        kb.type(-2);
        assertSame(kb.sheet("arabicSymbols"), kb.sheet());
        kb.type(-1);
        assertSame(kb.sheet("arabicSymbols2"), kb.sheet());
        kb.type(-1);
        assertSame(kb.sheet("arabicSymbols"), kb.sheet());
        kb.type(-800);
        assertSame(kb.sheet("urduSymbols"), kb.sheet());
        kb.type(-301);
        assertSame(kb.sheet("arabicSymbolsAlt"), kb.sheet());
        kb.type(-100);
        assertSame(kb.sheet("arabicShiftKeyboard"), kb.sheet());
        // From the shift sheet, the keys -402, -100 and -101 end on arabicKeyboard. A single
        // letter typed after -100 also returns there.
        kb.type(-402);
        kb.type(-100);
        kb.type(-101);
        assertSame(kb.sheet("arabicKeyboard"), kb.sheet());
        kb.type(-100);
        kb.type('ً');
        assertSame("one shifted letter, then back", kb.sheet("arabicKeyboard"), kb.sheet());
        // The keys -2 then -300 reach emojiKeyboard, where the code point 0x1F600 is committed as
        // its two UTF-16 units. After that, -15 then -200 give engSymbols, and -12 leaves
        // engSymbols2 for englishKeyboard.
        kb.type(-2);
        kb.type(-300);
        assertSame(kb.sheet("emojiKeyboard"), kb.sheet());
        kb.type(0x1F600);
        kb.type(-15);
        kb.type(-200);
        assertSame(kb.sheet("engSymbols"), kb.sheet());
        kb.type(-1);
        assertSame(kb.sheet("engSymbols2"), kb.sheet());
        kb.type(-12);
        assertSame(kb.sheet("englishKeyboard"), kb.sheet());
        // Only the shifted Arabic letter and the emoji reach the field; every other key in this
        // test changes sheets only.
        assertEquals("ً\uD83D\uDE00", kb.text());
    }

    @Test
    public void numberPhoneAndDateFieldsOpenTheKeypad() {
        // Number, phone and datetime classes each open numericKeypad, and digits typed there are
        // committed unchanged.
        for (int type : new int[]{InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_PHONE, InputType.TYPE_CLASS_DATETIME}) {
            KeyboardHarness kb = new KeyboardHarness(type, EditorInfo.IME_ACTION_NONE);
            assertSame(kb.sheet("numericKeypad"), kb.sheet());
            kb.type("12");
            assertEquals("12", kb.text());
        }
    }

    @Test
    public void settingsAndThemeKeysOpenTheSettingsApp() {
        KeyboardHarness kb = new KeyboardHarness(TEXT, EditorInfo.IME_ACTION_NONE);
        String settings = "com.fast.arabic.english.view_wrd.activities_wrd.SettingDashboardAct";
        // The activity is started from the service, hence FLAG_ACTIVITY_NEW_TASK. The key -16 sets
        // mainAct to false, -17 sends no mainAct extra, and the settings button sends one.
        kb.type(-16);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(settings, intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(intent.getBooleanExtra("mainAct", true));
        kb.type(-17);
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(settings, intent.getComponent().getClassName());
        assertFalse(intent.hasExtra("mainAct"));
        kb.ime.mainLayout.findViewById(R.id.btn_settings).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasExtra("mainAct"));
        kb.ime.mainLayout.findViewById(R.id.btn_theme).performClick();
        assertEquals(settings, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachThemeGivesItsLayoutAndColours() {
        // The three tables are indexed by the selected_theme value, 0 to 13. They hold the key
        // background drawable, the candidate and button text colour, and the ad label colour.
        int[] backgrounds = {R.drawable.keyboard_btn_14, R.drawable.keyboard_btn2, R.drawable.keyboard_btn3,
                R.drawable.keyboard_btn4, R.drawable.keyboard_btn5, R.drawable.keyboard_btn6, R.drawable.keyboard_btn7,
                R.drawable.keyboard_btn8, R.drawable.keyboard_btn9, R.drawable.keyboard_btn_10, R.drawable.keyboard_btn11,
                R.drawable.keyboard_btn_12, R.drawable.keyboard_btn_13, R.drawable.keyboard_btn1};
        int[] candidateText = {R.color.bg_color14, R.color.White, R.color.bg_color3, R.color.bg_color4, R.color.bg_color5,
                R.color.bg_color6, R.color.bg_color7, R.color.White, R.color.bg_color9, R.color.bg_color10, R.color.White,
                R.color.bg_color12, R.color.bg_color13, R.color.bg_color1};
        int[] adLabel = {R.color.bg_color14, R.color.bg_color2, R.color.bg_color3, R.color.bg_color4, R.color.bg_color5,
                R.color.bg_color6, R.color.bg_color7, R.color.white, R.color.bg_color9, R.color.bg_color10, R.color.bg_color11,
                R.color.bg_color12, R.color.bg_color13, R.color.bg_color1};
        KeyboardHarness kb = new KeyboardHarness(TEXT, EditorInfo.IME_ACTION_NONE);
        for (int theme = 0; theme < 14; theme++) {
            prefs().edit().putInt("selected_theme", theme).commit();
            // Each theme is saved and input restarted, so the service applies it when input
            // starts. This covers the root and button backgrounds, the button and ad label text,
            // and the headline of an ad view filled through populateAdView.
            kb.startInput();
            assertEquals(backgrounds[theme], shadowOf(kb.ime.inputRoot.getBackground()).getCreatedFromResId());
            assertEquals(backgrounds[theme], shadowOf(kb.ime.languageButton.getBackground()).getCreatedFromResId());
            assertEquals(kb.ime.getColor(candidateText[theme]), kb.ime.languageButton.getCurrentTextColor());
            TextView label = kb.ime.mainLayout.findViewById(R.id.tvAdLabel);
            assertEquals(kb.ime.getColor(adLabel[theme]), label.getCurrentTextColor());
            UnifiedNativeAdView ad = (UnifiedNativeAdView) LayoutInflater.from(kb.ime).inflate(R.layout.ad_unified_above_kb, null);
            kb.ime.populateAdView(new SettingsAppTest.TestAd("ad"), ad);
            assertEquals(kb.ime.getColor(candidateText[theme]), ((TextView) ad.getHeadlineView()).getCurrentTextColor());
        }
    }

    @Test
    public void hardwareKeysGoThroughOnKey() {
        KeyboardHarness kb = withPrediction();
        kb.type(-15);
        // Hardware key-down events reach the same onKey path. On the English sheet, H and E
        // compose "he", and DEL removes a letter.
        assertTrue(kb.ime.onKeyDown(KeyEvent.KEYCODE_H, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_H)));
        assertTrue(kb.ime.onKeyDown(KeyEvent.KEYCODE_E, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_E)));
        assertEquals("he", kb.ime.composingWord.toString());
        assertTrue(kb.ime.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
        assertEquals("h", kb.text());
        KeyEvent altSpace = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE, 0, KeyEvent.META_ALT_ON);
        kb.type(-5);
        // After -5 empties the field, Alt with space leads to "android" in the field once the
        // looper has run the posted work.
        assertTrue(kb.ime.onKeyDown(KeyEvent.KEYCODE_SPACE, altSpace));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android", kb.text());
    }

    @Test
    public void fullscreenListsEditorCompletionsAndSwipeRightPicksFirst() {
        // The field takes the completion that the keyboard picks, as a completing field does.
        KeyboardHarness kb = new KeyboardHarness(TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE, EditorInfo.IME_ACTION_NONE,
                activity -> new EditText(activity) {
                    @Override
                    public void onCommitCompletion(CompletionInfo completion) {
                        append(completion.getText());
                    }
                });
        // The window is fullscreen, as Android makes it in landscape.
        ReflectionHelpers.setField(android.inputmethodservice.InputMethodService.class, kb.ime, "mIsFullscreen", true);
        kb.startInput();
        kb.ime.onDisplayCompletions(new CompletionInfo[]{new CompletionInfo(1, 0, "first"), null, new CompletionInfo(2, 1, "second")});
        kb.ime.swipeRight();
        assertEquals("first", kb.text());
    }

    @Test
    public void cancelKeyCommitsWordAndCloses() {
        KeyboardHarness kb = withPrediction();
        kb.type("xyz");
        // The key -3 commits the composing "xyz" as plain text, leaving no composing span (start
        // -1) and an empty composing word. swipeDown does the same for "abc".
        kb.type(-3);
        assertEquals("xyz", kb.text());
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(kb.field.getText()));
        assertEquals(0, kb.ime.composingWord.length());
        kb.type("abc");
        kb.ime.swipeDown();
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(kb.field.getText()));
    }

    @Test
    public void settingsSavedWhileUpReachTheKeyboard() {
        KeyboardHarness kb = new KeyboardHarness(TEXT, EditorInfo.IME_ACTION_NONE);
        kb.type("a");
        assertEquals(0, kb.ime.composingWord.length());
        // Prediction is off at start, so "a" is not composed. Saving the setting through
        // KeyboardPrefs while the keyboard is up makes the next letter compose.
        KeyboardPrefs.getInstance(kb.ime).putBoolean("prefPrediction", true);
        kb.type("b");
        assertEquals("b", kb.ime.composingWord.toString());
    }

    @Test
    public void cursorMoveEndsComposingAndConfigurationChangeCommits() {
        KeyboardHarness kb = withPrediction();
        kb.type("xy");
        kb.field.setSelection(0);
        // The cursor moves from 2 to 0 with the composing range 0 to 2 reported. That ends
        // composing, and the typed text is kept.
        kb.ime.onUpdateSelection(2, 2, 0, 0, 0, 2);
        assertEquals(0, kb.ime.composingWord.length());
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(kb.field.getText()));
        assertEquals("xy", kb.text());
        kb.field.setSelection(2);
        kb.type("z");
        // onKey(-999, null) opens the emoji popup. A configuration change then dismisses it and
        // commits the composing "z", giving "xyz".
        kb.ime.onKey(-999, null);
        assertTrue(kb.<PopupWindow>get("emojiPopup").isShowing());
        kb.ime.onConfigurationChanged(kb.ime.getResources().getConfiguration());
        assertFalse(kb.<PopupWindow>get("emojiPopup").isShowing());
        assertEquals("xyz", kb.text());
    }
}
