package com.fast.arabic.english.utils;

public final class WordUtils {

    /**
     * Gives completion the case of typed: all capitals when typed is all capitals (two letters or
     * more), a capital first letter when typed starts with one, else completion as it is.
     */
    public static String formatCompletion(String typed, String completion) {
        if (typed.isEmpty() || completion.isEmpty() || !Character.isUpperCase(typed.charAt(0))) {
            return completion;
        }
        if (typed.length() > 1 && typed.equals(typed.toUpperCase())) {
            return completion.toUpperCase();
        }
        return Character.toUpperCase(completion.charAt(0)) + completion.substring(1);
    }
}
