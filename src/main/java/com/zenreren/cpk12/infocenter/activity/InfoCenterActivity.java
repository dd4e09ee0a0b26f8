/*
 * Shows a message center with four tab pages (to-do, notices, system messages, news) in a view
 * pager, after making sure a user is logged in. onCreate either runs setup at once or defers it to
 * the login dialog's success callback. Setup builds the action bar, the fragments and the tabs,
 * refreshes the environment addresses, calls FileManager.read when the read state is 0, and
 * selects the starting tab from the "Data" extra. Sticky unread-count events then toggle red dots
 * on the first and third tabs and refresh the page if it is showing. The back arrow and the back
 * key both start the activity named by the "loginSucess" manifest meta-data when it is not already
 * open.
 */
package com.zenreren.cpk12.infocenter.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkun.xtablayout.NoCacheViewPager;
import com.androidkun.xtablayout.NoCacheXTabLayout;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.base.LoginBack;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.base.BaseFragment;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.global.ActivityManageUtils;
import com.zenreren.cpk12.infocenter.adapter.InfoCenterAdapter;
import com.zenreren.cpk12.infocenter.fragment.infocenter.AgentThingFragment;
import com.zenreren.cpk12.infocenter.fragment.infocenter.InformFragment;
import com.zenreren.cpk12.infocenter.fragment.infocenter.NewsFragment;
import com.zenreren.cpk12.infocenter.fragment.infocenter.SystemMessageFragment;
import com.zenreren.cpk12.infocenter.global.InfoCenterConstants;
import com.zenreren.cpk12.umengpush.ws.MessageCountBean;
import com.zenreren.infocenter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * [描述]消息中心界面
 **/

public class InfoCenterActivity extends BaseActivity {

    /**
     * Titles come from a string array resource, and initData calls getTabAt for each one, so the
     * array should have no more entries than there are fragments.
     */
    private String[] mTitles ;
    private NoCacheXTabLayout mTabLayout;
    private NoCacheViewPager mVPContent;
    /**
     * The order of this list fixes the indices used by the "Data" extra and by
     * onReceiveStickyEvent.
     */
    private List<BaseFragment> mFragments;
    private InfoCenterAdapter mAdapter;

    private AgentThingFragment agentThingFragment; //待办
    private InformFragment informFragment; //通知
    private SystemMessageFragment systemMessageFragment; //消息中心
    private NewsFragment newsFragment; //新闻



