package com.fast.arabic.english;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.fast.arabic.english.services_wrd.InputMethodService;
import com.fast.arabic.english.view_wrd.activities_wrd.SpeechDialog;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.function.Function;

/**
 * Brings the keyboard service up on a text field as Android does: onCreate, bindInput (which
 * runs onInitializeInterface) and onCreateInputView, then startInput through the InputMethod
 * interface with the field's own InputConnection, and onStartInputView. Keys then go through
 * onKey, and what they type lands in the field.
 */
public final class KeyboardHarness {
    public final Activity activity;
    public final EditText field;
    public final InputMethodService ime;
    public final EditorInfo editorInfo = new EditorInfo();
    private final InputMethod inputMethod;

    public KeyboardHarness(int inputType, int imeOptions) {
        this(inputType, imeOptions, EditText::new);
    }

    public KeyboardHarness(int inputType, int imeOptions, Function<Activity, EditText> newField) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        field = newField.apply(activity);
        field.setInputType(inputType);
        field.setImeOptions(imeOptions);
        activity.setContentView(field);
        field.requestFocus();
        // Key events that the keyboard sends reach only a focused window.
        field.getViewRootImpl().windowFocusChanged(true);
        // A new keyboard has no voice dialog open; the flag is static and outlives a test.
        SpeechDialog.isHidden = true;
        ime = Robolectric.buildService(InputMethodService.class).create().get();
        inputMethod = (InputMethod) ime.onCreateInputMethodInterface();
        inputMethod.bindInput(new InputBinding(null, null, 0, 0));
        ime.setInputView(ime.onCreateInputView());
        // The keyboard is on screen: Robolectric has no window token to show the input window
        // with, so its state is set as showing it would set it.
        for (String shown : new String[]{"mShowInputRequested", "mIsInputViewShown", "mDecorViewVisible", "mWindowVisible"}) {
            ReflectionHelpers.setField(android.inputmethodservice.InputMethodService.class, ime, shown, true);
        }
        startInput();
    }

    /** The field gets focus: input starts on it and the input view is started. */
    public void startInput() {
        inputMethod.startInput(field.onCreateInputConnection(editorInfo), editorInfo);
        ime.onStartInputView(editorInfo, false);
    }

    public void type(int... codes) {
        for (int code : codes) {
            ime.onKey(code, new int[]{code});
            shadowOf(Looper.getMainLooper()).idle();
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
        return get(name);
    }

    /** One of the service's own fields, by name. */
    @SuppressWarnings("unchecked")
    public <T> T get(String name) {
        try {
            Field field = InputMethodService.class.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(ime);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
