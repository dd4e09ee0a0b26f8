/*
 * Loads one news item by the id passed in GlobalConstant.Data and shows its title, type, time,
 * read count, HTML body and at most one attachment. onCreate sets the info center addresses first,
 * because getDataFromNet reads BASE_NOTIFICATION_URL. When that address is empty, getDataFromNet
 * shows the network error and sends no request. A success hides the empty layout and fills the
 * views through refreshUI. A failure hides the content and shows the error, and tapping the empty
 * layout runs getDataFromNet again.
 */
package com.zenreren.cpk12.infocenter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.global.GlobalConstant;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.infocenter.bean.AttachEntryBean;
import com.zenreren.cpk12.infocenter.bean.infocenter.NewsDetailsBean;
import com.zenreren.cpk12.infocenter.global.InfoCenterConstants;
import com.zenreren.cpk12.infocenter.net.InfoCenterLoader;
import com.zenreren.cpk12.infocenter.view.AttachFootView;
import com.zenreren.infocenter.R;

/**
 * 新闻资讯详情（Data = 新闻ID）：标题、类别、发布时间、阅读数、正文和附件
 */
public class NewsDetailActivity extends BaseActivity {

    private EmptyLayout emptyLayout;
    private View svContent;
    private TextView tvTitle;
    private TextView tvType;
    private TextView tvTime;
    private TextView tvReadCount;
    private TextView tvContent;
    private LinearLayout llAttach;
    private String mNewsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpinfo_activity_news_detail);
        setCenterTitle("新闻资讯");
        //设置基础环境（根据入口）
        InfoCenterConstants.refreshAddress();
        // The id goes into the request as it is; nothing here checks it.
        mNewsId = getIntent().getStringExtra(GlobalConstant.Data);

        emptyLayout = findViewById(R.id.emptyLayout);
        svContent = findViewById(R.id.sv_content);
        tvTitle = findViewById(R.id.tv_news_title);
        tvType = findViewById(R.id.tv_news_type);
        tvTime = findViewById(R.id.tv_news_time);
        tvReadCount = findViewById(R.id.tv_read_count);
        tvContent = findViewById(R.id.tv_news_content);
        llAttach = findViewById(R.id.ll_attach);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromNet();
            }
        });
        getDataFromNet();
    }

    /**
     * 请求新闻详情
     */
    private void getDataFromNet() {
        if (TextUtils.isEmpty(InfoCenterConstants.BASE_NOTIFICATION_URL)) {
            loadEmptyError(getString(com.zenreren.cpk12.baselibrary.R.string.cpbase_empty_networdk_error));
            return;
        }
        // The service is built with the current user's token as well as the base URL.
        addDispose(RSManager.getGsonTokenService(InfoCenterLoader.class, InfoCenterConstants.BASE_NOTIFICATION_URL, CurrentUser.Token)
                .getReceiveNewsContent(CurrentUser.UserID, mNewsId)
                .compose(ScheduleTransformer.<BaseResult<NewsDetailsBean>>commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<NewsDetailsBean>>(this) {
                    @Override
                    public void onSuccess(BaseResult<NewsDetailsBean> result) {
                        // The empty layout becomes INVISIBLE rather than GONE, and the content
                        // shows only once data has arrived.
                        emptyLayout.setVisibility(View.INVISIBLE);
                        svContent.setVisibility(View.VISIBLE);
                        refreshUI(result.getData().getNewsInfo());
                    }

                    @Override
                    public void onError(String msg) {
                        loadEmptyError(msg);
                    }
                }));
    }

    /**
     * This is used both for a missing address and for a failed request; both show error type 5 and
     * hide the content view.
     */
    private void loadEmptyError(String msg) {
        svContent.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.setErrorType(5, msg);
    }

    private void refreshUI(NewsDetailsBean.NewsInfoBean news) {
        tvTitle.setText(news.getNewsTitle());
        // A null type name and a null body become empty strings before they reach the views. The
        // body is parsed as HTML in legacy mode, so its tags turn into styled text.
        tvType.setText(news.getNewsTypeName() == null ? "" : news.getNewsTypeName());
        tvTime.setText(news.getPublishTime());
        tvReadCount.setText("阅读 " + news.getReadCount());
        tvContent.setText(HtmlCompat.fromHtml(news.getNewsContent() == null ? "" : news.getNewsContent(),
                HtmlCompat.FROM_HTML_MODE_LEGACY));

        // 附件大小为空或为0时没有附件
        llAttach.removeAllViews();
        // The container was emptied just above, so loading again after a retry never leaves two
        // attachment views.
        if (TextUtils.isEmpty(news.getAttachmentSize()) || "0".equals(news.getAttachmentSize())) {
            llAttach.setVisibility(View.GONE);
        } else {
            llAttach.setVisibility(View.VISIBLE);
            // The news item's attachment fields are copied into an AttachEntryBean, and
            // AttachFootView shows it with the news type.
            AttachEntryBean attach = new AttachEntryBean();
            attach.setAttachmentID(news.getAttachmentID());
            attach.setAttachmentName(news.getAttachmentName());
            attach.setAttachmentUrl(news.getAttachmentUrl());
            attach.setAttachmentSize(news.getAttachmentSize());
            AttachFootView attachFootView = new AttachFootView(this);
            attachFootView.setAttachBean(attach, AttachFootView.TYPE_NEWS);
            llAttach.addView(attachFootView);
        }
    }
}
