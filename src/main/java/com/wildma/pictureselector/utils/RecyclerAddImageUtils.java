/*
 * Shows a four-column grid of picked files with an add tile, and fills it from a picture selector
 * that is launched with request code 21. Tapping an image opens a swipeable viewer over all image
 * entries. Tapping any other file opens a web preview instead. handleRecycler creates the adapter,
 * so it must run before addImage or onActivityResult, which use that adapter without a null check;
 * getData is the only method that checks for null.
 */
package com.wildma.pictureselector.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zenreren.cpk12.baselibrary.utils.SelectFile;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.utils.URLUtil;
import com.zenreren.cpk12.baselibrary.view.ImageLoader;
import com.zenreren.cpmediaplay.html.PreviewHtmlActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.wildma.pictureselector.gallery.FullyGridLayoutManager;
import com.wildma.pictureselector.gallery.GridImageAdapter;
import com.wildma.pictureselector.gallery.GridSpacingItemDecoration;
import com.wildma.pictureselector.gallery.OnItemClickListener;
import com.wildma.pictureselector.gallery.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAddImageUtils {
    /**
     * Created in handleRecycler and shared by the click handlers, the permission callback and
     * onActivityResult, which all read or update its list.
     */
    private GridImageAdapter mAnsWImgAdapter;

    public void handleRecycler(final Activity context, RecyclerView mRvanswImg) {
        // The span count of 4 here must match the 4 given to the spacing decoration below, or the
        // gaps will not line up with the columns.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        mRvanswImg.setLayoutManager(manager);

        int gridSpacing = ScreenUtils.dip2px(context, 15);
        mRvanswImg.addItemDecoration(new GridSpacingItemDecoration(4, gridSpacing, false));

        mAnsWImgAdapter = new GridImageAdapter(context, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                addImage(context);
            }
        });

        mAnsWImgAdapter.setSelectMax(6);
        mRvanswImg.setAdapter(mAnsWImgAdapter);

        mAnsWImgAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // This is typed as a list of Object because it is handed to the image viewer as
                // its source list.
                List<Object> photoList = new ArrayList<>();
                final List<PictureBean> allList = mAnsWImgAdapter.getData();
                PictureBean clickBean = allList.get(position);
                // The clicked entry's own path decides the branch, so the other files in the grid
                // only matter for the image case.
                if (SelectFile.isImage(clickBean.getPath())) {
                    for (PictureBean bean : allList) {
                        if (SelectFile.isImage(bean.getPath())) {
                            photoList.add(bean.getPath());
                        }
                    }
                    if (photoList.size() <= 0) {
                        return;
                    }
                    // position of the clicked item among the image-only entries
                    int realClickPos = 0;
                    // There is no break, so if the same path appears twice the last match wins.
                    // For example, entries [a.jpg, doc.pdf, b.jpg] with index 2 clicked give
                    // photoList [a.jpg, b.jpg] and realClickPos 1.
                    for (int i = 0; i < photoList.size(); i++) {
                        Object o = photoList.get(i);
                        if (o.equals(clickBean.getPath())) {
                            realClickPos = i;
                        }
                    }
                    new XPopup.Builder(context).asImageViewer(null, realClickPos, photoList, new OnSrcViewUpdateListener() {
                        @Override
                        public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {

                        }
                    }, new ImageLoader()).show();
                } else {
                    // Non-image paths are turned into a preview address, and the item name is
                    // passed along with it.
                    String address = URLUtil.getPreWebAddress(clickBean.getPath() );
                    PreviewHtmlActivity.newInstance(context, address, clickBean.getName());
                }

            }
        });
    }

    public GridImageAdapter getAnsWImgAdapter() {
        return mAnsWImgAdapter;
    }

    private void addImage(Activity context) {

        // Request code 21 must match the check in onActivityResult. The current item count is
        // passed to the selector as well.
        if (XXPermissions.isHasPermission(context, Permission.CAMERA)) {
            PictureSelector.create(context, 21, mAnsWImgAdapter.getData().size()).selectPicture(false);
        } else {
            // Without camera permission it asks first, then launches the same selector. It reads
            // the list size again when the grant arrives.
            XXPermissions.with(context).permission(Permission.CAMERA).request(new OnPermission() {
                @Override
                public void hasPermission(List<String> allGranted, boolean isAll) {
                    List<PictureBean> photoList = mAnsWImgAdapter.getData();
                    PictureSelector.create(context, 21, photoList.size()).selectPicture(false);
                }

                @Override
                public void noPermission(List<String> allGranted, boolean quick) {
                    // On denial only a toast is shown and no selector is opened.
                    ToastUtil.toast("您拒绝了该权限将导致该功能无法正常使用!");
                }
            });
        }

    }

    /**
     * The host Activity must forward its own result callback here, or picked files never reach the
     * grid.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // With RESULT_OK one picture comes back, and its path, uri, cut flag and name are
                // copied into a new bean.
                PictureBean bean = data.getParcelableExtra("picture_result");
                final PictureBean pictureBean = new PictureBean();
                pictureBean.setPath(bean.getPath());
                pictureBean.setUri(bean.getUri());
                pictureBean.setCut(bean.isCut());
                pictureBean.setName(bean.getName());
                // The new entry is appended to the list the adapter returned, and that list is
                // passed back through setList.
                final List<PictureBean> updateList = mAnsWImgAdapter.getData();
                updateList.add(pictureBean);
                mAnsWImgAdapter.setList(updateList);
            }
        } else if (requestCode == 21 && resultCode == 22) {
            if (data != null) {
                ArrayList<PictureBean> batchList =
                        data.getParcelableArrayListExtra("result_list");
                final List<PictureBean> updateList = mAnsWImgAdapter.getData();
                updateList.addAll(batchList);
                mAnsWImgAdapter.setList(updateList);
            }

        }
    }

    public List<PictureBean> getData() {
        // Before handleRecycler has run there is no adapter, so callers get a new empty list
        // instead.
        if (mAnsWImgAdapter != null) {
            return mAnsWImgAdapter.getData();
        }
        return new ArrayList<>();
    }
}
