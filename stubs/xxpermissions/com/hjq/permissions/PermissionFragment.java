/* Stand-in for XXPermissions (old 6.x API, com.hjq.permissions), not served by any registry here: only what this app calls. */
package com.hjq.permissions;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** Headless androidx fragment that asks for the permissions and reports the answer to an OnPermission. */
public final class PermissionFragment extends Fragment {

    private static final String KEY_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 0x5A5;

    private OnPermission mCallback;
    private boolean mRequested;

    public PermissionFragment() {
    }

    static void start(FragmentActivity activity, String[] permissions, OnPermission callback) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putStringArray(KEY_PERMISSIONS, permissions);
        fragment.setArguments(args);
        fragment.mCallback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mCallback == null) {
            // Re-created after a process/config change without its callback: nothing to report to.
            remove();
            return;
        }
        if (!mRequested) {
            mRequested = true;
            requestPermissions(getArguments().getStringArray(KEY_PERMISSIONS), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        OnPermission callback = mCallback;
        mCallback = null;
        String[] requested = getArguments().getStringArray(KEY_PERMISSIONS);
        FragmentActivity activity = getActivity();
        remove();
        XXPermissions.dispatch(activity, requested, permissions, grantResults, callback);
    }

    private void remove() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