    /**
     * 启动本界面（无数据）
     */
    public static void launch(Context preActivity) {
        // The addresses are refreshed after starting the activity, and dothings refreshes them
        // again once setup is done, which also covers starts that do not go through launch.
        Intent intent = new Intent(preActivity, InfoCenterActivity.class);
        preActivity.startActivity(intent);
        //设置基础环境（根据入口）
        InfoCenterConstants.refreshAddress();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpinfo_activity_info_center);
        // When the user is not logged in, all setup waits for the login callback, so the views and
        // fragments stay null until then.
        LoginOperate loginOperate = new LoginOperate(this);
        // 1 表示已登录
        if (loginOperate.getCurrentUserState() != 1) {
            loginOperate.openLoginDialog(new LoginBack() {
                @Override
                public void loginSuccess() {
                    dothings();
                }
            }, false);
        } else {
            dothings();
        }
    }

    private void dothings() {
        initTopView();
        initData();
        //设置基础环境（根据入口）
        InfoCenterConstants.refreshAddress();

        //初始化完成之后，设置当前已阅读
        FileManager fileManager = FileManager.getInstence();
        fileManager.getReadState();
        // read is only called while the read state is 0.
        if(fileManager.getReadState() == 0){
            fileManager.read();
        }


        //传进来的数据决定列表当前界面

        String data = getIntent().getStringExtra("Data");

        if (TextUtils.isEmpty(data)) {
            if (mVPContent != null) {
                mVPContent.setCurrentItem(0);
            }
        }else{
            if (mVPContent != null) {
                mVPContent.setCurrentItem(Integer.parseInt(data));
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mTitles = getResources().getStringArray(R.array.cpinfo_center_titles);
        mTabLayout = (NoCacheXTabLayout) findViewById(R.id.xTablayout);
        mVPContent = (NoCacheViewPager) findViewById(R.id.vp_content);
        mFragments = new ArrayList<>();
        agentThingFragment = new AgentThingFragment();
        informFragment = new InformFragment();
        systemMessageFragment = new SystemMessageFragment();
        newsFragment = new NewsFragment();

        // Tab indices 0 to 3 map to to-do, notices, system messages and news.
        mFragments.add(agentThingFragment);
        mFragments.add(informFragment);
        mFragments.add(systemMessageFragment);
        mFragments.add(newsFragment);

        // The adapter receives the same list, so adapter positions match the indices in
        // mFragments.
        mAdapter = new InfoCenterAdapter(this, getSupportFragmentManager(), mFragments);
        mVPContent.setAdapter(mAdapter);

        // Linking the tab layout to the pager creates the tabs, so this must run before the loop
        // below calls getTabAt.
        mTabLayout.setupWithNoCacheViewPager(mVPContent);

        for (int i = 0; i < mTitles.length; i++) {
            NoCacheXTabLayout.Tab tabAt = mTabLayout.getTabAt(i);
            // Each tab's custom view holds both the title and the iv_red_dot image that
            // onReceiveStickyEvent later looks up, so it must be set before unread events are
            // handled.
            tabAt.setCustomView(R.layout.cpinfo_cpinfo_tab_item);
            TextView tvTitle = (TextView) tabAt.getCustomView().findViewById(R.id.tv_tab_title);
            tvTitle.setText(mTitles[i]);
        }

    }

    private void initTopView() {
        TextView tvCenter = (TextView) findViewById(R.id.tvActionBarCenter);
        tvCenter.setText("消息中心");
        ImageView ivRight = (ImageView) findViewById(R.id.ivActionBarRight);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setBackgroundResource(R.drawable.cpinfo_right_icon_setting);
        // The settings icon opens the message receiving settings screen.
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InfoCenterActivity.this, InfoSettingActivity.class);
                startActivity(intent);


            }
        });

        View ivRightleft = findViewById(R.id.ivActionBarLeft);

        // The back arrow reads the class name stored in the "loginSucess" meta-data and, if it is
        // set and ActivityManageUtils reports no such activity, starts it by explicit component in
        // this package. This activity then finishes either way, unless the package lookup throws.
        ivRightleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PackageManager packageManager = getPackageManager();
                    ApplicationInfo appInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    String loginSucess = appInfo.metaData.getString("loginSucess");

                    if (!TextUtils.isEmpty(loginSucess) && !ActivityManageUtils.getInstance().haveActivity(loginSucess)) {
                        ComponentName cn = new ComponentName(InfoCenterActivity.this.getPackageName(), loginSucess);
                        Intent intent = new Intent();
                        intent.setComponent(cn);
                        startActivity(intent);
                    }
                    finish();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    protected boolean isAddToolbar() {
        return false;
    }

    @Override
    public void onReceiveStickyEvent(EventMessage mEvent) {
        super.onReceiveStickyEvent(mEvent);
        //定义两个红点（在Tab上）
        ImageView ivRedDot1;
        ImageView ivRedDot2;
        // 68 为未读消息数事件
        if (mEvent.getCode() == 68) {
            MessageCountBean countBean = (MessageCountBean) mEvent.getData();
            //获取到未读数
            int backLog =
                    countBean.getTodoListCount();
            countBean.getNoticeCount();

            int news =
                    countBean.getMessageCount();


            // A sticky event can arrive before setup has run, for example while the login dialog
            // is still open; in that case the tabs do not exist yet and the event is ignored.
            if (mTabLayout == null) {
                return;
            }

            ivRedDot1 = (ImageView) mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.iv_red_dot);

            ivRedDot2 = (ImageView) mTabLayout.getTabAt(2).getCustomView().findViewById(R.id.iv_red_dot);

            //如果等于零隐藏小红点
            if (backLog == 0) {
                ivRedDot1.setVisibility(View.GONE);
            } else {
                ivRedDot1.setVisibility(View.VISIBLE);
                refreshCurrrentFragment(0);
            }

            if (news == 0) {
                ivRedDot2.setVisibility(View.GONE);
            } else {
                ivRedDot2.setVisibility(View.VISIBLE);
                refreshCurrrentFragment(2);
            }


        }
    }

    /**
     * 刷新当前的Fragment
     *
     * @param index
     */
    private void refreshCurrrentFragment(int index) {
        // Only the page that is currently visible is refreshed; other pages are left as they are.
        if (mVPContent.getCurrentItem() == index) {
            mFragments.get(index).refreshCurrentFragment();
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }


    /**
     * 重写返回键
     */
    @Override
    public void onBackPressed() {
        // The default back handling runs first; unlike the back arrow, finish is called only in
        // the branch that starts the meta-data activity.
        super.onBackPressed();
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String loginSucess = appInfo.metaData.getString("loginSucess");

            if (!TextUtils.isEmpty(loginSucess) && !ActivityManageUtils.getInstance().haveActivity(loginSucess)) {
                ComponentName cn = new ComponentName(InfoCenterActivity.this.getPackageName(), loginSucess);
                Intent intent = new Intent();
                intent.setComponent(cn);
                startActivity(intent);
                finish();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent's "Data" extra is not read here, so an existing instance keeps its
        // current tab.
        super.onNewIntent(intent);

    }
}
