package com.fast.arabic.english.view_wrd.customView_wrd;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The keyboard view of the input layouts. Every sheet it shows is a LatinKeyboard.
 */
public class MiLatinKeyboardView extends KeyboardView {

    public MiLatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiLatinKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LatinKeyboard getKeyboard() {
        return (LatinKeyboard) super.getKeyboard();
    }
}
