package lib.keyboard.settings.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import core.data.local.prefs.Preferences;

/**
 * The settings screen's view of the keyboard's preferences: the same store as Preferences.
 */
public class KeyboardPrefs extends Preferences {

    private KeyboardPrefs(Context context) {
        super(context);
    }

    public static KeyboardPrefs getInstance(Context context) {
        return new KeyboardPrefs(context);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * The store keeps its listeners weakly, so the caller must hold on to the listener.
     */
    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }
}
