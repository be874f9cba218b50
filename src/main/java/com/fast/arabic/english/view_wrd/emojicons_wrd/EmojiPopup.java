/*
 * A non-focusable popup over the keyboard view holding the emoji grid and a row of two buttons.
 * Call init() first to set focus behaviour and the dismiss callback, and setSize() to give the
 * window a size. buildLayout() then makes the content and shows the popup. Emoji taps reach
 * onEmojiClickListener through the grid, and backspace taps reach onBackspaceListener. The letters
 * button dismisses the popup, which reports to onPopupDismissListener.
 */
package com.fast.arabic.english.view_wrd.emojicons_wrd;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.arabic.english.keyboard_francais.R;
import com.fast.arabic.english.view_wrd.emojicons_wrd.emoji.EmojiTheme;

/**
 * The emoji grid in a popup over the keyboard view, with buttons under it to go back to the
 * letters and to delete.
 */
public class EmojiPopup extends PopupWindow {

    public interface OnBackspaceListener {
        void onClick(View v);
    }

    public interface OnPopupDismissListener {
        void onPopupDismiss();

        void onPopupError(int errorCode);
    }

    private final View rootView;
    private final Context context;
    /**
     * Package-private so EmojiGridView can read it at tap time.
     */
    EmojiGridView.OnEmojiClickListener onEmojiClickListener;
    private OnBackspaceListener onBackspaceListener;
    private OnPopupDismissListener onPopupDismissListener;

    public EmojiPopup(View rootView, Context context) {
        super(context);
        this.rootView = rootView;
        this.context = context;
    }

    /**
     * The popup never takes focus, so the field keeps receiving the committed text.
     */
    public void init() {
        setFocusable(false);
        setOutsideTouchable(false);
        // Without init() this listener is never set, so a dismissal, including one from the
        // letters button, reports nothing.
        setOnDismissListener(() -> {
            if (onPopupDismissListener != null) {
                onPopupDismissListener.onPopupDismiss();
            }
        });
    }

    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    /**
     * Builds the grid in the theme's colours and shows the popup over the keyboard view.
     */
    public void buildLayout() {
        // Text is always white, whichever theme is chosen.
        int textColor = ContextCompat.getColor(context, R.color.white);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // EmojiTheme.selectedTheme must be 0 to 13, or indexing BACKGROUNDS throws.
        layout.setBackgroundResource(EmojiTheme.BACKGROUNDS[EmojiTheme.selectedTheme]);
        // Height 0 with weight 1 lets the grid take whatever height the button row leaves free.
        layout.addView(new EmojiGridView(context, this, textColor),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(context);
        Button close = new Button(context);
        close.setId(R.id.emoji_close);
        close.setText(R.string.label_letters);
        // Dismissing fires the listener set in init(), which is how the keyboard learns to show
        // the letters again.
        close.setOnClickListener(v -> dismiss());
        buttons.addView(close, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button backspace = new Button(context);
        backspace.setId(R.id.emoji_backspace);
        backspace.setText(R.string.label_backspace);
        backspace.setOnClickListener(v -> {
            if (onBackspaceListener != null) {
                onBackspaceListener.onClick(v);
            }
        });
        buttons.addView(backspace, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        // Every call builds a new grid and button row in place of the old content.
        setContentView(layout);
        // Already showing: the window is not shown a second time.
        if (!isShowing()) {
            showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    public void setOnEmojiClickListener(EmojiGridView.OnEmojiClickListener listener) {
        onEmojiClickListener = listener;
    }

    public void setOnBackspaceListener(OnBackspaceListener listener) {
        onBackspaceListener = listener;
    }

    public void setOnPopupDismissListener(OnPopupDismissListener listener) {
        onPopupDismissListener = listener;
    }
}
