/*
 * Registers a university user through two tabs, one for teachers and one for students. Both
 * fragments are added to the same frame at creation, and select switches which one is shown and
 * which tab label is marked. The teacher tab starts selected.
 */
package com.zenreren.cpbase.authentication.activities.register;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.activities.BaseActivity;

/**
 * Registration for a university edition: a teacher tab and a student tab.
 */
public class UniversityTeaStuActivity extends BaseActivity {
    /**
     * Both fragments are made with the activity, so the tabs keep their typed input while hidden
     * instead of being rebuilt on each switch.
     */
    private final Fragment mTeacherFragment = new UniversityTeacherRegisterFragment();
    private final Fragment mStudentFragment = new UniversityStudentRegisterFragment();
    private TextView mTvTeacher;
    private TextView mTvStudent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primary_tea_stu);
        setCenterTitle("账号注册");
        mTvTeacher = findViewById(R.id.tv_teacher);
        mTvStudent = findViewById(R.id.tv_student);
        mTvTeacher.setOnClickListener(v -> select(true));
        mTvStudent.setOnClickListener(v -> select(false));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After the activity is recreated, the fragment manager brings back the old fragments in
        // this frame. Removing them first means the frame holds two fragments rather than four
        // stacked ones.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored.getId() == R.id.frame_layout) {
                transaction.remove(restored);
            }
        }
        transaction
                .add(R.id.frame_layout, mTeacherFragment)
                .add(R.id.frame_layout, mStudentFragment)
                .commit();
        select(true);
    }

    /**
     * A single transaction shows one fragment and hides the other, so both are never visible
     * together.
     */
    private void select(boolean teacher) {
        mTvTeacher.setSelected(teacher);
        mTvStudent.setSelected(!teacher);
        getSupportFragmentManager().beginTransaction()
                .show(teacher ? mTeacherFragment : mStudentFragment)
                .hide(teacher ? mStudentFragment : mTeacherFragment)
                .commit();
    }
}
