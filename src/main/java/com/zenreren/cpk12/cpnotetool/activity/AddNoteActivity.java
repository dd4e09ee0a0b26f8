/*
 * Builds a new study note from a title, an importance flag, a subject or course, an optional
 * two-level chapter/section link and rich text content with images, then posts it to the note
 * service. The subject list is fetched at start unless a university-environment launch supplies
 * the subject directly; the catalog picker first loads the term, then the subject's unit catalog,
 * and caches it per subject id. A global layout listener compares the visible window height with
 * the screen height to detect the soft keyboard, and shows a toolbar popup above it while the
 * content field has focus. That toolbar starts camera, gallery or drawing-board flows behind a
 * storage-permission check, and each flow ends in IMGEditActivity. The result that arrives under
 * request code 2 is compressed, uploaded and inserted into the content from the returned preview
 * address.
 */
package com.zenreren.cpk12.cpnotetool.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.core.widget.NestedScrollView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.Province;

import com.zenreren.cpbase.authentication.base.AddressOperater;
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
import com.zenreren.cpk12.baselibrary.utils.DensityUtil;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.utils.PickerUtil;
import com.zenreren.cpk12.baselibrary.utils.ResourceUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.utils.URLUtil;
import com.zenreren.cpk12.baselibrary.utils.VirturlUtil;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;
import com.zenreren.cpk12.cpnotetool.ImageEdit.IMGEditActivity;
import com.zenreren.cpk12.cpnotetool.R;
import com.zenreren.cpk12.cpnotetool.View.MyEditText;
import com.zenreren.cpk12.cpnotetool.api.CpNoteApi;
import com.zenreren.cpk12.cpnotetool.bean.BookCatalogBean;
import com.zenreren.cpk12.cpnotetool.bean.TermInfoBean;
import com.zenreren.cpk12.cpnotetool.bean.UploadPathsResultBean;
import com.zenreren.cpk12.cpnotetool.callback.RichEditImageGetter;
import com.zenreren.cpk12.cpnotetool.model.CourseClassBean;
import com.zenreren.cpk12.cpnotetool.schedule.CpnoteSchedule;
import com.zenreren.cpk12.cpnotetool.utils.ClipBoardUtil;
import com.zenreren.cpk12.cpnotetool.utils.ConstrantManager;
import com.zenreren.cpk12.cpnotetool.utils.CustomHtml;
import com.zenreren.cpk12.cpnotetool.utils.DateUtils;
import com.zenreren.cpk12.cpnotetool.utils.DialogManager;
import com.zenreren.cpk12.cpnotetool.utils.EditTextUtil;
import com.zenreren.cpk12.cpnotetool.utils.FileManager;
import com.zenreren.cpk12.cpnotetool.utils.ImageUtil;
import com.zenreren.cpk12.cpnotetool.utils.ScreenUtil;
import com.zenreren.cpk12.cpnotetool.utils.TextViewUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Implements OnClickListener for the subject and catalog rows, and MyEditText.IClipCallback so the
 * content field reports paste events before the pasted text reaches the TextWatcher.
 */
public class AddNoteActivity extends BaseActivity implements View.OnClickListener, MyEditText.IClipCallback {


    /**
     * Intent extra for the subject (or course) id; newInstance puts the name under a literal
     * "key_subject_name" key that has no constant.
     */
    public static final String KEY_SUBJECT_ID = "key_subject_id";
    public static final String KEY_FROM_HOME = "key_from_home";
    private EditText mEtTitle;
    private RadioGroup mRgImport;
    /**
     * 1 when the "need" radio button is checked and 0 for "no need"; it is sent as-is in the
     * upload and in the check string.
     */
    private int mIsImportant = 1;
    private RadioButton mRbImportNeed;
    private RadioButton mRbImportNoNeed;
    private LinearLayout mLlSubject;
    private TextView mTvSubject;
    private LinearLayout mLlCatalog;
    private TextView mTvCatalog;
    /**
     * Values from the launching intent; the fields submitted with the note are the mCurrent* ones,
     * which are resolved from the subject list or picker.
     */
    private String mSubjectId;
    private String mSubjectName;
    private CompressionImagesUtils mCompressUtil;
    MyEditText mEtContent;
    private ImageView mIvClearTitle;
    private NestedScrollView mllContainer;
    /**
     * Recomputed by showToolView on every global layout pass; true while the visible frame is more
     * than a fifth of the screen shorter than the screen.
     */
    private boolean mIsSoftKeyBoardShowing;
    /**
     * Track which field last gained focus; only isContentClick lets showToolView open the toolbar.
     */
    private boolean isTitleClick;
    private boolean isContentClick;
    /**
     * Set from the TextWatchers only while isShowKeyBoard is true, i.e. after the toolbar has been
     * shown at least once.
     */
    private boolean isTitleChange;
    private boolean isContentChange;
    private boolean isShowKeyBoard;
    private PopupWindow mSoftKeyboardTopPopupWindow;
    /**
     * Set by onPaste when the clipboard text contains an <img tag and cleared by afterTextChanged,
     * which then re-parses the content as HTML.
     */
    private boolean isPasted;
    /**
     * Reset to false on every onResume.
     */
    private boolean isCameraClick;
    private boolean isPicClick;
    private List<CourseClassBean> mSubjectList;
    /**
     * The subject actually submitted; saveNote refuses to upload while the id is empty, and
     * changing it in the picker clears the catalog selection.
     */
    private String mCurrentSubjectId;
    private String mCurrentSubjectName;
    private String mCurrentTeacherId;
    /**
     * Loaded once by showSelectCatalog and reused; getUnitCatalog sends only its last character.
     */
    private String mTerm;
    private String mFirstLevelId; //章(章节id为空时，为不关联章节)
    private String mSecondLevelId;//节(章节id为空时，为不关联章节)
    private String tmpFirstName;//第一级的章节名称
    private String tmpSecondName;//第二级名称
    /**
     * Catalog cache keyed by subject id, so reopening the picker for the same subject makes no new
     * request.
     */
    private Map<String, List<BookCatalogBean.CatalogBean>> mUnitMap = new HashMap<>();
    private String mNoteTitle;
    /**
     * Plain text of the content, kept current by the content watcher for the emptiness check;
     * saveNote replaces it with the HTML form just before uploading.
     */
    private String mNoteContent = "";
    /**
     * photo_file starts as the camera directory; openCamera reassigns it to the timestamped photo
     * file that onActivityResult case 1 reads back.
     */
    private String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "mms";
    private File photo_file = new File(path);
    private File currentFile = null;
    /**
     * Rebuilt by initImageList each time the toolbar is shown: one src and one start offset per
     * <img tag in the content; the list size is compared with ConstrantManager.MAX_IMG.
     */
    private List<String> mImageList = new ArrayList<>();
    private List<Integer> mImageIndexs = new ArrayList<>();
    private boolean isFromHome;
    private WeakReference<AddNoteActivity> weakReference = new WeakReference<>(AddNoteActivity.this);
    /**
     * Output path handed to IMGEditActivity; request code 2 reads and uploads this file, and
     * uploadImages shows it locally.
     */
    private File imageEditedFile;
    private RadioGroup radioGroup;
    /**
     * Last inflated toolbar view, hidden again when the popup is closed.
     */
    private View popupView;
    private ImageView iv_subject_arrow;

