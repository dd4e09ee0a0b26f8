/*
 * Shows one note read-only. onCreate takes the note id from the intent, where a non-empty "Data"
 * extra overrides the id. It then finds the views and fetches the note detail from the network. On
 * success the title, importance mark, subject/catalog line and rich content are filled in. A
 * missing note or an error shows the empty layout instead. The "edit" toolbar action hands the
 * loaded bean to EditNoteActivity and closes this screen; it does nothing until a load has
 * succeeded.
 */
package com.zenreren.cpk12.cpnotetool.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.cpnotetool.R;
import com.zenreren.cpk12.cpnotetool.View.MyEditText;
import com.zenreren.cpk12.cpnotetool.bean.NoteResultBean;
import com.zenreren.cpk12.cpnotetool.callback.RichEditImageGetter;
import com.zenreren.cpk12.cpnotetool.schedule.CpnoteSchedule;
import com.zenreren.cpk12.cpnotetool.utils.CustomHtml;

public class NoteContentActivity extends BaseActivity {
    /**
     * Extra key that newInstance writes and onCreate reads for the note id.
     */
    private static final String KEY_NODE_ID = "key_node_id";
    /**
     * Public key under which the loaded bean is passed to EditNoteActivity.
     */
    public static final String KEY_LIST_BEAN = "key_list_bean";

    private TextView mTvTitle;
    private ImageView mIvLabelImport;
    private TextView mTvCatalog;
    private MyEditText mEtNoteContent;
    private EmptyLayout emptyLayout;

    private String mNoteId;
    /**
     * Stays null until getDataFromNet returns data, so the edit action can test it to know whether
     * a note is loaded.
     */
    private NoteResultBean.ListBean mListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpnotetool_activity_note_content);
        mNoteId = getIntent().getStringExtra(KEY_NODE_ID);
        initToolView();
        // Runs after the id is read, so a non-empty "Data" extra replaces the KEY_NODE_ID value.
        initOutData();
        // Views must be found before the request, because both callbacks write to them.
        initView();
        getDataFromNet();
    }

    private void getDataFromNet() {
        addDispose(CpnoteSchedule.getNewApiNet()
                .getNoteDetail(mNoteId, CurrentUser.UserID, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<NoteResultBean.ListBean>>(this) {
            @Override
            public void onSuccess(BaseNewResult<NoteResultBean.ListBean> bean) {
                // Null data is treated as a note that does not exist, not as a network failure.
                if (bean.getData() == null) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setErrorType(2, "当前笔记不存在");
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    // Stored before initData, which reads every field from mListBean.
                    mListBean = bean.getData();
                    initData();
                }
            }

            @Override
            public void onError(String msg) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyLayout.setErrorType(2, msg);
            }
        }));

    }

    private void initOutData() {
        String data = getIntent().getStringExtra("Data");
        if (!TextUtils.isEmpty(data)) {
            mNoteId = data;
        }
    }

    private void initData() {
        mTvTitle.setText(mListBean.getNoteTitle());
        if (mListBean.getIsImportant() == 1) {
            mIvLabelImport.setVisibility(View.VISIBLE);
        } else {
            mIvLabelImport.setVisibility(View.GONE);
        }

        StringBuilder catalogName = new StringBuilder();

        // The " | " separator is added only when both a subject and a catalog are present.
        if (!TextUtils.isEmpty(mListBean.getSubjectName())) {
            catalogName.append(mListBean.getSubjectName());
            if (!TextUtils.isEmpty(mListBean.getCatalog())) {
                catalogName.append(" | ");
            }
        }
        if (!TextUtils.isEmpty(mListBean.getCatalog())) {
            String strCatalog = mListBean.getCatalog();
            // The catalog is a comma-separated list, and the text after the first "@" of each
            // entry is shown. Only one or two entries are handled; any other count appends
            // nothing. For example, subject "Math" with catalog "x@Unit 1,y@Lesson 2" gives "Math
            // | Unit 1>Lesson 2".
            String[] catalogArray = strCatalog.split(",");
            int size = catalogArray.length;
            if (size == 1) {
                String firstCatalog = catalogArray[0];
                catalogName.append(firstCatalog.split("@")[1]);
            } else if (size == 2) {
                String firstCatalog = catalogArray[0];
                String secondCatalog = catalogArray[1];
                catalogName.append(firstCatalog.split("@")[1]).append(">").append(secondCatalog.split("@")[1]);
            }
        }
        // With neither a subject nor a usable catalog the line is hidden rather than left blank.
        if (TextUtils.isEmpty(catalogName.toString())) {
            mTvCatalog.setVisibility(View.GONE);
        } else {
            mTvCatalog.setText(catalogName.toString());
        }
        // The HTML body is parsed in compact mode, and RichEditImageGetter resolves images against
        // the edit text. The last callback wraps the text it receives in "<Script>" and
        // "</Script>".
        mEtNoteContent.setText(
                CustomHtml.fromHtml(mListBean.getNoteContent(),
                        HtmlCompat.FROM_HTML_MODE_COMPACT,
                        new RichEditImageGetter(this, mEtNoteContent), null, text -> {
                    text.insert(0, "<Script>");
                    text.insert(text.toString().length(), "</Script>");
                }));

    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mIvLabelImport = findViewById(R.id.iv_label_import);
        mTvCatalog = findViewById(R.id.tv_catalog);
        mEtNoteContent = findViewById(R.id.et_note_content);
        emptyLayout = findViewById(R.id.emptyLayout);
        // Disabling the edit text makes the content display-only on this screen.
        mEtNoteContent.setClickable(false);
        mEtNoteContent.setEnabled(false);
    }

    private void initToolView() {
        setCenterTitle("笔记内容");
        setRightText("编辑", view -> {
            // Taps before a successful load are ignored, since there is no bean to edit.
            if (mListBean == null) {
                return;
            }
            Intent intent = new Intent(getContext(), EditNoteActivity.class);
            intent.putExtra(KEY_LIST_BEAN, mListBean);
            startActivity(intent);
            // This screen closes, so leaving the editor does not return to the content shown
            // before the edit.
            finish();
        });
    }

    /**
     * The nodeId argument is stored under KEY_NODE_ID and used as the note id for the detail
     * request.
     */
    public static void newInstance(Context context, String nodeId) {
        Intent intent = new Intent(context, NoteContentActivity.class);
        intent.putExtra(KEY_NODE_ID, nodeId);
        context.startActivity(intent);
    }
}
