/*
 * Runs a soft keyboard as an Android input method with arabic* and english* letter layouts, symbol
 * pages, a numeric keypad, an emoji page and popup, word candidates, voice input and a native ad
 * above the keys. The keyboards are built in onInitializeInterface. The themed view and its
 * buttons are built in onCreateInputView, which onStartInputView runs again each time, and
 * onStartInput picks the layout and the email and numeric flags for each field. Every soft key
 * reaches onKey, which hands separators, Enter, delete, layout codes and characters to their
 * handlers; hardware keys are translated and routed there too. Typed letters collect in
 * composingWord, which is shown in the editor as composing text, looked up in the dictionary to
 * fill the candidate list, and committed on a separator, a pick or a cursor move. The shared
 * fields inputLanguage, isEmailField, isNumeric, shiftOn and returnToLetters decide which layout
 * each switch shows next.
 */
package com.fast.arabic.english.services_wrd;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arabic.english.keyboard_francais.R;
import com.fast.arabic.english.Model_wrd.DictionaryModels;
import com.fast.arabic.english.utils.PermissionUtils;
import com.fast.arabic.english.utils.WordUtils;
import com.fast.arabic.english.data_wrd.AppConstantsKt;
import com.fast.arabic.english.view_wrd.activities_wrd.PermissonAct;
import com.fast.arabic.english.view_wrd.activities_wrd.SettingDashboardAct;
import com.fast.arabic.english.view_wrd.activities_wrd.SpeechDialog;
import com.fast.arabic.english.view_wrd.customView_wrd.LatinKeyboard;
import com.fast.arabic.english.view_wrd.customView_wrd.MiLatinKeyboardView;
import com.fast.arabic.english.view_wrd.customView_wrd.WordsPopup;
import com.fast.arabic.english.view_wrd.emojicons_wrd.EmojiGridView;
import com.fast.arabic.english.view_wrd.emojicons_wrd.EmojiPopup;
import com.fast.arabic.english.view_wrd.emojicons_wrd.emoji.Emoji;
import com.fast.arabic.english.view_wrd.emojicons_wrd.emoji.EmojiTheme;
import core.data.local.prefs.Preferences;
import com.github.zagum.speechrecognitionview.RecognitionProgressView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Input method service handling key input, keyboard switching, word suggestions and voice input.
 */
