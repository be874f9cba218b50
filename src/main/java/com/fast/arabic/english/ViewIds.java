package com.fast.arabic.english;

import com.arabic.english.keyboard_francais.R;

/**
 * The settings rows and switches that SettingsFragment looks up, by their R.id values.
 */
public final class ViewIds {
    public static final int vibrate_layout = R.id.vibrate_layout;
    public static final int vibrate_checkbox = R.id.vibrate_checkbox;
    public static final int key_preview_layout = R.id.key_preview_layout;
    public static final int key_preview_checkbox = R.id.key_preview_checkbox;
    public static final int prediction_layout = R.id.prediction_layout;
    public static final int prediction_checkbox = R.id.prediction_checkbox;
    public static final int sound_layout = R.id.sound_layout;
    public static final int sound_checkbox = R.id.sound_checkbox;
    public static final int autocompletion_layout = R.id.autocompletion_layout;
    public static final int autocompletion_checkbox = R.id.autocompletion_checkbox;
}
