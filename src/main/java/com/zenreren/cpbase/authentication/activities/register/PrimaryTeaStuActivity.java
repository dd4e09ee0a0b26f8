/*
 * Hosts the teacher and student registration forms in one frame and lets the user choose between
 * them. On create it first removes any fragments restored into the frame. It then builds both
 * forms and shows a dialog whose radio group picks the starting one. Confirming the dialog adds
 * that form and marks its tab. After that, the two tabs swap the forms by hiding one and showing
 * the other. The activity keeps the chosen index in mSelectType and the visible form in
 * mCurrentFragment.
 */
package com.zenreren.cpbase.authentication.activities.register;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.activities.BaseActivity;
import com.zenreren.cpk12.baselibrary.base.BaseFragment;
import com.zenreren.cpk12.baselibrary.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class PrimaryTeaStuActivity extends BaseActivity {

    private TextView mTvTeacher;
    private TextView mTvStudent;
    private FrameLayout mFrameLayout;
    /**
     * The form currently visible in the frame. It is first set when the dialog is confirmed, then
     * replaced by switchFragment on each tab change.
     */
    private BaseFragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primary_tea_stu);
        // initView always creates fresh fragment instances, so fragments the system restores into
        // the frame after recreation would stack under them. Removing them first leaves the frame
        // empty until the dialog adds a form.
        FragmentTransaction cleanup = getSupportFragmentManager().beginTransaction();
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored.getId() == R.id.frame_layout) {
                cleanup.remove(restored);
            }
        }
        cleanup.commit();
        initToolView();
        initView();
    }

    private void initView() {
        mTvTeacher = (TextView) findViewById(R.id.tv_teacher);
        mTvStudent = (TextView) findViewById(R.id.tv_student);
        mFrameLayout = (FrameLayout) findViewById(R.id.frame_layout);

        // Index 0 is the teacher form and index 1 the student form. The tab listeners and
        // mSelectType index into this list, so that order must hold.
        final List<BaseFragment> mFragmentList = new ArrayList<>();
        mFragmentList.add(new PrimaryTeacherRegisterFragment());//老师
        mFragmentList.add(new PrimaryStudentRegisterFragment());//学生
        //设置学生点击事件
        mTvStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvTeacher.setSelected(false);
                mTvStudent.setSelected(true);
                switchFragment(mCurrentFragment, mFragmentList.get(1));

            }
        });
        mTvTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvTeacher.setSelected(true);
                mTvStudent.setSelected(false);
                switchFragment(mCurrentFragment, mFragmentList.get(0));
            }
        });

        final View view = View.inflate(PrimaryTeaStuActivity.this, R.layout.dialog_select_register_type, null);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_type);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_teacher) {
                    mSelectType = 0;
                } else {
                    mSelectType = 1;
                }
            }
        });
        // Checking the teacher button here fires the listener above, so mSelectType is 0 even when
        // the user confirms without touching the group.
        radioGroup.check(R.id.rb_teacher);
        DialogUtil.showHintCustomViewDialog(PrimaryTeaStuActivity.this, view, new DialogUtil.SureClickListener() {
            @Override
            public void sure(AlertDialog dialog) {
                dialog.dismiss();
                // This uses add instead of switchFragment because the frame is still empty, so
                // there is no previous fragment to hide.
                getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, mFragmentList.get(mSelectType)).commit();
                // Recording the added form here lets the first tab tap hide it.
                mCurrentFragment = mFragmentList.get(mSelectType);
                if (mSelectType == 0) {
                    mTvTeacher.setSelected(true);
                    mTvStudent.setSelected(false);
                } else {
                    mTvTeacher.setSelected(false);
                    mTvStudent.setSelected(true);
                }
            }
        });
    }

    private void initToolView() {
        setCenterTitle("账号注册");
    }

    /**
     * 切换模式
     */
    private void switchFragment(BaseFragment from, BaseFragment to) {
        //监测fragment是否发生变化
        if (from != to) {
            // This only runs when the target differs by identity from the visible form, so tapping
            // the already selected tab does nothing.
            mCurrentFragment = to;

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            //先判断被切换的Fragment是否已经添加  如果没有添加先添加 然后隐藏当前的显示切换
            if (!to.isAdded()) {
                // The first switch to a form adds it. Hiding instead of removing keeps both forms
                // attached, so input typed into one is still there after switching away and back.
                // For example, teacher to student adds the student form, and student to teacher
                // then takes the show branch.
                transaction.hide(from).add(R.id.frame_layout, to).commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
        }
    }

    /**
     * Holds 0 for teacher or 1 for student. The dialog's radio group writes it, and the confirm
     * button reads it as an index into the fragment list.
     */
    private int mSelectType = 0;

}
