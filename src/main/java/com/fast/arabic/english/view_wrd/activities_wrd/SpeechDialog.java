/*
 * A popup window over the keyboard view for voice input. The service opens it with attachViews()
 * and drives it with reset(), showWaiting(), setStatus() and setFinished(). The buttons forward
 * taps to listeners set after construction; a listener left unset makes its button do nothing.
 * Closing the popup and showing an error status both report to the speech listener. The theme
 * index picks the background, and the language picks which prompt text reset() shows.
 */
package com.fast.arabic.english.view_wrd.activities_wrd;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.arabic.english.keyboard_francais.R;
import com.fast.arabic.english.services_wrd.InputMethodService;
import com.fast.arabic.english.view_wrd.customView_wrd.MiLatinKeyboardView;
import com.fast.arabic.english.view_wrd.emojicons_wrd.emoji.EmojiTheme;
import com.github.zagum.speechrecognitionview.RecognitionProgressView;

/**
 * The voice input popup over the keyboard: title, status, the speech animation and the space,
 * period, comma, backspace and retry buttons.
 */
public class SpeechDialog extends PopupWindow {

    /**
     * The tap interfaces take the tapped view, so one listener can serve more than one button.
     */
    public interface OnSpaceClickListener {
        void onClick(View v);
    }

    public interface OnPeriodClickListener {
        void onClick(View v);
    }

    public interface OnCommaClickListener {
        void onClick(View v);
    }

    /**
     * Fired by the backspace button.
     */
    public interface OnEnterClickListener {
        void onClick(View v);
    }

    /**
     * Fired by the retry button.
     */
    public interface OnDeleteClickListener {
        void onClick(View v);
    }

    public interface OnEmptyListener {
    }

    public interface OnSpeechListener {
        /**
         * Fired when the dialog closes, which ends the listening session.
         */
        void onStartListening();

        /**
         * Fired when the dialog shows an error.
         */
        void onError(int errorMessageId);
    }

    /**
     * True while no dialog is open.
     */
    public static boolean isHidden = true;

    /**
     * Public so the service can reach the animation view directly.
     */
    public RecognitionProgressView recognitionView;

    private final MiLatinKeyboardView keyboardView;
    private final InputMethodService service;
    private final boolean english;
    private final TextView title;
    private final TextView status;
    private final Button retry;
    private OnSpaceClickListener onSpaceListener;
    private OnPeriodClickListener onPeriodListener;
    private OnCommaClickListener onCommaListener;
    private OnEnterClickListener onEnterListener;
    private OnDeleteClickListener onDeleteListener;
    private OnSpeechListener onSpeechListener;

    /**
     * themeIndex indexes EmojiTheme.BACKGROUNDS, so it must be 0 to 13, or the array access
     * throws.
     */
    public SpeechDialog(MiLatinKeyboardView keyboardView, InputMethodService service, int themeIndex, String language) {
        super(service);
        this.keyboardView = keyboardView;
        this.service = service;
        // Only the exact string "English" selects the English prompt; any other value, null
        // included, selects the other prompt.
        english = "English".equals(language);
        View content = LayoutInflater.from(service).inflate(R.layout.speech_dialog, null);
        content.setBackgroundResource(EmojiTheme.BACKGROUNDS[themeIndex]);
        title = content.findViewById(R.id.speech_title);
        status = content.findViewById(R.id.speech_status);
        recognitionView = content.findViewById(R.id.recognition_view);
        retry = content.findViewById(R.id.speech_retry);
        // Each lambda reads its field when tapped, so a listener set at any time after
        // construction takes effect, and a null one is ignored.
        content.findViewById(R.id.speech_space).setOnClickListener(v -> {
            if (onSpaceListener != null) onSpaceListener.onClick(v);
        });
        content.findViewById(R.id.speech_period).setOnClickListener(v -> {
            if (onPeriodListener != null) onPeriodListener.onClick(v);
        });
        content.findViewById(R.id.speech_comma).setOnClickListener(v -> {
            if (onCommaListener != null) onCommaListener.onClick(v);
        });
        content.findViewById(R.id.speech_backspace).setOnClickListener(v -> {
            if (onEnterListener != null) onEnterListener.onClick(v);
        });
        retry.setOnClickListener(v -> {
            if (onDeleteListener != null) onDeleteListener.onClick(v);
        });
        setContentView(content);
        // Not focusable, so the input field keeps focus while the popup is up.
        setFocusable(false);
        // Fires on every dismissal, whether the window is closed by code or otherwise.
        setOnDismissListener(() -> {
            if (onSpeechListener != null) onSpeechListener.onStartListening();
        });
    }

    /**
     * Back to the opening state: the prompt in the dialog's language and no error.
     */
    public void reset() {
        title.setText("");
        // Resets the colour too, because setStatus() may have turned it red for an error.
        status.setTextColor(ContextCompat.getColor(service, R.color.white));
        status.setText(english ? R.string.press_listn : R.string.press_listn_fa);
        retry.setVisibility(View.INVISIBLE);
    }

    public void setDimensions(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    /**
     * Shows the dialog over the keyboard view.
     */
    public void attachViews() {
        // Showing a window that is already showing is avoided; a second call does nothing.
        if (!isShowing()) {
            showAtLocation(keyboardView, Gravity.BOTTOM, 0, 0);
        }
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * The error id sent to the listener is always R.string.error_recogniz, whatever text is shown.
     */
    public void setStatus(boolean isError, String text) {
        status.setTextColor(ContextCompat.getColor(service, isError ? R.color.error_red : R.color.white));
        status.setText(text);
        if (isError && onSpeechListener != null) {
            onSpeechListener.onError(R.string.error_recogniz);
        }
    }

    /**
     * Listening: the bars move and retry waits for the outcome.
     */
    public void showWaiting() {
        recognitionView.setVisibility(View.VISIBLE);
        retry.setVisibility(View.INVISIBLE);
    }

    /**
     * The session is over, with a result or not: the bars stop and retry shows.
     */
    public void setFinished(boolean success) {
        recognitionView.b();
        // The label depends on the outcome: speak again after success, retry after failure.
        retry.setText(success ? R.string.label_speak_again : R.string.label_retry);
        retry.setVisibility(View.VISIBLE);
    }

    /**
     * Ends the session and returns the dialog to its opening texts through reset().
     */
    public void stopAndClear() {
        recognitionView.b();
        reset();
    }

    public void setOnSpaceListener(OnSpaceClickListener listener) {
        onSpaceListener = listener;
    }

    public void setOnPeriodListener(OnPeriodClickListener listener) {
        onPeriodListener = listener;
    }

    public void setOnCommaListener(OnCommaClickListener listener) {
        onCommaListener = listener;
    }

    public void setOnEnterListener(OnEnterClickListener listener) {
        onEnterListener = listener;
    }

    public void setOnDeleteListener(OnDeleteClickListener listener) {
        onDeleteListener = listener;
    }

    public void setOnEmptyListener(OnEmptyListener listener) {
    }

    public void setOnSpeechListener(OnSpeechListener listener) {
        onSpeechListener = listener;
    }
}
