/* Stand-in for wildma PictureSelector (com.wildma.pictureselector, app-modified 2.x), not served by any registry here: only what this app calls. */
package com.wildma.pictureselector.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.wildma.pictureselector.PictureSelectActivity;

/**
 * PictureSelector.create(activity|fragment, requestCode, alreadySelected).selectPicture(cut) opens
 * PictureSelectActivity; the caller's onActivityResult(requestCode, RESULT_OK, data) then gets the pick as the
 * Parcelable PictureBean extra {@link #PICTURE_RESULT}.
 */
public class PictureSelector {

    /** Extra holding the picked PictureBean (result code RESULT_OK). */
    public static final String PICTURE_RESULT = "picture_result";

    private final Activity mActivity;
    private final Fragment mFragment;
    private final int mRequestCode;
    private final int mSelectedCount;

    private PictureSelector(Activity activity, Fragment fragment, int requestCode, int selectedCount) {
        mActivity = activity;
        mFragment = fragment;
        mRequestCode = requestCode;
        mSelectedCount = selectedCount;
    }

    public static PictureSelector create(Activity activity, int requestCode, int selectedCount) {
        return new PictureSelector(activity, null, requestCode, selectedCount);
    }

    public static PictureSelector create(Fragment fragment, int requestCode, int selectedCount) {
        return new PictureSelector(null, fragment, requestCode, selectedCount);
    }

    /** @param cut whether the caller asked for cropping; the stand-in does not crop and reports cut=false. */
    public void selectPicture(boolean cut) {
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, PictureSelectActivity.class);
            intent.putExtra(PictureSelectActivity.EXTRA_CUT, cut);
            intent.putExtra(PictureSelectActivity.EXTRA_SELECTED_COUNT, mSelectedCount);
            mActivity.startActivityForResult(intent, mRequestCode);
        } else {
            Intent intent = new Intent(mFragment.requireContext(), PictureSelectActivity.class);
            intent.putExtra(PictureSelectActivity.EXTRA_CUT, cut);
            intent.putExtra(PictureSelectActivity.EXTRA_SELECTED_COUNT, mSelectedCount);
            mFragment.startActivityForResult(intent, mRequestCode);
        }
    }
}
