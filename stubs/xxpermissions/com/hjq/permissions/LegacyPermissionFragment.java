/* Stand-in for XXPermissions (old 6.x API, com.hjq.permissions), not served by any registry here: only what this app calls. */
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

/** Headless platform fragment used for activities that are not FragmentActivity. */
@SuppressWarnings("deprecation")
public final class LegacyPermissionFragment extends Fragment {

    private static final String KEY_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 0x5A6;

    private OnPermission mCallback;
    private boolean mRequested;

    public LegacyPermissionFragment() {
    }

    static void start(Activity activity, String[] permissions, OnPermission callback) {
        LegacyPermissionFragment fragment = new LegacyPermissionFragment();
        Bundle args = new Bundle();
        args.putStringArray(KEY_PERMISSIONS, permissions);
        fragment.setArguments(args);
        fragment.mCallback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mCallback == null) {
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
        Activity activity = getActivity();
        remove();
        XXPermissions.dispatch(activity, requested, permissions, grantResults, callback);
    }

    private void remove() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
