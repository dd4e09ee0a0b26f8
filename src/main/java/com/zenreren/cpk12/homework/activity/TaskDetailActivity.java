/*
 * Shows one homework task and lets the student answer it. onCreate parses the Data extra,
 * getDetail fetches the task, and showDetail fills the detail frame and picks the answer page:
 * either the in-layout form, which loadDraft fills from an earlier save, or a fragment showing the
 * finished answer. Saving goes through saveAnswer, which splits the pictures into already-uploaded
 * and device-only ones; the device-only ones are compressed and uploaded in uploadImages, and only
 * then does commitAnswer run. mAnswerId links all these steps: it starts empty, is filled from the
 * draft or from a save response, and is sent with every upload and save.
 */
package com.zenreren.cpk12.homework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.wildma.pictureselector.utils.PictureBean;
import com.wildma.pictureselector.utils.RecyclerAddImageUtils;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.global.GlobalConstant;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.CompressionImagesUtils;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.utils.URLUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.homework.R;
import com.zenreren.cpk12.homework.api.HomeworkApi;
import com.zenreren.cpk12.homework.bean.CorrectDetailBean;
import com.zenreren.cpk12.homework.bean.NewHomeDetailBean;
import com.zenreren.cpk12.homework.bean.SubmitResultBean;
import com.zenreren.cpk12.homework.bean.UploadPathsResultBean;
import com.zenreren.cpk12.homework.fragment.AnswerDetailFragment;
import com.zenreren.cpk12.homework.fragment.NewHomeWorkDetailFragment;
import com.zenreren.cpk12.homework.global.HomeworkSchedule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 作业详情: the task and its attachments (NewHomeWorkDetailFragment) and, on the second tab, the
 * student's answer: the answer form while the task is open, needs an online answer and is not
 * submitted yet, else the submitted answer with its correction (AnswerDetailFragment).
 * Data is "taskId[,tab[,taskOrigin]]", tab 1 opening the answer.
 */
public class TaskDetailActivity extends BaseActivity implements View.OnClickListener {

    private String mTaskId;
    /**
     * 0 selects the detail page and 1 the answer page. It is read from the Data extra and applied
     * only once the detail has arrived.
     */
    private int mTab;
    /**
     * Sent with the detail request, then replaced by the task's own origin in showDetail, so later
     * calls use the value the server returned.
     */
    private int mTaskOrigin = 1;
    /**
     * Kept for the subject id that commitAnswer sends with the answer.
     */
    private NewHomeDetailBean mDetail;
    /** The answer kept as a draft, "" until one is saved. */
    private String mAnswerId = "";

    private TextView mTvTabDetail;
    private TextView mTvTabAnswer;
    private View mFlDetail;
    /** The answer tab's page: the answer form or the answer's detail. */
    private View mAnswerPage;
    private EmptyLayout mEmptyLayout;
    private EditText mEtAnswer;
    private RecyclerAddImageUtils mImageUtils;
    /**
     * Held in a field so the upload's success handler can delete the temporary files this instance
     * wrote.
     */
    private CompressionImagesUtils mCompressionImagesUtils;

