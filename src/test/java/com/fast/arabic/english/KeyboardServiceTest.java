package com.fast.arabic.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.arabic.english.keyboard_francais.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceTest {

    @Test
    public void showsArabicLettersInTextField() {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        assertSame(kb.sheet("arabicKeyboard"), kb.sheet());
        assertEquals(kb.ime.getString(R.string.eng_ime), kb.ime.languageButton.getText().toString());
        assertEquals(View.INVISIBLE, kb.ime.mainLayout.findViewById(R.id.prediction).getVisibility());
        kb.type("سلام ");
        assertEquals("سلام ", kb.text());
    }
}