@SuppressLint("NewApi")
public class InputMethodService extends android.inputmethodservice.InputMethodService
        implements
        KeyboardView.OnKeyboardActionListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Filled with thirteen short words in onCreate. Because the list is static, every instance of
     * the service shares it and it outlives any one of them.
     */
    private static final List<String> COMMON_WORDS = new ArrayList<String>();

    /**
     * Obtained once in onCreate from the raw dict resource. Its complete method takes the
     * lower-cased composing word and returns the candidate list that the two dictionary lookup
     * methods format and show.
     */
    private DictionaryModels dictionary;
    private Intent recognizerIntent;
    /**
     * Created in onCreate with SpeechListener attached, handed to the progress view and started by
     * startSpeechRecognition. The emoji button and the dialog's start callback stop it, and
     * onDestroy destroys it.
     */
    public SpeechRecognizer speechRecognizer;
    private SpeechRecognizer recognizer;

    /**
     * Read from the prefKeyPreview preference. onPress turns the key preview on only when this is
     * set, and only for keys outside its list of function codes.
     */
    private boolean keyPreviewEnabled;
    /**
     * Gates the composing path. When false, handleCharacter commits each key at once, handleEnter
     * skips its composing step and hardware keys are not translated. onStartInput sets it true,
     * and text fields then reload it from the preference.
     */
    private boolean predictionEnabled;
    /**
     * True only when the editor asks for auto-complete and the IME is fullscreen. In that mode the
     * candidate list comes from the editor's CompletionInfo array, and updateSuggestions and
     * refreshCandidates return at once.
     */
    private boolean completionsMode;
    private Vibrator vibrator;
    public boolean vibrateEnabled;
    public boolean soundEnabled;
    /**
     * When set, a non-letter key commits candidate 0 instead of the raw typed text. It is read
     * from the prefAutoComplate preference.
     */
    private boolean autoComplete;
    /**
     * When non-empty, its entries are placed ahead of the typed word in the candidate lists built
     * by updateSuggestions and refreshCandidates.
     */
    private List<String> suggestedWords;
    /**
     * Holds the last shift computation: alwaysCaps, or the editor reporting a caps mode at the
     * cursor. handleShiftKey clears it and the -11 switch sets it. onKey reads it to decide
     * whether an upper-case letter code first brings back the plain alphabet layout.
     */
    private boolean autoCaps;
    private boolean alwaysCaps;
    /**
     * Both strings come from resources in onCreate. Membership is tested one char at a time, so
     * each character in the string counts as one separator.
     */
    private String specialSeparators;
    private String wordSeparators;
    /**
     * Passed to showWordList and showCandidatesOrHide, which only print it.
     */
    private String[][] wordChoices;
    /**
     * Holds the last array from onDisplayCompletions. pickCandidate and pickSuggestion index into
     * it only after bounds checks.
     */
    private CompletionInfo[] completions;
    /**
     * Records whether this class put the English layout into its shifted state. handleShiftKey
     * uses it to choose between unshifting and moving to the caps layout, and updateShiftFromField
     * uses it to avoid shifting twice.
     */
    private boolean shiftOn;
    /**
     * True for number, phone and datetime fields. Symbol and shift handlers then fall back to the
     * numeric keypad, and handleCharacter commits keys without composing.
     */
    Boolean isNumeric = false;
    /**
     * Holds the letters and digits typed since the last commit. Dictionary lookups push it to the
     * editor as composing text, so any later commit replaces that underlined region. It is cleared
     * on commit, on field start and finish, and when the cursor leaves the composing region.
     */
    public StringBuilder composingWord = new StringBuilder();
    /**
     * Hardware modifier state, tracked through MetaKeyKeyListener across onKeyDown and onKeyUp. It
     * is reset to 0 when a new field starts without restarting.
     */
    private long metaState;
    /**
     * Theme-dependent background and text color, chosen in onCreateCandidatesView and handed to
     * every new WordListAdapter.
     */
    Drawable candidateBackground;
    int highlightColor;
    /**
     * The width the keyboards were last built for. onInitializeInterface rebuilds them only when
     * getMaxWidth differs from it.
     */
    private int lastMaxWidth;
    /**
     * Theme number, 0 to 13, read from preferences. It selects the inflated layout and the colors
     * of the candidate bar and the ad. onCreateCandidatesView throws for any other value.
     */
    int themeIndex = 0;
    SharedPreferences prefs;
    public boolean isListening = false;
    /**
     * Set for email-address fields. While it is set, composing, the candidate bar and most
     * automatic shift changes are skipped, and layout switches pick the email variants.
     */
    boolean isEmailField = false;
    Context appContext;
    /**
     * Set when the arabic shifted layout is opened from the letters. onKey then calls
     * restoreArabicKeyboard before the next ordinary character, so only one shifted key is typed.
     */
    private boolean returnToLetters = false;
    /**
     * Time of the last delete. handleDelete plays feedback only when more than 80 ms have passed
     * since this time.
     */
    long lastDeleteTime = 0L;
    /**
     * The value "ADD_SPACE" makes commitCandidate add a space after the chosen candidate;
     * commitCandidate then resets it to empty.
     */
    private String commitMode = "";
    /**
     * 0 selects the arabic* layouts and 1 the english* layouts. storeInputLanguage persists it
     * under INPUT_LANGUAGE, and onCreate and onStartInput reload it.
     */
    public int inputLanguage = 0;
    int inputVariation = 0;
    public boolean fromWordList;
    SpeechDialog speechDialog;
    RecognitionProgressView speechView;
    /**
     * Checked once in onCreate. When false, the mic button shows a not-supported toast instead of
     * starting recognition.
     */
    boolean recognitionAvailable;
    /**
     * Current candidate texts. Index 0 is the one that commitComposing commits and the default
     * pick.
     */
    List<String> candidates;
    public LinearLayout inputRoot;
    public LinearLayout mainLayout;
    /**
     * Replaced by a fresh adapter each time showWordList or pickCandidate fills the prediction
     * list.
     */
    WordListAdapter wordListAdapter;
    public MiLatinKeyboardView keyboardView;
    boolean isFarsi;
    RelativeLayout menuLayout;
    RelativeLayout buttonsTop;
    private ImageView settingsButton;
    public Button languageButton;
    private ImageView themeButton;
    private ImageView emojiButton;
    private ImageView micButton;
    /**
     * Shares its slot with buttonsTop: showCandidates and hideCandidates make one visible and the
     * other invisible.
     */
    RecyclerView predictionList;
    private WordsPopup wordsPopup;
    EmojiPopup emojiPopup;

    /**
     * Every layout is built in onInitializeInterface and compared by identity in the switch
     * handlers, so two layouts built from the same XML still count as different states.
     */
    private LatinKeyboard urduSymbols;
    private LatinKeyboard emojiKeyboard;
    private LatinKeyboard arabicSymbols2;
    private LatinKeyboard arabicSymbols;
    private LatinKeyboard arabicShiftKeyboard;
    private LatinKeyboard arabicShiftAlt;
    private LatinKeyboard arabicKeyboard;
    private LatinKeyboard arabicEmailKeyboard;
    private LatinKeyboard arabicEmailShiftKeyboard;
    private LatinKeyboard englishKeyboard;
    private LatinKeyboard englishShift;
    private LatinKeyboard englishCaps;
    private LatinKeyboard englishEmail;
    private LatinKeyboard englishShiftEmail;
    private LatinKeyboard numericKeypad;
    /**
     * The keyboard onStartInput picks for the field. Only its IME options are updated there; the
     * layout on screen is set through keyboardView.
     */
    private LatinKeyboard currentKeyboard;
    private LatinKeyboard engSymbols2;
    private LatinKeyboard engSymbols;
    private LatinKeyboard engSymbolsAlt;
    private LatinKeyboard arabicSymbolsAlt;
    private LatinKeyboard engCapsEmail;

    /**
     * Native ad view inflated in onCreateInputView and filled by populateAdView. nativeAd holds
     * the last loaded ad so that later views can reuse it.
     */
    UnifiedNativeAdView nativeAdView;
    UnifiedNativeAd nativeAd;
    TextView adLabel;
    FrameLayout adContainer;
    /**
     * The last EditorInfo from onStartInput or onStartInputView.
     */
    EditorInfo editorInfo;

    /**
     * Commits the fixed suffix through onText, which first commits any composing word and then
     * updates shift; primaryCode is not read. The other suffix helpers below work the same way.
     */
    private void typeOrUs(int primaryCode) {
        onText(".or.us");

    }
    private void typeDotUs(int primaryCode) {
        onText(".us");

    }
    private void typeDotEdu(int primaryCode) {
        onText(".edu");

    }
    /**
     * Uses the Unicode-aware Character tests, so letters of any script and digits all count. The
     * result decides whether a key extends composingWord or ends it.
     */
    private boolean isLetterOrDigit(int primaryCode) {
        if (Character.isLetter(primaryCode)||Character.isDigit(primaryCode)){
            return true;
        }
        return false;

    }

    /**
     * Sends a full down and up pair so the editor sees a complete press. It is used for Enter,
     * digits, delete with no composing word, and the Alt+Space sequence.
     */
    private void sendKeyPress(int key) {
        InputConnection ic;

        ic = getCurrentInputConnection();

        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    /**
     * Separators other than the special ones reach the editor here. Newline becomes an Enter
     * press, digits become key events, and any other code is committed as one char.
     */
    private void commitKeyCode(int primaryCode) {
        if (primaryCode == '\n') {
            sendKeyPress(KeyEvent.KEYCODE_ENTER);
        } else if (primaryCode >= '0' && primaryCode <= '9') {
            // Digit key codes are consecutive, so for '7' this gives 55 - 48 + KEYCODE_0, which is
            // KEYCODE_7.
            sendKeyPress(primaryCode - '0' + KeyEvent.KEYCODE_0);
        } else {
            // The cast to char keeps only the low 16 bits of the code.
            getCurrentInputConnection().commitText(
                    String.valueOf((char) primaryCode),
                    1);
        }
    }
    /**
     * Sets automatic shift for the English letters layout, after typing, deleting and committing.
     * With no caps mode from the editor, shift turns on only when the field is empty. A field
     * whose text cannot be read flips shift against shiftOn.
     */
    private void updateShiftFromField(EditorInfo attr) {
        if (inputLanguage == 1) {
            // Does nothing unless the English letters layout is on screen; caps, email and symbol
            // layouts keep their state.
            if (attr != null && keyboardView != null && englishKeyboard == keyboardView.getKeyboard()) {
                EditorInfo ei = getCurrentInputEditorInfo();
                // getCursorCapsMode returns nonzero when the editor wants a capital at the cursor,
                // for the caps flags set in its input type.
                autoCaps = alwaysCaps ||
                        (ei != null && ei.inputType != InputType.TYPE_NULL
                                && getCurrentInputConnection().getCursorCapsMode(attr.inputType) != 0);
                if (autoCaps) {
                    // Skipped when shift is already on, and for email fields.
                    if (!shiftOn && !isEmailField) {
                        keyboardView.setShifted(true);
                        shiftOn = autoCaps;
                    }

                } else {
                    try{
                        // Email fields leave shift unchanged here.
                        if(isEmailField){
                            return;
                        }
                        // Reads the whole field text. getExtractedText may return null, and the
                        // NullPointerException catch below handles that case.
                        String extractedText = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString();
                        int length = extractedText.length();
                        // Trace: the field "Hi" gives length 2, so shift goes off. An empty field
                        // with shiftOn false turns shift on and returns early, before shiftOn is
                        // reset below.
                        if(length>0){
                            keyboardView.setShifted(false);
                        }else if(shiftOn||isEmailField){
                            keyboardView.setShifted(false);
                        }else{
                            keyboardView.setShifted(true);
                            shiftOn = true;
                            return;
                        }
                        shiftOn = false;
                    }catch(NullPointerException e){
                        if (shiftOn||isEmailField){
                            keyboardView.setShifted(false);
                            shiftOn = false;
                        }else{
                            keyboardView.setShifted(true);
                            shiftOn = true;
                        }

                    }
                    catch(Exception e){
                        if (shiftOn||isEmailField){
                            keyboardView.setShifted(false);
                            shiftOn = false;
                        }else{
                            keyboardView.setShifted(true);
                            shiftOn = true;
                        }
                    }
                }
            }
        }
    }
    /**
     * Sets shift to the given value on the English letters layout, except in email fields.
     * autoCaps is still recomputed, and it is forced false for web edit text fields.
     */
    private void updateShiftFromField(EditorInfo attr, Boolean shift) {
        if (attr != null && keyboardView != null && englishKeyboard == keyboardView.getKeyboard()) {
            EditorInfo ei = getCurrentInputEditorInfo();
            autoCaps = alwaysCaps ||
                    (ei != null && ei.inputType != InputType.TYPE_NULL
                            && getCurrentInputConnection().getCursorCapsMode(attr.inputType) != 0);
            if (attr.inputType == InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT) {
                autoCaps=false;

            }

            if(!isEmailField) {
                keyboardView.setShifted(shift);
            }

        }
    }

    /**
     * Commits candidate 0, the top dictionary match, in place of the composing text.
     */
    private void commitComposing(InputConnection ic) {
        commitCandidate( ic,0);
    }
    /**
     * Commits candidate index in place of composingWord, or the raw word when no such candidate
     * exists, then clears the word and refreshes the candidate view. With an empty composing word
     * or in an email field, it only hides the bar.
     */
    private void commitCandidate(InputConnection ic, int index) {
        if (composingWord.length() > 0 && !isEmailField) {
            showCandidates();
            CharSequence commitText = composingWord;
            // Example: composing "hel" with candidates ["hello", "help"] and index 1 commits
            // "help", replacing the underlined "hel". Index 5 falls through and commits "hel"
            // itself.
            if (candidates != null && candidates.size() > index) {
                String s = candidates.get(index);
                // The space is added only in the mode set by pickCandidate and pickSuggestion.
                // Other commits leave the cursor right after the word.
                if (commitMode == "ADD_SPACE") {
                    ic.commitText(s + " ", 1);
                    commitMode = "";
                } else {
                    commitText = s;
                    ic.commitText(commitText, 1);
                }
            } else {
                ic.commitText(commitText, 1);
            }
            // Cleared only after the commit, because commitText above reads the same builder.
            composingWord.setLength(0);


            refreshCandidates();
        } else {
            hideCandidates();
        }
    }
    /**
     * Turns a hardware key into a character using the current modifier state and feeds it through
     * onKey like a soft key. Returns true when a character was produced, so onKeyDown does not
     * pass the key on.
     */
    private boolean handleMetaKeyDown(int keyCode, KeyEvent event) {
        try {
            metaState = MetaKeyKeyListener.handleKeyDown(metaState, keyCode, event);
            int metaKeys = MetaKeyKeyListener.getMetaState(metaState);

            // getUnicodeChar returns 0 for keys with no character, such as arrows, and sets
            // COMBINING_ACCENT for dead keys.
            int c = event.getUnicodeChar(metaKeys);

            // Clears one-shot modifiers now that a character key has been used.
            metaState = MetaKeyKeyListener.adjustMetaAfterKeypress(metaState);
            InputConnection ic = getCurrentInputConnection();

            if ((c != 0) && (ic != null)) {
                // strip the dead-key flag and combine it with the last composed character
                if ((c & KeyCharacterMap.COMBINING_ACCENT) != 0) {
                    // Keeps only the accent code point from a dead key.
                    c &= KeyCharacterMap.COMBINING_ACCENT_MASK;
                }
                if (composingWord.length() > 0 && !isEmailField) {
                    showCandidates();
                    char accent = composingWord.charAt(composingWord.length() - 1);
                    // getDeadChar combines the last composed char with this key. A nonzero result
                    // replaces that last char; 0 leaves both chars to be typed.
                    int composed = KeyEvent.getDeadChar(accent, c);
                    if (composed != 0) {
                        composingWord.setLength(composingWord.length() - 1);
                        c = composed;
                    }
                } else {
                    hideCandidates();
                }
                onKey(c, null);
                return true;
            }
            return false;

        } catch (Exception e){
            // Any failure is logged and returns false, so the framework handles the key.
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Prepares the voice dialog before each recognition start. It sizes the dialog from the
     * current layout, then attaches handlers for its buttons and for the start and error events.
     */
    private void setupSpeechDialog() {
        speechDialog.reset();
        speechDialog.setBackgroundDrawable(null);
        // The dialog height is the layout minus the ad and the menu bar, for example 900 - (120 +
        // 100) = 680 px, so both stay visible above it.
        int dialogHeight = mainLayout.getHeight() - (nativeAdView.getHeight() + menuLayout.getHeight());
        int width = mainLayout.getWidth();
        speechDialog.setDimensions(width, dialogHeight);
        speechDialog.attachViews();
        speechDialog.setOnSpaceListener(new SpeechDialog.OnSpaceClickListener() {

            @Override
            public void onClick(View v) {
                if (v != null) {
                    // Codes 32, 46 and 44 are ASCII space, period and comma. They go through
                    // handleCharacter, so they also end and commit the composing word.
                    handleCharacter(32);
                }
            }
        });
        speechDialog.setOnPeriodListener(new SpeechDialog.OnPeriodClickListener() {

            @Override
            public void onClick(View v) {
                if (v != null) {
                    handleCharacter(46);
                }
            }
        });
        speechDialog.setOnCommaListener(new SpeechDialog.OnCommaClickListener() {

            @Override
            public void onClick(View v) {
                if (v != null) {
                    handleCharacter(44);
                }
            }
        });
        speechDialog.setOnEnterListener(new SpeechDialog.OnEnterClickListener() {

            @Override
            public void onClick(View v) {
                // This handler repeats what onKey does for KEYCODE_DELETE. It adjusts shift for
                // English fields, then deletes one character when the field has text, or deletes
                // anyway when the text cannot be read.
                try {
                    String extractedText = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString();
                    int length = extractedText.length();
                    if (inputLanguage == 1 && !isEmailField) {
                        if (length > 0) {
                            try {
                                keyboardView.setShifted(false);
                            } catch (NullPointerException e) {
                                keyboardView.setShifted(true);
                            } catch (Exception e) {
                                keyboardView.setShifted(true);
                            }
                        } else {
                            keyboardView.setShifted(true);
                        }
                    }
                    if (!extractedText.equals("")) {
                        handleDelete(Keyboard.KEYCODE_DELETE);
                    }
                } catch (Exception e) {
                    handleDelete(Keyboard.KEYCODE_DELETE);
                }
            }
        });
        speechDialog.setOnDeleteListener(new SpeechDialog.OnDeleteClickListener() {

            @Override
            public void onClick(View view) {
                // This handler restarts recognition with a fresh intent and a freshly bound
                // dialog.
                startSpeechRecognition();
            }
        });
        speechDialog.setOnEmptyListener(new SpeechDialog.OnEmptyListener() {
        });
        speechDialog.setOnSpeechListener(new SpeechDialog.OnSpeechListener() {

            @Override
            public void onStartListening() {
                // stopListening ends capture on the shared recognizer. isHidden is set so that the
                // mic button's next press takes the start path.
                speechRecognizer.stopListening();
                speechView.b();
                SpeechDialog.isHidden = true;
            }

            @Override
            public void onError(int errorMessageId) {
                // Clearing isHidden makes the next mic press dismiss the dialog instead of
                // starting a new recognition.
                SpeechDialog.isHidden = false;
            }
        });

    }
    /**
     * Shown for codes -402 and -301.
     */
    private void switchToSymbolsAltKeyboard() {
        if (keyboardView != null) {
            keyboardView.setKeyboard(arabicSymbolsAlt);
        }
    }


    /**
     * The composing word is committed before hiding, so typed text stays in the field.
     */
    private void closeKeyboard() {
        commitComposing(getCurrentInputConnection());
        requestHideSelf(0);
        keyboardView.closing();

    }
    /**
     * Goes back from the arabic shifted layout to the matching letters layout after one character
     * and clears returnToLetters.
     */
    private void restoreArabicKeyboard() {
        if (!isEmailField)
            keyboardView.setKeyboard(arabicKeyboard);
        else
            keyboardView.setKeyboard(arabicEmailKeyboard);
        returnToLetters = false;
    }

    /**
     * Shows the top buttons in place of the prediction list. If predictionList is still null the
     * call throws; the exception is logged and nothing changes.
     */
    private void hideCandidates() {
        try {
            if (!predictionList.equals(null)) {
                predictionList.setVisibility(View.INVISIBLE);
                buttonsTop.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Character.toChars writes code points above 0xFFFF as a surrogate pair, so emoji and other
     * supplementary characters are committed whole.
     */
    private void commitCodePoint(int primaryCode) {
        getCurrentInputConnection().commitText(String.valueOf(Character.toChars(primaryCode)), 1);

    }
    /**
     * Code -101. It only leaves the arabic shifted layout, for the plain arabic layout.
     */
    private void switchToArabicLetters(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClickSound((char) primaryCode);
        }
        if (keyboardView != null) {
            if(keyboardView.getKeyboard()==arabicShiftKeyboard) {
                keyboardView.setKeyboard(arabicKeyboard);
                returnToLetters = false;
            }
        }
    }
    /**
     * Any failure, a missing service included, reports no network.
     */
    private boolean isNetworkConnected() {
        boolean connected = false;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                connected = true;
            }

        } catch (Exception e) {

        }
        return connected;
    }
    private void loadAutoCompleteSetting() {
        autoComplete = Preferences.getInstance(appContext).getBoolean("prefAutoComplate");
    }
    /**
     * Code -100. The local current is read once, so after the first switch the later tests still
     * see the old layout and no second switch happens. From the emoji layout it stays where it is.
     */
    private void switchFromArabicKeyboard(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClickSound((char) primaryCode);
        }
        if (keyboardView != null) {
            LatinKeyboard current = keyboardView.getKeyboard();
            if (current == arabicKeyboard) {
                keyboardView.setKeyboard(arabicShiftKeyboard);
                returnToLetters = true;
            }
            if(current == arabicEmailKeyboard) {
                keyboardView.setKeyboard(arabicEmailShiftKeyboard);
                returnToLetters = true;
            }
            else if(current == emojiKeyboard){
                keyboardView.setKeyboard(emojiKeyboard);
            }
            else if(current == arabicSymbolsAlt){
                if(isEmailField)keyboardView.setKeyboard(arabicEmailShiftKeyboard);
                else keyboardView.setKeyboard(arabicShiftKeyboard);
                returnToLetters = false;
            }
        }
    }
    /**
     * Hides the candidate bar at once when prediction is turned off.
     */
    private void loadPredictionSetting() {
        predictionEnabled = Preferences.getInstance(appContext).getBoolean("prefPrediction");
        if(!predictionEnabled)hideCandidates();
    }
    private void switchToEmoji(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClickSound((char) primaryCode);
        }
        if (keyboardView != null) {
            keyboardView.setKeyboard(emojiKeyboard);
        }
    }
    private void loadVibrateAndSoundSettings() {
        vibrateEnabled = Preferences.getInstance(appContext).getBoolean("prefVibrate");
        soundEnabled = Preferences.getInstance(appContext).getBoolean("prefSound");
    }
    /**
     * Handles code -12, and any A to Z code from onKey while autoCaps is off. Feedback plays only
     * for -12, because the later handleCharacter call plays it for letters. Numeric fields keep
     * their keypad.
     */
    private void switchToAlphabet(int primaryCode) {
        if (!isNumeric) {
            if (primaryCode == -12) {
                if (vibrateEnabled) {
                    vibrate();
                }
                if (soundEnabled) {
                    playClickSound((char) primaryCode);
                }
            }

            if (!isEmailField) {
                keyboardView.setKeyboard(englishKeyboard);
                returnToLetters = false;
            } else {
                keyboardView.setKeyboard(englishEmail);
                returnToLetters = false;
            }
        }
    }
    private void loadKeyPreviewSetting() {
        keyPreviewEnabled = Preferences.getInstance(appContext).getBoolean("prefKeyPreview");
    }
    /**
     * Code -11. It shows the English shift layout, or its email variant, and sets autoCaps so that
     * onKey's letter path does not jump back to the alphabet.
     */
    private void switchToEmailSymbols(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClickSound((char) primaryCode);
        }

        if (!isEmailField) {
            keyboardView.setKeyboard(englishShift);
        }else{
            keyboardView.setKeyboard(englishShiftEmail);

        }
        autoCaps = true;
    }
    /**
     * The first call requests an ad. Each later call reuses the loaded one and puts the newly
     * inflated nativeAdView into the placeholder of the layout built by onCreateInputView.
     */
    private void setupAd() {
        if (nativeAd == null) {

            // The ad unit id comes from the native_advance string resource.
            AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_advance));

            adContainer = mainLayout.findViewById(R.id.fl_adplaceholder);
            builder.forUnifiedNativeAd(
                    new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                            adLabel.setVisibility(View.GONE);
                            // The previous ad is destroyed before it is replaced, to release its
                            // resources.
                            if (nativeAd != null) {
                                nativeAd.destroy();
                            }
                            nativeAd = ad;
                            FrameLayout frameLayout =
                                    mainLayout.findViewById(R.id.fl_adplaceholder);

                            populateAdView(nativeAd, nativeAdView);
                            // The placeholder holds only the ad view, so any earlier child is
                            // removed first.
                            frameLayout.removeAllViews();
                            frameLayout.addView(nativeAdView);

                        }
                    });

            // Video ads start muted.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

            builder.withNativeAdOptions(adOptions);

            AdLoader adLoader = builder.withAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // On failure the placeholder is hidden but keeps its space, because INVISIBLE
                    // views still take part in layout.
                    adContainer.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adContainer.setVisibility(View.VISIBLE);
                }
            }).build();

            adLoader.loadAd(new AdRequest.Builder().build());
        }else{
            adLabel.setVisibility(View.GONE);
            FrameLayout frameLayout =
                    mainLayout.findViewById(R.id.fl_adplaceholder);

            populateAdView(nativeAd, nativeAdView);
            frameLayout.removeAllViews();
            frameLayout.addView(nativeAdView);
        }
    }
    /**
     * Code -200. It shows the English symbols, or the keypad in numeric fields.
     */
    private void switchToNumericOrEnglish(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClickSound((char) primaryCode);
        }
        if (keyboardView != null) {
            if (isNumeric)
                keyboardView.setKeyboard(numericKeypad);
            else
                keyboardView.setKeyboard(engSymbols);
        }
    }
    /**
     * Sets the language button label and shows the letters layout for inputLanguage. The label
     * names the other choice, eng_ime while the arabic layouts are on screen. It also sets the
     * starting shift of the English layout.
     */
    private void updateLanguageLabel() {
        int length = 0;
        try {
            // Length stays 0 when the field text cannot be read, so the field then counts as
            // empty.
            length = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString().length();
        } catch (Exception e) {

        }
        if (isNumeric) {
            if (inputLanguage == 0) {
                languageButton.setText(R.string.eng_ime);
            }else {
                languageButton.setText(R.string.label_arabic);
            }
            keyboardView.setKeyboard(numericKeypad);
        } else {
            if (inputLanguage == 0) {
                languageButton.setText(R.string.eng_ime);
                if (isEmailField) {
                    keyboardView.setKeyboard(arabicEmailKeyboard);
                    hideCandidates();
                } else {
                    keyboardView.setKeyboard(arabicKeyboard);
                }
            } else {
                languageButton.setText(R.string.label_arabic);
                if (isEmailField) {
                    hideCandidates();
                    keyboardView.setKeyboard(englishEmail);

                    keyboardView.setShifted(false);
                    shiftOn = false;
                } else {
                    // Example: an empty field gives length 0, so the English layout starts shifted
                    // and shiftOn is true. With the text "ok" it starts unshifted.
                    if(length>0) {
                        keyboardView.setKeyboard(englishKeyboard);

                        keyboardView.setShifted(false);
                        shiftOn = false;
                    }else{
                        keyboardView.setKeyboard(englishKeyboard);

                        keyboardView.setShifted(true);
                        shiftOn = true;
                    }
                }
            }
        }
    }
    /**
     * Handles the Enter key, with the result depending on the editor's action. For Go, Next,
     * Search and Send, the composing word is committed and that action runs. Done does the same,
     * with autoComplete deciding how the word is committed. Otherwise a newline is committed.
     */
    private void handleEnter(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClickSound((char) primaryCode);
        }

        InputConnection ic = getCurrentInputConnection();
        // The mask keeps the action bits and the no-enter-action flag. With the flag set, the
        // value matches none of the actions, and the default branch types a newline.
        // IME_ACTION_SEARCH alone is 3 and matches SEARCH.
        int options = getCurrentInputEditorInfo().imeOptions
                & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        switch (options) {
            case EditorInfo.IME_ACTION_GO:
                // Enter arrives here as '\n', which is not a letter or digit, so the commit branch
                // runs.
                if(predictionEnabled)
                    if (!isLetterOrDigit(primaryCode)){
                        getCurrentInputConnection().commitText(composingWord,1);
                    }else{
                        composingWord.append((char)primaryCode);
                        updateWordSuggestions();
                    }
                ic.performEditorAction(EditorInfo.IME_ACTION_GO);
                break;
            case EditorInfo.IME_ACTION_NEXT:
                if(predictionEnabled)
                    if (!isLetterOrDigit(primaryCode)){
                        getCurrentInputConnection().commitText(composingWord,1);
                    }else{
                        composingWord.append((char)primaryCode);
                        updateWordSuggestions();
                    }
                ic.performEditorAction(EditorInfo.IME_ACTION_NEXT);
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                if(predictionEnabled)
                    if (!isLetterOrDigit(primaryCode)){
                        getCurrentInputConnection().commitText(composingWord,1);
                    }else{
                        composingWord.append((char)primaryCode);
                        updateWordSuggestions();
                    }
                ic.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
                break;
            case EditorInfo.IME_ACTION_SEND:
                if(predictionEnabled)
                    if (!isLetterOrDigit(primaryCode)){
                        getCurrentInputConnection().commitText(composingWord,1);
                    }else{
                        composingWord.append((char)primaryCode);
                        updateWordSuggestions();
                    }
                ic.performEditorAction(EditorInfo.IME_ACTION_SEND);
                break;
            case EditorInfo.IME_ACTION_DONE:
                if(predictionEnabled) {
                    try {
                        // On the Done path, autoComplete replaces the word with the top candidate;
                        // otherwise the typed word is committed as it is.
                        if (isLetterOrDigit(primaryCode)){
                            composingWord.append((char)primaryCode);
                            updateWordSuggestions();
                        } else if (autoComplete) {
                            commitComposing(getCurrentInputConnection());
                        } else {
                            getCurrentInputConnection().commitText(composingWord,1);
                        }
                        ic.performEditorAction(EditorInfo.IME_ACTION_DONE);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    ic.performEditorAction(EditorInfo.IME_ACTION_DONE);
                }
                break;
            default:
                // The default branch commits the composing text and then the newline itself, with
                // or without prediction.
                if(predictionEnabled)
                    try {
                        if (isLetterOrDigit(primaryCode)){
                            composingWord.append((char) primaryCode);
                            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                            updateWordSuggestions();
                            break;
                        }else {
                            getCurrentInputConnection().commitText(composingWord,1);
                            commitCodePoint(primaryCode);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                else {
                    getCurrentInputConnection().commitText(composingWord,1);
                    commitCodePoint(primaryCode);
                    break;
                }

        }
    }

    /**
     * Shows the prediction list in place of the top buttons; failures are logged.
     */
    private void showCandidates() {
        try {
            if (!predictionList.equals(null)) {
                predictionList.setVisibility(View.VISIBLE);
                buttonsTop.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Mode-change key. From any arabic symbol layout it goes back to the letters, using the email
     * variant in email fields. Otherwise it shows the keypad in numeric fields, or the arabic
     * symbols unshifted.
     */
    private void switchToSymbolsToggle(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClickSound((char) primaryCode);
        }
        if (keyboardView == null) {
            return;
        }
        LatinKeyboard current = keyboardView.getKeyboard();
        LatinKeyboard nextKeyboard;
        if (current == arabicSymbols||current == arabicSymbols2||current == urduSymbols) {
            if(!isEmailField){
                nextKeyboard = arabicKeyboard;
            }else {
                nextKeyboard = arabicEmailKeyboard;
            }
        } else if (isNumeric) {
            nextKeyboard = numericKeypad;
        } else {
            nextKeyboard = arabicSymbols;
        }
        if (nextKeyboard == arabicSymbols) {
            arabicSymbols.setShifted(false);
        }
        keyboardView.setKeyboard(nextKeyboard);
        // Leaving for the symbols cancels any pending return to the letters.
        if(returnToLetters)returnToLetters=!returnToLetters;

    }
    /**
     * Rebuilds the visible list from suggestedWords plus the typed word, which goes last. An empty
     * composing word hides the bar.
     */
    private void updateSuggestions() {
        try {
            if (completionsMode) {
                return;
            }
            if (composingWord.length() <= 0) {
                hideCandidates();
                showWordList(null,null,false,false);
            }
            else{
                if (!isEmailField) {
                    showCandidates();
                    candidates = new ArrayList<String>();
                    if (suggestedWords != null && suggestedWords.size() > 0) {
                        for (int i = 0; i < suggestedWords.size(); i++) {
                            candidates.add(suggestedWords.get(i));
                        }
                        showWordList(candidates,wordChoices, true, true);
                    }
                    // The typed word is appended so it can be picked as typed. With suggestions
                    // ["hello"] and the word "helo", the list becomes ["hello", "helo"].
                    candidates.add(composingWord.toString());
                    showWordList(candidates,wordChoices, true, true);

                } else {
                    hideCandidates();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Shift key. It moves between paired layouts based on the one on screen, captured before any
     * change. English letters go to caps, or unshift when shiftOn is set. Caps and symbol pages
     * toggle back and forth. Arabic letters move to the shifted layout and set returnToLetters.
     */
    private void handleShiftKey(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClickSound((char) primaryCode);
        }
        if (keyboardView != null) {
            LatinKeyboard current = keyboardView.getKeyboard();
            if (current == englishKeyboard) {
                // A shift that was set automatically is cleared on the same layout instead of
                // moving to caps, so one press after an automatic capital gives lower case.
                if (shiftOn) {
                    keyboardView.setKeyboard(englishKeyboard);
                    keyboardView.setShifted(false);
                    autoCaps = false;
                    shiftOn = false;
                } else {
                    if (!isEmailField) {
                        keyboardView.setKeyboard(englishCaps);
                    } else
                        keyboardView.setKeyboard(engCapsEmail);
                    autoCaps = false;
                }
            }
            else if(current==englishCaps){
                keyboardView.setKeyboard(englishKeyboard);
                autoCaps = false;
            }else if(current==engSymbols){
                // Numeric fields stay on the keypad, whatever symbol page the shift key would
                // pick.
                if (isNumeric)
                    keyboardView.setKeyboard(numericKeypad);
                else
                    keyboardView.setKeyboard(engSymbols2);
            }

            // This is a second, separate chain. current still holds the layout from before the
            // first chain, so a layout changed above is not matched again.
            if (current==englishEmail){
                if (shiftOn) {
                    keyboardView.setKeyboard(englishEmail);
                    keyboardView.setShifted(false);
                    autoCaps = false;
                    shiftOn = false;
                    // Returns so that the email letters stay unshifted instead of moving to caps.
                    return;
                }
                keyboardView.setKeyboard(engCapsEmail);
                autoCaps = false;
            }
            else if (current==engCapsEmail){
                keyboardView.setKeyboard(englishEmail);
                autoCaps = false;

            }else if(current==arabicShiftAlt){
                if (isNumeric)
                    keyboardView.setKeyboard(numericKeypad);
                else
                    keyboardView.setKeyboard(engSymbolsAlt);
            }
            else if(current==engSymbols2){
                if (isNumeric)
                    keyboardView.setKeyboard(numericKeypad);
                else
                    keyboardView.setKeyboard(engSymbols);
            }else if(current==arabicSymbols){
                if (isNumeric)
                    keyboardView.setKeyboard(numericKeypad);
                else
                    keyboardView.setKeyboard(arabicSymbols2);
            }else if(current==arabicSymbols2){
                if (isNumeric)
                    keyboardView.setKeyboard(numericKeypad);
                else
                    keyboardView.setKeyboard(arabicSymbols);
            }
            else if(current==arabicKeyboard){
                keyboardView.setKeyboard(arabicShiftKeyboard);
                returnToLetters = true;
            }
            else if(current==arabicShiftKeyboard){
                keyboardView.setKeyboard(arabicKeyboard);
                returnToLetters = false;
            }
            else if(current==arabicEmailKeyboard){
                keyboardView.setKeyboard(arabicEmailShiftKeyboard);
            }
            else if(current==arabicEmailShiftKeyboard){
                keyboardView.setKeyboard(arabicEmailKeyboard);
            }
        }
    }
    /**
     * Sends composingWord to the editor as composing text, queries the dictionary with its
     * lower-case form, and shows the formatted results in the prediction list.
     */
    private void updateCompletionsFromDictionary() {
        candidates = new ArrayList<String>();
        getCurrentInputConnection().setComposingText(composingWord, 1);
        // The lookup uses lower case. Each match is then passed to formatCompletion together with
        // the typed word, and the result replaces the match.
        candidates = dictionary.complete(composingWord.toString().toLowerCase());
        for (int i = 0; i < candidates.size(); i++)
            candidates.set(i, WordUtils.formatCompletion(composingWord.toString(), candidates.get(i)));

        showWordList(candidates,null, true, true);
    }
    /**
     * Code -800. It shows the urdu symbols layout, or the keypad in numeric fields.
     */
    private void switchToUrduSymbols(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClickSound((char) primaryCode);
        }
        if (keyboardView != null) {
            if (isNumeric)
                keyboardView.setKeyboard(numericKeypad);
            else
                keyboardView.setKeyboard(urduSymbols);
        }
    }
    /**
     * Drives the framework candidates view rather than the prediction list. The view is shown
     * while composing, with suggestedWords or just the typed word, and hidden otherwise. Returns
     * at once in completions mode.
     */
    private void refreshCandidates() {
        try {

            if (completionsMode) {
                return;
            }

            if (composingWord.length() > 0) {
                setCandidatesViewShown(true);
                candidates = new ArrayList<String>();
                if (suggestedWords != null && suggestedWords.size() > 0) {
                    for (int i = 0; i < suggestedWords.size(); i++) {
                        candidates.add(suggestedWords.get(i));
                    }
                    showCandidatesOrHide(candidates,wordChoices, true, true);
                }else {
                    candidates.add(composingWord.toString());
                    showCandidatesOrHide(candidates,wordChoices, true, true);

                }
            } else {
                setCandidatesViewShown(false);
                showCandidatesOrHide(null,null, false, false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void typeDotCoUs(int primaryCode) {
        onText(".co.us");

    }
    /**
     * Does the same lookup as updateCompletionsFromDictionary, but the results only toggle the
     * framework candidates view through showCandidatesOrHide; they do not fill the prediction
     * list.
     */
    private void updateWordSuggestions() {
        getCurrentInputConnection().setComposingText(composingWord, 1);
        candidates = dictionary.complete(composingWord.toString().toLowerCase());
        for (int i = 0; i < candidates.size(); i++)
            candidates.set(i, WordUtils.formatCompletion(composingWord.toString(), candidates.get(i)));
        showCandidatesOrHide(candidates, null, true, true);
    }

    private void typeDotCom(int primaryCode) {
        onText(".com");

    }
    private void typeDotGov(int primaryCode) {
        onText(".gov");

    }
    private void typeDotGoUs(int primaryCode) {
        onText(".go.us");

    }
    private void typeDotNet(int primaryCode) {
        onText(".net");

    }
    private void typeDotOrg(int primaryCode) {
        onText(".org");

    }
    /**
     * Rebuilds the emoji popup to fill the whole main layout, and binds its click, backspace and
     * dismiss handlers each time it opens.
     */
    public void showEmojiPopup() {
        emojiPopup.init();
        emojiPopup.setBackgroundDrawable(null);
        int width = mainLayout.getWidth();
        int height = mainLayout.getHeight() ;
        emojiPopup.setSize(width, height);
        emojiPopup.buildLayout();
        emojiPopup.setOnEmojiClickListener(new EmojiGridView.OnEmojiClickListener() {

            @Override
            public void onEmojiClick(Emoji emoji) {
                if (emoji != null) {
                    if (vibrateEnabled) {
                        vibrate();
                    }
                    if (soundEnabled) {

                        playClickSound(1);
                    }
                    // The commit replaces the composing region with the typed word followed by the
                    // emoji, so the word stays in the text. composingWord itself is not cleared
                    // here.
                    getCurrentInputConnection().commitText(composingWord + emoji.getEmoji(), 1);
                }
            }
        });
        emojiPopup.setOnBackspaceListener(new EmojiPopup.OnBackspaceListener() {

            @Override
            public void onClick(View v) {
                // Backspace in the popup follows the same shift adjustment and delete rule as
                // KEYCODE_DELETE in onKey.
                try {
                    String extractedText = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString();
                    int length = extractedText.length();
                    if (inputLanguage == 1 && !isEmailField) {
                        if (length > 0) {
                            try {
                                keyboardView.setShifted(false);
                            } catch (NullPointerException e) {
                                keyboardView.setShifted(true);
                            } catch (Exception e) {
                                keyboardView.setShifted(true);
                            }
                        } else {
                            keyboardView.setShifted(true);
                        }
                    }
                    if (!extractedText.equals("")) {
                        handleDelete(Keyboard.KEYCODE_DELETE);
                    }
                } catch (Exception e) {
                    handleDelete(Keyboard.KEYCODE_DELETE);
                }
            }
        });
        emojiPopup.setOnPopupDismissListener(new EmojiPopup.OnPopupDismissListener() {

            @Override
            public void onPopupDismiss() {
            }

            @Override
            public void onPopupError(int errorCode) {
            }
        });

    }
    /**
     * Shows the English letters layout, or its email variant in email fields, and stores language
     * 1. Does nothing before the keyboard view exists.
     */
    public void switchToEnglish(int primaryCode) {
        if (keyboardView != null) {
            if (!isEmailField) {
                keyboardView.setKeyboard(englishKeyboard);
            }else{
                keyboardView.setKeyboard(englishEmail);

            }
            storeInputLanguage(1);
            inputLanguage = 1;
            languageButton.setText(R.string.label_arabic);
            returnToLetters = false;

        }
    }
    /**
     * Commits the first entry of the result list, placed after the composing word and followed by
     * a space.
     */
    public void commitRecognitionResults(Bundle results) {
        ArrayList<String> resultsArray = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

        getCurrentInputConnection().commitText(composingWord+resultsArray.get(0)+" ",1);
        isListening = false;
    }
    /**
     * Binds a loaded native ad to its view. It finds each asset view by id, fills or hides it
     * depending on whether the ad has that asset, colors the text and button for themeIndex, and
     * then registers the ad with the view.
     */
    public void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView)adView.getBodyView()).setText(nativeAd.getBody());
        }
        // The colors follow the current theme so the ad matches the keyboard. A themeIndex outside
        // 0 to 13 leaves the layout's own colors.
        switch (themeIndex) {
            case 13:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.bg_color1));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.bg_color1));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.bg_color1));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn1));
                break;
            case 1:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.White));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.White));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.White));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn2));
                break;
            case 2:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.bg_color3));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.bg_color3));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.bg_color3));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn3));
                break;
            case 3:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.bg_color4));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.bg_color4));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.bg_color4));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn4));
                break;
            case 4:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.bg_color5));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.bg_color5));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.bg_color5));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn5));
                break;
            case 5:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.bg_color6));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.bg_color6));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.bg_color6));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn6));
                break;
            case 6:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.bg_color7));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.bg_color7));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.bg_color7));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn7));
                break;
            case 0:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.bg_color14));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.bg_color14));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.bg_color14));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn_14));
                break;
            case 7:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.White));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.White));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.White));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn8));
                break;
            case 8:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.bg_color9));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.bg_color9));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.bg_color9));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn9));
                break;
            case 9:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.bg_color10));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.bg_color10));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.bg_color10));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn_10));
                break;
            case 10:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.White));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.White));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.White));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn11));
                break;
            case 11:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.bg_color12));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.bg_color12));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.bg_color12));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn_12));
                break;
            case 12:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.bg_color13));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.bg_color13));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.bg_color13));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn_13));
                break;
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView)adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            // A missing price keeps its space (INVISIBLE), while the other missing assets are
            // removed from the layout.
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView)adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView)adView.getStoreView()).setText(nativeAd.getStore());
        }

        // A rating that is present is not written into the view; only the visibility changes, and
        // only when the rating is absent.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        }

        if (nativeAd.getAdvertiser() != null) {
            ((TextView)adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }
        // the advertiser is never shown
        adView.getAdvertiserView().setVisibility(View.GONE);

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

        // When the ad has video, lifecycle callbacks are attached; the end callback only defers to
        // the default.
        VideoController vc = nativeAd.getVideoController();

        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {

                    super.onVideoEnd();
                }
            });

        }
    }
    /**
     * The argument is ignored; each call plays the standard key click at half volume.
     */
    public void playClickSound( Object primaryCode) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, 0.5f);
    }
    /**
     * A null string is ignored.
     */
    public void setComposing(String composing) {
        if (composing != null) {
            getCurrentInputConnection().setComposingText(composing, 1);
        }
    }
    /**
     * Fills the visible prediction list with a new adapter over wordsSuggested. An empty or null
     * list, or an email field, hides it instead. The other parameters are only printed.
     */
    public void showWordList(List < String > wordsSuggested, String[][] wordChoicesParam, boolean wordCompletions, boolean typedWordValid) {
        System.out.println("wordChoices>> " + wordChoicesParam);
        System.out.println("completions>> " + wordCompletions);
        System.out.println("typedWordValid>> " + typedWordValid);

        if (wordsSuggested != null && wordsSuggested.size() > 0) {
            if (isEmailField) {
                hideCandidates();
            }else {
                showCandidates();
                if (wordListAdapter != null) {
                    // The old adapter's list is cleared before the adapter is replaced.
                    wordListAdapter.clearWords();
                }
                wordListAdapter = new WordListAdapter(wordsSuggested, this, candidateBackground, highlightColor);
                try {
                    predictionList.setAdapter(wordListAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            try {
                hideCandidates();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Picks candidate 0. swipeRight calls this in completions mode.
     */
    public void pickDefaultCandidate() {
        pickCandidate(0);
    }
    /**
     * Used by code -14 and by the language button. It shows the arabic letters layout, or its
     * email variant in email fields, stores language 0 and relabels the button.
     */
    public void switchToArabic(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClickSound((char) primaryCode);
        }

        if (keyboardView != null) {
            if (!isEmailField) {
                keyboardView.setKeyboard(arabicKeyboard);
            } else {
                keyboardView.setKeyboard(arabicEmailKeyboard);

            }
            storeInputLanguage(0);
            inputLanguage = 0;
            languageButton.setText(R.string.eng_ime);
        }

    }
    /**
     * Only shows or hides the framework candidates view, depending on whether the list has
     * entries; the list contents are not shown here.
     */
    public void showCandidatesOrHide(List<String> wordsSuggested, String[][] wordChoicesParam, boolean wordCompletions, boolean typedWordValid) {
        System.out.println("wordChoices>> " + wordChoicesParam);
        System.out.println("completions>> " + wordCompletions);
        System.out.println("typedWordValid>> " + typedWordValid);
        setCandidatesViewShown(wordsSuggested != null && wordsSuggested.size() > 0);
    }
    /**
     * FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a service context.
     */
    public void openSettings() {
        Intent settingIntent = new Intent(this, SettingDashboardAct.class);
        settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        settingIntent.putExtra(getResources().getString(R.string.mainAct), false);
        startActivity(settingIntent);
    }
    /**
     * Deletes one character. A composing word loses its last letter and the dictionary is queried
     * again. A one-letter word is cleared from the editor. With no composing word, a real delete
     * key press goes to the editor. Shift is then recomputed.
     */
    public void handleDelete(int keyCode) {
        // only if fast multiple deleting is not performed
        if (System.currentTimeMillis() - this.lastDeleteTime > 80) {
            if (vibrateEnabled) {
                vibrate();
            }
            if (soundEnabled) {
                playClickSound((char) keyCode);
            }
        }

        int l = composingWord.length();

        if (l > 1) { //composingWord has more than 1 char
            if (!isEmailField) {
                showCandidates();
            } else {
                hideCandidates();
            }
            // Example: "help" becomes "hel", which is set as the new composing text and looked up
            // again.
            composingWord.delete(l - 1, l);//delete last char
            updateCompletionsFromDictionary();
        }
        else if (l > 0) { // composingWord having only one char    we'll remove it

            composingWord.setLength(0);
            hideCandidates();
            // Committing empty text replaces the one-letter composing region with nothing, which
            // removes it from the field.
            getCurrentInputConnection().commitText("",0);

            updateSuggestions();
        } else { //composingWord is empty
            // With no composing word, the editor itself deletes the character before the cursor.
            sendKeyPress(KeyEvent.KEYCODE_DEL);
        }
        if (!isEmailField)
            updateShiftFromField(getCurrentInputEditorInfo()); //setting up shift

        // Stored after every call, so while delete repeats faster than every 80 ms only the first
        // press vibrates or clicks. Presses at 1000 ms and 1050 ms give feedback only for the
        // first.
        lastDeleteTime = System.currentTimeMillis();
    }
    /**
     * Binds the progress view to the recognizer, builds the recognition intent for inputLanguage
     * and starts listening. Language 0 needs a network connection; without one it shows a toast
     * and returns before the dialog is set up.
     */
    public void startSpeechRecognition() {
        speechView = speechDialog.recognitionView;
        speechView.setSpeechRecognizer(speechRecognizer);
        // This listener commits the results and switches the dialog status to the language's ready
        // message; errors show the error text instead.
        speechView.setRecognitionListener(new com.github.zagum.speechrecognitionview.b.a_2() {

            @Override
            public void onResults(Bundle results) {
                commitRecognitionResults(results);
                // The listener is dropped after the first result.
                speechView.setRecognitionListener(null);
                if(inputLanguage==0){
                    speechDialog.setStatus(false,getResources().getString(R.string.press_listn_fa));
                }else{
                    speechDialog.setStatus(false,getResources().getString(R.string.press_listn));
                }
                speechDialog.setFinished(true);
            }

            @Override
            public void onReadyForSpeech(Bundle params) {
                speechDialog.showWaiting();
                if(inputLanguage==0){
                    speechDialog.setStatus(false,getResources().getString(R.string.listn_fa));
                }else{
                    speechDialog.setStatus(false,getResources().getString(R.string.listn));
                }
                isListening = false;

            }

            @Override
            public void onError(int error) {
                speechDialog.setFinished(false);
                if(inputLanguage==0){
                    speechDialog.setStatus(true,getResources().getString(R.string.error_recogniz_fa));
                }else{
                    speechDialog.setStatus(true,getResources().getString(R.string.error_recogniz));
                }

            }

            @Override
            public void onEvent(int eventType, Bundle params) {
                super.onEvent(eventType, params);
            }
        });
        // Five colors and five maximum bar heights in dp configure the animated view.
        speechView.setColors(new int[]{ContextCompat.getColor(this, R.color.bg_color2), ContextCompat.getColor(this, R.color.bg_color4), ContextCompat.getColor(this, R.color.bg_color5), ContextCompat.getColor(this, R.color.bg_color8), ContextCompat.getColor(this, R.color.bg_color10)});
        speechView.setBarMaxHeightsInDp(new int[]{20, 24, 18, 23, 16});
        speechView.setCircleRadiusInDp(4);
        speechView.setSpacingInDp(5);
        speechView.setIdleStateAmplitudeInDp(4);
        speechView.setRotationRadiusInDp(10);
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getApplicationContext().getPackageName());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Up to three results are requested; only the first is committed.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);

        // Language 0 requests a fixed language tag and starts only with a network connection.
        // Language 1 requests en-US.
        if (inputLanguage == 0) {
           if (isNetworkConnected()){
               recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ar-SA");
               speechDialog.setTitle(getResources().getString(R.string.farsi_message));
           }else{
               if (isFarsi){
                   Toast.makeText(appContext, R.string.net_required_fa,
                           Toast.LENGTH_SHORT).show();
               }else{
                   Toast.makeText(appContext, R.string.net_required,
                           Toast.LENGTH_SHORT).show();
               }
               // isHidden is set so the next mic press tries again.
               SpeechDialog.isHidden = true;
               return;
           }
        } else {
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
            speechDialog.setTitle(getResources().getString(R.string.Eng_message));

        }
        // The dialog is laid out from the current layout size before listening starts.
        setupSpeechDialog();
        speechRecognizer.startListening(recognizerIntent);
        speechView.b();
        speechView.a();

    }
    /**
     * Types one character. With prediction on, letters and digits grow composingWord and refresh
     * the candidates. Any other character first ends the word, committing the top candidate or the
     * raw text, and is then committed itself. Numeric and email fields, and prediction off, commit
     * directly.
     */
    public void handleCharacter(int primaryCode) {

        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClickSound((char) primaryCode);
        }
        // Shift is applied only while the input view is shown. Character.toUpperCase works on code
        // points, so letters without case stay as they are.
        if (isInputViewShown()) {
            if (keyboardView.isShifted()) {
                primaryCode = Character.toUpperCase(primaryCode);
            }
        }

        if(predictionEnabled) {
            try {
                if (isNumeric || isEmailField) {
                    commitCodePoint(primaryCode);
                } else {
                    if (composingWord.length() > 0 && !isEmailField) {
                        showCandidates();
                    } else {
                        hideCandidates();
                    }
                    if (isLetterOrDigit(primaryCode)){
                        composingWord.append((char) primaryCode);
                        try {
                            updateCompletionsFromDictionary();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    } else{
                        // Example: composing "hel" with candidate 0 "hello", then a comma key,
                        // commits "hello" and then ","; without autoComplete it commits "hel,".
                        if (autoComplete)commitCandidate(getCurrentInputConnection(),0);
                        else {
                            getCurrentInputConnection().commitText(composingWord,1);
                            composingWord.setLength(0);
                        }
                        commitCodePoint(primaryCode);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{
            commitCodePoint(primaryCode);
        }
        // Recomputed after every character so the English layout can unshift after the first
        // letter.
        if (!isEmailField)
            updateShiftFromField(getCurrentInputEditorInfo());
    }


    /**
     * Vibrates for 70 ms, through VibrationEffect from API 26 and through the older call before
     * it.
     */
    @SuppressLint("MissingPermission")
    public void vibrate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(70, VibrationEffect.DEFAULT_AMPLITUDE));

        } else {
            vibrator.vibrate(70);
        }
    }
    /**
     * The code is cast to char, so only its low 16 bits are matched against the resource string.
     */
    public boolean isSpecialSeparator(int code) {
        return specialSeparators.contains(String.valueOf((char) code));
    }
    public boolean isWordSeparator(int code) {
        return wordSeparators.contains(String.valueOf((char) code));
    }
    /**
     * Commits the candidate at index. In completions mode with a valid index, the editor's
     * completion is committed and the list rebuilt. Otherwise the candidate is committed followed
     * by a space.
     */
    public void pickCandidate(int index) {
        if (completionsMode && completions != null && index >= 0 && index < completions.length) {
            CompletionInfo ci = completions[index];
            getCurrentInputConnection().commitCompletion(ci);
            if (wordListAdapter != null) {
                wordListAdapter.clearWords();
            }
            wordListAdapter = new WordListAdapter(candidates, this, candidateBackground, highlightColor);
            predictionList.setAdapter(wordListAdapter);
            updateShiftFromField(getCurrentInputEditorInfo());
            return;
        }

        else if (composingWord.length() > 0) {
            // Both remaining branches do the same thing; with an empty composing word,
            // commitCandidate only hides the list.
            System.out.println("index " + index);
            commitMode = "ADD_SPACE";
            commitCandidate(getCurrentInputConnection(), index);
        } else if (composingWord.length() == 0) {
            System.out.println("index " + index);
            commitMode = "ADD_SPACE";
            commitCandidate(getCurrentInputConnection(), index);
        }
    }
    public void storeInputLanguage(int inputLanguage) {
        Preferences.getInstance(appContext).putInt("INPUT_LANGUAGE", inputLanguage);
    }
    /**
     * Called from taps in the word list. Unlike pickCandidate, the completion branch does not
     * return, so the candidate commit below also runs.
     */
    public void pickSuggestion(int index) {
        if (completionsMode && completions != null && index >= 0 && index < completions.length) {
            CompletionInfo ci = completions[index];
            getCurrentInputConnection().commitCompletion(ci);
            if (wordsPopup != null) {
                wordsPopup.clearWords();
            }
            updateShiftFromField(getCurrentInputEditorInfo());
        }

        if (composingWord.length() > 0) {
            System.out.println("index " + index);
            commitMode = "ADD_SPACE";
            commitCandidate(getCurrentInputConnection(), index);
        } else if (composingWord.length() == 0) {
            System.out.println("index " + index);
            commitMode = "ADD_SPACE";
            commitCandidate(getCurrentInputConnection(), index);
        }
    }

    /**
     * Outside fullscreen, the content inset is made equal to the visible inset, so the app is laid
     * out above everything the keyboard window shows, candidate area included.
     */
    @Override
    public void onComputeInsets(android.inputmethodservice.InputMethodService.Insets outInsets) {
        if (!isFullscreenMode()) {
            outInsets.contentTopInsets = outInsets.visibleTopInsets;
        }
        super.onComputeInsets(outInsets);

    }
    /**
     * On a configuration change, open popups are dismissed and a composing word is committed so it
     * stays in the field. Either popup may still be null before the input view exists, and the
     * empty catch absorbs that.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try{
            if (emojiPopup.isShowing()){
                emojiPopup.dismiss();
            }
            if (speechDialog.isShowing()){
                speechDialog.dismiss();
            }
        }catch (NullPointerException e){

        }catch (Exception e){
            e.printStackTrace();
        }
        InputConnection ic = getCurrentInputConnection();
        if (composingWord.length() <= 0) {
            try {
                hideCandidates();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (!isEmailField) {
                showCandidates();
                if (ic != null) {
                    ic.commitText(composingWord, 1);
                }
            } else {
                hideCandidates();

            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets up what outlives each input view: the preference listener, stored language, recognizer,
     * vibrator, separators and dictionary. The views are built later, in onCreateInputView.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(this);
        // isFarsi only chooses which toast text resources are used.
        isFarsi = prefs.getBoolean(getResources().getString(R.string.language_en), false);
        appContext = getApplicationContext();
        inputLanguage = Preferences.getInstance(appContext).getInt("INPUT_LANGUAGE");
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        recognitionAvailable = SpeechRecognizer.isRecognitionAvailable(this);
        SpeechRecognizer.createSpeechRecognizer(this);
        speechRecognizer.setRecognitionListener(new SpeechListener());
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        wordSeparators = getResources().getString(R.string.word_separators);
        specialSeparators = getResources().getString(R.string.special_separators);
        // The dictionary comes from getInstance with a stream opened on the raw dict resource.
        dictionary = DictionaryModels.getInstance(getResources().openRawResource(R.raw.dict));
        COMMON_WORDS.add("the");
        COMMON_WORDS.add("of");
        COMMON_WORDS.add("and");
        COMMON_WORDS.add("to");
        COMMON_WORDS.add("in");
        COMMON_WORDS.add("for");
        COMMON_WORDS.add("is");
        COMMON_WORDS.add("on");
        COMMON_WORDS.add("that");
        COMMON_WORDS.add("by");
        COMMON_WORDS.add("with");
        COMMON_WORDS.add("this");
        COMMON_WORDS.add("i");
    }


    /**
     * Builds the framework candidates view: a words bar from mylayout holding a WordsPopup, plus
     * the theme colors for candidates. It sets EmojiTheme.selectedTheme and throws for a theme
     * outside 0 to 13.
     */
    @Override public View onCreateCandidatesView() {
        LinearLayout preventPopup = LayoutInflater.from(getApplicationContext()).
                inflate(R.layout.mylayout, null).findViewById(R.id.wordsbar);
        wordsPopup = new WordsPopup(this);
        wordsPopup.setService(this);
        // Bar visibility follows the rule used elsewhere: shown only for a non-empty composing
        // word outside email fields.
        if (composingWord.length() <= 0) {
            hideCandidates();
        } else {
            if (!isEmailField) {
                showCandidates();
            } else {
                hideCandidates();
            }
        }

        switch (themeIndex){
            case 13:
                candidateBackground = getResources().getDrawable(R.drawable.keyboard_btn1);
                EmojiTheme.selectedTheme = themeIndex;
                highlightColor = getResources().getColor(R.color.bg_color1);
                break;
            case 1:
                candidateBackground = getResources().getDrawable(R.drawable.keyboard_btn2);
                EmojiTheme.selectedTheme = themeIndex;
                highlightColor = getResources().getColor(R.color.White);
                break;
            case 2:
                candidateBackground = getResources().getDrawable(R.drawable.keyboard_btn3);
                EmojiTheme.selectedTheme = themeIndex;
                highlightColor = getResources().getColor(R.color.bg_color3);
                break;
            case 3:
                candidateBackground = getResources().getDrawable(R.drawable.keyboard_btn4);
                EmojiTheme.selectedTheme = themeIndex;
                highlightColor = getResources().getColor(R.color.bg_color4);
                break;
            case 4:
                candidateBackground = getResources().getDrawable(R.drawable.keyboard_btn5);
                EmojiTheme.selectedTheme = themeIndex;
                highlightColor = getResources().getColor(R.color.bg_color5);
                break;
            case 5:
                candidateBackground = getResources().getDrawable(R.drawable.keyboard_btn6);
                EmojiTheme.selectedTheme = themeIndex;
                highlightColor = getResources().getColor(R.color.bg_color6);
                break;
            case 6:
                candidateBackground = getResources().getDrawable(R.drawable.keyboard_btn7);
                EmojiTheme.selectedTheme = themeIndex;
                highlightColor = getResources().getColor(R.color.bg_color7);
                break;
            case 0:
                candidateBackground = getResources().getDrawable(R.drawable.keyboard_btn_14);
                EmojiTheme.selectedTheme = themeIndex;
                highlightColor = getResources().getColor(R.color.bg_color14);
                break;
            case 7:
                candidateBackground = getResources().getDrawable(R.drawable.keyboard_btn8);
                EmojiTheme.selectedTheme = themeIndex;
                highlightColor = getResources().getColor(R.color.White);
                break;
            case 8:
                candidateBackground = getResources().getDrawable(R.drawable.keyboard_btn9);
                EmojiTheme.selectedTheme = themeIndex;
                highlightColor = getResources().getColor(R.color.bg_color9);
                break;
            case 9:
                candidateBackground = getResources().getDrawable(R.drawable.keyboard_btn_10);
                EmojiTheme.selectedTheme = themeIndex;
                highlightColor = getResources().getColor(R.color.bg_color10);
                break;
            case 10:
                candidateBackground = getResources().getDrawable(R.drawable.keyboard_btn11);
                EmojiTheme.selectedTheme = themeIndex;
                highlightColor = getResources().getColor(R.color.White);
                break;
            case 11:
                candidateBackground = getResources().getDrawable(R.drawable.keyboard_btn_12);
                EmojiTheme.selectedTheme = themeIndex;
                highlightColor = getResources().getColor(R.color.bg_color12);
                break;
            case 12:
                candidateBackground = getResources().getDrawable(R.drawable.keyboard_btn_13);
                EmojiTheme.selectedTheme = themeIndex;
                highlightColor = getResources().getColor(R.color.bg_color13);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + themeIndex);
        }
        try {
            // languageButton does not exist before onCreateInputView; this catch covers that case.
            languageButton.setBackground(candidateBackground);
        }
        catch (NullPointerException e){

        }
        languageButton.setTextColor(highlightColor);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Half weight in its parent LinearLayout.
        params.weight = 0.5f;
        preventPopup.setLayoutParams(params);

        preventPopup.addView(wordsPopup);
        return preventPopup;

    }

    /**
     * Inflates the theme's layout and wires everything to it. The order matters. Preferences and
     * views are looked up before updateLanguageLabel, which needs keyboardView and languageButton,
     * and before the dialog and popup, which anchor to keyboardView.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateInputView() {
        keyboardView = null;
        // theme selector
        themeIndex = Preferences.getInstance(appContext).getInt(AppConstantsKt.getSelectedThemeKey());
        switch (themeIndex) {
            case 13:
                inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input, null);
                mainLayout = inputRoot.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                adLabel = inputRoot.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color1));
                break;
            case 1:
                inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_1, null);
                mainLayout = inputRoot.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                adLabel = inputRoot.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color2));
                break;
            case 2:
                inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_2, null);
                mainLayout = inputRoot.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                adLabel = inputRoot.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color3));
                break;
            case 3:
                inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_3, null);
                mainLayout = inputRoot.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                adLabel = inputRoot.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color4));
                break;
            case 4:
                inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_4, null);
                mainLayout = inputRoot.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                adLabel = inputRoot.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color5));
                break;
            case 5:
                inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_5, null);
                mainLayout = inputRoot.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                adLabel = inputRoot.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color6));
                break;
            case 6:
                inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_6, null);
                mainLayout = inputRoot.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                adLabel = inputRoot.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color7));
                break;
            case 0:
                inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_13, null);
                mainLayout = inputRoot.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                adLabel = inputRoot.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color14));
                break;
            case 7:
                inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_7, null);
                mainLayout = inputRoot.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                adLabel = inputRoot.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 8:
                inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_8, null);
                mainLayout = inputRoot.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                adLabel = inputRoot.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color9));
                break;
            case 9:
                inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_9, null);
                mainLayout = inputRoot.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                adLabel = inputRoot.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color10));
                break;
            case 10:
                inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_10, null);
                mainLayout = inputRoot.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                adLabel = inputRoot.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color11));
                break;
            case 11:
                inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_11, null);
                mainLayout = inputRoot.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                adLabel = inputRoot.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color12));
                break;
            case 12:
                inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_12, null);
                mainLayout = inputRoot.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                adLabel = inputRoot.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color13));
                break;

        }
        // The service receives every key from the view through OnKeyboardActionListener.
        keyboardView.setOnKeyboardActionListener(this);

        loadVibrateAndSoundSettings();
        loadKeyPreviewSetting();
        loadAutoCompleteSetting();
        loadPredictionSetting();
        languageButton = mainLayout.findViewById(R.id.btn_switch_language);
        predictionList = mainLayout.findViewById(R.id.prediction);
        // Candidates scroll in one horizontal row.
        predictionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        candidates = new ArrayList<>();
        buttonsTop = mainLayout.findViewById(R.id.buttons_top);
        updateLanguageLabel();
        setCandidatesView(onCreateCandidatesView());
        // Preview starts off; onPress turns it on for each key.
        keyboardView.setPreviewEnabled(false);
        nativeAdView = (UnifiedNativeAdView) getLayoutInflater()
                .inflate(R.layout.ad_unified_above_kb, null);

        // The dialog's language label is chosen once from inputLanguage when it is built.
        speechDialog = inputLanguage == 0 ? new SpeechDialog(keyboardView, this, themeIndex, "Urdu"): new SpeechDialog(keyboardView, this, themeIndex, "English");

        speechDialog.reset();
        // The initial height is the keyboard's; setupSpeechDialog resizes the dialog before each
        // use.
        speechDialog.setDimensions(ViewGroup.LayoutParams.MATCH_PARENT, keyboardView.getKeyboard().getHeight());
        emojiPopup = new EmojiPopup(keyboardView, this);
        emojiPopup.init();
        emojiPopup.setSize(ViewGroup.LayoutParams.MATCH_PARENT, mainLayout.getHeight());
        // Needs mainLayout, because the ad goes into its placeholder.
        setupAd();
        settingsButton = mainLayout.findViewById(R.id.btn_settings);
        menuLayout = mainLayout.findViewById(R.id.menuee);
        settingsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opening settings also stops and closes a voice dialog that is on screen.
                openSettings();
                if (!SpeechDialog.isHidden) {
                    speechDialog.stopAndClear();
                    isListening = false;
                    speechDialog.dismiss();
                    SpeechDialog.isHidden = true;
                }
            }
        });
        micButton = mainLayout.findViewById(R.id.mic);
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("LongLogTag")
            public void onClick(View v) {
                // The mic button toggles. A dialog on screen is closed; otherwise recognition
                // starts after the RECORD_AUDIO check.
                if (!SpeechDialog.isHidden) {
                    speechDialog.dismiss();
                    SpeechDialog.isHidden = true;
                } else {
                    // Without the permission, PermissonAct is started with the extra call=service
                    // instead of listening.
                    if (!PermissionUtils.hasPermission(appContext, "android.permission.RECORD_AUDIO")) {
                        Intent microphoneIntent = new Intent(InputMethodService.this, PermissonAct.class);
                        microphoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        microphoneIntent.putExtra("call", "service");
                        startActivity(microphoneIntent);

                    } else {
                        // Ignored while a recognition is already capturing speech.
                        if (!isListening) {
                            try {
                                if (recognitionAvailable) {
                                    SpeechDialog.isHidden=false;
                                    startSpeechRecognition();
                                } else {
                                    if (isFarsi){
                                        Toast.makeText(appContext, R.string.not_supported_fa,
                                                Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(appContext, R.string.not_supported,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (ActivityNotFoundException e) {
                                // ActivityNotFoundException is treated like an unavailable
                                // recognizer.
                                if (isFarsi){
                                    Toast.makeText(getApplicationContext(), R.string.not_supported_fa,
                                            Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(getApplicationContext(), R.string.not_supported,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            }
        });
        emojiButton = mainLayout.findViewById(R.id.btn_insert_emoticon);
        emojiButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A voice session on screen is stopped before the emoji popup opens.
                if (!SpeechDialog.isHidden) {
                    speechDialog.stopAndClear();
                    isListening = false;
                    speechRecognizer.stopListening();
                    speechView.b();
                    SpeechDialog.isHidden = true;
                }
                showEmojiPopup();
            }
        });
        themeButton = mainLayout.findViewById(R.id.btn_theme);
        themeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the settings button, this passes no mainAct extra.
                if (!SpeechDialog.isHidden) {
                    speechDialog.stopAndClear();
                    isListening = false;
                    speechDialog.dismiss();
                    SpeechDialog.isHidden = true;
                }
                Intent settingIntent = new Intent(getApplicationContext(), SettingDashboardAct.class);
                settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(settingIntent);
            }
        });
        languageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Language switching is disabled in numeric and email fields. While the voice
                // dialog is on screen, a press only closes it.
                if ( !isNumeric && !isEmailField) {
                    if (!SpeechDialog.isHidden) {
                        speechDialog.stopAndClear();
                        isListening = false;
                        speechDialog.dismiss();
                        SpeechDialog.isHidden = true;
                    } else if (inputLanguage == 1) {
                        switchToArabic(-14);
                        languageButton.setText(R.string.eng_ime);
                    } else {

                        if (vibrateEnabled) {
                            vibrate();
                        }
                        if (soundEnabled) {
                            // playClickSound ignores its argument.
                            playClickSound(65521);
                        }
                        switchToEnglish(-15);
                        languageButton.setText(R.string.label_arabic);
                    }
                }
            }
        });

        return inputRoot;
    }

    @Override
    public void onDestroy() {
        // Releases the recognizer before the service goes away.
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
        super.onDestroy();
    }

    /**
     * Used only in completions mode. It keeps the editor's array for later picks and shows or
     * hides the framework candidates view based on the array's non-null entries.
     */
    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
        if (completionsMode) {
            this.completions = completions;
            if (completions == null) {
                showCandidatesOrHide(null,null, false, false);
                return;
            }
            List<String> stringList = new ArrayList<String>();
            for (CompletionInfo ci : completions) {
                if (ci != null) {
                    stringList.add(ci.getText().toString());
                }
            }
            showCandidatesOrHide(stringList,null, true, true);
        }
    }
    @Override
    public void onFinishInput() {
        super.onFinishInput();
        // Because composingWord is cleared first, the else branch below runs: the candidates view
        // is hidden and isNumeric becomes true until the next field's input class sets it.
        composingWord.setLength(0);
        refreshCandidates();
        if (composingWord.length() > 0) {
            setCandidatesViewShown(true);
            isNumeric = false;
        } else {
            setCandidatesViewShown(false);
            isNumeric = true;
        }
        // Reset to the arabic letters ahead of the next field.
        currentKeyboard = arabicKeyboard;
        if (keyboardView != null) {
            keyboardView.closing();
        }
    }
    /**
     * The framework calls this before the views are created and again on configuration changes. It
     * builds every layout the first time, and after that only when the available width changes,
     * for example from 720 to 1280 px on rotation.
     */
    @Override
    public void onInitializeInterface() {
        // Build keyboards if necessary
        if (arabicKeyboard != null) {
            // Configuration changes can happen after the keyboard gets recreated,
            // so we need to be able to re-build keyboards if the available width
            // has changed.
            int displayWidth = getMaxWidth();
            if (displayWidth == lastMaxWidth) {
                return;
            }
            lastMaxWidth = displayWidth;
        }
        arabicKeyboard = new LatinKeyboard(this, R.xml.qwerty_arb);
        arabicEmailKeyboard = new LatinKeyboard(this, R.xml.arabic_email);
        arabicShiftKeyboard = new LatinKeyboard(this, R.xml.qwerty_arb_c);
        arabicEmailShiftKeyboard =  new LatinKeyboard(this, R.xml.arabic_email2);
        arabicSymbols = new LatinKeyboard(this, R.xml.symbols_arabic);
        arabicSymbols2 = new LatinKeyboard(this, R.xml.symbols_arabic2);
        urduSymbols = new LatinKeyboard(this, R.xml.urdu_symbols);
        engSymbols = new LatinKeyboard(this, R.xml.symbols_eng);
        engSymbols2 = new LatinKeyboard(this, R.xml.symbols_eng2);
        numericKeypad = new LatinKeyboard(this, R.xml.keypad_num);

        englishKeyboard = new LatinKeyboard(this, R.xml.qwerty_eng);
        englishEmail = new LatinKeyboard(this, R.xml.eng_email);

        englishCaps = new LatinKeyboard(this, R.xml.qwerty_eng_c);
        engCapsEmail = new LatinKeyboard(this, R.xml.eng_c_email);

        englishShift = new LatinKeyboard(this, R.xml.qwerty_eng_shift);
        englishShiftEmail = new LatinKeyboard(this, R.xml.eng_shift_email);

        emojiKeyboard = new LatinKeyboard(this, R.xml.qwerty_emoji);
        // Built from the same XML as arabicSymbols2 but a separate object, so identity checks tell
        // the two states apart.
        arabicSymbolsAlt = new LatinKeyboard(this, R.xml.symbols_arabic2);

    }

    /**
     * Central dispatcher for soft keys and translated hardware keys. Separators end the word,
     * Enter and delete have their own handlers, negative codes switch layouts or type domain
     * suffixes, and every other code becomes a character.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {

        // Special separators go through handleCharacter, which applies the autoComplete rule.
        // Other separators commit candidate 0 and then send the key.
        if (isWordSeparator(primaryCode)) {
            if (isSpecialSeparator(primaryCode)) {
                handleCharacter(primaryCode);
                keyboardView.getKeyboard();
            } else {
                if (vibrateEnabled) {
                    vibrate();
                }
                if (soundEnabled) {
                    playClickSound((char) primaryCode);
                }

                commitComposing(getCurrentInputConnection());
                commitKeyCode(primaryCode);
                updateShiftFromField(getCurrentInputEditorInfo());
            }
        } else if (primaryCode == '\n') {
            handleEnter(primaryCode);
        }

        else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            try {
                // Shift is first set from the length before the delete; handleDelete then
                // recomputes it from the field after deleting.
                String extractedText = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString();
                int length = extractedText.length();
                //if language is english and the field is not an email field
                if (inputLanguage == 1 && !isEmailField) {
                    if (length > 0) {
                        try {
                            keyboardView.setShifted(false);
                        } catch (Exception e) {
                            keyboardView.setShifted(true);
                        }
                    } else {
                        keyboardView.setShifted(true);
                    }
                }
                // An empty field has nothing to delete; an empty email field only unshifts.
                if (!extractedText.equals("")) {
                    handleDelete(primaryCode);
                }else if (isEmailField){
                    keyboardView.setShifted(false);
                }
            } catch (Exception e) {
                // If the field text cannot be read, the delete runs anyway.
                handleDelete(primaryCode);
            }

        } else if (primaryCode == -46) {
            // Codes -46 to -54 each type one fixed domain suffix through onText.
            typeDotCom(primaryCode);
        } else if (primaryCode == -47) {
            typeDotGov(primaryCode);
        } else if (primaryCode == -48) {
            typeDotGoUs(primaryCode);
        } else if (primaryCode == -49) {
            typeDotEdu(primaryCode);
        } else if (primaryCode == -50) {
            typeOrUs(primaryCode);
        } else if (primaryCode == -51) {
            typeDotOrg(primaryCode);
        } else if (primaryCode == -52) {
            typeDotCoUs(primaryCode);
        } else if (primaryCode == -53) {
            typeDotNet(primaryCode);
        } else if (primaryCode == -54) {
            typeDotUs(primaryCode);
        } else if (primaryCode == -101) {
            switchToArabicLetters(primaryCode);
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            handleShiftKey(primaryCode);
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            closeKeyboard();
        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE){
            switchToSymbolsToggle(primaryCode);
        } else if (primaryCode == -11) {
            switchToEmailSymbols(primaryCode);
        } else if (primaryCode == -12) {
            switchToAlphabet(primaryCode);
        } else if (primaryCode == -15) {
            if (vibrateEnabled) {
                vibrate();
            }
            if (soundEnabled) {
                playClickSound((char) primaryCode);
            }
            // Code -15 plays feedback here because switchToEnglish itself plays none.
            switchToEnglish(-15);
        } else if (primaryCode == -14) {
            switchToArabic(primaryCode);
        } else if (primaryCode == -100){
            switchFromArabicKeyboard(primaryCode);
        }
        else if (primaryCode == -200) {
            switchToNumericOrEnglish(primaryCode);
        }
        else if (primaryCode == -800) {
            switchToUrduSymbols(primaryCode);
        } else if (primaryCode == -300) {
            switchToEmoji(primaryCode);
        } else if (primaryCode == -402 || primaryCode == -301) {
            switchToSymbolsAltKeyboard();
        }
        else if (primaryCode == -16) {
            openSettings();
        }
        else if (primaryCode == -999) {
            showEmojiPopup();
            return;
        }
        else if( primaryCode == -17){
            Intent intent = new Intent(getApplicationContext(), SettingDashboardAct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else{
            // An upper-case letter code while autoCaps is off first brings back the plain alphabet
            // layout, so a capital typed from the caps layout is followed by lower case.
            if (primaryCode >= 'A' && primaryCode <= 'Z' && !autoCaps) {
                switchToAlphabet(primaryCode);
            }
            // After one arabic shifted key, returnToLetters switches the layout back before the
            // character is typed; the code already chosen still types its shifted character.
            if(returnToLetters){
                restoreArabicKeyboard();
            }
            handleCharacter(primaryCode);
        }
    }

    /**
     * Handles hardware keys. Back goes to the keyboard view first, Enter goes to the app, delete
     * with a composing word runs the soft delete path, and other keys are translated when
     * prediction is on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first Back press counts, not repeats, and only when the view consumed
                // it, for example by closing a popup keyboard.
                if (event.getRepeatCount() == 0 && keyboardView != null
                        && keyboardView.handleBack()) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
                return false; // let the system handle it
            case KeyEvent.KEYCODE_DEL:
                if (composingWord.length() > 0 &&!isEmailField) {
                    showCandidates();
                    onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                } else
                    hideCandidates();
                break;
            // Without Alt, or without a connection, control falls through into default.
            case KeyEvent.KEYCODE_SPACE:
                // Alt+Space types the word "android"
                if ((event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {

                    InputConnection inputConnection = getCurrentInputConnection();
                    if (inputConnection != null) {
                        inputConnection.clearMetaKeyStates(KeyEvent.META_ALT_ON);

                        sendKeyPress(KeyEvent.KEYCODE_A);
                        sendKeyPress(KeyEvent.KEYCODE_N);
                        sendKeyPress(KeyEvent.KEYCODE_D);
                        sendKeyPress(KeyEvent.KEYCODE_R);
                        sendKeyPress(KeyEvent.KEYCODE_O);
                        sendKeyPress(KeyEvent.KEYCODE_I);
                        sendKeyPress(KeyEvent.KEYCODE_D);

                        return true;
                    }
                }
            default:
                // For all other keys, if we want to do transformations on
                // text being entered with a hard keyboard, we need to process
                // it and do the appropriate action.
                if (predictionEnabled && handleMetaKeyDown(keyCode, event)) {
                    return true;
                }
            }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies the same rules as onKeyDown to long presses.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0 && keyboardView != null
                        && keyboardView.handleBack()) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
                return false; // let the system handle it
            case KeyEvent.KEYCODE_DEL:
                if (composingWord.length() > 0 &&!isEmailField) {
                    showCandidates();
                    onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                } else
                    hideCandidates();
                break;
            case KeyEvent.KEYCODE_SPACE:
                // Alt+Space types the word "android"
                if ((event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {

                    InputConnection inputConnection = getCurrentInputConnection();
                    if (inputConnection != null) {
                        inputConnection.clearMetaKeyStates(KeyEvent.META_ALT_ON);

                        sendKeyPress(KeyEvent.KEYCODE_A);
                        sendKeyPress(KeyEvent.KEYCODE_N);
                        sendKeyPress(KeyEvent.KEYCODE_D);
                        sendKeyPress(KeyEvent.KEYCODE_R);
                        sendKeyPress(KeyEvent.KEYCODE_O);
                        sendKeyPress(KeyEvent.KEYCODE_I);
                        sendKeyPress(KeyEvent.KEYCODE_D);

                        return true;
                    }
                }
            default:
                // For all other keys, if we want to do transformations on
                // text being entered with a hard keyboard, we need to process
                // it and do the appropriate action.
                if (predictionEnabled && handleMetaKeyDown(keyCode, event)) {
                    return true;
                }
            }
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Key releases update metaState, so modifiers held and then released on a hardware keyboard
     * stop applying.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (predictionEnabled) {
            metaState = MetaKeyKeyListener.handleKeyUp(metaState, keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPress(int primaryCode) {
        // No preview for shift, mode change, layout and language keys, settings, Enter or space.
        if (primaryCode == Keyboard.KEYCODE_SHIFT || primaryCode == Keyboard.KEYCODE_MODE_CHANGE || primaryCode == -11 || primaryCode == -12 || primaryCode == -14 || primaryCode == -17 || primaryCode == -15 || primaryCode == '\n' || primaryCode == ' ' || primaryCode == -100 || primaryCode == -200 || primaryCode == -16) {
            keyboardView.setPreviewEnabled(false);
        } else {
            try {
                if (keyPreviewEnabled) {
                    keyboardView.setPreviewEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onRelease(int primaryCode) {
        keyboardView.setPreviewEnabled(false);
    }
    /**
     * Any preference change reloads all four settings, whatever key changed.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        loadVibrateAndSoundSettings();
        loadKeyPreviewSetting();
        loadAutoCompleteSetting();
        loadPredictionSetting();
    }
    /**
     * Prepares per-field state before the view shows. It clears composing and completions and
     * reloads the language and prediction setting. It then picks the layout and the email and
     * numeric flags from the input class and variation.
     */
    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        this.editorInfo = attribute;
        composingWord.setLength(0);
        refreshCandidates();
        if (!restarting) {
            metaState = 0;
        }
        // Prediction is assumed on. The text class then reloads the preference, so number fields
        // and the default class keep it on.
        predictionEnabled = true;
        completionsMode = false;
        completions = null;
        // The user's stored language, which an email field before this one did not change.
        inputLanguage = Preferences.getInstance(appContext).getInt("INPUT_LANGUAGE");
        // The switch tests only the class bits, so a text email field arrives as TYPE_CLASS_TEXT
        // and is recognized by its variation inside that case.
        switch (editorInfo.inputType & InputType.TYPE_MASK_CLASS){
            case InputType.TYPE_CLASS_TEXT:
                isNumeric=false;
                hideCandidates();
                currentKeyboard = (inputLanguage == 0)?arabicKeyboard:englishKeyboard;
                loadPredictionSetting();
                inputVariation = editorInfo.inputType & InputType.TYPE_MASK_VARIATION;

                // Email fields, a web page's too, always switch to English and mark isEmailField.
                // That flag suppresses candidates, composing and automatic shift throughout the
                // class. The user's stored language stays for the next ordinary field.
                if(inputVariation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        || inputVariation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS) {
                    // switchToEnglish stores language 1, so the value read before it is written
                    // back at once.
                    int userLanguage = inputLanguage;
                    switchToEnglish(-15);
                    storeInputLanguage(userLanguage);
                    isEmailField=true;
                }else {
                    isEmailField=false;
                }
                if ((editorInfo.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    // Completions from the editor are used only in fullscreen mode.
                    completionsMode = isFullscreenMode();
                }
                if(inputVariation==InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT){
                    // Web edit text fields start unshifted.
                    updateShiftFromField(editorInfo, false);
                }else{
                    updateShiftFromField(editorInfo);

                }
                break;
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_PHONE:
            case InputType.TYPE_CLASS_DATETIME:
                isNumeric=true;
                currentKeyboard = numericKeypad;
                break;
            case InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
                if (inputLanguage == 0){
                    currentKeyboard =  arabicEmailKeyboard;
                }else{
                    currentKeyboard = englishEmail;
                }
                isEmailField=true;
                break;
            case InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS:
                if (inputLanguage == 0){
                    currentKeyboard =  arabicEmailKeyboard;
                }else{
                    currentKeyboard = englishEmail;
                }
                isEmailField = true;
                break;
            default:
                isNumeric=false;
                hideCandidates();
                if (inputLanguage == 0){
                    if (!isEmailField){
                        currentKeyboard =  arabicKeyboard;
                    }else{
                        currentKeyboard = arabicEmailKeyboard;
                    }
                }else{
                    if (isEmailField){
                        currentKeyboard = englishEmail;

                    }else{
                        currentKeyboard = englishKeyboard;
                    }
                }
                try {
                    updateShiftFromField(editorInfo);
                } catch (Exception e){
                    e.printStackTrace();
                }
        }

        currentKeyboard.setImeOptions(getResources(), editorInfo.imeOptions);
    }

    /**
     * Runs each time the keyboard is shown. It closes popups and rebuilds the whole input view
     * through onCreateInputView and setInputView, so a theme or setting changed in the settings
     * screen appears the next time.
     */
    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        this.editorInfo = attribute;
        // emojiPopup and speechDialog are created in onCreateInputView, which the framework runs
        // before the first input view starts.
        if (emojiPopup.isShowing()){
            emojiPopup.dismiss();
        }
        if (speechDialog.isShowing()){
            speechDialog.dismiss();
        }
        // The label and layout are set on the old view before it is replaced; onCreateInputView
        // sets them again on the new one.
        updateLanguageLabel();
        mainLayout.removeAllViews();
        switch (Preferences.getInstance(appContext).getInt(AppConstantsKt.getSelectedThemeKey())) {
            case 13:
                inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input, null);
                mainLayout = inputRoot.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                break;
            case 1:
                inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_1, null);
                mainLayout = inputRoot.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                break;
            case 2:
                inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_2, null);
                mainLayout = inputRoot.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                break;
            case 3:
                inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_3, null);
                mainLayout = inputRoot.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                break;
            case 4:
                inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_4, null);
                mainLayout = inputRoot.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                break;
            case 5:
                inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_5, null);
                mainLayout = inputRoot.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                break;
            case 6:
                inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_6, null);
                mainLayout = inputRoot.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                break;
            case 0:
                inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_13, null);
                mainLayout = inputRoot.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                break;
            case 7:
                inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_7, null);
                mainLayout = inputRoot.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                break;
            case 8:
                inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_8, null);
                mainLayout = inputRoot.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                break;
            case 9:
                inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_9, null);
                mainLayout = inputRoot.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                break;
            case 10:
                inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_10, null);
                mainLayout = inputRoot.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                break;
            case 11:
                inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_11, null);
                mainLayout = inputRoot.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                break;
            case 12:
                inputRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.input_12, null);
                mainLayout = inputRoot.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                break;
            default:
              setInputView(onCreateInputView());
              keyboardView.closing();
              return;
        }
        setInputView(onCreateInputView());
        keyboardView.closing();
    }
    /**
     * Commits a multi-character string such as a domain suffix. The batch edit makes the word
     * commit and the new text reach the editor as one change. Composing "example" and then
     * pressing the .com key gives the top candidate followed by ".com", for example "example.com".
     */
    @Override
    public void onText(CharSequence text) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClickSound(1);
        }

        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.beginBatchEdit();
            commitComposing(ic); // commit current temporary composing text
            ic.commitText(text, 1); // commit the received text, cursor after it
            ic.endBatchEdit();

            updateShiftFromField(getCurrentInputEditorInfo());
        }

    }
    /**
     * Drops the composing word when the cursor leaves the end of the composing region; the text
     * stays in the field as typed.
     */
    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                  int newSelStart, int newSelEnd,
                                  int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart,
                candidatesEnd);
        try {
            if (predictionEnabled || autoComplete) {
                // Example: composing "hel" spans 10 to 13, and a tap at 5 gives newSelStart 5, not
                // 13, so the word is finished where it is and the builder cleared.
                if (composingWord.length() > 0
                        && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
                    if (!isEmailField) {
                        showCandidates();
                        composingWord.setLength(0);
                        updateSuggestions();
                        InputConnection inputConnection = getCurrentInputConnection();
                        if (inputConnection != null) {
                            // finishComposingText keeps the text but removes its composing mark,
                            // so the next key starts a new word.
                            inputConnection.finishComposingText();
                        }

                    } else {
                        hideCandidates();
                    }
                } else if (composingWord.length() == 0) {
                    hideCandidates();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Swipe gestures: down closes the keyboard, left deletes, and right picks the default
     * candidate in completions mode.
     */
    @Override
    public void swipeDown() {
        closeKeyboard();
    }
    @Override
    public void swipeLeft() {
        handleDelete(Keyboard.KEYCODE_DELETE);
    }
    @Override
    public void swipeRight() {
        if (completionsMode) {
            pickDefaultCandidate();
        }
    }
    @Override
    public void swipeUp() {

    }
    /**
     * Listener set on the recognizer in onCreate. It sets the status text when speech starts,
     * commits the first result with a trailing space, and dismisses the dialog on error.
     */
    protected class SpeechListener implements RecognitionListener {

        @Override
        public void onBeginningOfSpeech() {
            if(inputLanguage==0){
                speechDialog.setStatus(false,getResources().getString(R.string.listn_fa));
            }else{
                speechDialog.setStatus(false,getResources().getString(R.string.listn));
            }
            // isListening blocks new starts from the mic button until speech ends or results
            // arrive.
            isListening = true;
        }
        @Override
        public void onBufferReceived(byte[] buffer) {

        }
        @Override
        public void onEndOfSpeech() {

            isListening = false;

        }
        @Override
        public void onError(int error) {
            speechView.b();
            speechDialog.dismiss();
        }
        @Override
        public void onEvent(int eventType, Bundle params) {

        }
        @Override
        public void onPartialResults(Bundle partialResults) {

        }
        @Override
        public void onReadyForSpeech(Bundle params) {
            Log.d("Recognition", "onReadyForSpeech");
        }
        @Override
        public void onResults(Bundle results) {
            ArrayList<String> resultsArray = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            getCurrentInputConnection().commitText(resultsArray.get(0)+" ",1);
            isListening = false;

        }
        @Override
        public void onRmsChanged(float rmsdB) {

        }
    }
    /**
     * Adapter for the horizontal prediction list. It keeps the list passed in, not a copy, and
     * each tapped word calls pickSuggestion with its position.
     */
    public class WordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private List<String> words;
        private int textColor;
        WordListAdapter(List<String> words, Context context, Drawable wordBackground, int textColor) {
            this.words = words;
            this.textColor = textColor;
        }
        @Override
        public int getItemCount() {
            return words.size();
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new WordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_country, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            if (viewHolder instanceof WordViewHolder) {
                WordViewHolder holder = (WordViewHolder) viewHolder;
                holder.wordText.setTextColor(textColor);
                holder.wordText.setText(words.get(position));
            }
        }
        /**
         * Clears the list passed to the constructor, so any other holder of that list sees it
         * emptied too.
         */
        public void clearWords() {
            words.clear();
            notifyDataSetChanged();
        }

        class WordViewHolder extends RecyclerView.ViewHolder{
            TextView wordText;
            WordViewHolder(View itemView) {
                super(itemView);
                wordText = itemView.findViewById(R.id.words);
                wordText.setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // fromWordList records that this pick came from a tap in the list.
                                fromWordList = true;
                                pickSuggestion(getAdapterPosition());
                            }
                        }
                );
            }
        }
    }
}
