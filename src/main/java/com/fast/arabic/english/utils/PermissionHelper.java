/*
 * Helps activities with runtime permissions. requestAllPermissions asks for the given permissions
 * through the Permissions library and sends accepted ones to onSuccess and denied ones to onDenied
 * plus a toast. Permanently denied ones lead to the app's system settings page, which openSettings
 * opens.
 */
package com.fast.arabic.english.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.arabic.english.keyboard_francais.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import lib.permissions.Permissions;

public final class PermissionHelper {

    /**
     * Sends user to app settings
     */
    public static final void openSettings(final Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's package name opens the settings screen on this
        // app's own details page.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // Request code 101 is what the activity's onActivityResult receives when the user comes
        // back from settings.
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Called from activities to request permissions. The permission callbacks are provided by the calling activity.
     */
    public static final void requestAllPermissions(final Activity activity, final Context context, final Function1<? super String, Unit> onSuccess, final Function0<Unit> onDenied, final String... allPerms) {
        // context must be a FragmentActivity, or this cast throws ClassCastException.
        final Permissions.Request request = Permissions.with((FragmentActivity) context);
        request.permissions(allPerms);
        request.onAccepted(new Function1<List<String>, Unit>() {
            @Override
            public Unit invoke(final List<String> permissions) {
                for (String permission: permissions) {
                    // onSuccess runs once per accepted permission, with that permission's name.
                    onSuccess.invoke(permission);
                }
                return Unit.INSTANCE;
            }
        });
        request.onDenied(new Function1<List<String>, Unit>() {
            @Override
            public Unit invoke(final List<String> permissions) {
                for (String permission: permissions) {
                    // onDenied takes no argument and runs once per denied permission, so two
                    // denials call it twice; the toast below shows once.
                    onDenied.invoke();
                }

                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.permisson_denied),
                        Toast.LENGTH_LONG).show();
                return Unit.INSTANCE;
            }
        });
        request.onForeverDenied(new Function1<List<String>, Unit>() {
            @Override
            public Unit invoke(final List<String> permissions) {
                for (String permission: permissions) {
                    //do nothing
                }
                // Settings open once for the whole list of permanently denied permissions.
                PermissionHelper.openSettings(activity);
                return Unit.INSTANCE;
            }
        });
        // All handlers are attached before ask(), so they are in place when the request is made.
        request.ask();
    }
}
