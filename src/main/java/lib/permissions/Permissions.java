/*
 * Wraps runtime permission requests in a builder. with() starts a Request. permissions() and the
 * on* setters configure it, and ask() runs it. Permissions already granted are counted as accepted
 * without a prompt. The rest are requested through the activity's result registry, and each answer
 * is sorted by its grant flag and by whether a rationale would still be shown. report() then calls
 * each callback whose list is non-empty.
 */
package lib.permissions;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Asks Android's runtime permission system for permissions and sorts the answer into accepted,
 * denied (may be asked again) and denied for ever (no rationale is shown any more).
 */
public final class Permissions {

    public static Request with(FragmentActivity activity) {
        return new Request(activity);
    }

    public static final class Request {
        private final FragmentActivity activity;
        /**
         * Empty by default, so ask() with no permissions set reaches report() with three empty
         * lists and calls nothing.
         */
        private List<String> permissions = new ArrayList<>();
        private Function1<List<String>, Unit> onAccepted;
        private Function1<List<String>, Unit> onDenied;
        private Function1<List<String>, Unit> onForeverDenied;

        private Request(FragmentActivity activity) {
            this.activity = activity;
        }

        public Request permissions(String... permissions) {
            // Replaces any earlier list; calls do not add up.
            this.permissions = Arrays.asList(permissions);
            return this;
        }

        public Request onAccepted(Function1<List<String>, Unit> callback) {
            onAccepted = callback;
            return this;
        }

        public Request onDenied(Function1<List<String>, Unit> callback) {
            onDenied = callback;
            return this;
        }

        public Request onForeverDenied(Function1<List<String>, Unit> callback) {
            onForeverDenied = callback;
            return this;
        }

        /**
         * Permissions already granted go straight to onAccepted; the others are asked for, and
         * each callback gets its share of the answer, if any.
         */
        public void ask() {
            // Shared with the result callback, so already-granted and newly granted permissions
            // reach onAccepted together in one list.
            final List<String> accepted = new ArrayList<>();
            List<String> toAsk = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    accepted.add(permission);
                } else {
                    toAsk.add(permission);
                }
            }
            // Everything is granted already: report at once, with no prompt and no registration.
            if (toAsk.isEmpty()) {
                report(accepted, new ArrayList<>(), new ArrayList<>());
                return;
            }
            // A one-element array, because the lambda must unregister the launcher, and a local
            // variable cannot be assigned after the lambda captures it.
            final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            // Registered under a fixed key and without a lifecycle owner, so it must be
            // unregistered by hand; the callback does that first.
            launcher[0] = activity.getActivityResultRegistry().register("lib.permissions.Permissions",
                    new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                        launcher[0].unregister();
                        List<String> denied = new ArrayList<>();
                        List<String> foreverDenied = new ArrayList<>();
                        for (Map.Entry<String, Boolean> answer : result.entrySet()) {
                            if (answer.getValue()) {
                                accepted.add(answer.getKey());
                            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, answer.getKey())) {
                                denied.add(answer.getKey());
                            } else {
                                foreverDenied.add(answer.getKey());
                            }
                        }
                        report(accepted, denied, foreverDenied);
                    });
            // Only the permissions not yet granted are requested.
            launcher[0].launch(toAsk.toArray(new String[0]));
        }

        /**
         * Callbacks run in the order accepted, denied, forever denied, so a mixed answer can fire
         * all three; for example, one granted and one denied calls onAccepted and then onDenied.
         */
        private void report(List<String> accepted, List<String> denied, List<String> foreverDenied) {
            if (!accepted.isEmpty() && onAccepted != null) onAccepted.invoke(accepted);
            if (!denied.isEmpty() && onDenied != null) onDenied.invoke(denied);
            if (!foreverDenied.isEmpty() && onForeverDenied != null) onForeverDenied.invoke(foreverDenied);
        }
    }
}
