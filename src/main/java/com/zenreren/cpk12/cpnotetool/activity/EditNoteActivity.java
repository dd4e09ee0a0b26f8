/*
 * Edits an existing note passed in the launching intent: it fills the title, importance radio,
 * subject, two-level catalog and the HTML body, then lets the user change them and save. The body
 * editor renders stored HTML into spans, and a toolbar popup sits above the soft keyboard while
 * the body has focus. Image buttons check storage permission, take a photo, pick from the album or
 * open a blank drawing board, rotate the photo if needed, and pass it through the image editor.
 * The edited image is then compressed, uploaded and shown in the body. Saving checks both fields,
 * turns the spans back into HTML and posts the note with a hashed auth key. Subject id, catalog
 * ids and names, importance and the cached term and unit lists are fields shared by the pickers,
 * the save request and the catalog string written by getCatalog, which initView reads back.
 */
package com.zenreren.cpk12.cpnotetool.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.utils.URLUtil;
import com.zenreren.cpk12.baselibrary.utils.VirturlUtil;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;
import com.zenreren.cpk12.cpnotetool.ImageEdit.IMGEditActivity;
import com.zenreren.cpk12.cpnotetool.R;
import com.zenreren.cpk12.cpnotetool.View.MyEditText;
import com.zenreren.cpk12.cpnotetool.api.CpNoteApi;
import com.zenreren.cpk12.cpnotetool.bean.BookCatalogBean;
import com.zenreren.cpk12.cpnotetool.bean.NoteResultBean;
import com.zenreren.cpk12.cpnotetool.bean.TermInfoBean;
import com.zenreren.cpk12.cpnotetool.bean.UploadPathsResultBean;
import com.zenreren.cpk12.cpnotetool.callback.RichEditImageGetter;
import com.zenreren.cpk12.cpnotetool.model.CourseClassBean;
import com.zenreren.cpk12.cpnotetool.schedule.CpnoteSchedule;
import com.zenreren.cpk12.cpnotetool.utils.ClipBoardUtil;
import com.zenreren.cpk12.cpnotetool.utils.ConstrantManager;
import com.zenreren.cpk12.cpnotetool.utils.CustomHtml;
import com.zenreren.cpk12.cpnotetool.utils.CustomHtmlToSpannedConverter;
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
 * Is the click listener for the subject row, catalog row and title clear icon, and the
 * IClipCallback target that MyEditText calls on copy, paste and cut, which is how pasted HTML gets
 * noticed.
 */
public class EditNoteActivity extends BaseActivity implements View.OnClickListener, MyEditText.IClipCallback {

    private LinearLayout mLlSubject;
    private TextView mTvSubject;
    private LinearLayout mLlCatalog;
    private TextView mTvCatalog;
    /**
     * Rich body editor; its text holds image spans built from HTML, and saveNote reads its
     * Editable to produce the HTML that gets uploaded.
     */
    MyEditText mEtContent;
    private EditText mEtTitle;
    /**
     * Holds the CourseNO when PlatformUrlUtils.isUnivEnvir() is true and the SubjectID otherwise;
     * every comparison against the subject list uses the field that matches the environment.
     */
    private String mCurrentSubjectId;
    private String mCurrentSubjectName;
    /**
     * Note being edited, read from the intent extra "key_list_bean" in onCreate; initView,
     * getSubjectList and upLoadNote all dereference it, so the extra must be present.
     */
    private NoteResultBean.ListBean mListBean;
    private NestedScrollView mllContainer;

    /**
     * Toolbar popup above the keyboard; closePopupWindow sets it back to null, so the next show
     * inflates a fresh view and rebinds its listeners.
     */
    private PopupWindow mSoftKeyboardTopPopupWindow;
    private RadioButton mRbImportNeed, mRbImportNoNeed;
    private RadioGroup mRgImport;

    /**
     * Subject list from the server; it stays null until getSubjectList succeeds, and
     * showSelectSubject then shows a toast instead of a picker.
     */
    private List<CourseClassBean> mSubjectList;
    /**
     * Term string fetched once by showSelectCatalog; only its last character is sent when unit
     * catalogs are requested.
     */
    private String mTerm;
    /**
     * Selected first-level catalog id; together with the second-level id and the two names it is
     * rebuilt into the "id@name[,id@name]" string by getCatalog.
     */
    private String mFirstLevelId;
    private String mSecondLevelId;
    /**
     * Importance flag sent on save, 1 for the need button and 0 for the other, kept in sync by the
     * radio group listener.
     */
    private int mIsImportant = 1;
    /**
     * Unit catalogs cached per subject id, so reopening the catalog picker for the same subject
     * needs no new request.
     */
    private Map<String, List<BookCatalogBean.CatalogBean>> mUnitMap = new HashMap<>();

    // 保存图片的文件路径
    private String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "mms";
    private boolean isTitleClick;
    private boolean isContentClick;
    /**
     * Starts as the photo directory; openCamera reassigns it to the new photo file, and
     * onActivityResult case 1 reads that file.
     */
    private File photo_file = new File(path);
    private boolean isCameraClick;
    private boolean isPicClick;
    /**
     * Set by onPaste when the clipboard text contains "<img", and consumed by the body watcher,
     * which re-parses the whole body as HTML once.
     */
    private boolean isPasted;

    /**
     * src values of every img tag found in the body, rebuilt by initImageList; its size is checked
     * against ConstrantManager.MAX_IMG before each image button runs.
     */
    private List<String> mImageList = new ArrayList<>();

    /**
     * Start offsets of those img tags in the body text, kept in the same order as mImageList.
     */
    private List<Integer> mImageIndexs = new ArrayList<>();

