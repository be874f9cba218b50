/*
 * Shows the settings screen. The settings fragment goes in its container and a list of theme cards
 * sits below. One ThemeModels is built for each entry of EmojiTheme.BACKGROUNDS, carrying its
 * position and drawable. A card's tap stores that position under the selected-theme key in the
 * shared preferences.
 */
package com.fast.arabic.english.view_wrd.activities_wrd;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arabic.english.keyboard_francais.R;
import com.fast.arabic.english.Model_wrd.ThemeModels;
import com.fast.arabic.english.data_wrd.AppConstantsKt;
import com.fast.arabic.english.ui.adapters.ThemeAdapter;
import com.fast.arabic.english.ui.settings.SettingsFragment;
import com.fast.arabic.english.view_wrd.emojicons_wrd.emoji.EmojiTheme;

import java.util.ArrayList;

import core.data.local.prefs.Preferences;
import kotlin.Unit;

/**
 * The settings app: the keyboard options above the list of the 14 keyboard themes. A tap on a
 * theme stores its index, which the keyboard reads at its next input view.
 */
public class SettingDashboardAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_dashboard);
        // Only on a first start; after a recreation the fragment manager restores the fragment,
        // and replacing it again would discard that restored instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment())
                    .commit();
        }
        ThemeAdapter adapter = new ThemeAdapter(getString(R.string.native_advance), theme -> {
            // Written with apply(), so the value reaches the store asynchronously; the index is
            // the theme's position in BACKGROUNDS.
            Preferences.getInstance(this).putInt(AppConstantsKt.getSelectedThemeKey(), theme.getIndex());
            return Unit.INSTANCE;
        });
        ArrayList<ThemeModels> themes = new ArrayList<>();
        // The list follows BACKGROUNDS: 14 entries give indices 0 to 13, for example index 2 with
        // its third drawable.
        for (int i = 0; i < EmojiTheme.BACKGROUNDS.length; i++) {
            themes.add(new ThemeModels(i, EmojiTheme.BACKGROUNDS[i]));
        }
        adapter.updateItems(true, themes);
        RecyclerView themeList = findViewById(R.id.theme_list);
        themeList.setLayoutManager(new LinearLayoutManager(this));
        themeList.setAdapter(adapter);
    }
}
