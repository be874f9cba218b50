package com.fast.arabic.english.view_wrd.emojicons_wrd.emoji;

/**
 * One emoji of the popup's grid.
 */
public class Emoji {
    /**
     * The emoji that ship with the app, in grid order.
     */
    public static final int[] CODE_POINTS = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F609, 0x1F60A, 0x1F60D,
            0x1F618, 0x1F61C, 0x1F622, 0x1F62D, 0x1F621, 0x1F631, 0x1F914, 0x1F64F,
            0x1F44D, 0x1F44E, 0x1F44F, 0x1F4AA, 0x2764, 0x1F494, 0x1F339, 0x1F31F,
            0x1F389, 0x1F381, 0x2615, 0x1F319
    };

    private final String emoji;

    public Emoji(int codePoint) {
        emoji = new String(Character.toChars(codePoint));
    }

    public String getEmoji() {
        return emoji;
    }
}
