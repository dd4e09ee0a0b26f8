/*
 * Shows one question with its answers, 20 per page, and lets the user answer with text and images
 * or comment on an answer. getReplyList handles paging. Page 1 also fills the list header with the
 * question and replaces the rows, later pages append, and a failure rolls mPageIndex back. An
 * answer goes from the dialog through optional compression and image upload to postReply, while a
 * comment goes straight to postReply. A successful post reloads from page 1. Unsent answer text
 * and images are kept in the draft fields between dialog openings.
 */
package com.zenreren.cpk12.qaonline.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wildma.pictureselector.utils.PictureBean;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.global.GlobalConstant;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.CompressionImagesUtils;
import com.zenreren.cpk12.baselibrary.utils.LoaderImageUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.qaonline.R;
import com.zenreren.cpk12.qaonline.adapter.QaImageAdapter;
import com.zenreren.cpk12.qaonline.adapter.QaReplyAdapter;
import com.zenreren.cpk12.qaonline.bean.QaReplayBean;
import com.zenreren.cpk12.qaonline.bean.ReplyListBean;
import com.zenreren.cpk12.qaonline.bean.UploadPathsResultBean;
import com.zenreren.cpk12.qaonline.net.QaonlineApi;
import com.zenreren.cpk12.qaonline.util.QaonlineSchedule;
import com.zenreren.cpk12.qaonline.view.BigBottomAnswerDialog;
import com.zenreren.cpk12.qaonline.view.CustomBottomReplayDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 问答详情：问题和它的回答（分页），回答问题（文字和图片），评论回答
 */
public class QaDetailActivity extends BaseActivity {
    /**
     * A page shorter than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 20;

    private String mThemeId;
    /**
     * 1-based page number shared by refresh, load-more and the network callbacks.
     */
    private int mPageIndex = 1;
    private SmartRefreshLayout mRefreshLayout;
    private EmptyLayout mEmptyLayout;
    private View mHeader;
    private QaReplyAdapter mAdapter;
    /**
     * Backing list handed to QaReplyAdapter; changes here show up after notifyDataSetChanged.
     */
    private final List<ReplyListBean> mReplyList = new ArrayList<>();

