/*
 * Robolectric tests drive the keyboard service through KeyboardHarness to check the emoji popup
 * and the voice input path. Without RECORD_AUDIO, the mic button starts PermissonAct. Once the
 * permission is granted, it needs a recognition service, and for the Arabic sheet an active
 * network, before it shows a SpeechDialog and starts listening. Recognizer outcomes are injected
 * through the shadow SpeechRecognizer. The helpers at the bottom idle the main looper and read
 * back the latest popup or the latest recognizer intent.
 */
package com.fast.arabic.english;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.arabic.english.keyboard_francais.R;
import com.fast.arabic.english.view_wrd.activities_wrd.PermissonAct;
import com.fast.arabic.english.view_wrd.activities_wrd.SpeechDialog;
import com.fast.arabic.english.view_wrd.emojicons_wrd.EmojiPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EmojiAndVoiceTest {
    /**
     * Robolectric resets the application between tests, so the permissions, toasts, popups and
     * started activities read from its shadow belong to the current test only.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void emojiButtonAndKeyOpenPopupThatTypesAndDeletes() {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        // The IME window is not shown here: the input view goes on the field's window instead,
        // so it is laid out and the popups anchor on a window.
        ((ViewGroup) kb.ime.inputRoot.getParent()).removeView(kb.ime.inputRoot);
        // The width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT, so the input view takes
        // the field window's width and its own height. The idle that follows lets that layout run
        // before the popup copies the sizes.
        kb.activity.addContentView(kb.ime.inputRoot, new ViewGroup.LayoutParams(-1, -2));
        shadowOf(getMainLooper()).idle();
        // The key -999 opens the emoji popup, which must match the main layout's size. A zero
        // height here would mean the layout had not run.
        kb.type(-999);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup instanceof EmojiPopup && popup.isShowing());
        assertTrue(kb.ime.mainLayout.getHeight() > 0);
        assertEquals(kb.ime.mainLayout.getHeight(), popup.getHeight());
        assertEquals(kb.ime.mainLayout.getWidth(), popup.getWidth());
        // The popup is dismissed first so that the button press below can be checked to reopen the
        // same popup instance rather than build a new one.
        popup.dismiss();

        kb.ime.mainLayout.findViewById(R.id.btn_insert_emoticon).performClick();
        assertSame(popup, shadowOf(app).getLatestPopupWindow());
        assertTrue(popup.isShowing());
        // The grid is the first child of the popup content. Clicking position 0 commits the first
        // emoji, and the backspace and close buttons are found by id in the same content view.
        GridView grid = (GridView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        grid.performItemClick(null, 0, 0);
        assertEquals("\uD83D\uDE00", kb.text());
        click(popup, R.id.emoji_backspace);
        assertEquals("", kb.text());
        click(popup, R.id.emoji_close);
        assertFalse(popup.isShowing());
    }

    @Test
    public void micAsksForPermissionThenNeedsRecognizer() {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        kb.ime.mainLayout.findViewById(R.id.mic).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissonAct.class.getName(), started.getComponent().getClassName());
        assertEquals("service", started.getStringExtra("call"));

        // Granted, but no recognition service was there when the keyboard started.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        kb.ime.mainLayout.findViewById(R.id.mic).performClick();
        assertEquals(app.getString(R.string.not_supported), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getLatestPopupWindow());
        // A null recognizer intent means listening never started, so after the grant the lack of a
        // recognition service stops the mic before any dialog or recognizer call.
        assertNull(lastIntent(kb));
    }

    @Test
    public void englishVoiceCommitsResultAndDialogButtonsType() {
        KeyboardHarness kb = voiceKeyboard();
        // The key -15 selects the English sheet, which makes the recognizer intent ask for en-US.
        // Without it, the Arabic test below gets ar-SA.
        kb.type(-15);
        SpeechDialog dialog = pressMic(kb);
        assertTrue(dialog.isShowing());
        Intent first = lastIntent(kb);
        assertEquals("en-US", first.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        ArrayList<String> words = new ArrayList<>();
        words.add("hello");
        words.add("yellow");
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, words);
        // Of the two candidate results, only the first is committed, followed by a space.
        shadowOf(kb.ime.speechRecognizer).triggerOnResults(results);
        assertEquals("hello ", kb.text());

        // Each dialog button commits its character straight into the field: "hello " gains ".",
        // "," and " " to become "hello ., ", and backspace then removes the trailing space.
        click(dialog, R.id.speech_period);
        click(dialog, R.id.speech_comma);
        click(dialog, R.id.speech_space);
        assertEquals("hello ., ", kb.text());
        click(dialog, R.id.speech_backspace);
        assertEquals("hello .,", kb.text());
        assertEquals(View.VISIBLE, dialog.getContentView().findViewById(R.id.speech_retry).getVisibility());
        // Retry starts listening again with a new intent object, still for the English locale.
        click(dialog, R.id.speech_retry);
        assertNotSame(first, lastIntent(kb));
        assertEquals("en-US", lastIntent(kb).getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    @Test
    public void recognitionErrorShowsErrorAndMicCloses() {
        KeyboardHarness kb = voiceKeyboard();
        kb.type(-15);
        SpeechDialog dialog = pressMic(kb);
        // ERROR_NO_MATCH puts the error_recogniz text in the status line. Pressing the mic again
        // while the dialog is up closes it and sets the static isHidden flag, which the harness
        // resets for each new keyboard.
        shadowOf(kb.ime.speechRecognizer).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        TextView status = dialog.getContentView().findViewById(R.id.speech_status);
        assertEquals(app.getString(R.string.error_recogniz), status.getText().toString());
        pressMic(kb);
        assertFalse(dialog.isShowing());
        assertTrue(SpeechDialog.isHidden);
    }

    @Test
    public void arabicVoiceListensOnlyOnline() {
        KeyboardHarness kb = voiceKeyboard();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default active network is kept so it can be restored after the test clears it to
        // simulate being offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline, no popup has been shown in this test, so pressMic returns null, and the toast
        // asks for a network instead of listening.
        assertNull(pressMic(kb));
        assertEquals(app.getString(R.string.net_required), ShadowToast.getTextOfLatestToast());
        assertNull(lastIntent(kb));

        shadowOf(cm).setActiveNetworkInfo(online);
        assertTrue(pressMic(kb).isShowing());
        assertEquals("ar-SA", lastIntent(kb).getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    /** A keyboard started with the microphone granted and a recognition service installed. */
    private KeyboardHarness voiceKeyboard() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        // Any service registered for RecognitionService.SERVICE_INTERFACE lets the keyboard find a
        // recognizer. It is added before the harness is built, as the mic test shows that a
        // keyboard started without one answers not_supported.
        service.serviceInfo.packageName = "org.robolectric";
        service.serviceInfo.name = "FakeRecognitionService";
        shadowOf(app.getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), service);
        return new KeyboardHarness(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
    }

    /**
     * Clicks the mic and idles the looper so a posted dialog show runs, then returns the latest
     * popup. The result is null when no popup has been shown, and the cast throws
     * ClassCastException if the latest popup is not a SpeechDialog.
     */
    private static SpeechDialog pressMic(KeyboardHarness kb) {
        kb.ime.mainLayout.findViewById(R.id.mic).performClick();
        shadowOf(getMainLooper()).idle();
        return (SpeechDialog) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Clicks a view inside a popup's content by id, then idles the main looper so work posted by
     * the click has run before the caller asserts.
     */
    private static void click(PopupWindow popup, int id) {
        popup.getContentView().findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Returns the intent given to the most recent startListening on the service's recognizer, or
     * null if listening never started. Comparing identities tells a retry apart from the first
     * start.
     */
    private static Intent lastIntent(KeyboardHarness kb) {
        return shadowOf(kb.ime.speechRecognizer).getLastRecognizerIntent();
    }
}