    public static void newInstance(Context context, String taskId, int taskOrigin) {
        Intent intent = new Intent(context, TaskDetailActivity.class);
        // Always opens on the detail tab; for example, task "T1" with origin 2 gives "T1,0,2".
        intent.putExtra(GlobalConstant.Data, taskId + ",0," + taskOrigin);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages take their data in their constructors, so the fragment manager can't make them
        // again; they are made anew instead of restored.
        super.onCreate(null);
        setContentView(R.layout.cphw_activity_task_detail);
        setCenterTitle("作业详情");
        // Fields after the first are optional: "T1" keeps tab 0 and origin 1, "T1,1" opens the
        // answer tab, and "T1,1,3" also sets origin 3. A non-numeric tab or origin makes parseInt
        // throw.
        String[] data = getIntent().getStringExtra(GlobalConstant.Data).split(",");
        mTaskId = data[0];
        if (data.length > 1) {
            mTab = Integer.parseInt(data[1]);
        }
        if (data.length > 2) {
            mTaskOrigin = Integer.parseInt(data[2]);
        }

        mTvTabDetail = findViewById(R.id.tv_tab_detail);
        mTvTabAnswer = findViewById(R.id.tv_tab_answer);
        mFlDetail = findViewById(R.id.fl_detail);
        mEmptyLayout = findViewById(R.id.emptyLayout);
        mEtAnswer = findViewById(R.id.et_answer);
        RecyclerView recyclerAnswerImg = findViewById(R.id.recycler_answer_img);
        mTvTabDetail.setOnClickListener(this);
        mTvTabAnswer.setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        mImageUtils = new RecyclerAddImageUtils();
        // The helper holds the answer's picture list: loadDraft fills it and saveAnswer reads it
        // back through getData.
        mImageUtils.handleRecycler(this, recyclerAnswerImg);
        mEmptyLayout.setOnLayoutClickListener(v -> getDetail());
        getDetail();
    }

