/*
 * Shows five keyboard switches (vibrate, key preview, prediction, sound and autocompletion) and
 * keeps each in step with a boolean in KeyboardPrefs. onViewCreated first attaches the row click
 * and switch change listeners, then loads the stored values into the switches. A row tap only
 * flips its switch, and onCheckedChanged is the one place that writes preferences. Autocompletion
 * depends on prediction: it stays on only while prediction is on, and turning prediction off while
 * autocompletion is on clears autocompletion and stores false for it. Views come through
 * findCachedView, whose cache is emptied when the view is destroyed.
 */
package com.fast.arabic.english.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.arabic.english.keyboard_francais.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import lib.keyboard.settings.prefs.KeyboardPrefs;

/**
 * Implements the three listener interfaces itself, so one instance handles row clicks, switch
 * changes and preference changes.
 */
public final class SettingsFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {
    private boolean showAltErrors;
    /**
     * Id-to-view cache used by findCachedView; created on the first lookup and emptied in
     * onDestroyView.
     */
    private HashMap<Integer, View> findViewCache;

    private final void readVibrateSetting(SharedPreferences prefs) {
        prefs.getBoolean("prefVibrate", true);
    }

    private final void syncSwitches() {
        // Intrinsics.throwNpe throws a NullPointerException, so running this without an attached
        // context fails here rather than later.
        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        // Fetched with the fragment's context; each switch below fetches it again after its own
        // getContext check.
        KeyboardPrefs prefs = KeyboardPrefs.getInstance(context);
        // Registers this fragment, as a SharedPreferences listener, with the KeyboardPrefs
        // instance; this runs again each time the view is created.
        prefs.registerListener(this);
        SwitchCompat vibrate_checkbox = (SwitchCompat) findCachedView(R.id.vibrate_checkbox);
        if (vibrate_checkbox == null) {
            Intrinsics.throwNpe();
        }

        context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        KeyboardPrefs vibratePrefs = KeyboardPrefs.getInstance(context);
        // In onViewCreated, bindClickListeners has already attached the change listener, so a
        // setChecked that changes the switch state runs onCheckedChanged, which writes the value
        // back to the same key.
        vibrate_checkbox.setChecked(vibratePrefs.getBoolean("prefVibrate"));

        SwitchCompat key_preview_checkbox = (SwitchCompat) findCachedView(R.id.key_preview_checkbox);
        if (key_preview_checkbox == null) {
            Intrinsics.throwNpe();
        }

        context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        KeyboardPrefs keyPreviewPrefs = KeyboardPrefs.getInstance(context);
        key_preview_checkbox.setChecked(keyPreviewPrefs.getBoolean("prefKeyPreview"));

        SwitchCompat prediction_checkbox = (SwitchCompat) findCachedView(R.id.prediction_checkbox);
        if (prediction_checkbox == null) {
            Intrinsics.throwNpe();
        }

        context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        KeyboardPrefs predictionPrefs = KeyboardPrefs.getInstance(context);
        // Prediction is loaded before autocompletion so the autocompletion handler sees the stored
        // prediction value. For example, with prediction stored false and autocompletion stored
        // true, turning the autocompletion switch on sends it through the handler. The handler
        // sees prediction off, unchecks the switch again and shows the error toast.
        prediction_checkbox.setChecked(predictionPrefs.getBoolean("prefPrediction"));

        SwitchCompat sound_checkbox = (SwitchCompat) findCachedView(R.id.sound_checkbox);
        if (sound_checkbox == null) {
            Intrinsics.throwNpe();
        }

        context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        KeyboardPrefs soundPrefs = KeyboardPrefs.getInstance(context);
        sound_checkbox.setChecked(soundPrefs.getBoolean("prefSound"));


        SwitchCompat autocompletion_checkbox = (SwitchCompat) findCachedView(R.id.autocompletion_checkbox);
        if (autocompletion_checkbox == null) {
            Intrinsics.throwNpe();
        }
        context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        KeyboardPrefs autoCompletePrefs = KeyboardPrefs.getInstance(context);
        // The key keeps its spelling "prefAutoComplate" and must match the one written in
        // onCheckedChanged.
        autocompletion_checkbox.setChecked(autoCompletePrefs.getBoolean("prefAutoComplate"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache drops views of the destroyed hierarchy, so a recreated view is looked
        // up afresh instead of returning the old objects.
        clearViewCache();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.activity_settings_, viewGroup, false);
    }

    private final void bindClickListeners() {
        // A null here means the id is absent from the inflated layout or there is no view yet, and
        // throwNpe then throws.
        LinearLayout key_preview_layout = (LinearLayout) findCachedView(R.id.key_preview_layout);
        if (key_preview_layout == null) {
            Intrinsics.throwNpe();
        }
        // Rows and switches both route to this fragment: rows through onClick, switches through
        // onCheckedChanged.
        key_preview_layout.setOnClickListener(this);
        LinearLayout vibrate_layout = (LinearLayout) findCachedView(R.id.vibrate_layout);
        if (vibrate_layout == null) {
            Intrinsics.throwNpe();
        }
        vibrate_layout.setOnClickListener(this);
        LinearLayout prediction_layout = (LinearLayout) findCachedView(R.id.prediction_layout);
        if (prediction_layout == null) {
            Intrinsics.throwNpe();
        }
        prediction_layout.setOnClickListener(this);
        LinearLayout sound_layout = (LinearLayout) findCachedView(R.id.sound_layout);
        if (sound_layout == null) {
            Intrinsics.throwNpe();
        }
        sound_layout.setOnClickListener(this);

        LinearLayout autocompletion_layout = (LinearLayout) findCachedView(R.id.autocompletion_layout);
        if (autocompletion_layout == null) {
            Intrinsics.throwNpe();
        }
        autocompletion_layout.setOnClickListener(this);
        SwitchCompat key_preview_checkbox = (SwitchCompat) findCachedView(R.id.key_preview_checkbox);
        if (key_preview_checkbox == null) {
            Intrinsics.throwNpe();
        }
        key_preview_checkbox.setOnCheckedChangeListener(this);
        SwitchCompat vibrate_checkbox = (SwitchCompat) findCachedView(R.id.vibrate_checkbox);
        if (vibrate_checkbox == null) {
            Intrinsics.throwNpe();
        }
        vibrate_checkbox.setOnCheckedChangeListener(this);
        SwitchCompat prediction_checkbox = (SwitchCompat) findCachedView(R.id.prediction_checkbox);
        if (prediction_checkbox == null) {
            Intrinsics.throwNpe();
        }
        prediction_checkbox.setOnCheckedChangeListener(this);
        SwitchCompat sound_checkbox = (SwitchCompat) findCachedView(R.id.sound_checkbox);
        if (sound_checkbox == null) {
            Intrinsics.throwNpe();
        }
        sound_checkbox.setOnCheckedChangeListener(this);

        SwitchCompat autocompletion_checkbox = (SwitchCompat) findCachedView(R.id.autocompletion_checkbox);
        if (autocompletion_checkbox == null) {
            Intrinsics.throwNpe();
        }
        autocompletion_checkbox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Listeners go on before syncSwitches, so loaded values pass through onCheckedChanged and
        // its prediction and autocompletion rules.
        bindClickListeners();
        syncSwitches();

    }

    // Looks views up by id once and keeps them until the view is destroyed
    public View findCachedView(int id) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap<>();
        }
        View view = this.findViewCache.get(id);
        // A cached null counts as a miss, so an id that findViewById did not find is searched
        // again on the next call.
        if (view == null) {
            view = getView();
            // Without a fragment view nothing is cached and null is returned, which the callers
            // turn into an exception through throwNpe.
            if (view == null) {
                return null;
            }
            view = view.findViewById(id);
            this.findViewCache.put(id, view);
        }
        return view;
    }

    public void clearViewCache() {
        if (this.findViewCache != null) {
            this.findViewCache.clear();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Dispatches on the switch id; any other id falls to the default case and nothing happens.
        switch (compoundButton.getId()) {
            case R.id.autocompletion_checkbox:
                SwitchCompat prediction_checkbox = (SwitchCompat) findCachedView(R.id.prediction_checkbox);
                if (prediction_checkbox == null) {
                    Intrinsics.throwNpe();
                }
                // Any change to autocompletion while prediction is off ends with the switch
                // unchecked. Nothing is stored in this branch, so the preference keeps its old
                // value.
                if (!prediction_checkbox.isChecked()) {
                    SwitchCompat autocompletion_checkbox = (SwitchCompat) findCachedView(R.id.autocompletion_checkbox);
                    if (autocompletion_checkbox == null) {
                        Intrinsics.throwNpe();
                    }
                    autocompletion_checkbox.setChecked(false);
                    if (showAltErrors) {
                        // showAltErrors only chooses which message text is shown.
                        Toast.makeText(getContext(), R.string.prediction_err_oth, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Toast.makeText(getContext(), R.string.prediction_err, Toast.LENGTH_SHORT).show();
                        return;

                    }
                } else {
                    Context autoCompleteContext = getContext();
                    if (autoCompleteContext == null) {
                        Intrinsics.throwNpe();
                    }
                    // Reached only while prediction is on, so both on and off are stored.
                    KeyboardPrefs autoCompletePrefs = KeyboardPrefs.getInstance(autoCompleteContext);
                    autoCompletePrefs.putBoolean("prefAutoComplate", isChecked);
                    return;

                }
            case R.id.key_preview_checkbox:
                Context keyPreviewContext = getContext();
                if (keyPreviewContext == null) {
                    Intrinsics.throwNpe();
                }
                KeyboardPrefs keyPreviewPrefs = KeyboardPrefs.getInstance(keyPreviewContext);
                // Key preview, sound and vibrate have no dependencies and store the new state
                // directly.
                keyPreviewPrefs.putBoolean("prefKeyPreview", isChecked);

                return;

            case R.id.prediction_checkbox:
                SwitchCompat autocompletion_checkbox2 = (SwitchCompat) findCachedView(R.id.autocompletion_checkbox);
                if (autocompletion_checkbox2 == null) {
                    Intrinsics.throwNpe();
                }
                // With autocompletion off, only prediction's own value changes.
                if (!autocompletion_checkbox2.isChecked()) {
                    Context predictionOnlyContext = getContext();
                    if (predictionOnlyContext == null) {
                        Intrinsics.throwNpe();
                    }
                    KeyboardPrefs predictionOnlyPrefs = KeyboardPrefs.getInstance(predictionOnlyContext);
                    predictionOnlyPrefs.putBoolean("prefPrediction", isChecked);

                    return;
                }


                Context predictionContext = getContext();
                if (predictionContext == null) {
                    Intrinsics.throwNpe();
                }
                KeyboardPrefs predictionPrefs = KeyboardPrefs.getInstance(predictionContext);
                // Autocompletion is on here, so a prediction change also clears it. For example,
                // with both on, turning prediction off stores false for prediction, unchecks the
                // autocompletion switch and stores false for autocompletion.
                predictionPrefs.putBoolean("prefPrediction", isChecked);
                SwitchCompat autocompletion_checkbox = (SwitchCompat) findCachedView(R.id.autocompletion_checkbox);
                // Unlike the other lookups, a missing autocompletion switch is skipped here rather
                // than thrown.
                if (autocompletion_checkbox != null) {
                    autocompletion_checkbox.setChecked(false);
                }
                Context autoCompleteResetContext = getContext();
                if (autoCompleteResetContext == null) {
                    Intrinsics.throwNpe();
                }
                KeyboardPrefs autoCompleteResetPrefs = KeyboardPrefs.getInstance(autoCompleteResetContext);
                // Stored explicitly because, when prediction has just gone off, the nested
                // autocompletion handler run by setChecked(false) sees prediction off and writes
                // nothing.
                autoCompleteResetPrefs.putBoolean("prefAutoComplate", false);
                return;
            case R.id.sound_checkbox:
                Context soundContext = getContext();
                if (soundContext == null) {
                    Intrinsics.throwNpe();
                }
                KeyboardPrefs soundPrefs = KeyboardPrefs.getInstance(soundContext);
                soundPrefs.putBoolean("prefSound", isChecked);

                return;
            case R.id.vibrate_checkbox:
                Context vibrateContext = getContext();
                if (vibrateContext == null) {
                    Intrinsics.throwNpe();
                }
                KeyboardPrefs vibratePrefs = KeyboardPrefs.getInstance(vibrateContext);
                vibratePrefs.putBoolean("prefVibrate", isChecked);

                return;

            default:
                return;
        }
    }

    @Override
    public void onClick(View view) {
        // Row ids choose which switch to flip; ids without a case do nothing.
        switch (view.getId()) {
            case R.id.autocompletion_layout:
                // Tapping the autocompletion row flips its switch only while prediction is on;
                // otherwise the switch stays as it is and only a message is shown.
                SwitchCompat prediction_checkbox = (SwitchCompat) findCachedView(R.id.prediction_checkbox);
                if (prediction_checkbox == null) {
                    Intrinsics.throwNpe();
                }
                if (prediction_checkbox.isChecked()) {
                    SwitchCompat autocompletion_checkbox = (SwitchCompat) findCachedView(R.id.autocompletion_checkbox);
                    if (autocompletion_checkbox == null) {
                        Intrinsics.throwNpe();
                    }
                    autocompletion_checkbox.setChecked(!autocompletion_checkbox.isChecked());
                    return;
                } else if (showAltErrors) {
                    Toast.makeText(getContext(), R.string.autocompletion_erro_oth, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(getContext(), R.string.autocompletion_erro, Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.back_btn:

                return;
            case R.id.key_preview_layout:
                SwitchCompat key_preview_checkbox = (SwitchCompat) findCachedView(R.id.key_preview_checkbox);
                if (key_preview_checkbox == null) {
                    Intrinsics.throwNpe();
                }
                // Row taps only flip the switch; the write to KeyboardPrefs happens in
                // onCheckedChanged.
                key_preview_checkbox.setChecked(!key_preview_checkbox.isChecked());
                return;
            case R.id.prediction_layout:
                SwitchCompat autocompletion_checkbox2 = (SwitchCompat) findCachedView(R.id.autocompletion_checkbox);
                if (autocompletion_checkbox2 == null) {
                    Intrinsics.throwNpe();
                }
                // With autocompletion off, tapping the prediction row is a plain flip.
                if (!autocompletion_checkbox2.isChecked()) {
                    SwitchCompat prediction_checkbox2 = (SwitchCompat) findCachedView(R.id.prediction_checkbox);
                    if (prediction_checkbox2 == null) {
                        Intrinsics.throwNpe();
                    }
                    prediction_checkbox2.setChecked(!prediction_checkbox2.isChecked());
                    return;
                }
                SwitchCompat prediction_checkbox3 = (SwitchCompat) findCachedView(R.id.prediction_checkbox);
                if (prediction_checkbox3 == null) {
                    Intrinsics.throwNpe();
                }
                prediction_checkbox3.setChecked(!prediction_checkbox3.isChecked());
                SwitchCompat autocompletion_checkbox3 = (SwitchCompat) findCachedView(R.id.autocompletion_checkbox);
                if (autocompletion_checkbox3 == null) {
                    Intrinsics.throwNpe();
                }
                // Autocompletion follows prediction off; the prediction switch's handler has
                // already unchecked it, so a flip here would check it again.
                autocompletion_checkbox3.setChecked(false);
                return;
            case R.id.sound_layout:
                SwitchCompat sound_checkbox = (SwitchCompat) findCachedView(R.id.sound_checkbox);
                if (sound_checkbox == null) {
                    Intrinsics.throwNpe();
                }
                sound_checkbox.setChecked(!sound_checkbox.isChecked());

                return;
            case R.id.vibrate_layout:
                SwitchCompat vibrate_checkbox = (SwitchCompat) findCachedView(R.id.vibrate_checkbox);
                if (vibrate_checkbox == null) {
                    Intrinsics.throwNpe();
                }
                vibrate_checkbox.setChecked(!vibrate_checkbox.isChecked());

                return;

            default:
                return;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        readVibrateSetting(sharedPreferences);
    }
}
