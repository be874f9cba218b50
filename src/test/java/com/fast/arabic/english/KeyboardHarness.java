package com.fast.arabic.english;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.fast.arabic.english.services_wrd.InputMethodService;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * Brings the keyboard service up on a text field as Android does: onCreate, startInput through
 * the InputMethod interface with the field's own InputConnection, onCreateInputView and
 * onStartInputView. Keys then go through onKey, and what they type lands in the field.
 */
public final class KeyboardHarness {
    public final Activity activity;
    public final EditText field;
    public final InputMethodService ime;
    public final EditorInfo editorInfo = new EditorInfo();
    private final InputMethod inputMethod;

    public KeyboardHarness(int inputType, int imeOptions) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(activity);
        field.setInputType(inputType);
        field.setImeOptions(imeOptions);
        activity.setContentView(field);
        ime = Robolectric.buildService(InputMethodService.class).create().get();
        inputMethod = (InputMethod) ime.onCreateInputMethodInterface();
        startInput();
    }

    /** The field gets focus: input starts and the input view is built and started. */
    public void startInput() {
        inputMethod.startInput(field.onCreateInputConnection(editorInfo), editorInfo);
        ime.setInputView(ime.onCreateInputView());
        ime.onStartInputView(editorInfo, false);
    }

    public void type(int... codes) {
        for (int code : codes) {
            ime.onKey(code, new int[]{code});
        }
    }

    public void type(String text) {
        text.codePoints().forEach(this::type);
    }

    public String text() {
        return field.getText().toString();
    }

    /** The sheet on screen. */
    public Keyboard sheet() {
        return ime.keyboardView.getKeyboard();
    }

    /** One of the service's sheets, by its field name. */
    public Keyboard sheet(String name) {
        try {
            Field field = InputMethodService.class.getDeclaredField(name);
            field.setAccessible(true);
            return (Keyboard) field.get(ime);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
