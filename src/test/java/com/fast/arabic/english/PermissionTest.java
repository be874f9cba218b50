/*
 * Robolectric tests check the microphone permission flow. The keyboard's mic button starts
 * PermissonAct, which requests RECORD_AUDIO, and the answer helper launches it, grants or denies,
 * and feeds the result back. A grant finishes the activity and stops the mic from asking again. A
 * denial where Android would show a rationale gives one toast and finishes, while a denial without
 * one opens the app's details settings and finishes when that screen returns.
 */
package com.fast.arabic.english;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;

import com.arabic.english.keyboard_francais.R;
import com.fast.arabic.english.utils.PermissionUtils;
import com.fast.arabic.english.view_wrd.activities_wrd.PermissonAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private static final String MIC = Manifest.permission.RECORD_AUDIO;
    private final Application app = RuntimeEnvironment.getApplication();

    /** Launches PermissonAct and answers, as Android would, the microphone request that it made. */
    private static PermissonAct answer(Intent intent, boolean granted) {
        PermissonAct act = Robolectric.buildActivity(PermissonAct.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        assertArrayEquals(new String[]{MIC}, request.requestedPermissions);
        shadowOf(act).clearNextStartedActivities(); // the system's permission dialog
        // The grant is recorded in the application before the callback, so a permission check made
        // inside the callback already sees it.
        if (granted) {
            shadowOf(act.getApplication()).grantPermissions(MIC);
        }
        act.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        return act;
    }

    @Test
    public void grantedFinishesAndTheMicNoLongerAsks() {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT, 0);
        View mic = kb.ime.mainLayout.findViewById(R.id.mic);
        mic.performClick();
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissonAct.class.getName(), asked.getComponent().getClassName());

        PermissonAct act = answer(asked, true);
        assertTrue(act.isFinishing());
        assertTrue(PermissionUtils.hasPermission(app, MIC));
        // With the grant in place, the second click starts no activity.
        mic.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void deniedShowsOneToastAndFinishes() {
        // With the rationale flag set, the denial is not treated as permanent, so the activity
        // only toasts and finishes. A null intent launches it without any caller extras.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(MIC, true);
        PermissonAct act = answer(null, false);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.permisson_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
        assertNull(shadowOf(act).getNextStartedActivityForResult());
    }

    @Test
    public void deniedForEverOpensAppDetailsAndFinishesOnReturn() {
        // Without the rationale flag, the denial is treated as permanent. Request code 101 opens
        // the details page for this package, no toast is shown and the activity waits, and a
        // cancelled result then finishes it.
        PermissonAct act = answer(null, false);
        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), started.intent.getData());
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(act.isFinishing());

        shadowOf(act).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(act.isFinishing());
    }
}
