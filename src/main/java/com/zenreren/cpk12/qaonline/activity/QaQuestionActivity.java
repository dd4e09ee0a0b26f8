/*
 * Shows a screen for posting a question or topic made of text and up to six pictures. It has two
 * modes, chosen by whether the launching intent carried a task id. Without a task id, the user
 * picks target classes (user type 1, multi-select) or one subject or course (type 2) from a list
 * that getClassInfo fetches and refreshClass filters. With a task id, the task's target or the
 * stored subject is used instead. Publishing runs submitComplete, then donext, which compresses
 * and uploads any picture lacking a server URL before submitQaTheme routes to postTheme or
 * postThemeByTask. mClassData is the one list shared by the adapters, the loader and the posting
 * code.
 */
package com.zenreren.cpk12.qaonline.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.flow.FlowLayoutManager;
import com.zenreren.cpk12.baselibrary.global.GlobalConstant;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.CompressionImagesUtils;
import com.zenreren.cpk12.baselibrary.utils.DensityUtil;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.utils.PubTargetUtils;
import com.zenreren.cpk12.baselibrary.utils.SoftKeyBoardListener;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.baselibrary.view.ImageLoader;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;
import com.zenreren.cpk12.qaonline.R;
import com.zenreren.cpk12.qaonline.adapter.ClassFlowAdapter;
import com.zenreren.cpk12.qaonline.adapter.SubjectFlowAdapter;
import com.zenreren.cpk12.qaonline.bean.CourseClassBean;
import com.zenreren.cpk12.qaonline.bean.SubmitResultBean;
import com.zenreren.cpk12.qaonline.bean.UploadPathsResultBean;
import com.zenreren.cpk12.qaonline.net.QaonlineApi;
import com.zenreren.cpk12.qaonline.util.QaonlineSchedule;
import com.lxj.xpopup.XPopup;
import com.wildma.pictureselector.gallery.FullyGridLayoutManager;
import com.wildma.pictureselector.gallery.GridImageAdapter;
import com.wildma.pictureselector.gallery.GridSpacingItemDecoration;
import com.wildma.pictureselector.utils.PictureBean;
import com.wildma.pictureselector.utils.PictureSelector;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class QaQuestionActivity extends BaseActivity {
    private RecyclerView recyclerData, recyclerAnswerImg;
    /**
     * Shared list of classes or subjects. Adapters are built on this same instance, so
     * refreshClass must clear and refill it in place rather than replace it. It stays null for
     * user type 1 in task mode.
     */
    private List<CourseClassBean> mClassData;
    private ClassFlowAdapter mClassAdapter;
    private SubjectFlowAdapter mSubjectAdapter;
    private View viewLine;
    private EditText etAnswer;
    private EmptyLayout emptyLayout;
    private GridImageAdapter mAnsWImgAdapter;
    // 对象
    private TextView tvObj;

    /**
     * An empty mTaskId selects free posting with a class or subject picker; a non-empty one
     * selects task posting, where the picker row is hidden.
     */
    private String mTaskId, mTaskName, mTaskTarget;
    private int mTaskType;
    private int statusBarHeight;
    /**
     * Kept as a field so the upload success callback can delete the temporary compressed files
     * produced by the same instance.
     */
    private CompressionImagesUtils compressionImagesUtils;

    //照片添加监听
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            //照片选择器
            List<PictureBean> data = mAnsWImgAdapter.getData();
            // Opens the picker with request code 21, which onActivityResult checks, passing how
            // many pictures are already in the grid.
            PictureSelector.create(QaQuestionActivity.this, 21, data.size()).selectPicture(false);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initOutData must fill mTaskId before initToolView and initView branch
        // on it, and initView must bind etAnswer and recyclerAnswerImg before the two handlers
        // attach to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpqa_activity_qa_question);
        // 获取外部传入的值
        initOutData();
        // 顶部通用titLeview
        initToolView();
        // 初始化view
        initView();
        initScrollHandler();
        initHandler();

    }
    private void initHandler() {
        //监听软键盘出现弹出
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //软键盘显示，做逻辑
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = DensityUtil.dip2px(12);
                layoutParams.rightMargin = DensityUtil.dip2px(12);
                // Raises the picture grid above the keyboard. With more than three pictures, half
                // the grid's measured height is subtracted. For example, a keyboard height of 800
                // and a grid height of 300 give a bottom margin of 650; with three or fewer
                // pictures the margin is the full 800.
                if (mAnsWImgAdapter.getData().size() > 3) {
                    layoutParams.bottomMargin = height - recyclerAnswerImg.getMeasuredHeight() / 2;
                } else {
                    layoutParams.bottomMargin = height;
                }
                recyclerAnswerImg.setLayoutParams(layoutParams);

            }
            @Override
            public void keyBoardHide(int height) {
                //软键盘隐藏，做逻辑
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Restores the resting margins (15dp bottom, 12dp sides) that keyBoardShow
                // replaced with keyboard-based ones.
                layoutParams.bottomMargin=DensityUtil.dip2px(15);
                layoutParams.leftMargin = DensityUtil.dip2px(12);
                layoutParams.rightMargin = DensityUtil.dip2px(12);
                recyclerAnswerImg.setLayoutParams(layoutParams);


            }
        });
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initScrollHandler() {
        etAnswer.setOnTouchListener((v, event) -> {
            // While the text box still has content to scroll, the parent is told not to intercept
            // touches so the drag scrolls the text. ACTION_UP hands control back.
            if (etAnswer.canScrollVertically(1) || etAnswer.canScrollVertically(-1)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            // Returning false leaves normal EditText handling (cursor, selection) in place.
            return false;
        });
    }


    /**
     * 获取外部传入的值
     */
    private void initOutData() {
        mTaskId = getIntent().getStringExtra("key_task_id");
        mTaskName = getIntent().getStringExtra("key_task_name");
        // The task type defaults to 1 when the extra is absent; postThemeByTask only builds a
        // class target for type 0.
        mTaskType = getIntent().getIntExtra("key_task_type", 1);
        mTaskTarget = getIntent().getStringExtra("key_task_target");
    }

    private void initView() {
        tvObj = findViewById(R.id.tv_obj);
        recyclerData = findViewById(R.id.recycler_data);
        viewLine = findViewById(R.id.view_line);
        etAnswer = findViewById(R.id.et_answer);
        recyclerAnswerImg = findViewById(R.id.recycler_answer_img);
        LinearLayout llTop = findViewById(R.id.ll_top);

        // Returns true only for an Enter key event, consuming it; other editor actions fall
        // through to the default handling.
        etAnswer.setOnEditorActionListener((v, actionId, event) -> event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);

        emptyLayout = findViewById(R.id.emptyLayout);
        // Retry tap on the empty or error layout. It reloads the list in free mode for any role,
        // but in task mode only for user type 2, the only role whose task posting reads
        // mClassData.
        emptyLayout.setOnLayoutClickListener(view -> {
            if (TextUtils.isEmpty(mTaskId)) {
                // 没有任务Id时，不区分角色，重新加载班级/学科数据
                getClassInfo();
            } else {
                if (CurrentUser.UserType == 2) {
                    // 有任务Id时，只有学生需要重新加载
                    getClassInfo();
                }
            }

        });

        if (CurrentUser.UserType == 1) {
            // The hint differs between user type 1 and everyone else; the label below also differs
            // for type 2 in the university environment.
            etAnswer.setHint("\u60a8\u53ef\u4ee5\u8f93\u5165\u91ca\u7591\u8bb2\u89e3\u5185\u5bb9");
        } else {
            etAnswer.setHint("\u60a8\u53ef\u4ee5\u8f93\u5165\u63d0\u95ee\u5185\u5bb9");
        }

        if (TextUtils.isEmpty(mTaskId)) {// 如果任务Id为空的话，则表示需要选择班级/学科
            llTop.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            if (CurrentUser.UserType == 1) {
                tvObj.setText("\u5bf9\u8c61\uff1a");
            } else if (CurrentUser.UserType == 2) {
                if (PlatformUrlUtils.isUnivEnvir()) {
                    // 如果是大学环境的话需要变更title名称为：课程
                    tvObj.setText("\u8bfe\u7a0b\uff1a");
                } else {
                    tvObj.setText("\u5b66\u79d1\uff1a");
                }
            }

            FlowLayoutManager manager = new FlowLayoutManager();
            recyclerData.setLayoutManager(manager);
            if (CurrentUser.UserType == 1) {
                mClassData = new ArrayList<>();
                mClassAdapter = new ClassFlowAdapter(mClassData);
                recyclerData.setAdapter(mClassAdapter);
                // 老师默认是选择班级信息
                // 多选
                mClassAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                    // 隐藏键盘
                    hideKeyboard();
                    if (view.getId() == R.id.rb_class) {
                        //%%%%%%%%%%% 班级信息 %%%%%%%%%%&&&&&&&&&&&&&&&&&
                        CourseClassBean courseClassBean = mClassData.get(position);
                        if (courseClassBean.isSelect()) {
                            courseClassBean.setSelect(false);
                        } else {
                            courseClassBean.setSelect(true);
                        }
                        mClassAdapter.notifyDataSetChanged();
                    }
                });
                // 获取班级
                getClassInfo();
            } else {
                // 学生角色默认是选择学科信息，单选
                mClassData = new ArrayList<>();
                mSubjectAdapter = new SubjectFlowAdapter(mClassData);
                recyclerData.setAdapter(mSubjectAdapter);
                //设置选择监听
                mSubjectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Type 2 clears every other entry and selects only the tapped one, so at
                        // most one item is selected. postTheme relies on this when it posts once
                        // per selected item.
                        for (int i = 0; i < mClassData.size(); i++) {
                            if (i == position) {
                                mClassData.get(i).setSelect(true);
                            } else {
                                mClassData.get(i).setSelect(false);
                            }
                        }
                        mSubjectAdapter.notifyDataSetChanged();
                    }
                });
                //获取学科
                getClassInfo();
            }
        } else {
            llTop.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            if (CurrentUser.UserType == 2) {
                // Task mode still loads the list for type 2 because postThemeByTask looks up the
                // class matching the stored subject. No adapter exists here, so refreshClass skips
                // notifying.
                mClassData = new ArrayList<>();
                // 学生角色默认是选择学科信息
                getClassInfo();
            }

        }

        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerAnswerImg.setLayoutManager(manager);
        // A four-column grid with 15dp spacing; setSelectMax(6) below caps how many pictures the
        // adapter accepts.
        recyclerAnswerImg.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtil.dip2px(this, 15), false));

        mAnsWImgAdapter = new GridImageAdapter(this, onAddPicClickListener);
        mAnsWImgAdapter.setSelectMax(6);
        recyclerAnswerImg.setAdapter(mAnsWImgAdapter);

        //设置照片点击预览
        mAnsWImgAdapter.setOnItemClickListener((v, position) -> {
            //预览用的图片路径集合
            List<Object> previewImages = new ArrayList<>();
            // The preview is built from local paths of all grid items, and the viewer opens at the
            // tapped position.
            for (PictureBean item : mAnsWImgAdapter.getData()) {
                previewImages.add(item.getPath());
            }
            new XPopup.Builder(mContext)
                    .asImageViewer(null, position, previewImages, (popupView, position1) -> {
                    }, new ImageLoader())
                    .show();
        });

        initKeyword();
    }

    /**
     * 弹出输入框软键盘
     */
    private void initKeyword() {
        showInput(etAnswer);
    }

    private void initToolView() {
        if (CurrentUser.UserType == 1) {
            setCenterTitle("\u53d1\u8868\u4e3b\u9898");
        } else {
            setCenterTitle("\u63d0\u95ee");
        }
        // In free mode, taps before the class or subject list has loaded (or when it came back
        // empty) return silently; submitComplete shows the validation toasts.
        setRightText("\u53d1\u8868", view -> {
            // 发表问题
            if (TextUtils.isEmpty(mTaskId)) {
                // 讲需要选择的班级/学科
                if (mClassData == null || mClassData.size() <= 0) {
                    return;
                }
            }
            // 发表前需要校验数据
            submitComplete();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code RESULT_OK carries a single picture, copied field by field into a new bean
        // and appended. Result code 22 carries a list, appended as is.
        if (requestCode == 21 && resultCode == RESULT_OK && data != null) {
            PictureBean pictureBean = data.getParcelableExtra("picture_result");
            PictureBean picture = new PictureBean();
            picture.setPath(pictureBean.getPath());
            picture.setUri(pictureBean.getUri());
            picture.setCut(pictureBean.isCut());
            List<PictureBean> dataList = mAnsWImgAdapter.getData();
            dataList.add(picture);
            //先设置原图
            mAnsWImgAdapter.setList(dataList);

        }
        if (requestCode == 21 && resultCode == 22 && data != null) {
            ArrayList<PictureBean> pictureList = data.getParcelableArrayListExtra("result_list");
            List<PictureBean> dataList = mAnsWImgAdapter.getData();
            dataList.addAll(pictureList);
            mAnsWImgAdapter.setList(dataList);

        }
    }


    @SuppressLint("CheckResult")
    private void submitComplete() {
        // Text is trimmed, so whitespace-only input counts as empty and posting stops with a
        // role-specific toast.
        final String qaContent = etAnswer.getText().toString().trim();
        if (TextUtils.isEmpty(qaContent)) {
            if (CurrentUser.UserType == 1) {
                ToastUtil.toast("\u91ca\u7591\u8bb2\u89e3\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a!");
            } else {
                ToastUtil.toast("\u63d0\u95ee\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a!");
            }
            return;
        }

        // In free mode at least one selected entry is required. toList emits an empty list rather
        // than null when nothing is selected, so the size check decides.
        if (TextUtils.isEmpty(mTaskId)) {
            // 如果任务Id为空的话，需要验证是否选择的班级/学科信息
            Observable.fromIterable(mClassData).filter(CourseClassBean::isSelect)
                    .toList().subscribe(beans -> {
                if (beans != null && beans.size() > 0) {
                    donext(qaContent);
                } else {
                    if (CurrentUser.UserType == 1) {
                        ToastUtil.toast("\u53d1\u8868\u5bf9\u8c61\u4e0d\u80fd\u4e3a\u7a7a!");
                    } else {
                        ToastUtil.toast("\u5b66\u79d1\u4e0d\u80fd\u4e3a\u7a7a!");
                    }
                }
            });
        } else {
            // 直接发布
            donext(qaContent);
        }
    }

    private void donext(String qaContent) {
        // Each picture is split by whether it already has a server file URL. Only the ones without
        // a URL are compressed and uploaded; the rest are reused as is.
        List<PictureBean> images = mAnsWImgAdapter.getData();
        //是否有图片需要上传
        if (images != null && images.size() > 0) {
            //待上传的图片集合
            List<PictureBean> haveUploadList = new ArrayList<>();
            //已上传、已有文件url的图片集合
            List<PictureBean> haveUploadMediaList = new ArrayList<>();
            for (PictureBean pictureBean : images) {
                if (TextUtils.isEmpty(pictureBean.getFileUrl())) {
                    haveUploadList.add(pictureBean);
                } else {
                    haveUploadMediaList.add(pictureBean);
                }
            }
            //是否还有没有上传完成的图片
            if (haveUploadList.size() <= 0) {
                //全部是以前上传完成的
                if (haveUploadMediaList.size() > 0) {
                    StringBuilder imagesStr = new StringBuilder();
                    // Joins existing URLs with commas and no trailing comma: URLs a and b give
                    // "a,b".
                    for (int i = 0; i < haveUploadMediaList.size(); i++) {
                        imagesStr.append(haveUploadMediaList.get(i).getFileUrl());
                        if (i != (haveUploadMediaList.size() - 1)) {
                            //不是最后一个图片添加一个","
                            imagesStr.append(",");
                        }
                    }
                    submitQaTheme(qaContent, imagesStr.toString());
                } else {
                    submitQaTheme(qaContent, "");
                }
            } else {
                List<String> path = new ArrayList<>();
                for (PictureBean pictureBean : haveUploadList) {
                    path.add(pictureBean.getPath());
                }
                compressionImagesUtils = new CompressionImagesUtils();
                // Compression is asynchronous; uploadImages runs from its callback with the
                // multipart parts, carrying the already-uploaded pictures along.
                compressionImagesUtils.compress(path, list -> uploadImages(qaContent, haveUploadMediaList, list));

            }
        } else {
            //没有图片只是发表一个文字提问
            submitQaTheme(qaContent, "");
        }
    }

    /**
     * Sends the compressed parts with text fields for TaskID (a fixed literal), UserID and
     * SchoolID, using the token-authenticated service on the resource server.
     */
    private void uploadImages(String qaContent, List<PictureBean> haveUploadMediaList, List<MultipartBody.Part> list) {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("TaskID", convertToRequestBody("hobgaobgsobhgoshgwhow"));
        map.put("UserID", convertToRequestBody(CurrentUser.UserID));
        map.put("SchoolID", convertToRequestBody(CurrentUser.SchoolID));
        addDispose(RSManager.getGsonTokenService(QaonlineApi.class, GlobalConstant.ResHttpServerRootUrl, CurrentUser.Token)
                .uploadFileList(map, list)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<UploadPathsResultBean>>(this) {
                    @Override
                    public void onSuccess(BaseResult<UploadPathsResultBean> result) {
                        StringBuilder imagesStr = new StringBuilder();
                        if (haveUploadMediaList != null && haveUploadMediaList.size() > 0) {
                            for (PictureBean haveUploadMedium : haveUploadMediaList) {
                                // Each already-uploaded URL is followed by a comma, and the newly
                                // returned URL closes the list. For example, an existing URL a and
                                // a returned URL n give "a,n".
                                imagesStr.append(haveUploadMedium.getFileUrl()).append(",");
                            }
                        }
                        imagesStr.append(result.getData().getFileUrl());
                        submitQaTheme(qaContent, imagesStr.toString());
                        // Temporary compressed files are deleted only on success; the error path
                        // just shows the message.
                        compressionImagesUtils.deleteTmpImages();
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.toast(message);
                    }
                }));
    }

    /**
     * Wraps a string as a text/plain multipart field for the upload map.
     */
    private RequestBody convertToRequestBody(String str) {
        return RequestBody.create(MediaType.parse("text/plain"), str);
    }

    /**
     * Free mode posts against the selected classes or subject; task mode posts against the task.
     */
    private void submitQaTheme(String qaContent, String fileUrls) {
        if (TextUtils.isEmpty(mTaskId)) {
            postTheme(qaContent, fileUrls);
        } else {
            postThemeByTask(qaContent, fileUrls);
        }
    }

    @SuppressLint("CheckResult")
    private void postTheme(String qaContent, String fileUrls) {
        // Type 1 builds "id@name" for each selected class, comma-separated. The trailing comma is
        // cut off, so classes 1/A and 2/B give "1@A,2@B". The subject comes from QaonlineSchedule.
        StringBuilder target = new StringBuilder();
        if (CurrentUser.UserType == 1) {
            // 需要选择具体班级信息
            Observable.fromIterable(mClassData).filter(CourseClassBean::isSelect)
                    .toList().subscribe(beans -> {
                if (beans != null && beans.size() > 0) {
                    for (CourseClassBean bean : beans) {
                        target.append(bean.getCourseClassID()).append("@").append(bean.getCourseClassName()).append(",");
                    }
                    postTheme(qaContent, fileUrls, target.toString().length() == 0 ? "" : target.substring(0, target.length() - 1), QaonlineSchedule.subjectId, QaonlineSchedule.subjectName);
                } else {
                    ToastUtil.toast("\u53d1\u8868\u5bf9\u8c61\u4e0d\u80fd\u4e3a\u7a7a!");
                }
            });
        } else if (CurrentUser.UserType == 2) {
            // 需要选择具体学科信息
            // 找出选择的数据班级/学科只有一条数据
            Observable.fromIterable(mClassData).filter(CourseClassBean::isSelect).subscribe(beans -> {
                if (beans != null) {
                    target.append(beans.getCourseClassID()).append("@").append(beans.getCourseClassName());
                    if (PlatformUrlUtils.isUnivEnvir()) {
                        // 大学环境使用课程信息
                        postTheme(qaContent, fileUrls, target.toString(), beans.getCourseNO(), beans.getCourseName());
                    } else {
                        postTheme(qaContent, fileUrls, target.toString(), beans.getSubjectID(), beans.getSubjectName());
                    }
                } else {
                    if (PlatformUrlUtils.isUnivEnvir()) {
                        ToastUtil.toast("\u8bfe\u7a0b\u4e0d\u80fd\u4e3a\u7a7a!");
                    } else {
                        ToastUtil.toast("\u5b66\u79d1\u4e0d\u80fd\u4e3a\u7a7a!");
                    }
                }
            });
        }
    }

    /**
     * @param qaContent：    主题内容
     * @param fileUrls：     文件地址
     * @param target：       发表目标
     * @param subjectId：    课程Id
     * @param subjectTitle： 课程名称
     */
    private void postTheme(String qaContent, String fileUrls, String target, String subjectId, String subjectTitle) {
        // The signature input concatenates the fields in the same order as the call's arguments,
        // and its reverseMD5 digest is sent as serviceSecureS. Changing a field or its order
        // changes the digest.
        String params = CurrentUser.UserID + CurrentUser.UserName + CurrentUser.UserType + CurrentUser.PhotoPath + qaContent + fileUrls + target + subjectId + subjectTitle + CurrentUser.SchoolID;
        String serviceSecureS = EncryptUtil.reverseMD5(params);
        addDispose(QaonlineSchedule.getNetNet().postTheme(CurrentUser.UserID, CurrentUser.UserName, CurrentUser.UserType,
                CurrentUser.PhotoPath, qaContent, fileUrls, target, subjectId, subjectTitle, CurrentUser.SchoolID,
                serviceSecureS)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<SubmitResultBean>>(this) {
                    @Override
                    public void onSuccess(BaseNewResult<SubmitResultBean> result) {
                        ToastUtil.toast("\u53d1\u8868\u6210\u529f");
                        // Posts event 120 so listeners elsewhere can react to the new post, then
                        // closes the screen.
                        EventBusUtils.post(new EventMessage<>(120));
                        finish();
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.toast(message);
                    }
                }));
    }

    private void postThemeByTask(String qaContent, String fileUrls) {

        // selectedClassIds：选择的班级Id+班级名称，以"@"连接
        StringBuilder selectClassIds = new StringBuilder();
        if (CurrentUser.UserType == 1) {
            // 目标对象
            if (mTaskType == 0) {
                selectClassIds.append(PubTargetUtils.getClassStrTarget(mTaskTarget));
            }
        } else if (CurrentUser.UserType == 2) {
            // 需要选择具体学科信息
            for (int i = 0; i < mClassData.size(); i++) {
                CourseClassBean xxkcClassBean = mClassData.get(i);
                if (PlatformUrlUtils.isUnivEnvir()) {
                    if (!TextUtils.isEmpty(QaonlineSchedule.subjectId) && xxkcClassBean.getCourseNO().equalsIgnoreCase(QaonlineSchedule.subjectId)) {
                        // 当遍历到当前选择的学科时，直接添加选择的字符串
                        selectClassIds.append(xxkcClassBean.getCourseClassID()).append("@").append(xxkcClassBean.getCourseClassName());
                    }
                } else {
                    if (!TextUtils.isEmpty(QaonlineSchedule.subjectId) && xxkcClassBean.getSubjectID().equalsIgnoreCase(QaonlineSchedule.subjectId)) {
                        // 当遍历到当前选择的学科时，直接添加选择的字符串
                        selectClassIds.append(xxkcClassBean.getCourseClassID()).append("@").append(xxkcClassBean.getCourseClassName());
                    }
                }
            }
        }
        // 发布主题
        String userPicPath = CurrentUser.PhotoPath;
        // The digest covers the task fields, user fields, content, URLs, class target and subject;
        // mTaskTarget is passed to the call but is not part of the signed string.
        String params = mTaskId + mTaskName + mTaskType + CurrentUser.UserID + CurrentUser.UserName + CurrentUser.UserType + userPicPath + qaContent + fileUrls + selectClassIds + QaonlineSchedule.subjectId + QaonlineSchedule.subjectName + CurrentUser.SchoolID;
        String serviceSecureS = EncryptUtil.reverseMD5(params);
        addDispose(QaonlineSchedule.getNetNet().postThemeByTask(mTaskId, mTaskName, mTaskType, mTaskTarget,
                CurrentUser.UserID, CurrentUser.UserName, CurrentUser.UserType, userPicPath,
                qaContent, fileUrls, selectClassIds.toString(), QaonlineSchedule.subjectId, QaonlineSchedule.subjectName,
                CurrentUser.SchoolID, serviceSecureS)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<SubmitResultBean>>(this) {
                    @Override
                    public void onSuccess(BaseNewResult<SubmitResultBean> result) {
                        ToastUtil.toast("\u53d1\u8868\u6210\u529f");
                        EventBusUtils.post(new EventMessage<>(120));
                        finish();
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.toast(message);
                    }
                }));
    }

    /**
     * Starts this screen for a result with request code 35; an empty or null taskId opens free
     * posting mode.
     */
    public static void newInstance(Activity activity, String taskId, String taskName, String target, int taskType) {
        Intent intent = new Intent(activity, QaQuestionActivity.class);
        intent.putExtra("key_task_id", taskId);
        intent.putExtra("key_task_name", taskName);
        intent.putExtra("key_task_type", taskType);
        intent.putExtra("key_task_target", target);
        activity.startActivityForResult(intent, 35);
    }

    private void getClassInfo() {
        // The literal "300" is both signed and sent as the first argument, together with the user
        // id, against the base address from AddressOperater.
        String params = "300";
        String serviceSecureS = EncryptUtil.reverseMD5(params);
        addDispose(RSManager.getGsonService(QaonlineApi.class, new AddressOperater(getContext()).getBaseAddress())
                .getCourseClassInfo("300", serviceSecureS, CurrentUser.UserID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<List<CourseClassBean>>>(this) {
                    @Override
                    public void onSuccess(BaseResult<List<CourseClassBean>> result) {
                        refreshClass(result.getData());
                    }

                    @Override
                    public void onError(String message) {
                        // A failed load shows the empty layout with error type 2, whose retry tap
                        // calls this method again.
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setErrorType(2, message);
                    }
                }));
    }

    private void refreshClass(List<CourseClassBean> data) {
        List<CourseClassBean> validData = new ArrayList<>();
        // Type 1 keeps only classes whose course number (university) or subject id matches
        // QaonlineSchedule.subjectId, ignoring case; other roles keep everything returned.
        if (CurrentUser.UserType == 1) {
            for (CourseClassBean bean : data) {
                //只保留属于当前学科/课程的班级
                if (PlatformUrlUtils.isUnivEnvir()) {
                    if (bean.getCourseNO().equalsIgnoreCase(QaonlineSchedule.subjectId)) {
                        validData.add(bean);
                    }
                } else {
                    if (bean.getSubjectID().equalsIgnoreCase(QaonlineSchedule.subjectId)) {
                        validData.add(bean);
                    }
                }
            }
        } else {
            validData.addAll(data);
        }

        // An empty result after filtering shows the empty layout with error type 5 and a
        // role-specific message, and leaves mClassData unchanged.
        if (validData.size() <= 0) {
            // 数据为空时，显示空布局
            emptyLayout.setVisibility(View.VISIBLE);
            if (CurrentUser.UserType == 1) {
                emptyLayout.setErrorType(5, "\u6682\u65e0\u73ed\u7ea7\uff0c\u65e0\u6cd5\u53d1\u8868\u4e3b\u9898");
            } else {
                emptyLayout.setErrorType(5, "\u6682\u65e0\u5b66\u79d1\uff0c\u65e0\u6cd5\u53d1\u8868\u4e3b\u9898");
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
            // 有数据时，显示列表
            mClassData.clear();
            mClassData.addAll(validData);
            // Adapters exist only in free mode; in task mode the refreshed list is used solely by
            // postThemeByTask.
            if (TextUtils.isEmpty(mTaskId)) {
                if (CurrentUser.UserType == 1) {
                    mClassAdapter.notifyDataSetChanged();
                } else {
                    mSubjectAdapter.notifyDataSetChanged();
                }
            }
        }

    }

}