    private BigBottomAnswerDialog mAnswerDialog;
    private CustomBottomReplayDialog mCommentDialog;
    // 没发出去的回答，下次打开时还在
    private String mDraftContent = "";
    /**
     * Replaced with new lists rather than changed in place, so the dialog's copy and the draft
     * never share one list.
     */
    private List<PictureBean> mDraftImages = new ArrayList<>();
    /**
     * Kept as a field so the upload callback can delete the temporary compressed images after a
     * successful upload.
     */
    private CompressionImagesUtils compressionImagesUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpqa_activity_qa_detail);
        setCenterTitle("问答详情");
        // The question ID; every reply request and answer post targets it.
        mThemeId = getIntent().getStringExtra("key_theme_id");

        mRefreshLayout = findViewById(R.id.refresh_layout);
        mEmptyLayout = findViewById(R.id.emptyLayout);
        RecyclerView recyclerView = findViewById(R.id.recycler_reply);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new QaReplyAdapter(mReplyList);
        mHeader = View.inflate(this, R.layout.cpqa_header_qa_detail, null);
        // The header scrolls with the answers and is filled by bindTheme on each page-1 load.
        mAdapter.addHeaderView(mHeader);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_reply) {
                showComment(mReplyList.get(position));
            }
        });
        // Comment requests raised inside the adapter's rows also end in showComment.
        mAdapter.setOnCommentListener(this::showComment);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh starts over at page 1 without the loading view.
                mPageIndex = 1;
                getReplyList(false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request; onError undoes it so that a retry asks for the same
                // page.
                mPageIndex++;
                getReplyList(false);
            }
        });
        // Tapping the error view retries the current page with the loading view; after a failed
        // first page that page is 1.
        mEmptyLayout.setOnLayoutClickListener(view -> getReplyList(true));
        findViewById(R.id.tv_answer).setOnClickListener(view -> showAnswer());

        // The first load shows the loading view because the list is still empty.
        getReplyList(true);
    }

    private void getReplyList(boolean loadingView) {
        addDispose(QaonlineSchedule.getNetNet().getReplyList(mThemeId, CurrentUser.UserID, CurrentUser.SchoolID, mPageIndex, PAGE_SIZE)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<QaReplayBean>>(loadingView ? this : null) {
                    @Override
                    public void onSuccess(BaseNewResult<QaReplayBean> result) {
                        mEmptyLayout.setVisibility(View.GONE);
                        QaReplayBean theme = result.getData();
                        // A null reply list counts as an empty page, which also ends paging.
                        List<ReplyListBean> replies = theme.getReplyList() == null ? new ArrayList<>() : theme.getReplyList();
                        // Only page 1 refreshes the header and clears the old replies, so a reload
                        // never duplicates rows.
                        if (mPageIndex == 1) {
                            bindTheme(theme);
                            mReplyList.clear();
                            mRefreshLayout.finishRefresh();
                        }
                        mReplyList.addAll(replies);
                        mAdapter.notifyDataSetChanged();
                        // With 45 replies, pages return 20, 20 and 5, and the third page ends
                        // paging. When the total is a multiple of 20, one more empty page is
                        // fetched before paging stops.
                        if (replies.size() < PAGE_SIZE) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // A failed first page shows the error view with type 2. A failed later
                        // page keeps the rows already shown and rolls the page number back.
                        if (mPageIndex == 1) {
                            mRefreshLayout.finishRefresh(false);
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            mEmptyLayout.setErrorType(2, message);
                        } else {
                            mPageIndex--;
                            mRefreshLayout.finishLoadMore(false);
                            ToastUtil.toast(message);
                        }
                    }
                }));
    }

    private void bindTheme(QaReplayBean theme) {
        LoaderImageUtil.loadImage(this, theme.getPhotoUrl(), R.drawable.cpbase_default_head,
                R.drawable.cpbase_default_head, (ImageView) mHeader.findViewById(R.id.iv_user_head));
        ((TextView) mHeader.findViewById(R.id.tv_user_name)).setText(theme.getUserName());
        ((TextView) mHeader.findViewById(R.id.tv_time)).setText(theme.getCreateTime());
        ((TextView) mHeader.findViewById(R.id.tv_theme_content)).setText(theme.getThemeContent());
        ((TextView) mHeader.findViewById(R.id.tv_reply_count)).setText("全部回复（" + theme.getReplyCount() + "）");
        RecyclerView recyclerImages = mHeader.findViewById(R.id.recycler_theme_images);
        // splitUrls turns the question's image field into the items of a three-column grid, which
        // is hidden when there are none.
        List<Object> images = QaReplyAdapter.splitUrls(theme.getImageUrl());
        recyclerImages.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
        recyclerImages.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerImages.setAdapter(new QaImageAdapter(images, null));
    }

    /**
     * 回答问题：文字必填，最多 6 张图片
     */
    private void showAnswer() {
        // A new dialog each time, seeded with a copy of the draft images, so changes inside the
        // dialog don't touch the draft until submit.
        mAnswerDialog = new BigBottomAnswerDialog(this, this, new ArrayList<>(mDraftImages), mDraftContent);
        mAnswerDialog.setOnEditTextListener((content, images) -> {
            // The draft is saved before sending, so a failed upload or post leaves it for the next
            // opening.
            mDraftContent = content;
            mDraftImages = new ArrayList<>(images);
            List<String> paths = new ArrayList<>();
            for (PictureBean image : images) {
                paths.add(image.getPath());
            }
            // Without images the answer is posted at once with an empty image URL; otherwise the
            // files are compressed and uploaded first.
            if (paths.isEmpty()) {
                postReply(mThemeId, content, "");
            } else {
                compressionImagesUtils = new CompressionImagesUtils();
                compressionImagesUtils.compress(paths, files -> uploadImages(content, files));
            }
        });
        new XPopup.Builder(this).asCustom(mAnswerDialog).show();
    }

    /**
     * 评论一条回答或评论
     */
    private void showComment(ReplyListBean reply) {
        // A new dialog for each comment, built with the user name of the reply being answered.
        mCommentDialog = new CustomBottomReplayDialog(this, reply.getUserName());
        mCommentDialog.setOnCameraImageListerner(new CustomBottomReplayDialog.OnCameraImageListener() {
            @Override
            public void camera(String content) {
            }

            @Override
            public void image(String content) {
            }

            @Override
            public void replay(String replay) {
                // A comment targets the reply's ID and carries no image.
                postReply(reply.getReplyID(), replay, "");
            }
        });
        // Opens the soft keyboard together with the dialog.
        new XPopup.Builder(this).autoOpenSoftInput(true).asCustom(mCommentDialog).show();
    }

    private void uploadImages(String content, List<MultipartBody.Part> files) {
        // Text parts sent alongside the image files in the multipart upload.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("UserID", RequestBody.create(MediaType.parse("text/plain"), CurrentUser.UserID));
        map.put("SchoolID", RequestBody.create(MediaType.parse("text/plain"), CurrentUser.SchoolID));
        // Uploads go to the resource server root with the user's token, not through the reply
        // service.
        addDispose(RSManager.getGsonTokenService(QaonlineApi.class, GlobalConstant.ResHttpServerRootUrl, CurrentUser.Token)
                .uploadFileList(map, files)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<UploadPathsResultBean>>(this) {
                    @Override
                    public void onSuccess(BaseResult<UploadPathsResultBean> result) {
                        compressionImagesUtils.deleteTmpImages();
                        // The uploaded files' URL from the response becomes the answer's ImageUrl.
                        postReply(mThemeId, content, result.getData().getFileUrl());
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.toast(message);
                    }
                }));
    }

    /**
     * targetId：问题 ID 是回答，回答或评论的 ID 是评论
     */
    private void postReply(String targetId, String content, String imageUrl) {
        // The body combines the question ID, the target, the current user's identity and the reply
        // itself.
        JsonObject json = new JsonObject();
        json.addProperty("ThemeID", mThemeId);
        json.addProperty("TargetID", targetId);
        json.addProperty("UserID", CurrentUser.UserID);
        json.addProperty("UserName", CurrentUser.UserName);
        json.addProperty("UserType", CurrentUser.UserType);
        json.addProperty("PhotoUrl", CurrentUser.PhotoPath);
        json.addProperty("ReplyContent", content);
        json.addProperty("ImageUrl", imageUrl);
        json.addProperty("SchoolID", CurrentUser.SchoolID);
        // Sent as a UTF-8 JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        addDispose(QaonlineSchedule.getNetNet().postRely(body)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<String>>(this) {
                    @Override
                    public void onSuccess(BaseNewResult<String> result) {
                        ToastUtil.toast("回复成功");
                        // An answer's target is the question ID: success clears the draft and
                        // closes the answer dialog, while a comment closes the comment dialog.
                        if (targetId.equals(mThemeId)) {
                            mDraftContent = "";
                            mDraftImages = new ArrayList<>();
                            mAnswerDialog.dismiss();
                        } else {
                            mCommentDialog.dismiss();
                        }
                        // Reload from page 1 so the new reply appears along with the updated reply
                        // count.
                        mPageIndex = 1;
                        getReplyList(false);
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.toast(message);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 回答框里选的图片
        if (mAnswerDialog != null && mAnswerDialog.isShow()) {
            mAnswerDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void newInstance(Activity activity, String themeId, int requestCode) {
        Intent intent = new Intent(activity, QaDetailActivity.class);
        intent.putExtra("key_theme_id", themeId);
        // Started for a result so the caller can tell the return by requestCode and reload.
        activity.startActivityForResult(intent, requestCode);
    }
}
