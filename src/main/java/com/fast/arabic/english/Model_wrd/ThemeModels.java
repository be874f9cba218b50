package com.fast.arabic.english.Model_wrd;

/**
 * A keyboard theme: its index, as the keyboard reads it from selected_theme, and the drawable
 * that its card shows.
 */
public class ThemeModels {
    private final int index;
    private final int preview;

    public ThemeModels(int index, int preview) {
        this.index = index;
        this.preview = preview;
    }

    public int getIndex() {
        return index;
    }

    public int getPreview() {
        return preview;
    }
}
