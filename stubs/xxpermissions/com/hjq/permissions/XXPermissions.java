/* Stand-in for XXPermissions (old 6.x API, com.hjq.permissions), not served by any registry here: only what this app calls. */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * XXPermissions.with(activity).permission(...).request(callback). When everything is granted already the callback
 * is told at once; otherwise the system dialog is shown through a headless fragment added to the activity, which
 * receives onRequestPermissionsResult and reports it, so the activity itself needs no extra code.
 */
public final class XXPermissions {

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    /** Adds permissions to ask for; accepts single names as well as a group array such as Permission.Group.STORAGE. */
    public XXPermissions permission(String... permissions) {
        if (permissions != null) {
            Collections.addAll(mPermissions, permissions);
        }
        return this;
    }

    public void request(OnPermission callback) {
        List<String> permissions = new ArrayList<>(new LinkedHashSet<>(mPermissions));
        if (permissions.isEmpty()) {
            // An empty list throws here, whereas XXPermissions 6.x then asks for every permission
            // declared in the manifest.
            throw new IllegalArgumentException("The requested permission cannot be empty");
        }
        List<String> denied = getDenied(mActivity, permissions);
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.hasPermission(permissions, true);
            }
            return;
        }
        String[] array = permissions.toArray(new String[0]);
        if (mActivity instanceof FragmentActivity) {
            PermissionFragment.start((FragmentActivity) mActivity, array, callback);
        } else {
            LegacyPermissionFragment.start(mActivity, array, callback);
        }
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        if (permissions == null) {
            return true;
        }
        List<String> list = new ArrayList<>();
        Collections.addAll(list, permissions);
        return getDenied(context, list).isEmpty();
    }

    static List<String> getDenied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** Splits a permission result and calls the callback: hasPermission for the granted part, noPermission for the rest. */
    static void dispatch(Activity activity, String[] requested, String[] permissions, int[] grantResults,
                         OnPermission callback) {
        if (callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < requested.length; i++) {
            String permission = requested[i];
            int result = PackageManager.PERMISSION_DENIED;
            if (permissions != null && grantResults != null) {
                for (int j = 0; j < permissions.length && j < grantResults.length; j++) {
                    if (permission.equals(permissions[j])) {
                        result = grantResults[j];
                        break;
                    }
                }
            }
            if (result != PackageManager.PERMISSION_GRANTED && activity != null
                    && ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                result = PackageManager.PERMISSION_GRANTED;
            }
            if (result == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (!granted.isEmpty()) {
            callback.hasPermission(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            boolean quick = false;
            if (activity != null) {
                for (String permission : denied) {
                    // After a denial the system stops offering the rationale only when "don't ask again" is set.
                    if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        quick = true;
                        break;
                    }
                }
            }
            callback.noPermission(denied, quick);
        }
    }
}