    /**
     * Starts this screen; isFromHome decides whether the user may pick the subject or it is fixed
     * to subjectId.
     */
    public static void newInstance(Context context, String subjectId, String subjectName, boolean isFromHome) {
        Intent intent = new Intent(context, AddNoteActivity.class);
        intent.putExtra(KEY_SUBJECT_ID, subjectId);
        intent.putExtra("key_subject_name", subjectName);
        intent.putExtra(KEY_FROM_HOME, isFromHome);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpnotetool_activity_add_note);
        VirturlUtil.assistActivity(findViewById(android.R.id.content));
        mSubjectId = getIntent().getStringExtra(KEY_SUBJECT_ID);
        mSubjectName = getIntent().getStringExtra("key_subject_name");
        // A missing extra defaults to true, so such a launch fetches the list and lets the user
        // choose.
        isFromHome = getIntent().getBooleanExtra(KEY_FROM_HOME, true);
        initToolView();
        initView();
        // From the home screen the subject row stays clickable and the label is filled later by
        // getSubjectList when mSubjectId matches an entry.
        if (isFromHome) {
            getSubjectList();
        } else {
            //不是从首页进的,设置为当前课程编号
            mTvSubject.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // The subject is fixed here: the row is made unclickable, the arrow hidden and the
            // name from the intent shown.
            mTvSubject.setHintTextColor(ResourceUtil.getColor(com.zenreren.cpk12.baselibrary.R.color.cpbase_text_color));
            iv_subject_arrow.setVisibility(View.INVISIBLE);
            mTvSubject.setText(mSubjectName);
            mLlSubject.setClickable(false);
            // In the university environment the intent's id and name are used directly; otherwise
            // the list is still fetched so the current id, name and teacher id come from the
            // server entry matching mSubjectId.
            if (PlatformUrlUtils.isUnivEnvir()) {
                mCurrentSubjectId = mSubjectId;
                mCurrentSubjectName = mSubjectName;
            } else {
                getSubjectList();
            }
        }
    }

    /**
     * The request carries the fixed sysId "300" plus EncryptUtil.reverseMD5 of it as the check
     * value; errors are ignored, which leaves mSubjectList null and makes showSelectSubject report
     * that no subjects exist.
     */
    private void getSubjectList() {
        AddressOperater mAddressOper = new AddressOperater(getContext());
        String sysId = "300";
        String mCommSpan = EncryptUtil.reverseMD5(sysId);
        addDispose(RSManager.getGsonService(CpNoteApi.class, mAddressOper.getBaseAddress()).getSchoolSubjectInfo(sysId, mCommSpan, CurrentUser.UserID), new BaseObserver<BaseResult<List<CourseClassBean>>>(this) {
            @Override
            public void onSuccess(BaseResult<List<CourseClassBean>> result) {
                mSubjectList = result.getData();
                // Matching is case-insensitive, by course number in the university environment and
                // by subject id otherwise; if several entries match, the last one wins. Example:
                // mSubjectId "abc" matches an entry whose id is "ABC".
                if (!TextUtils.isEmpty(mSubjectId)) {
                    //实时获取当前学科编号的名称
                    for (CourseClassBean courseClassBean : mSubjectList) {
                        if (PlatformUrlUtils.isUnivEnvir()) {
                            if (courseClassBean.getCourseNO().equalsIgnoreCase(mSubjectId)) {
                                mTvSubject.setText(courseClassBean.getCourseName());
                                mCurrentSubjectId = courseClassBean.getCourseNO();
                                mCurrentSubjectName = courseClassBean.getCourseName();
                                mCurrentTeacherId = courseClassBean.getTeacherID();
                            }
                        } else {
                            if (courseClassBean.getSubjectID().equalsIgnoreCase(mSubjectId)) {
                                mTvSubject.setText(courseClassBean.getSubjectName());
                                mCurrentSubjectId = courseClassBean.getSubjectID();
                                mCurrentSubjectName = courseClassBean.getSubjectName();
                                mCurrentTeacherId = courseClassBean.getTeacherID();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    private void initView() {
        mEtTitle = findViewById(R.id.et_title);
        mRgImport = findViewById(R.id.rg_import);
        mRbImportNeed = findViewById(R.id.rb_import_need);
        mRbImportNoNeed = findViewById(R.id.rb_import_no_need);
        mLlSubject = findViewById(R.id.ll_subject);
        mTvSubject = findViewById(R.id.tv_subject);
        mLlCatalog = findViewById(R.id.ll_catalog);
        mTvCatalog = findViewById(R.id.tv_catalog);
        mEtContent = findViewById(R.id.et_content);
        mIvClearTitle = findViewById(R.id.iv_clear_title);
        mllContainer = findViewById(R.id.ll_container);
        TextView tv_left_subject = findViewById(R.id.tv_left_subject);
        LinearLayout ll_t_catalog = findViewById(R.id.ll_t_catalog);
        LinearLayout ll_all_subject = findViewById(R.id.ll_all_subject);
        iv_subject_arrow = findViewById(R.id.iv_subject_arrow);
        // The university environment labels the row as a course and hides the catalog row;
        // otherwise both rows are visible.
        if (PlatformUrlUtils.isUnivEnvir()) {
            tv_left_subject.setText("所属课程:");
            ll_all_subject.setVisibility(View.VISIBLE);
            ll_t_catalog.setVisibility(View.GONE);
            mTvSubject.setHint("请选择课程");
        } else {
            tv_left_subject.setText("所属学科:");
            ll_all_subject.setVisibility(View.VISIBLE);
            ll_t_catalog.setVisibility(View.VISIBLE);
            mTvSubject.setHint("请选择学科");
        }
        showInput(mEtTitle);
        mCompressUtil = new CompressionImagesUtils();
        // The default is checked before the listener is attached, so no callback fires and
        // mIsImportant keeps its initial 1, which matches this button.
        mRgImport.check(R.id.rb_import_need);
        mRgImport.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_import_need) {
                mIsImportant = 1;
            } else if (checkedId == R.id.rb_import_no_need) {
                mIsImportant = 0;
            }
        });
        mLlSubject.setOnClickListener(this);
        mLlCatalog.setOnClickListener(this);
        // Registers this activity for the cut/copy/paste callbacks of the content field.
        mEtContent.setMlistener(this);
        initEditView();
    }

    private void initEditView() {
        //设置内边距
        ConstrantManager.offset = ScreenUtil.dp2px(this, 15);
        //标题输入的空格限制
        EditTextUtil.setEditTextInputSpace(weakReference.get(), mEtTitle, 0);
        //内容输入的空格限制
        EditTextUtil.setEditTextInputSpace(weakReference.get(), mEtContent, 1);
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit refreshes the plain-text copy that saveNote checks, so the check sees
                // what is on screen even before HTML conversion.
                mNoteContent = s.toString();
                if (isShowKeyBoard) {
                    isContentChange = true;
                }
            }
            @Override
            public void afterTextChanged(final Editable s) {
                mNoteContent = s.toString();
                // onPaste raises this static flag before the pasted text arrives; resetting it
                // here keeps it true only for the single edit that the paste caused.
                ConstrantManager.isPased = false;
                // A paste that contained <img tags is re-parsed as HTML through CustomHtml, with
                // RichEditImageGetter loading the images into the field. isPasted is cleared first
                // because setText fires this watcher again, and the second pass must not re-parse.
                if (isPasted) {
                    isPasted = false;
                    isContentChange = true;
                    mEtContent.setText(CustomHtml.fromHtml(mEtContent.getText().toString(), Html.FROM_HTML_MODE_COMPACT, new RichEditImageGetter(AddNoteActivity.this, mEtContent), null, new CustomHtml.HeadValue() {
                        @Override
                        public void setHead(SpannableStringBuilder sb) {
                            sb.insert(0, "<Script>");
                            sb.insert(sb.toString().length(), "</Script>");
                        }

                    }));
                }
            }
        });
        //标题
        mEtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isShowKeyBoard) {
                    isTitleChange = true;
                }
            }

            @Override
            public void afterTextChanged(final Editable e) {
                // Titles longer than 50 characters are cut to the first 50 and the user is warned;
                // the setText call re-enters this watcher with exactly 50 characters, so it does
                // not repeat. Example: a pasted 53-character title keeps characters 0 to 49.
                if (e.toString().length() > 50) {
                    mEtTitle.setText(e.toString().substring(0, 50));
                    TextViewUtils.showToast(AddNoteActivity.this, 1, "笔记标题最多只能输入50个字符！");
                }
                // The clear icon follows the title text: visible when non-empty, hidden when
                // empty.
                if (!e.toString().equals("")) {
                    mIvClearTitle.setVisibility(View.VISIBLE);
                } else {
                    mIvClearTitle.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Focusing the title while the keyboard is up closes the toolbar, because its image
        // actions apply only to the content field.
        mEtTitle.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                isTitleClick = true;
                isContentClick = false;
                if (mIsSoftKeyBoardShowing && isTitleClick) {
                    //软键盘弹出并且是点击了标题框
                    closePopupWindow();
                }
                // The focus check trims, so a title of only spaces shows no clear icon on focus.
                if (!mEtTitle.getText().toString().trim().equals("")) {
                    mIvClearTitle.setVisibility(View.VISIBLE);
                } else {
                    mIvClearTitle.setVisibility(View.INVISIBLE);
                }
            } else {
                mIvClearTitle.setVisibility(View.INVISIBLE);
            }
        });
        //内容
        mEtContent.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                isContentClick = true;
                isTitleClick = false;
                if (mIsSoftKeyBoardShowing && isContentClick) {
                    //点击了内容框，且软键盘弹出状态,如果是，将弹出顶部工具栏
                    showToolView();
                }
                mIvClearTitle.setVisibility(View.INVISIBLE);
            }
        });
        // 文字输入框监听软键盘的弹出和收起
        mEtContent.getViewTreeObserver().addOnGlobalLayoutListener(this::showToolView);
        // 清空标题
        mIvClearTitle.setOnClickListener(v -> mEtTitle.setText(""));
    }

    /**
     * Keyboard detection by height: with a 2000px screen and a visible frame whose bottom is at
     * 1200, the difference is 800, above 2000/5 = 400, so the keyboard counts as showing; a bottom
     * at 1950 gives 50 and counts as hidden.
     */
    private void showToolView() {
        Rect r = new Rect();
        //获取屏幕的可视区域
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = ScreenUtil.getScreenHeight(getApplicationContext());
        //屏幕高度与layout可视区域高度的差值
        int heightDifference = screenHeight - r.bottom;
        // The previous state is captured first so the popup is closed only on the shown-to-hidden
        // transition, not on every layout pass while the keyboard is hidden.
        boolean isKeyboardShowing = mIsSoftKeyBoardShowing;
        //差值超过屏幕高度的1/5时视为软键盘弹出
        if (Math.abs(heightDifference) > screenHeight / 5) {
            mIsSoftKeyBoardShowing = true;
            Log.e("aaaaaaaaa", "弹出顶部工具栏");
            //弹出键盘,顶部弹出工具view
            if (isContentClick) {
                //点击内容区 弹出顶部工具view
                showKeyboardTopPopupWindow(DensityUtil.getScreenHeight() / 2, heightDifference);
            }
        } else {
            mIsSoftKeyBoardShowing = false;
            if (isKeyboardShowing) {
                //键盘隐藏
                closePopupWindow();
            }
        }
    }

    /*-------------------------------------------------软键盘上方的弹出框------------------------------------------------------*/

    private void showKeyboardTopPopupWindow(int offsetX, int offsetY) {
        //弹出view
        isShowKeyBoard = true;
        // The content is re-scanned on every call, including repositioning calls, so the MAX_IMG
        // checks in the source buttons see the current image count.
        initImageList();
        // An existing visible popup is only moved; a new one is built after closePopupWindow has
        // nulled the reference.
        if (mSoftKeyboardTopPopupWindow != null && mSoftKeyboardTopPopupWindow.isShowing()) {
            //更新
            updateKeyboardTopPopupWindow(offsetX, offsetY);
            return;
        }
        //弹出
        View tmpView = popupView = getLayoutInflater().inflate(R.layout.cpnotetool_soft_keyboard_top_tool_view, null);
        tmpView.setVisibility(View.VISIBLE);
        // Clearing asks for confirmation only when the trimmed content is non-empty; otherwise the
        // tap does nothing.
        tmpView.findViewById(R.id.tv_clear).setOnClickListener(v -> {

            if (!mEtContent.getText().toString().trim().equals("")) {
                DialogManager.getInstance().showSubmitDialog(this, "温馨提示",
                        new SpannableString("您确定要清空当前笔记内容吗？"), "清空", "我再想想", new DialogManager.DialogCallBack() {
                            @Override
                            public void onEnsure(AlertDialog dialog) {
                                dialog.dismiss();
                                mEtContent.setText("");
                            }

                            @Override
                            public void onCancel(AlertDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
            }
        });
        radioGroup = (RadioGroup) tmpView.findViewById(R.id.radioGroup);
        // The camera option is hidden when ConstrantManager.fixSystemid equals "b30" in either
        // letter case and shown otherwise.
        if ("b30".equals(ConstrantManager.fixSystemid) || "B30".equals(ConstrantManager.fixSystemid)) {
            radioGroup.findViewById(R.id.rb_camera).setVisibility(View.GONE);
        } else {
            radioGroup.findViewById(R.id.rb_camera).setVisibility(View.VISIBLE);
        }
        //选择图片来源：拍照、相册、画板
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton tmpPicRg = (RadioButton) group.findViewById(checkedId);
            int tmpId = tmpPicRg.getId();
            if (tmpId == R.id.rb_camera) {
                isCameraClick = true;
                if (mImageList != null && mImageList.size() < ConstrantManager.MAX_IMG) {
                    verifyPermissions(AddNoteActivity.this, 100);
                } else {
                    TextViewUtils.showToast(AddNoteActivity.this, 1, "最多允许上传" + ConstrantManager.MAX_IMG + "张图片！");
                }
            } else if (tmpId == R.id.rb_picture) {
                isPicClick = true;
                if (mImageList != null && mImageList.size() < ConstrantManager.MAX_IMG) {
                    verifyPermissions(AddNoteActivity.this, 200);
                } else {
                    TextViewUtils.showToast(AddNoteActivity.this, 1, "最多允许上传" + ConstrantManager.MAX_IMG + "张图片！");
                }
            } else {
                if (mImageList != null && mImageList.size() < ConstrantManager.MAX_IMG) {
                    verifyPermissions(AddNoteActivity.this, 300);
                } else {
                    TextViewUtils.showToast(AddNoteActivity.this, 1, "最多允许上传" + ConstrantManager.MAX_IMG + "张图片！");
                }
            }
        });

        // Constructed as focusable, but setFocusable(false) below overrides this so the content
        // field keeps input focus and the keyboard stays open.
        mSoftKeyboardTopPopupWindow = new PopupWindow(tmpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mSoftKeyboardTopPopupWindow.setTouchable(true);
        //点击外部不取消popWindow
        mSoftKeyboardTopPopupWindow.setOutsideTouchable(false);
        mSoftKeyboardTopPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.cpnotetool_tool_view_bg));
        //popWindow不获取焦点,软键盘保持弹出
        mSoftKeyboardTopPopupWindow.setFocusable(false);
        // INPUT_METHOD_NEEDED lets the popup coexist with the soft keyboard rather than covering
        // or hiding it.
        mSoftKeyboardTopPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Anchored to the scroll container's window at Gravity.BOTTOM, so offsetY is measured
        // upward from the bottom edge.
        mSoftKeyboardTopPopupWindow.showAtLocation(mllContainer, Gravity.BOTTOM, offsetX, offsetY);
    }

    /**
     * Moves the popup in place and keeps its current size; does nothing if it is not showing.
     */
    private void updateKeyboardTopPopupWindow(int offsetX, int offsetY) {
        if (mSoftKeyboardTopPopupWindow != null && mSoftKeyboardTopPopupWindow.isShowing()) {
            mSoftKeyboardTopPopupWindow.update(offsetX, offsetY, mSoftKeyboardTopPopupWindow.getWidth(), mSoftKeyboardTopPopupWindow.getHeight());
        }
    }

    /**
     * p matches each "<img" up to the first ">", and p_src pulls the src attribute out of that
     * tag. Example: for <img src="a.png"> the src match is src="a.png", split on "=" gives "a.png"
     * with quotes, and substring drops the first and last characters to leave a.png. A tag with no
     * src match is still counted, with an empty src.
     */
    private void initImageList() {
        mImageList.clear();
        mImageIndexs.clear();
        if (mEtContent != null) {
            String input = mEtContent.getText().toString();
            Matcher matcher_all = p.matcher(input);
            while (matcher_all.find()) {
                String group = matcher_all.group();
                int start = matcher_all.start();
                Matcher matcher_src = p_src.matcher(group);
                String src;
                if (matcher_src.find()) {
                    src = matcher_src.group().split("=")[1];
                    src = src.substring(1, src.length() - 1);
                } else {
                    src = "";
                }
                mImageList.add(src);
                // The start offset within the content text is stored alongside each src, so both
                // lists stay index-aligned.
                mImageIndexs.add(start);
            }
        }
    }

    /**
     * The reference is nulled after dismiss so the next showKeyboardTopPopupWindow inflates a
     * fresh view and reattaches its listeners instead of updating a dismissed window.
     */
    private void closePopupWindow() {
        if (mSoftKeyboardTopPopupWindow != null && mSoftKeyboardTopPopupWindow.isShowing()) {
            Log.e("aaaaaaaaaa", "关闭顶部工具栏");
            mSoftKeyboardTopPopupWindow.dismiss();
            mSoftKeyboardTopPopupWindow = null;
            if (popupView != null) {
                popupView.setVisibility(View.GONE);
            }
        }
    }

    /*-----------------------------------------------------end-------------------------------------------------------------*/

    private void initToolView() {
        // The right-hand "save" action is the only path to saveNote.
        setCenterTitle("新建笔记");
        setRightText("保存", view -> saveNote());
    }

    /**
     * Validation runs in the order title, subject, content, and the first failure returns; the
     * title check compares the untrimmed text, while the content check trims.
     */
    private void saveNote() {
        mNoteTitle = mEtTitle.getText().toString();
        if (mNoteTitle.equals("")) {
            ToastUtil.toast("笔记标题不能为空！");
            mEtTitle.requestFocus();
            showInput(mEtTitle);
            return;
        }

        if (TextUtils.isEmpty(mCurrentSubjectId)) {
            if (PlatformUrlUtils.isUnivEnvir()) {
                ToastUtil.toast("课程不能为空!");
            } else {
                ToastUtil.toast("学科不能为空!");
            }
            return;
        }

        if (mNoteContent.trim().equals("")) {
            ToastUtil.toast("笔记内容不能为空！");
            mEtContent.requestFocus();
            showInput(mEtContent);
        } else {
            // HTML conversion happens only after every check passes, so a failed save leaves
            // mNoteContent as plain text and the watchers keep updating it.
            mNoteContent = CustomHtml.toHtml(mEtContent.getText(), 1);
            upLoadNote();
        }
    }

    private void upLoadNote() {
        // The check string concatenates the same values, in the same order, as the request
        // arguments; mIsImportant joins as "1" or "0" and getCatalog returns "" when no catalog is
        // linked. Any change to the request fields has to be mirrored here.
        String mCommSpan = mNoteTitle + mNoteContent + CurrentUser.UserID + CurrentUser.UserName + mCurrentSubjectId + mCurrentSubjectName + getCatalog() + mIsImportant + CurrentUser.SchoolID;
        String comm = EncryptUtil.reverseMD5(mCommSpan);
        // The first argument is passed as an empty string.
        addDispose(CpnoteSchedule.getNewApiNet().addStudyNote("", mNoteTitle, mNoteContent, CurrentUser.UserID, CurrentUser.UserName, mCurrentSubjectId, mCurrentSubjectName, getCatalog(), mIsImportant, CurrentUser.SchoolID, comm), new BaseNewObserver<BaseNewResult<String>>(this) {
            @Override
            public void onSuccess(BaseNewResult<String> result) {
                ToastUtil.toast("新建笔记成功！");
                // The activity finishes before the event is posted; subscribers receive an
                // EventMessage with code 564 and tag "add_note_success".
                AddNoteActivity.this.finish();
                EventBusUtils.post(new EventMessage(564, "add_note_success"));
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toast(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the subject and catalog rows are registered with this listener.
        if (v.getId() == R.id.ll_subject) {
            showSelectSubject(v);
        } else if (v.getId() == R.id.ll_catalog) {
            showSelectCatalog(v);

        }
    }

    /**
     * A subject must be chosen first, because the catalog is fetched and cached per subject id.
     */
    private void showSelectCatalog(View v) {
        if (TextUtils.isEmpty(mCurrentSubjectId)) {
            ToastUtil.toast("请先选择学科!");
            return;
        }
        // The term is requested only while mTerm is empty, and the catalog step runs only after it
        // has arrived; a failed request just shows the message, so the next tap tries again.
        if (TextUtils.isEmpty(mTerm)) {
            AddressOperater mAddressOper = new AddressOperater(this);
            String sysId = "300";
            String mCommSpan = EncryptUtil.reverseMD5(sysId);
            addDispose(RSManager.getGsonService(CpNoteApi.class, mAddressOper.getBaseAddress())
                    .getTermInfo(sysId, mCommSpan, CurrentUser.SchoolID)
                    .compose(ScheduleTransformer.commonSchedulers())
                    .subscribeWith(new BaseObserver<BaseResult<TermInfoBean>>(this) {
                        @Override
                        public void onSuccess(BaseResult<TermInfoBean> result) {
                            TermInfoBean data = result.getData();
                            mTerm = data.getTerm();
                            getUnitCatalog();
                        }

                        @Override
                        public void onError(String msg) {
                            ToastUtil.toast(msg);
                        }
                    }));
        } else {
            getUnitCatalog();
        }
    }

    private void getUnitCatalog() {
        // A cached non-empty catalog for this subject is shown directly; a missing or empty entry
        // triggers a fresh request.
        List<BookCatalogBean.CatalogBean> showCatalog = mUnitMap.get(mCurrentSubjectId);
        if (showCatalog == null || showCatalog.size() <= 0) {
            String gradeId = CurrentUser.GradeID;
            //取学期字符串的最后一位
            String term = mTerm.substring(mTerm.length() - 1);
            addDispose(CpnoteSchedule.getNewApiNet().getUnitInfo(mCurrentSubjectId, gradeId, term, CurrentUser.SchoolID), new BaseNewObserver<BaseNewResult<List<BookCatalogBean>>>(AddNoteActivity.this) {
                @Override
                public void onSuccess(BaseNewResult<List<BookCatalogBean>> result) {
                    List<BookCatalogBean> list = result.getData();
                    if (list != null && list.size() > 0) {
                        for (BookCatalogBean bookCatalogBean : list) {
                            // Only books whose subject id matches the current subject
                            // case-insensitively are cached and shown.
                            if (bookCatalogBean.getSubjectID().equalsIgnoreCase(mCurrentSubjectId)) {
                                List<BookCatalogBean.CatalogBean> catalog = bookCatalogBean.getCatalog();
                                mUnitMap.put(mCurrentSubjectId, catalog);
                                showCatalog(catalog);
                            }
                        }
                    } else {
                        ToastUtil.toast("暂无可选课程目录");
                    }
                }

                @Override
                public void onError(String msg) {
                    ToastUtil.toast(msg);
                }
            });
        } else {
            showCatalog(showCatalog);
        }
    }


    /**
     * Builds the two-level picker data: chapters become Province entries and sections become City
     * entries, since PickerUtil works with that area model.
     */
    private void showCatalog(List<BookCatalogBean.CatalogBean> showCatalog) {
        if (showCatalog != null && showCatalog.size() > 0) {
            ArrayList<Province> provinces = new ArrayList<>();
            //章对应一级，节对应二级
            Province province1 = new Province();
            province1.setAreaId("");
            province1.setAreaName("不关联课程");
            List<City> cities = new ArrayList<>();
            City city1 = new City();
            city1.setProvinceId("");
            city1.setAreaId("");
            city1.setAreaName("不限");
            cities.add(city1);
            province1.setCities(cities);
            for (BookCatalogBean.CatalogBean catalogBean : showCatalog) {
                Province province = new Province();
                province.setAreaId(catalogBean.getCatalogID());
                province.setAreaName(catalogBean.getCatalogName());
                List<City> citys = new ArrayList<>();
                if (catalogBean.getChildCatalog() != null && catalogBean.getChildCatalog().size() > 0) {
                    for (BookCatalogBean.CatalogBean.ChildCatalogBean childCatalogBean : catalogBean.getChildCatalog()) {
                        City city = new City();
                        city.setProvinceId(catalogBean.getCatalogID());
                        city.setAreaId(childCatalogBean.getChildCatalogID());
                        city.setAreaName(childCatalogBean.getChildCatalogName());
                        citys.add(city);
                    }
                    // Chapters with sections get an empty-id "any" entry at index 0 ahead of their
                    // sections; chapters without sections get only that entry, so every chapter
                    // can be picked on its own.
                    City city = new City();
                    city.setProvinceId(catalogBean.getCatalogID());
                    city.setAreaId("");
                    city.setAreaName("不限");
                    citys.add(0, city);
                } else {
                    City city = new City();
                    city.setProvinceId(catalogBean.getCatalogID());
                    city.setAreaId("");
                    city.setAreaName("不限");
                    citys.add(city);
                }
                province.setCities(citys);
                provinces.add(province);
            }
            // Inserting the "not linked" entry at index 0 shifts every chapter index by one, which
            // the default-index search below accounts for by searching the final list.
            provinces.add(0, province1);
            int defaultProvinceIndex = 0;
            int defaultCityIndex = 0;

            // Restores the previous selection by matching ids case-insensitively. Example:
            // chapters A (sections a1, a2) and B give provinces [not linked, A, B] and A's cities
            // [any, a1, a2]; mFirstLevelId A with mSecondLevelId a2 yields indices 1 and 2, while
            // A alone yields 1 and 0 (the "any" entry).
            if (TextUtils.isEmpty(mFirstLevelId)) {
                defaultProvinceIndex = 0;
            } else {
                if (TextUtils.isEmpty(mSecondLevelId)) {
                    for (int i = 0; i < provinces.size(); i++) {
                        String areaId = provinces.get(i).getAreaId();
                        if (areaId.equalsIgnoreCase(mFirstLevelId)) {
                            defaultProvinceIndex = i;
                        }
                    }
                } else {
                    for (int i = 0; i < provinces.size(); i++) {
                        Province province = provinces.get(i);
                        String areaId = province.getAreaId();
                        if (areaId.equalsIgnoreCase(mFirstLevelId)) {
                            defaultProvinceIndex = i;
                            List<City> cities1 = province.getCities();
                            for (int j = 0; j < cities1.size(); j++) {
                                City city = cities1.get(j);
                                String areaId1 = city.getAreaId();
                                if (areaId1.equalsIgnoreCase(mSecondLevelId)) {
                                    defaultCityIndex = j;
                                }
                            }
                        }
                    }
                }
            }


            // An empty city id means the whole chapter (or nothing, for the "not linked" entry)
            // was chosen, so the section id becomes empty and the section name is cleared.
            PickerUtil.showTwoPicker((Activity) getContext(), provinces, defaultProvinceIndex, defaultCityIndex, (province, city, county) -> {
                if (TextUtils.isEmpty(city.getAreaId())) {
                    mFirstLevelId = province.getAreaId();
                    tmpFirstName = province.getAreaName();

                    mSecondLevelId = city.getAreaId();
                    tmpSecondName = "";
                } else {
                    mFirstLevelId = province.getAreaId();
                    mSecondLevelId = city.getAreaId();

                    tmpFirstName = province.getAreaName();
                    tmpSecondName = city.getAreaName();
                }
                mTvCatalog.setText(getNodeName());
            });
        } else {
            ToastUtil.toast("暂无可选课程目录");
        }
    }

    /**
     * The catalog label shows the most specific chosen name: the section if any, else the chapter,
     * else nothing.
     */
    private String getNodeName() {
        if (TextUtils.isEmpty(tmpSecondName)) {
            if (TextUtils.isEmpty(tmpFirstName)) {
                return "";
            } else {
                return tmpFirstName;
            }
        } else {
            return tmpSecondName;
        }
    }

    /**
     * Serializes the selection as id@name pairs. Example: chapter c1 "Ch1" with section s2 "Sec2"
     * gives "c1@Ch1,s2@Sec2"; the chapter alone gives "c1@Ch1"; no link gives "".
     */
    private String getCatalog() {
        if (TextUtils.isEmpty(mSecondLevelId)) {
            if (TextUtils.isEmpty(mFirstLevelId)) {
                return "";
            } else {
                return mFirstLevelId + "@" + tmpFirstName;
            }
        } else {
            return mFirstLevelId + "@" + tmpFirstName + "," + mSecondLevelId + "@" + tmpSecondName;
        }
    }


    /**
     * Names come from the course fields in the university environment and from the subject fields
     * otherwise; the picker preselects the entry matching the current id, defaulting to index 0.
     */
    private void showSelectSubject(View v) {
        if (mSubjectList != null && mSubjectList.size() > 0) {
            final List<String> items = new ArrayList<>();
            int seletedIndex = 0;
            for (int i = 0; i < mSubjectList.size(); i++) {
                if (PlatformUrlUtils.isUnivEnvir()) {
                    items.add(mSubjectList.get(i).getCourseName());
                    if (!TextUtils.isEmpty(mCurrentSubjectId) && mCurrentSubjectId.equalsIgnoreCase(mSubjectList.get(i).getCourseNO())) {
                        seletedIndex = i;
                    }
                } else {
                    items.add(mSubjectList.get(i).getSubjectName());
                    if (!TextUtils.isEmpty(mCurrentSubjectId) && mCurrentSubjectId.equalsIgnoreCase(mSubjectList.get(i).getSubjectID())) {
                        seletedIndex = i;
                    }
                }
            }

            PickerUtil.showPicker(this, items, seletedIndex, (picker, index, item) -> {
                CourseClassBean selectedItem = mSubjectList.get(index);
                String newSubjectId = PlatformUrlUtils.isUnivEnvir() ? selectedItem.getCourseNO() : selectedItem.getSubjectID();
                // TextUtils.equals tolerates a null current id; choosing a different subject drops
                // the chapter and section, since they belong to the previous subject's catalog.
                if (!TextUtils.equals(newSubjectId, mCurrentSubjectId)) {
                    mFirstLevelId = null;
                    mSecondLevelId = null;
                    tmpFirstName = null;
                    tmpSecondName = null;
                    mTvCatalog.setText("");
                }
                if (PlatformUrlUtils.isUnivEnvir()) {
                    mCurrentSubjectId = selectedItem.getCourseNO();
                    mCurrentSubjectName = selectedItem.getCourseName();
                    mCurrentTeacherId = selectedItem.getTeacherID();
                    mTvSubject.setText(selectedItem.getCourseName());
                } else {
                    mCurrentSubjectId = selectedItem.getSubjectID();
                    mCurrentSubjectName = selectedItem.getSubjectName();
                    mCurrentTeacherId = selectedItem.getTeacherID();
                    mTvSubject.setText(selectedItem.getSubjectName());
                }
            });
        } else {
            if (PlatformUrlUtils.isUnivEnvir()) {
                ToastUtil.toast("暂无可选课程");
            } else {
                ToastUtil.toast("暂无可选学科");
            }
        }
    }

    /**
     * Both patterns are lazy: p stops at the first ">", and p_src stops its value at a quote, a
     * ">" or whitespace.
     */
    private static Pattern p = Pattern.compile("<img.*?" + ">");
    private static Pattern p_src = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)");

    /**
     * Cut and copy need no handling; only pastes can bring in image markup.
     */
    @Override
    public void onCut() {

    }

    @Override
    public void onCopy() {

    }

    /**
     * Runs before the pasted text is inserted, so the flags are ready when afterTextChanged sees
     * the change; with no clipboard text only the static flag is raised.
     */
    @Override
    public void onPaste() {
        ConstrantManager.isPased = true;
        if (ClipBoardUtil.getInstance().getClipText() != null) {
            if (ClipBoardUtil.getInstance().getClipText().contains("<img")) {
                isPasted = true;
            } else {
                isContentChange = true;
            }
        }
    }

    /**
     * 检查存储权限，已授权则按请求码执行对应操作，否则申请权限
     *
     * @param activity 发起申请的页面
     * @param code     100 拍照，200 相册，300 画板
     */
    public void verifyPermissions(Activity activity, int code) {
        // Check if we have read and write permission
        int permissionWrite = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both read and write storage must be granted before the action runs; otherwise both are
        // requested under the action code.
        int permissionRead = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permissionWrite == PackageManager.PERMISSION_GRANTED && permissionRead == PackageManager.PERMISSION_GRANTED) {
            if (code == 100) {
                openCamera();
            } else if (code == 200) {
                openAblum();
            } else if (code == 300) {
                openPanel();
            }
        } else {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    code
            );
        }
    }


    /**
     * Opens the editor with no source image and a new timestamped .jpg under the FileManager root
     * as its output; a ParseException from DateUtils is only logged, and then no editor opens.
     */
    private void openPanel() {
        try {
            String l = DateUtils.dateToStamp(DateUtils.getNowDate());
            FileManager.init(this, "cpnotetool");
            imageEditedFile = FileManager.getFile(FileManager.getRootDir(), l + ".jpg");
            IMGEditActivity.openEditor(this, null, imageEditedFile.getAbsolutePath());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The keyboard is hidden before the picker starts; the chosen image comes back to
     * onActivityResult under request code 0.
     */
    private void openAblum() {
        hideKeyboard();
        Intent intent = new Intent(Intent.ACTION_PICK,
                Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 0);
    }

    /**
     * Only the first grant result is read; for codes 100 to 300 that is READ_EXTERNAL_STORAGE, the
     * first permission requested, and 400 is the camera request made by openCamera. A grant
     * resumes the interrupted action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 100:
                ToastUtil.makeText(this, "code" + grantResults[0], Toast.LENGTH_SHORT);
                if (grantResults[0] == PermissionChecker.PERMISSION_GRANTED) {
                    Log.e("aaaaaaaaaaaa", "授权成功！！！！");
                    openCamera();
                } else {
                    ToastUtil.makeText(this, "没有获取权限,请手动开启权限", Toast.LENGTH_SHORT);
                }
                break;
            case 200:
                ToastUtil.makeText(this, "code" + grantResults[0], Toast.LENGTH_SHORT);
                if (grantResults[0] == PermissionChecker.PERMISSION_GRANTED) {
                    Log.e("aaaaaaaaaaaa", "授权成功！！！！");
                    openAblum();
                } else {
                    ToastUtil.makeText(this, "没有获取权限,请手动开启权限", Toast.LENGTH_SHORT);
                }
                break;
            case 300:
                ToastUtil.makeText(this, "code" + grantResults[0], Toast.LENGTH_SHORT);
                if (grantResults[0] == PermissionChecker.PERMISSION_GRANTED) {
                    Log.e("aaaaaaaaaaaa", "授权成功！！！！");
                    openPanel();
                } else {
                    ToastUtil.makeText(this, "没有获取权限,请手动开启权限", Toast.LENGTH_SHORT);
                }
                break;
            case 400:
                if (grantResults[0] == PermissionChecker.PERMISSION_GRANTED) {
                    Log.e("aaaaaaaaaaa", "开启相机权限已开启！");
                    openCamera();
                } else {
                    Log.e("aaaaaaaaaaa", "开启相机权限被拒！");
                    ToastUtil.makeText(this, "没有获取权限,请手动开启相机权限", Toast.LENGTH_SHORT);
                }
                break;
        }

    }

    /**
     * Requires mounted external storage; with it, the directory is created if needed and a
     * timestamped .jpg is chosen as the capture target.
     */
    public void openCamera() {
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        Log.e("当前系统版本", sdkInt + "");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (hasSdcard()) {
            // 创建目标文件夹
            if (!photo_file.exists()) {
                photo_file.mkdirs();
            }
            try {
                String l = DateUtils.dateToStamp(DateUtils.getNowDate());
                photo_file = new File(path, "/" + l + ".jpg");
                // 拍照之后保存图片的文件路径
                if (photo_file != null) {
                    // Below API 24 the target goes in as a file Uri; from 24 on, file Uris passed
                    // to other apps raise FileUriExposedException, so a MediaStore row holding the
                    // file path is inserted and its content Uri is used instead.
                    if (sdkInt < 24) {
                        Log.e("走的这", "小于7.0");

                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo_file));
                    } else {
                        Log.e("走的这", "大于7.0");
                        ContentValues contentValues = new ContentValues(1);
                        contentValues.put(MediaStore.Images.Media.DATA,
                                photo_file.getAbsolutePath());
                        if (ContextCompat.checkSelfPermission(AddNoteActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED) {
                            ToastUtil.makeText(this, "请开启存储权限", Toast.LENGTH_SHORT);
                            return;
                        }
                        Uri uri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                contentValues);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    }
                    // Without camera permission the intent is dropped and permission is requested
                    // with code 400; a grant calls openCamera again, which builds a new intent and
                    // a new timestamped file.
                    if (ContextCompat.checkSelfPermission(AddNoteActivity.this, Manifest.permission.CAMERA) != PermissionChecker.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 400);
                    } else {
                        startActivityForResult(intent, 1);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("aaaaaaaaaaa", "没有sd卡");
        }
    }

    /**
     * Only MEDIA_MOUNTED counts; read-only or removed storage returns false.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        isCameraClick = false;
        isPicClick = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the gallery, 1 the camera, and 2 is handled as the edited image; 0 and
        // 1 both lead into the editor, whose output is imageEditedFile.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0://相册
                if (resultCode == RESULT_OK) {
                    // The picked Uri is resolved to a file path through its Media.DATA column; the
                    // cursor is moved to its first row before reading.
                    Uri uri = data.getData();
                    String[] proj = {Media.DATA};
                    Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
                    if (actualimagecursor != null) {
                        int actual_image_column_index = actualimagecursor
                                .getColumnIndexOrThrow(Media.DATA);
                        actualimagecursor.moveToFirst();
                        String img_path = actualimagecursor
                                .getString(actual_image_column_index);
                        currentFile = new File(img_path);
                        // The editor output file is prepared before the rotation check, because
                        // the rotated path opens the editor later from an asynchronous callback.
                        try {
                            String l = DateUtils.dateToStamp(DateUtils.getNowDate());
                            FileManager.init(this, "cpnotetool");
                            imageEditedFile = FileManager.getFile(FileManager.getRootDir(), l + ".jpg");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // When the EXIF rotation is above zero, the bitmap is loaded through a
                        // callback, rotated, saved as a copy, and that copy is edited; otherwise
                        // the file is edited as picked.
                        int degree = ImageUtil.readPictureDegree(currentFile.getAbsolutePath());
                        Log.e("aaaaaaaaaaa旋轉度數", degree + " ");
                        if (degree > 0) {
                            ImageUtil.getBitmaoByPath(currentFile.getAbsolutePath(), bitmap -> {
                                if (bitmap != null) {
                                    Bitmap copyBitmap = ImageUtil.rotaingImageView(degree, bitmap);
                                    String path = ImageUtil.saveBitmap(AddNoteActivity.this, copyBitmap);
                                    IMGEditActivity.openEditor(AddNoteActivity.this, path, imageEditedFile.getAbsolutePath());
                                }
                            });
                        } else {
                            IMGEditActivity.openEditor(AddNoteActivity.this, currentFile.getAbsolutePath(), imageEditedFile.getAbsolutePath());
                        }
                    }
                }
                break;
            case 1://拍照
                if (resultCode == RESULT_OK) {
                    // The camera wrote to photo_file; the media-scanner broadcast makes the new
                    // photo visible to other apps before it is edited through the same rotation
                    // check as the gallery path.
                    if (photo_file.exists()) {
                        //通知系统扫描媒体文件
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photo_file));
                        sendBroadcast(intent);
                        currentFile = photo_file;
                        try {
                            String l = DateUtils.dateToStamp(DateUtils.getNowDate());
                            FileManager.init(this, "cpnotetool");
                            imageEditedFile = FileManager.getFile(FileManager.getRootDir(), l + ".jpg");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        int degree = ImageUtil.readPictureDegree(currentFile.getAbsolutePath());
                        Log.e("aaaaaaaaaaa旋轉度數", degree + " ");
                        if (degree > 0) {
                            ImageUtil.getBitmaoByPath(currentFile.getAbsolutePath(), new ImageUtil.BitmapListener() {
                                @Override
                                public void onBitmapListener(Bitmap bitmap) {
                                    if (bitmap != null) {
                                        Bitmap copyBitmap = ImageUtil.rotaingImageView(degree, bitmap);
                                        String path = ImageUtil.saveBitmap(AddNoteActivity.this, copyBitmap);
                                        IMGEditActivity.openEditor(AddNoteActivity.this, path, imageEditedFile.getAbsolutePath());
                                    }
                                }
                            });
                        } else {
                            IMGEditActivity.openEditor(AddNoteActivity.this, currentFile.getAbsolutePath(), imageEditedFile.getAbsolutePath());
                        }
                    }
                }
                break;
            case 2:
                // 成功获得已编辑的图片
                if (RESULT_OK == resultCode) {
                    // Returns if the editor produced no file, for example when no edited image was
                    // saved.
                    if (imageEditedFile == null || !imageEditedFile.exists()) {
                        return;
                    }
                    List<File> files = new ArrayList<>();
                    files.add(imageEditedFile);
                    // The single edited file is compressed into multipart parts asynchronously,
                    // and the upload starts from the completion callback.
                    mCompressUtil.compress(files, new CompressionImagesUtils.ImageCompressListener() {
                        @Override
                        public void imageComplete(List<MultipartBody.Part> fileList) {
                            uploadImages(fileList);
                        }
                    });
                }
                break;
            default:
                break;
        }

    }

    /**
     * Sends fixed ASID, Type and TaskID fields plus the current user and school ids as text/plain
     * parts, through the token-authenticated service at GlobalConstant.ResHttpServerRootUrl.
     */
    private void uploadImages(List<MultipartBody.Part> files) {
        Map<String, RequestBody> params = new HashMap<>();
        params.put("ASID", convertToRequestBody("hoyworbogsiohgsjgbasbfgkfs"));
        params.put("Type", convertToRequestBody("AS"));
        params.put("TaskID", convertToRequestBody("hoyworbogsiohgsjgbasbfgkfs"));
        params.put("UserID", convertToRequestBody(CurrentUser.UserID));
        params.put("SchoolID", convertToRequestBody(CurrentUser.SchoolID));
        addDispose((Disposable) RSManager.getGsonTokenService(CpNoteApi.class, GlobalConstant.ResHttpServerRootUrl, CurrentUser.Token).uploadFileList(params, files)
                .compose(ScheduleTransformer.commonSchedulers()).subscribeWith(new BaseObserver<BaseResult<UploadPathsResultBean>>(AddNoteActivity.this) {
            @Override
            public void onSuccess(BaseResult<UploadPathsResultBean> result) {
                // The returned file URL is converted to a preview address. ImageUtil.showBitMap
                // gets both the local edited file and that address, which ties the displayed image
                // to the remote path saved with the note. The compressor's temporary files are
                // deleted only after a successful upload.
                String srcPath = result.getData().getFileUrl();
                srcPath = URLUtil.getPreviewAddress(srcPath);
                ImageUtil.showBitMap(getApplicationContext(), Uri.fromFile(imageEditedFile), srcPath + "", mEtContent, DensityUtil.getScreenWidth());
                mCompressUtil.deleteTmpImages();
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toast(msg);
            }
        }));
    }

    /**
     * Wraps a plain string as a text/plain part body so it can go into the multipart field map.
     */
    private RequestBody convertToRequestBody(String param) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), param);
        return requestBody;
    }
}
