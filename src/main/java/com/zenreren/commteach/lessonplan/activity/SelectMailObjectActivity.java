/*
 * Lets the user choose mail recipients across two tabs: students, and a teacher tab whose fragment
 * depends on PlatformUrlUtils.isUnivEnvir. The selection lives in the shared user set of
 * EMailUserUtil. This screen sets its listener as EMailUserUtil.changeListener, so the bottom
 * bar's count follows changes made inside the fragments. Tapping the bar opens a bottom dialog,
 * built once by initBottomDialog and refilled by showDialogList, where recipients can be removed
 * one at a time. The back arrow, the confirm text and the back key each post EventMessage 533.
 */
package com.zenreren.commteach.lessonplan.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.adapter.SelectEmailAdapter;
import com.zenreren.commteach.lessonplan.adapter.SelectObjPagerAdapter;
import com.zenreren.commteach.lessonplan.bean.StudentBean;
import com.zenreren.commteach.lessonplan.fragment.ObjStudentFragment;
import com.zenreren.commteach.lessonplan.fragment.ObjTeacherFragment;
import com.zenreren.commteach.lessonplan.fragment.ObjTeacherUnivFragment;
import com.zenreren.commteach.lessonplan.util.EMailUserUtil;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.base.BaseFragment;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.utils.DialogUtil;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.view.AutoBgImageView;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 功    能：选择邮件对象
 */
public class SelectMailObjectActivity extends BaseActivity {


    private ViewPager mViewPager;
    private XTabLayout mXTablayout;
    private List<BaseFragment> fragmentList;
    private AutoBgImageView mIvActionBarLeft;
    private TextView mTvActionBarCenter;
    private TextView mTvActionBarRight;
    private RelativeLayout mRlSelectBottom;
    private TextView mTvSelectNum;
    private ImageView mIvArrow;
    private Dialog dialog;
    private TextView tvObjNum;
    private SelectEmailAdapter emailAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_email_object);
        initView();
    }

    private void initView() {
        mViewPager = findViewById(R.id.view_pager);
        mIvActionBarLeft = findViewById(R.id.ivActionBarLeft);
        mTvActionBarCenter = findViewById(R.id.tvActionBarCenter);
        mTvActionBarRight = findViewById(R.id.tvActionBarRight);
        mXTablayout = findViewById(R.id.xTablayout);

        //左上角返回
        mIvActionBarLeft.setOnClickListener(view -> {
            finish();
            EventBusUtils.post(new EventMessage<>(533));
        });
        mTvActionBarCenter.setText("选择对象");
        mTvActionBarRight.setVisibility(View.VISIBLE);
        mTvActionBarRight.setText("确定");
        mTvActionBarRight.setOnClickListener(view -> {
            finish();
            EventBusUtils.post(new EventMessage<>(533));
        });


        //选择对象
        fragmentList = new ArrayList<>();
        fragmentList.add(new ObjStudentFragment());
        // The second tab's fragment is picked once, when the pager is built.
        if (PlatformUrlUtils.isUnivEnvir()) {
            fragmentList.add(new ObjTeacherUnivFragment());
        } else {
            fragmentList.add(new ObjTeacherFragment());
        }
        mViewPager.setAdapter(new SelectObjPagerAdapter(getSupportFragmentManager(), fragmentList));


        // The tabs are linked to the pager, so the tab strip follows the pager's pages.
        mXTablayout.setupWithViewPager(mViewPager);

        //底部条
        mRlSelectBottom = findViewById(R.id.rl_select_bottom);
        mTvSelectNum = findViewById(R.id.tv_select_num);
        mIvArrow = findViewById(R.id.iv_arrow);

        // Sets the starting state of the bottom bar: it is hidden when the set is null or empty,
        // and otherwise shows the count, for example "3" for three chosen users.
        Set<StudentBean> userList = EMailUserUtil.getUserList();
        if (userList==null||userList.size()==0){
            mRlSelectBottom.setVisibility(View.GONE);
        }else {
            mRlSelectBottom.setVisibility(View.VISIBLE);
            mTvSelectNum.setText(userList.size() + "");
        }

        // The listener goes into a static field of EMailUserUtil, so a change made in any fragment
        // runs change() below and updates this screen's bottom bar.
        EMailUserUtil.changeListener = listener;

        mRlSelectBottom.setOnClickListener(view -> {
            showDialogList();
        });

        initBottomDialog();
    }

    /**
     * As an instance field initializer, this runs when the object is constructed, before onCreate,
     * so the listener is already non-null when initView assigns it.
     */
    EMailUserUtil.OnChangeListener listener = new EMailUserUtil.OnChangeListener() {
        @Override
        public void change() {
            Set<StudentBean> userList = EMailUserUtil.getUserList();
            if (userList != null && userList.size() > 0) {
                mRlSelectBottom.setVisibility(View.VISIBLE);
                mTvSelectNum.setText(userList.size() + "");
            } else {
                mRlSelectBottom.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key posts 533; the default handling still runs after
        // it.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            EventBusUtils.post(new EventMessage<>(533));
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isAddToolbar() {
        // The layout supplies its own action bar views, which initView looks up, so the base
        // class's toolbar is turned off.
        return false;
    }


    @SuppressLint("CheckResult")
    private void initBottomDialog() {
        // Takes the set as it is now; showDialogList rebuilds the list before each display.
        Set<StudentBean> userList = EMailUserUtil.getUserList();
        View dialogView = View.inflate(getContext(), R.layout.cpbase_dialog_cat_objs, null);
        tvObjNum = dialogView.findViewById(R.id.tv_pub_obj_num);
        ImageView ivClose = dialogView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(view -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        RecyclerView recyclerData = dialogView.findViewById(R.id.recycler_data);
        tvObjNum.setText("已选中" + userList.size() + "人");

        // With no scheduler, fromIterable(...).toList() emits synchronously, so emailAdapter and
        // dialog are assigned before initView returns; showDialogList depends on both being set.
        Observable.fromIterable(userList)
                .toList()
                .subscribe(listBeans -> {
                    emailAdapter = new SelectEmailAdapter(listBeans);
                    recyclerData.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerData.setAdapter(emailAdapter);
                    // The dialog is only created here; it is shown later, from showDialogList.
                    dialog=DialogUtil.getBottomWrapDialog(this, dialogView, true);
                    emailAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                        if (view.getId() == R.id.iv_item_delete) {
                            //删除
                            List<StudentBean> data = emailAdapter.getData();
                            StudentBean studentBean = data.get(position);
                            data.remove(studentBean);
                            EMailUserUtil.remove(studentBean);
                            emailAdapter.setNewData(data);
                            if (data.size() <= 0) {
                                dialog.dismiss();
                            }
                        }
                    });
                });
    }

    /**
     * 展示对象
     */
    @SuppressLint("CheckResult")
    private void showDialogList() {
        // The list is rebuilt from the shared set each time, because the fragments may have
        // changed it while the dialog was hidden.
        Set<StudentBean> userList = EMailUserUtil.getUserList();
        if (tvObjNum != null)
            tvObjNum.setText("已选中" + userList.size() + "人");
        Observable.fromIterable(userList)
                .toList()
                .subscribe(listBeans -> {
                    // The adapter gets the fresh list and the header count is reset before the
                    // dialog is shown.
                    emailAdapter.setNewData(listBeans);
                    emailAdapter.notifyDataSetChanged();
                    dialog.show();
                });
    }

    /**
     * No extras are needed, because the selection state is read from EMailUserUtil.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, SelectMailObjectActivity.class);
        context.startActivity(intent);
    }
}
