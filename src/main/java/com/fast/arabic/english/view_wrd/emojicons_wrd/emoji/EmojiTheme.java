package com.fast.arabic.english.view_wrd.emojicons_wrd.emoji;

import com.arabic.english.keyboard_francais.R;

/**
 * The keyboard's theme index, 0 to 13, which the popups over the keyboard take their colours
 * from.
 */
public class EmojiTheme {
    public static int selectedTheme = 0;

    /**
     * Popup background per theme index, the same as the keyboard's candidate backgrounds.
     */
    public static final int[] BACKGROUNDS = {
            R.drawable.keyboard_btn_14, R.drawable.keyboard_btn2, R.drawable.keyboard_btn3,
            R.drawable.keyboard_btn4, R.drawable.keyboard_btn5, R.drawable.keyboard_btn6,
            R.drawable.keyboard_btn7, R.drawable.keyboard_btn8, R.drawable.keyboard_btn9,
            R.drawable.keyboard_btn_10, R.drawable.keyboard_btn11, R.drawable.keyboard_btn_12,
            R.drawable.keyboard_btn_13, R.drawable.keyboard_btn1
    };
}