    /**
     * Non-greedy match of a whole img tag, from "<img" to the first '>'.
     */
    private static Pattern p = Pattern.compile("<img.*?>");
    /**
     * Finds the src attribute inside one img tag; group 0 runs from "src" to the closing quote,
     * '>' or whitespace.
     */
    private static Pattern p_src = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)");
    private ImageView mIvClearTitle;
    private View popupView;
    private String mNoteTitle;

    private WeakReference<EditNoteActivity> weakReference = new WeakReference<>(this);
    private boolean isTitleChange;
    private boolean isContentChange;
    /**
     * Mirrors the body's plain text while typing, so saveNote can test for empty content; saveNote
     * replaces it with the HTML that is uploaded.
     */
    private String mNoteContent = "";
    private RadioGroup radioGroup;
    /**
     * Display names for the chosen catalog levels; getNodeName picks the label from them and
     * getCatalog puts them into the saved string.
     */
    private String tmpFirstName;
    private String tmpSecondName;
    // 当前选择的图片的文件
    private File currentFile = null;
    // 编辑图片后保存的文件，用于展示并保存到服务器
    private File imageEditedFile;

    private CompressionImagesUtils mCompressUtil;
    /**
     * Keyboard state worked out by showToolView on each layout pass; the focus listeners read it
     * to decide whether to show or close the toolbar.
     */
    private boolean mIsSoftKeyBoardShowing;
    /**
     * Becomes true the first time the toolbar popup is shown, and only then do the text watchers
     * set the change flags.
     */
    private boolean isShowKeyBoard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before any findViewById, mListBean must be read
        // before initView dereferences it, and the subject request is started last because its
        // callback writes into views that initView finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpnotetool_activity_add_note);
        VirturlUtil.assistActivity(findViewById(android.R.id.content));
        mListBean = getIntent().getParcelableExtra("key_list_bean");
        initToolView();
        initView();
        getSubjectList();
    }

    /**
     * 获取学科数据
     */
    private void getSubjectList() {
        AddressOperater addressOperater = new AddressOperater(getContext());
        String authkey = EncryptUtil.reverseMD5("300");
        // Fetches the school's subject list; the success callback selects the note's own subject
        // so the label and, outside the university environment, the unit catalog are ready before
        // the user touches them.
        addDispose(RSManager.getGsonService(CpNoteApi.class,
                addressOperater.getBaseAddress()).getSchoolSubjectInfo("300", authkey, CurrentUser.UserID),
                new BaseObserver<BaseResult<List<CourseClassBean>>>(this) {

                    @Override
                    public void onSuccess(BaseResult<List<CourseClassBean>> baseResult) {
                        mSubjectList = baseResult.getData();
                        //初始值为默认展示的
                        if (!TextUtils.isEmpty(mListBean.getSubjectID())) {
                            for (CourseClassBean courseClassBean : mSubjectList) {
                                if (PlatformUrlUtils.isUnivEnvir()) {
                                    if (courseClassBean.getCourseNO().equalsIgnoreCase(mListBean.getSubjectID())) {
                                        mCurrentSubjectId = mListBean.getSubjectID();
                                        mCurrentSubjectName = mListBean.getSubjectName();
                                        mTvSubject.setText(mCurrentSubjectName);
                                    }
                                } else {
                                    if (courseClassBean.getSubjectID().equalsIgnoreCase(mListBean.getSubjectID())) {
                                        mCurrentSubjectId = mListBean.getSubjectID();
                                        mCurrentSubjectName = mListBean.getSubjectName();
                                        mTvSubject.setText(mCurrentSubjectName);
                                        showSelectCatalog(false);
                                    }
                                }
                            }
                        }
                        // No match, or a note without subject: the note's own subject is used as
                        // it is, so the save request still carries an id and a name.
                        if (TextUtils.isEmpty(mCurrentSubjectId)) {
                            mCurrentSubjectId = mListBean.getSubjectID();
                            mCurrentSubjectName = mListBean.getSubjectName();
                            mTvSubject.setText(mListBean.getSubjectName());
                            if (!PlatformUrlUtils.isUnivEnvir()) {
                                showSelectCatalog(false);
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastUtil.toast(errorMsg);
                        // A failed request keeps the note's subject so saving can still go ahead
                        // without the list.
                        if (TextUtils.isEmpty(mCurrentSubjectId)) {
                            mCurrentSubjectId = mListBean.getSubjectID();
                            mCurrentSubjectName = mListBean.getSubjectName();
                        }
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
        mIvClearTitle.setOnClickListener(this);
        mllContainer = findViewById(R.id.ll_container);
        mLlSubject.setOnClickListener(this);
        ImageView ivSubjectArrow = findViewById(R.id.iv_subject_arrow);
        TextView tvLeftSubject = findViewById(R.id.tv_left_subject);
        LinearLayout llTCatalog = findViewById(R.id.ll_t_catalog);
        LinearLayout llAllSubject = findViewById(R.id.ll_all_subject);
        // With no subject on the note the row stays selectable and the hint and label depend on
        // the environment; with a subject the arrow is hidden and the row is made unclickable, so
        // the subject cannot be changed.
        if (TextUtils.isEmpty(mListBean.getSubjectID())) {
            llAllSubject.setVisibility(View.VISIBLE);
            if (PlatformUrlUtils.isUnivEnvir()) {
                mTvSubject.setHint("请选择课程");
                tvLeftSubject.setText("所属课程:");
            } else {
                mTvSubject.setHint("请选择学科");
                tvLeftSubject.setText("所属学科:");
            }
        } else {
            llAllSubject.setVisibility(View.VISIBLE);
            ivSubjectArrow.setVisibility(View.INVISIBLE);
            mTvSubject.setText(mListBean.getSubjectName());
            mTvSubject.setGravity(Gravity.CENTER_VERTICAL);
            mLlSubject.setClickable(false);
        }
        // The catalog row only exists outside the university environment, which matches
        // getSubjectList only loading catalogs there.
        if (PlatformUrlUtils.isUnivEnvir()) {
            llTCatalog.setVisibility(View.GONE);
        } else {
            llTCatalog.setVisibility(View.VISIBLE);
        }
        showInput(mEtTitle);
        // The title is set before initEditView adds the title watcher, so loading it does not set
        // the change flag or run the 50-character check.
        mEtTitle.setText(mListBean.getNoteTitle());
        mCompressUtil = new CompressionImagesUtils();
        // Any importance value other than 1 checks the "no need" button and stores 0.
        if (1 == mListBean.getIsImportant()) {
            mRgImport.check(R.id.rb_import_need);
            mIsImportant = 1;
        } else {
            mRgImport.check(R.id.rb_import_no_need);
            mIsImportant = 0;
        }
        mRgImport.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == R.id.rb_import_need) {
                mIsImportant = 1;
            } else if (i == R.id.rb_import_no_need) {
                mIsImportant = 0;
            }
        });
        mLlCatalog.setOnClickListener(this);
        // Stored catalog is "id@name" for one level or "id@name,id@name" for two; for example
        // "u1@Unit 1,c2@Lesson 2" gives first id u1 named "Unit 1" and second id c2 named "Lesson
        // 2". Any other count of parts is ignored, and each part must hold an '@' followed by a
        // name.
        String catalog = mListBean.getCatalog();
        if (!TextUtils.isEmpty(catalog)) {
            String[] split = catalog.split(",");
            int length = split.length;
            if (length == 1) {
                String[] split1 = split[0].split("@");
                mFirstLevelId = split1[0];
                tmpFirstName = split1[1];
            } else if (length == 2) {
                String catalog1 = split[0];
                String catalog2 = split[1];
                String levelId1 = catalog1.split("@")[0];
                mFirstLevelId = levelId1;
                tmpFirstName = catalog1.split("@")[1];
                mSecondLevelId = catalog2.split("@")[0];
                tmpSecondName = catalog2.split("@")[1];
            }
        }
        // The label shows the deepest name that is set, or "不关联课程" when none is.
        String nodeName = getNodeName();
        if (TextUtils.isEmpty(nodeName)) {
            mTvCatalog.setText("不关联课程");
        } else {
            mTvCatalog.setText(nodeName);
        }
        mEtContent.setMlistener(this);
        mNoteContent = mListBean.getNoteContent();
        // Renders the stored HTML into spans, with RichEditImageGetter loading images into this
        // editor; the script handler adds literal "<Script>" and "</Script>" text around the
        // builder it is given. This runs before initEditView adds the body watcher, so the initial
        // load does not count as an edit.
        mEtContent.setText(CustomHtml.fromHtml(mListBean.getNoteContent(), Html.FROM_HTML_MODE_COMPACT, new RichEditImageGetter(this, mEtContent), null, new CustomHtmlToSpannedConverter.ScriptHandler() {
            @Override
            public void onScriptHandle(SpannableStringBuilder stringBuilder) {
                stringBuilder.insert(0, "<Script>");
                stringBuilder.insert(stringBuilder.toString().length(), "</Script>");
            }
        }));
        initEditView();

    }

    private void initToolView() {
        setCenterTitle("编辑笔记");
        // The "完成" action in the title bar is the only path to saveNote.
        setRightText("完成", v -> saveNote());
    }

    /**
     * 初始化编辑相关
     */
    private void initEditView() {
        // Shared static offset of 15dp, converted to pixels for this screen.
        ConstrantManager.offset = DensityUtil.dip2px(this, 15);
        EditTextUtil.setEditTextInputSpace(weakReference.get(), mEtTitle, 0);
        EditTextUtil.setEditTextInputSpace(weakReference.get(), mEtContent, 1);
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps mNoteContent in step with the body so the empty check in saveNote sees the
                // latest text.
                mNoteContent = s.toString();
                if (isShowKeyBoard) {
                    isContentChange = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                mNoteContent = s.toString();
                // Clears the shared paste flag after every body change, once the paste it marked
                // has been applied.
                ConstrantManager.isPased = false;
                // A paste that carried img markup is turned into spans by parsing the whole body
                // text as HTML again. isPasted is cleared before setText because setText calls
                // this watcher again, and the cleared flag stops it from repeating.
                if (isPasted) {
                    isPasted = false;
                    isContentChange = true;
                    mEtContent.setText(CustomHtml.fromHtml(mEtContent.getText().toString(), Html.FROM_HTML_MODE_COMPACT, new RichEditImageGetter(EditNoteActivity.this, mEtContent), null, new CustomHtmlToSpannedConverter.ScriptHandler() {
                        @Override
                        public void onScriptHandle(SpannableStringBuilder stringBuilder) {
                            stringBuilder.insert(0, "<Script>");
                            stringBuilder.insert(stringBuilder.toString().length(), "</Script>");
                        }
                    }));
                }
            }
        });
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
            public void afterTextChanged(Editable s) {
                // Titles over 50 characters are cut to the first 50 with a toast; the setText
                // re-enters this watcher with exactly 50 characters, so it stops after one pass.
                // Pasting 60 characters keeps characters 0 to 49.
                if (s.toString().length() > 50) {
                    mEtTitle.setText(s.toString().substring(0, 50));
                    TextViewUtils.showToast(EditNoteActivity.this, 1, "笔记标题最多只能输入50个字符！");
                }
                if (!s.toString().equals("")) {
                    mIvClearTitle.setVisibility(View.VISIBLE);
                } else {
                    mIvClearTitle.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Focus on the title closes the toolbar if the keyboard is up, and shows the clear icon
        // only for a non-blank title.
        mEtTitle.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                isTitleClick = true;
                isContentClick = false;
                if (mIsSoftKeyBoardShowing) {
                    if (isTitleClick) {
                        closePopupWindow();
                    }
                }
                if (!mEtTitle.getText().toString().trim().equals("")) {
                    mIvClearTitle.setVisibility(View.VISIBLE);
                } else {
                    mIvClearTitle.setVisibility(View.INVISIBLE);
                }
            } else {
                mIvClearTitle.setVisibility(View.INVISIBLE);
            }
        });
        //输入框获取焦点时，弹出popupwindow
        mEtContent.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                isContentClick = true;
                isTitleClick = false;
                if (mIsSoftKeyBoardShowing) {
                    if (isContentClick) {
                        showToolView();
                    }
                }
                mIvClearTitle.setVisibility(View.INVISIBLE);
            }
        });
        // Keyboard show and hide are detected by running showToolView on every global layout pass
        // of the body editor.
        mEtContent.getViewTreeObserver().addOnGlobalLayoutListener(() -> showToolView());
    }

    /**
     * 展示顶部工具条
     */
    private void showToolView() {
        // The visible display frame shrinks while the soft keyboard covers the window, so its
        // bottom edge is used to measure the keyboard.
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //获取屏幕高度
        int screenHeight = ScreenUtil.getScreenHeight(getContext());
        //计算键盘高度
        int keyBoardHeight = screenHeight - r.bottom;
        boolean oldIsSoftKeyBoardShowing = mIsSoftKeyBoardShowing;
        // Counts as keyboard shown only when the covered height is over a fifth of the screen,
        // which ignores small insets. With a 2000px screen and a frame bottom at 1200, 800 > 400
        // so it is shown; with a bottom at 1950, 50 is not.
        if (Math.abs(keyBoardHeight) > screenHeight / 5) {
            mIsSoftKeyBoardShowing = true;
            Log.e("aaaaaaaaa", "弹出顶部工具栏");
            if (isContentClick) {
                // Half the screen width goes in as the first argument and the keyboard height as
                // the second; showKeyboardTopPopupWindow passes them to showAtLocation as the x
                // and y offsets from the bottom.
                int popHeight = DensityUtil.getScreenWidth() / 2;
                showKeyboardTopPopupWindow(popHeight, keyBoardHeight);
            }
        } else {
            // Closes the popup only on a change from shown to hidden, not on every layout pass
            // while the keyboard stays hidden.
            if (oldIsSoftKeyBoardShowing) {
                closePopupWindow();
            }
            mIsSoftKeyBoardShowing = false;
        }
    }

    private void showKeyboardTopPopupWindow(int popupWidth, int popupHeight) {
        // From here on, edits count as changes, and the image list is refreshed so the limit
        // checks below see the current body.
        isShowKeyBoard = true;
        initImageList();
        // Layout passes fire often while the keyboard is up, so an open popup is only moved, not
        // inflated again.
        if (mSoftKeyboardTopPopupWindow != null && mSoftKeyboardTopPopupWindow.isShowing()) {
            updateKeyboardTopPopupWindow(popupWidth, popupHeight);
            return;
        }
        popupView = getLayoutInflater().inflate(R.layout.cpnotetool_soft_keyboard_top_tool_view, null);
        popupView.setVisibility(View.VISIBLE);
        //一键清除输入内容按钮
        popupView.findViewById(R.id.tv_clear).setOnClickListener(v -> {
            // Only a non-blank body asks for confirmation; clearing goes through setText, so the
            // body watcher updates mNoteContent.
            if (!mEtContent.getText().toString().trim().equals("")) {
                DialogManager.getInstance().showSubmitDialog(this, "温馨提示", new SpannableString("您确定要清空当前笔记内容吗？"), "清空", "我再想想", new DialogManager.DialogCallBack() {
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
        //拍照、从相册选择、画板按钮
        radioGroup = popupView.findViewById(R.id.radioGroup);
        // For the system ids "b30" and "B30" the camera button is hidden and only the album and
        // drawing board remain.
        if ("b30".equals(ConstrantManager.fixSystemid) || "B30".equals(ConstrantManager.fixSystemid)) {
            radioGroup.findViewById(R.id.rb_camera).setVisibility(View.GONE);
        } else {
            radioGroup.findViewById(R.id.rb_camera).setVisibility(View.VISIBLE);
        }
        // Every button first checks the image limit against mImageList, then asks for storage
        // permission with a request code that picks the action: 100 camera, 200 album, 300 drawing
        // board.
        radioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            RadioButton radioButton = (RadioButton) radioGroup.findViewById(i);
            int radioButtonId = radioButton.getId();
            if (radioButtonId == R.id.rb_camera) {
                isCameraClick = true;
                // When the limit is reached the toast is the only result and no permission is
                // asked for.
                if (mImageList == null || mImageList.size() >= ConstrantManager.MAX_IMG) {
                    TextViewUtils.showToast(this, 1, "最多允许上传" + ConstrantManager.MAX_IMG + "张图片！");
                    return;
                }
                verifyPermissions(EditNoteActivity.this, 100);
            } else if (radioButtonId == R.id.rb_picture) {
                isPicClick = true;
                if (mImageList == null || mImageList.size() >= ConstrantManager.MAX_IMG) {
                    TextViewUtils.showToast(this, 1, "最多允许上传" + ConstrantManager.MAX_IMG + "张图片！");
                    return;
                }
                verifyPermissions(EditNoteActivity.this, 200);
            } else {
                if (mImageList == null || mImageList.size() >= ConstrantManager.MAX_IMG) {
                    TextViewUtils.showToast(this, 1, "最多允许上传" + ConstrantManager.MAX_IMG + "张图片！");
                    return;
                }
                verifyPermissions(EditNoteActivity.this, 300);
            }
        });
        // The window is built focusable and then set not focusable, and allowed next to an input
        // method, so the keyboard keeps input while the toolbar sits over it.
        mSoftKeyboardTopPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mSoftKeyboardTopPopupWindow.setTouchable(true);
        mSoftKeyboardTopPopupWindow.setOutsideTouchable(false);
        mSoftKeyboardTopPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.cpnotetool_tool_view_bg));
        mSoftKeyboardTopPopupWindow.setFocusable(false);
        mSoftKeyboardTopPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Shown at the bottom of the scroll container, offset by the values described above.
        mSoftKeyboardTopPopupWindow.showAtLocation(mllContainer, Gravity.BOTTOM, popupWidth, popupHeight);

    }

    private void updateKeyboardTopPopupWindow(int popupWidth, int popupHeight) {
        if (mSoftKeyboardTopPopupWindow != null && mSoftKeyboardTopPopupWindow.isShowing()) {
            // Moves the open popup to the new offsets and keeps its current width and height.
            mSoftKeyboardTopPopupWindow.update(popupWidth, popupHeight,
                    mSoftKeyboardTopPopupWindow.getWidth(), mSoftKeyboardTopPopupWindow.getHeight());
        }
    }

    /**
     * 初始化imagelist
     */
    private void initImageList() {
        // Both lists are rebuilt from scratch on each toolbar show, so they always reflect the
        // body at that moment.
        mImageList.clear();
        mImageIndexs.clear();
        if (mEtContent != null) {
            String html = mEtContent.getText().toString();
            Matcher m = p.matcher(html);
            while (m.find()) {
                String img = m.group();
                int start = m.start();
                int end = m.end();
                Matcher m_src = p_src.matcher(img);
                String extTemp = "";
                if (m_src.find()) {
                    String src_Temp = m_src.group();
                    // Takes the part after '=' and drops its first and last character; for
                    // src="a.png" the match is src="a.png", the part after '=' is "a.png" with
                    // quotes, and the result is a.png.
                    String[] split = src_Temp.split("=");
                    src_Temp = split[1];
                    extTemp = src_Temp.substring(1, src_Temp.length() - 1);
                }
                // Every img tag adds one entry, with an empty string when it has no src, so the
                // list size equals the tag count that the image limit checks.
                mImageList.add(extTemp);
                mImageIndexs.add(start);
            }
        }
    }

    private void closePopupWindow() {
        if (mSoftKeyboardTopPopupWindow != null && mSoftKeyboardTopPopupWindow.isShowing()) {
            Log.e("aaaaaaaaaa", "关闭顶部工具栏");
            // The field is nulled after dismiss, so the next show goes through the full build path
            // in showKeyboardTopPopupWindow.
            mSoftKeyboardTopPopupWindow.dismiss();
            mSoftKeyboardTopPopupWindow = null;
            if (popupView != null) {
                popupView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 保存笔记
     */
    private void saveNote() {
        // A blank title stops the save, puts focus back on the title and opens the keyboard.
        mNoteTitle = mEtTitle.getText().toString().trim();
        if (TextUtils.isEmpty(mNoteTitle)) {
            ToastUtil.toast("笔记标题不能为空！");
            mEtTitle.requestFocus();
            showInput(mEtTitle);
            return;
        }
        // The emptiness check uses the plain text; only a non-blank body is converted to HTML, so
        // mNoteContent holds HTML from here until the next edit.
        if (TextUtils.isEmpty(mNoteContent.trim())) {
            ToastUtil.toast("笔记内容不能为空！");
            mEtContent.requestFocus();
            showInput(mEtContent);
            return;
        } else {
            //获取html标签文本
            mNoteContent = CustomHtml.toHtml(mEtContent.getText(), 1);
        }
        upLoadNote();
    }


    /**
     * 上传笔记
     */
    private void upLoadNote() {
        // The auth key is hashed from the same values in the same order as the request arguments,
        // including getCatalog and the importance flag; a change to the argument list needs the
        // same change here.
        String authkey = EncryptUtil.reverseMD5(mListBean.getNoteID() + mNoteTitle + mNoteContent
                + CurrentUser.UserID + CurrentUser.UserName + mCurrentSubjectId +
                mCurrentSubjectName + getCatalog() + mIsImportant + CurrentUser.SchoolID);
        addDispose(CpnoteSchedule.getNewApiNet().addStudyNote(mListBean.getNoteID(), mNoteTitle, mNoteContent, CurrentUser.UserID,
                CurrentUser.UserName, mCurrentSubjectId, mCurrentSubjectName, getCatalog(), mIsImportant, CurrentUser.SchoolID, authkey),
                new BaseNewObserver<BaseNewResult<String>>(this) {

                    @Override
                    public void onSuccess(BaseNewResult<String> baseResult) {
                        // On success the screen finishes and an EventMessage tagged
                        // "update_note_list" is posted for any subscribers.
                        ToastUtil.toast("修改笔记成功！");
                        finish();
                        EventBusUtils.post(new EventMessage<>(564, "update_note_list"));
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastUtil.toast(errorMsg);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_subject) {
            showSelectSubject(v);
        } else if (v.getId() == R.id.ll_catalog) {
            // A user tap passes true, so missing data is reported with a toast and the picker is
            // shown.
            showSelectCatalog(true);
        } else if (v.getId() == R.id.iv_clear_title) {
            mEtTitle.setText("");
        }
    }

    private void showSelectCatalog(boolean isShow) {
        // No subject means no catalog; the toast appears only for a user tap, not for the silent
        // preload.
        if (TextUtils.isEmpty(mCurrentSubjectId)) {
            if (isShow) {
                ToastUtil.toast("请先选择学科");
            }
            return;
        }
        // The term is requested once per screen and cached in mTerm; later calls go straight to
        // the unit catalog.
        if (TextUtils.isEmpty(mTerm)) {
            AddressOperater addressOperater = new AddressOperater(this);
            String authkey = EncryptUtil.reverseMD5("300");
            addDispose(RSManager.getGsonService(CpNoteApi.class, addressOperater.getBaseAddress()).
                    getTermInfo("300", authkey, CurrentUser.SchoolID)
                    .compose(ScheduleTransformer.commonSchedulers())
                    .subscribeWith(new BaseObserver<BaseResult<TermInfoBean>>(this) {

                        @Override
                        public void onSuccess(BaseResult<TermInfoBean> baseResult) {
                            TermInfoBean termInfoBean = baseResult.getData();
                            mTerm = termInfoBean.getTerm();
                            getUnitCatalog(isShow);
                        }

                        @Override
                        public void onError(String errorMsg) {
                            ToastUtil.toast(errorMsg);
                        }
                    }));
        } else {
            getUnitCatalog(isShow);
        }
    }

    private void getUnitCatalog(boolean isShow) {
        List<BookCatalogBean.CatalogBean> catalogBeans = mUnitMap.get(mCurrentSubjectId);
        if (catalogBeans == null || catalogBeans.size() <= 0) {
            // Only the final character of mTerm is sent; a term string ending in '2' sends "2".
            String substring = mTerm.substring(mTerm.length() - 1);
            // Requests unit catalogs for the current subject, the user's grade and the school, and
            // keeps only the entry for this subject.
            addDispose(CpnoteSchedule.getNewApiNet().getUnitInfo(mCurrentSubjectId,
                    CurrentUser.GradeID, substring, CurrentUser.SchoolID),
                    new BaseNewObserver<BaseNewResult<List<BookCatalogBean>>>(this) {

                        @Override
                        public void onSuccess(BaseNewResult<List<BookCatalogBean>> baseResult) {
                            List<BookCatalogBean> data = baseResult.getData();
                            if (data == null || data.size() <= 0) {
                                if (isShow) {
                                    ToastUtil.toast("暂无可选课程目录");
                                }
                                return;
                            }
                            for (BookCatalogBean catalogBean : data) {
                                // Each returned entry whose subject id matches is cached under the
                                // current subject and, for a user tap, shown in the picker.
                                if (catalogBean.getSubjectID().equalsIgnoreCase(mCurrentSubjectId)) {
                                    mUnitMap.put(mCurrentSubjectId, catalogBean.getCatalog());
                                    if (isShow) {
                                        showCatalog(catalogBean.getCatalog());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {
                            ToastUtil.toast(errorMsg);
                        }
                    });

        } else {
            // Cached units for this subject are shown straight away without a request.
            showCatalog(catalogBeans);
        }
    }

    private void showCatalog(List<BookCatalogBean.CatalogBean> catalogBeans) {
        if (catalogBeans == null || catalogBeans.size() <= 0) {
            ToastUtil.toast("暂无可选课程目录");
            return;
        }
        // Province and City are used as a generic two-level tree: first level for units, second
        // level for their children.
        ArrayList<Province> options1Items = new ArrayList<>();
        //增加不关联课程节点
        Province provinceNone = new Province();
        provinceNone.setAreaId("");
        provinceNone.setAreaName("不关联课程");

        List<City> cityListEmpty = new ArrayList<>();
        City cityEmpty = new City();
        cityEmpty.setProvinceId("");
        cityEmpty.setAreaId("");
        cityEmpty.setAreaName("不限");
        cityListEmpty.add(cityEmpty);
        provinceNone.setCities(cityListEmpty);


        for (BookCatalogBean.CatalogBean catalogBean : catalogBeans) {
            Province province = new Province();
            province.setAreaId(catalogBean.getCatalogID());
            province.setAreaName(catalogBean.getCatalogName());
            List<City> cityList = new ArrayList<>();
            // A unit without children gets a single "不限" child; a unit with children gets "不限"
            // inserted at index 0, so second-level index 0 always means the whole unit.
            if (catalogBean.getChildCatalog() == null || catalogBean.getChildCatalog().size() <= 0) {
                City city = new City();
                city.setProvinceId(catalogBean.getCatalogID());
                city.setAreaId("");
                city.setAreaName("不限");
                cityList.add(city);
            } else {
                for (BookCatalogBean.CatalogBean.ChildCatalogBean childCatalogBean : catalogBean.getChildCatalog()) {
                    City city = new City();
                    city.setProvinceId(catalogBean.getCatalogID());
                    city.setAreaId(childCatalogBean.getChildCatalogID());
                    city.setAreaName(childCatalogBean.getChildCatalogName());
                    cityList.add(city);
                }
                City city = new City();
                city.setProvinceId(catalogBean.getCatalogID());
                city.setAreaId("");
                city.setAreaName("不限");
                cityList.add(0, city);
            }
            province.setCities(cityList);
            options1Items.add(province);
        }

        options1Items.add(0, provinceNone);
        int options1 = 0;
        int options2 = 0;
        // Preselects the stored ids. If the first id u2 sits at list index 3 (index 0 is the none
        // entry) and the second id c5 is its child at index 2, the picker opens at (3, 2). Ids
        // that are not found leave index 0.
        if (TextUtils.isEmpty(mFirstLevelId)) {
            options1 = 0;
        } else if (TextUtils.isEmpty(mSecondLevelId)) {
            for (int i = 0; i < options1Items.size(); i++) {
                Province province = options1Items.get(i);
                if (province.getAreaId().equalsIgnoreCase(mFirstLevelId)) {
                    options1 = i;
                }
            }
        } else {
            for (int i = 0; i < options1Items.size(); i++) {
                Province province = options1Items.get(i);
                if (province.getAreaId().equalsIgnoreCase(mFirstLevelId)) {
                    List<City> cities = province.getCities();
                    for (int j = 0; j < cities.size(); j++) {
                        City city = cities.get(j);
                        if (city.getAreaId().equalsIgnoreCase(mSecondLevelId)) {
                            options2 = j;
                        }
                    }
                    options1 = i;
                }
            }
        }
        PickerUtil.showTwoPicker((Activity) getContext(), options1Items, options1, options2, (province, city, county) -> {
            // An empty child id means "不限": only the first level is kept, with an empty second id
            // and name. Picking "不关联课程" stores an empty first id, so getCatalog returns "" while
            // the label shows "不关联课程".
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
    }

    /**
     * Label for the catalog row: the second-level name if set, else the first-level name, else "".
     */
    private String getNodeName() {
        if (!TextUtils.isEmpty(tmpSecondName)) {
            return tmpSecondName;
        } else {
            if (!TextUtils.isEmpty(tmpFirstName)) {
                return tmpFirstName;
            } else {
                return "";
            }
        }
    }

    /**
     * Builds the string initView parses: "" with no first id, "id@name" with only a first id, and
     * "id@name,id@name" with both.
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


    private void showSelectSubject(View v) {
        // Builds the picker list from the subject names and preselects the current subject,
        // matched by CourseNO or SubjectID depending on the environment; with no match it starts
        // at 0.
        if (mSubjectList != null && mSubjectList.size() > 0) {
            List<String> subjectNameList = new ArrayList<>();
            int defaultPos = 0;
            for (int i = 0; i < mSubjectList.size(); i++) {
                subjectNameList.add(mSubjectList.get(i).getSubjectName());
                if (!TextUtils.isEmpty(mCurrentSubjectId)) {
                    if (PlatformUrlUtils.isUnivEnvir()) {
                        if (mCurrentSubjectId.equalsIgnoreCase(mSubjectList.get(i).getCourseNO())) {
                            defaultPos = i;
                        }
                    } else {
                        if (mCurrentSubjectId.equalsIgnoreCase(mSubjectList.get(i).getSubjectID())) {
                            defaultPos = i;
                        }
                    }
                }
            }
            PickerUtil.showPicker(this, subjectNameList, defaultPos,
                    (picker, index, item) -> {
                        CourseClassBean courseClassBean = mSubjectList.get(index);
                        String newSubjectId = PlatformUrlUtils.isUnivEnvir() ? courseClassBean.getCourseNO() : courseClassBean.getSubjectID();
                        // The catalog belongs to a subject, so choosing a different subject clears
                        // both levels and resets the label; picking the same subject keeps them.
                        if (!TextUtils.equals(newSubjectId, mCurrentSubjectId)) {
                            mFirstLevelId = null;
                            mSecondLevelId = null;
                            tmpFirstName = null;
                            tmpSecondName = null;
                            mTvCatalog.setText("不关联课程");
                        }
                        if (PlatformUrlUtils.isUnivEnvir()) {
                            mCurrentSubjectId = courseClassBean.getCourseNO();
                            mCurrentSubjectName = courseClassBean.getCourseName();
                            mTvSubject.setText(courseClassBean.getCourseName());
                        } else {
                            mCurrentSubjectId = courseClassBean.getSubjectID();
                            mCurrentSubjectName = courseClassBean.getSubjectName();
                            mTvSubject.setText(courseClassBean.getSubjectName());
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


    @Override
    public void onCopy() {

    }

    /**
     * 重写粘贴方法，检测笔记编辑框内容是否改变
     */
    @Override
    public void onPaste() {
        // The static flag marks that a paste is in progress. Clipboard text with "<img" makes the
        // body watcher re-parse the body as HTML; other text marks the body as changed. A null
        // clipboard text does neither.
        ConstrantManager.isPased = true;
        if (ClipBoardUtil.getInstance().getClipText() != null) {
            if (ClipBoardUtil.getInstance().getClipText().contains("<img")) {
                isPasted = true;
            } else {
                isContentChange = true;
            }
        }
    }

    @Override
    public void onCut() {
    }

    /**
     * 验证是否有文件存储权限
     *
     * @param activity 需要请求权限的Activity页面
     */

    public void verifyPermissions(Activity activity, int requestCode) {
        // check whether we have the write and read external storage permissions
        int permissionWrite = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both read and write storage permissions are needed; if either is missing both are
        // requested with the same code, so onRequestPermissionsResult can resume the chosen
        // action.
        int permissionRead = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionWrite != PackageManager.PERMISSION_GRANTED ||
                permissionRead != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user for both permissions
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    requestCode
            );

        } else {
            // 有权限了，分别跳到不同的地方
            if (requestCode == 100) {
                //拍照
                openCamera();
            } else if (requestCode == 200) {
                //相册
                openAblum();
            } else if (requestCode == 300) {
                //画板
                openPanel();
            }
        }
    }

    /*
     * 打开画板
     * */
    private void openPanel() {
        // Creates a new timestamp-named .jpg in the FileManager root as the editor's output and
        // opens the editor with no source image; case 2 of onActivityResult then reads
        // imageEditedFile.
        try {
            String time = DateUtils.dateToStamp(DateUtils.getNowDate());
            FileManager.init(this, "cpnotetool");
            imageEditedFile = FileManager.getFile(FileManager.getRootDir(), time + ".jpg");
            IMGEditActivity.openEditor(this, null, imageEditedFile.getAbsolutePath());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /*
     * 打开相册
     * */
    private void openAblum() {
        // Album pick uses request code 0, handled in case 0 of onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 100, 200 and 300 come from verifyPermissions and 400 from the camera request in
        // openCamera; each grant resumes the action the user chose.
        switch (requestCode) {
            case 100:
                //选择拍照
                ToastUtil.makeText(this, "code" + grantResults[0], 0);
                // Only the first result is checked, and 0 is PERMISSION_GRANTED; with the request
                // order used that is the read permission.
                if (grantResults[0] == 0) {
                    //权限获取成功
                    Log.e("aaaaaaaaaaaa", "授权成功！！！！");
                    openCamera();
                } else {
                    ToastUtil.makeText(this, "没有获取权限,请手动开启权限", Toast.LENGTH_SHORT);
                }
                break;
            case 200:
                //选择相册
                ToastUtil.makeText(this, "code" + grantResults[0], 0);
                if (grantResults[0] == 0) {
                    //权限获取成功
                    Log.e("aaaaaaaaaaaa", "授权成功！！！！");
                    openAblum();
                } else {
                    ToastUtil.makeText(this, "没有获取权限,请手动开启权限", Toast.LENGTH_SHORT);
                }
                break;
            case 300:
                //选择画板
                ToastUtil.makeText(this, "code" + grantResults[0], 0);
                if (grantResults[0] == 0) {
                    //权限获取成功
                    Log.e("aaaaaaaaaaaa", "授权成功！！！！");
                    openPanel();
                } else {
                    ToastUtil.makeText(this, "没有获取权限,请手动开启权限", Toast.LENGTH_SHORT);
                }
                break;
            case 400:
                //进入拍照
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("aaaaaaaaaaa", "开启相机权限已开启！");
                    // 开启了权限,进入拍照
                    openCamera();
                } else {
                    // 用户拒绝开启权限
                    Log.e("aaaaaaaaaaa", "开启相机权限被拒！");
                    ToastUtil.makeText(this, "没有获取权限,请手动开启相机权限", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    public void openCamera() {
        // The SDK level decides how the output location is passed to the camera: a file URI below
        // 24, a MediaStore content URI from 24 on.
        int Version = Build.VERSION.SDK_INT;
        Log.e("当前系统版本", Version + "");
        // 激活相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (hasSdcard()) // 判断存储卡是否可以用，可用进行存储
        {
            // 目录不存在则创建
            if (!photo_file.exists()) {
                photo_file.mkdirs();
            }
            try {
                String time = DateUtils.dateToStamp(DateUtils.getNowDate());
                // 用当前时间给取得的图片命名
                photo_file = new File(path, "/" + time + ".jpg");
                if (photo_file != null) {
                    if (Version < 24) {
                        Log.e("走的这", "小于7.0");
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo_file));
                    } else {
                        Log.e("走的这", "大于7.0");
                        //7.0以上通过ContentResolver插入记录获取Uri

                        ContentValues contentValues = new ContentValues(1);
                        // From SDK 24 on, a MediaStore record is inserted with the file path as
                        // its DATA column, and the returned content URI becomes the camera's
                        // output target.
                        contentValues.put(MediaStore.Images.Media.DATA, photo_file
                                .getAbsolutePath());

                        // Inserting into MediaStore needs write permission, so a missing grant
                        // stops here with a toast.
                        if (ContextCompat.checkSelfPermission(EditNoteActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ToastUtil.makeText(this, "请开启存储权限", 0);
                            return;
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues));
                    }
                    // 判断是否有相机权限
                    if (ContextCompat.checkSelfPermission(EditNoteActivity.this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        // 申请相机权限
                        ActivityCompat.requestPermissions(EditNoteActivity.this, new String[]{Manifest.permission.CAMERA}, 400);
                    } else {
                        // Camera capture uses request code 1, handled in case 1 of
                        // onActivityResult.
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
     * 是否存在存储卡
     */
    public static boolean hasSdcard() {
        // True only when external storage is mounted.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 如果p图后返回,恢复点击按钮状态
     */
    @Override
    protected void onResume() {
        // Clears the image button flags each time the screen comes back, for example after
        // returning from the editor.
        super.onResume();
        isCameraClick = false;
        isPicClick = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // 获得图片的uri
                    Uri originalUri = result.getData();

                    // 获取图片的真实路径
                    String path = null;

                    // Resolves the picked content URI to a file path through the DATA column; a
                    // missing or empty path ends with a toast and nothing is edited.
                    Cursor c = EditNoteActivity.this.managedQuery(originalUri,
                            new String[]{MediaStore.Images.ImageColumns.DATA},
                            null, null, null);
                    if (c != null) {
                        int column_index = c
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        c.moveToFirst();
                        path = c.getString(column_index);
                        if (TextUtils.isEmpty(path)) {
                            ToastUtil.toast("图片获取失败");
                            return;
                        }
                        currentFile = new File(path);
                        /**
                         * 选择后进行图片编辑
                         * */
                        try {
                            // A new timestamp-named output file is prepared for the editor; on a
                            // ParseException imageEditedFile keeps its previous value.
                            String time = DateUtils.dateToStamp(DateUtils.getNowDate());
                            FileManager.init(this, "cpnotetool");
                            imageEditedFile = FileManager.getFile(FileManager.getRootDir(), time + ".jpg");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // When the image has a rotation, a rotated copy is saved and edited, so
                        // the original is left untouched; with no rotation the original is edited
                        // directly. A null bitmap opens no editor.
                        int degree = ImageUtil.readPictureDegree(currentFile.getAbsolutePath());
                        Log.e("aaaaaaaaaaa旋轉度數", degree + " ");
                        if (degree > 0) {
                            ImageUtil.getBitmaoByPath(currentFile.getAbsolutePath(), bm -> {
                                if (bm != null) {
                                    String localPath = ImageUtil.saveBitmap(this, ImageUtil.rotaingImageView(degree, bm));
                                    IMGEditActivity.openEditor(this, localPath, imageEditedFile.getAbsolutePath());
                                }
                            });
                        } else {
                            IMGEditActivity.openEditor(this, currentFile.getAbsolutePath(), imageEditedFile.getAbsolutePath());
                        }

                    }
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    // The photo must exist on disk; a cancelled or failed capture leaves nothing
                    // to edit.
                    if (!photo_file.exists()) return;
                    // 刷新相册
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                            .fromFile(photo_file)));
                    currentFile = photo_file;
                    /**
                     * 拍照完成之後進行圖片編輯
                     * */
                    try {
                        String time = DateUtils.dateToStamp(DateUtils.getNowDate());
                        FileManager.init(this, "cpnotetool");
                        imageEditedFile = FileManager.getFile(FileManager.getRootDir(), time + ".jpg");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    //先进行旋转图片，解决照片方向问题
                    int degree = ImageUtil.readPictureDegree(currentFile.getAbsolutePath());
                    Log.e("aaaaaaaaaaa旋轉度數", degree + " ");

                    // Same rotation rule as the album path: rotated copy when needed, original
                    // otherwise.
                    if (degree > 0) {
                        ImageUtil.getBitmaoByPath(currentFile.getAbsolutePath(), bm -> {
                            if (bm != null) {
                                String localPath = ImageUtil.saveBitmap(this, ImageUtil.rotaingImageView(degree, bm));
                                IMGEditActivity.openEditor(this, localPath, imageEditedFile.getAbsolutePath());
                            }
                        });
                    } else {
                        IMGEditActivity.openEditor(this, currentFile.getAbsolutePath(), imageEditedFile.getAbsolutePath());
                    }
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // Only an existing edited file is compressed; the compressor hands back
                    // multipart parts that go straight to uploadImages.
                    if (imageEditedFile != null && imageEditedFile.exists()) {
                        List<File> files = new ArrayList<>();
                        files.add(imageEditedFile);
                        mCompressUtil.compress(files, parts -> uploadImages(parts));
                    }
                }
                break;
        }
    }

    /**
     * 上传图片
     *
     * @param parts
     */
    private void uploadImages(List<MultipartBody.Part> parts) {
        // Text fields of the multipart upload, sent next to the compressed image parts.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("ASID", convertToRequestBody("YOUR_ASID"));
        map.put("Type", convertToRequestBody("AS"));
        map.put("TaskID", convertToRequestBody("YOUR_ASID"));
        map.put("UserID", convertToRequestBody(CurrentUser.UserID));
        map.put("SchoolID", convertToRequestBody(CurrentUser.SchoolID));
        // Uploads with the user's token to the resource server; the schedulers transformer sets
        // the threads and the disposable is tracked by addDispose.
        addDispose((Disposable) RSManager.getGsonTokenService(CpNoteApi.class, GlobalConstant.ResHttpServerRootUrl, CurrentUser.Token)
                .uploadFileList(map, parts)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<UploadPathsResultBean>>(this) {
                    @Override
                    public void onSuccess(BaseResult<UploadPathsResultBean> baseResult) {
                        UploadPathsResultBean data = baseResult.getData();
                        String path = data.getFileUrl();
                        // Turns the returned file URL into a preview address and passes it, the
                        // local edited file and the body editor to ImageUtil.showBitMap at full
                        // screen width; the compressor's temporary images are deleted only after a
                        // successful upload.
                        String url = URLUtil.getPreviewAddress(path);
                        ImageUtil.showBitMap(getApplicationContext(), Uri.fromFile(imageEditedFile), url + "", mEtContent, DensityUtil.getScreenWidth());
                        mCompressUtil.deleteTmpImages();
                    }

                    @Override
                    public void onError(String message) {
                        // On failure only a toast is shown; the temporary images stay in place.
                        ToastUtil.toast(message);
                    }
                }));
    }

    private RequestBody convertToRequestBody(String param) {
        // Wraps a plain string as a text/plain multipart field body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), param);
        return requestBody;
    }

}
