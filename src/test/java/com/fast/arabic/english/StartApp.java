/*
 * A run with no assertions, which fails only if a step throws. It builds the settings activity
 * from the package's launch intent and prints its class, title and theme count. It then starts the
 * keyboard on a plain text field through KeyboardHarness, prints the language button and each key
 * label of the current sheet, types an Arabic phrase with a space and prints the field's text.
 */
package com.fast.arabic.english;

import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.arabic.english.keyboard_francais.R;
import com.fast.arabic.english.view_wrd.activities_wrd.SettingDashboardAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: the launcher activity, then the keyboard on a text
 * field, typing a few keys. Run it with `mvn -B -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SettingDashboardAct settings = Robolectric.buildActivity(SettingDashboardAct.class, launch).setup().get();
        RecyclerView themes = settings.findViewById(R.id.theme_list);
        System.out.println("Launcher activity: " + settings.getClass().getSimpleName() + ", " + settings.getTitle()
                + ", theme list of " + themes.getAdapter().getItemCount() + " items");

        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        System.out.println("Keyboard on a text field, language button: " + kb.ime.languageButton.getText());
        for (Keyboard.Key key : kb.sheet().getKeys()) {
            System.out.print(key.label + " ");
        }
        System.out.println();
        kb.type("مرحبا بك");
        System.out.println("Typed into the field: " + kb.text());
    }
}