    private void getDetail() {
        addDispose(HomeworkSchedule.getNewApiNet().getNewTaskDetail(mTaskId, CurrentUser.UserID, CurrentUser.UserType,
                mTaskOrigin, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<NewHomeDetailBean>>(this) {
                    @Override
                    public void onSuccess(BaseNewResult<NewHomeDetailBean> result) {
                        mEmptyLayout.setVisibility(View.GONE);
                        showDetail(result.getData());
                    }

                    @Override
                    public void onError(String errorMsg) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mEmptyLayout.setErrorType(1, errorMsg);
                    }
                }));
    }

    private void showDetail(NewHomeDetailBean bean) {
        mDetail = bean;
        // From here on, loadDraft, the upload and the save all use the origin reported by the
        // server.
        mTaskOrigin = bean.getTaskOrigin();
        setCenterTitle(bean.getTaskName());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_detail, new NewHomeWorkDetailFragment(getSupportFragmentManager(), bean))
                .commitAllowingStateLoss();
        // The form is chosen only when the task is open (status 1), not committed, and its answer
        // type is not 1. For example, answer type 2, not committed and status 1 gives the form;
        // the same task once committed, or once closed, gives the answer detail fragment.
        if (bean.getAnswerType() != 1 && bean.getIsCommit() != 1 && bean.getTaskStatus() == 1) {
            // Both answer views already exist in the layout; this reference only decides which of
            // them the answer tab shows and hides.
            mAnswerPage = findViewById(R.id.ll_answer);
            loadDraft();
        } else {
            mAnswerPage = findViewById(R.id.fl_answer);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_answer, new AnswerDetailFragment(getSupportFragmentManager(), mTaskId,
                            bean.getTaskStatus(), mTaskOrigin))
                    .commitAllowingStateLoss();
        }
        // Tabs can be applied only now, since mAnswerPage has just been set; a tab click before
        // this point changes nothing.
        selectTab(mTab);
    }

    /**
     * The answer form, with the draft saved earlier (or the answer taken back) filled in.
     */
    private void loadDraft() {
        // This observer gets no activity, unlike the other requests, and a failure only shows a
        // toast and leaves the form empty.
        addDispose(HomeworkSchedule.getNewApiNet().getCorrectResult(mTaskId, mTaskOrigin, CurrentUser.UserID, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<CorrectDetailBean>>() {
                    @Override
                    public void onSuccess(BaseNewResult<CorrectDetailBean> result) {
                        CorrectDetailBean draft = result.getData();
                        // With no draft, or one without an answer id, mAnswerId stays "", so the
                        // next save starts a new answer.
                        if (draft == null || TextUtils.isEmpty(draft.getAnswerID())) {
                            return;
                        }
                        mAnswerId = draft.getAnswerID();
                        mEtAnswer.setText(draft.getAnswerContent());
                        if (TextUtils.isEmpty(draft.getAnswerFileUrl())) {
                            return;
                        }
                        // Addresses and names are parallel comma lists, and a missing name becomes
                        // "". For example, urls "u1,u2" with names "a.jpg" give a.jpg and an
                        // unnamed second picture.
                        String[] urls = draft.getAnswerFileUrl().split(",");
                        String[] names = draft.getAnswerFileName().split(",");
                        List<PictureBean> pictures = new ArrayList<>();
                        for (int i = 0; i < urls.length; i++) {
                            PictureBean picture = new PictureBean();
                            // Each picture gets a preview address for display and keeps its raw
                            // file address, which saveAnswer takes as the sign that it was already
                            // uploaded.
                            picture.setPath(URLUtil.getPreviewAddress(urls[i]));
                            picture.setFileUrl(urls[i]);
                            picture.setName(i < names.length ? names[i] : "");
                            pictures.add(picture);
                        }
                        mImageUtils.getAnsWImgAdapter().setList(pictures);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastUtil.toast(errorMsg);
                    }
                }));
    }

    private void selectTab(int tab) {
        // Before the detail has loaded there is no answer page, so the tab state stays as it is.
        if (mAnswerPage == null) {
            return;
        }
        mTvTabDetail.setSelected(tab == 0);
        mTvTabAnswer.setSelected(tab == 1);
        // Only the values 0 and 1 show a page; any other tab value hides both.
        mFlDetail.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        mAnswerPage.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_tab_detail) {
            selectTab(0);
        } else if (id == R.id.tv_tab_answer) {
            selectTab(1);
        } else if (id == R.id.tv_save || id == R.id.tv_submit) {
            // Save and submit share this check, so blank or whitespace-only text stops before any
            // upload. Submit sends flag 1 and save sends flag 0.
            String content = mEtAnswer.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.toast("作答内容不能为空!");
                return;
            }
            saveAnswer(content, id == R.id.tv_submit ? 1 : 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the picker's result on so the chosen pictures reach the answer list.
        mImageUtils.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads the pictures picked on this device (compressed) to the resource server, then saves
     * the answer with the addresses of all its pictures: a draft (0) or the submitted answer (1).
     */
    private void saveAnswer(String content, int commitFlag) {
        List<PictureBean> uploaded = new ArrayList<>();
        List<PictureBean> local = new ArrayList<>();
        // A picture with a file address came from a draft or an earlier upload; one without it
        // exists only on this device.
        for (PictureBean picture : mImageUtils.getData()) {
            if (TextUtils.isEmpty(picture.getFileUrl())) {
                local.add(picture);
            } else {
                uploaded.add(picture);
            }
        }
        // With nothing new to upload, the save goes out directly with empty new names and
        // addresses.
        if (local.isEmpty()) {
            commitAnswer(content, uploaded, "", "", commitFlag);
            return;
        }
        List<String> paths = new ArrayList<>();
        StringBuilder names = new StringBuilder();
        for (PictureBean picture : local) {
            paths.add(picture.getPath());
            // Names are joined in list order, for example "b.jpg,c.jpg", and the addresses the
            // upload returns are matched to local in that same order.
            names.append(names.length() > 0 ? "," : "").append(picture.getName());
        }
        mCompressionImagesUtils = new CompressionImagesUtils();
        // Compression hands back multipart parts in its callback, and the upload continues from
        // there with the lists collected here.
        mCompressionImagesUtils.compress(paths, files -> uploadImages(content, uploaded, local, names.toString(), files, commitFlag));
    }

    private void uploadImages(String content, List<PictureBean> uploaded, List<PictureBean> local, String names,
                              List<MultipartBody.Part> files, int commitFlag) {
        Map<String, RequestBody> params = new HashMap<>();
        // The current answer id goes with the upload and is "" before the first save. Each field
        // is sent as a text/plain part.
        params.put("AnswerID", text(mAnswerId));
        params.put("Type", text("HW"));
        params.put("TaskID", text(mTaskId));
        params.put("UserID", text(CurrentUser.UserID));
        params.put("SchoolID", text(CurrentUser.SchoolID));
        // The upload goes to the resource server root with the user's token, not through the
        // homework API client used by the other requests.
        addDispose(RSManager.getGsonTokenService(HomeworkApi.class, GlobalConstant.ResHttpServerRootUrl, CurrentUser.Token)
                .uploadFileList(params, files)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<UploadPathsResultBean>>(this) {
                    @Override
                    public void onSuccess(BaseResult<UploadPathsResultBean> result) {
                        // The temporary compressed files are deleted here on success; on failure
                        // only a toast appears and no save follows.
                        mCompressionImagesUtils.deleteTmpImages();
                        // the uploaded pictures keep their addresses, so a later save does not send them again
                        String[] urls = result.getData().getFileUrl().split(",");
                        // The loop stops at the shorter list; for example, three local pictures
                        // and two returned addresses give addresses to the first two only.
                        for (int i = 0; i < urls.length && i < local.size(); i++) {
                            local.get(i).setFileUrl(urls[i]);
                        }
                        // The whole returned address string is passed to commitAnswer unchanged as
                        // the new addresses.
                        commitAnswer(content, uploaded, names, result.getData().getFileUrl(), commitFlag);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastUtil.toast(errorMsg);
                    }
                }));
    }

    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * Saves the answer with the earlier uploaded pictures first, then the new ones. SecCode is the
     * reverse MD5 of the fields in the order they are sent.
     */
    private void commitAnswer(String content, List<PictureBean> uploaded, String newNames, String newUrls, int commitFlag) {
        // For example, an uploaded a.jpg at u1 plus new names "b.jpg" and new urls "u2" give names
        // "a.jpg,b.jpg" and urls "u1,u2". With no uploaded pictures, the lists are just the new
        // ones.
        StringBuilder names = new StringBuilder();
        StringBuilder urls = new StringBuilder();
        for (PictureBean picture : uploaded) {
            names.append(names.length() > 0 ? "," : "").append(picture.getName());
            urls.append(urls.length() > 0 ? "," : "").append(picture.getFileUrl());
        }
        // New names are added only together with new addresses.
        if (!TextUtils.isEmpty(newUrls)) {
            names.append(names.length() > 0 ? "," : "").append(newNames);
            urls.append(urls.length() > 0 ? "," : "").append(newUrls);
        }
        // The code leaves out origin, user name and subject id, and joins the remaining fields
        // without separators. A change to any included field has to be made both here and in the
        // request.
        String secCode = EncryptUtil.reverseMD5(mAnswerId + mTaskId + CurrentUser.UserID + CurrentUser.SchoolID + content
                + names + urls + commitFlag);
        addDispose(HomeworkSchedule.getNewApiNet().commitNewAnswer(mAnswerId, mTaskId, mTaskOrigin, CurrentUser.UserID,
                CurrentUser.UserName, mDetail.getSubjectID(), CurrentUser.SchoolID, content, names.toString(),
                urls.toString(), commitFlag, secCode)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<SubmitResultBean>>(this) {
                    @Override
                    public void onSuccess(BaseNewResult<SubmitResultBean> result) {
                        // The returned id replaces the local one, so later saves send this id
                        // instead of "".
                        mAnswerId = result.getData().getAnswerID();
                        // A draft save ends here, leaving the form as it is.
                        if (commitFlag == 0) {
                            ToastUtil.toast("暂存成功");
                            return;
                        }
                        ToastUtil.toast("提交成功");
                        // After a submit, the screen opens itself again on the answer tab and
                        // closes, so the new instance fetches the detail and picks its answer page
                        // from fresh data. The event then tells listeners to refresh.
                        Intent intent = new Intent(TaskDetailActivity.this, TaskDetailActivity.class);
                        intent.putExtra(GlobalConstant.Data, mTaskId + ",1," + mTaskOrigin);
                        startActivity(intent);
                        finish();
                        EventBusUtils.post(new EventMessage<>(4, "update"));
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastUtil.toast(errorMsg);
                    }
                }));
    }
}
