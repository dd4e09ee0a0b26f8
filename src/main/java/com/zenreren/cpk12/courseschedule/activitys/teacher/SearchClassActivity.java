/*
 * Lets the user type a class name, asks the server for matching classes within the schedule and
 * school named in the launching intent, and lists the results. A search starts either from the
 * keyboard's search action or from tapping the error layout. In both cases getDataFromNet sends
 * the request, and refreshUI flattens the grouped response into mData, the list the adapter is
 * bound to. When the screen was opened with source type 1, tapping a row returns that class's id
 * and name to the caller and closes the screen.
 */
package com.zenreren.cpk12.courseschedule.activitys.teacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.net.CustomEmptyRefreshThrowable;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.utils.AdapterHeadUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.courseschedule.R;
import com.zenreren.cpk12.courseschedule.adapter.ClassAdapter;
import com.zenreren.cpk12.courseschedule.api.TeacherScheduleLoader;
import com.zenreren.cpk12.courseschedule.base.Schedule;
import com.zenreren.cpk12.courseschedule.bean.teacher.GradeAndClassBean;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class SearchClassActivity extends BaseActivity {

    private EditText mEtSchoolKey;
    private ImageView mIvSchoolDelete;
    private RecyclerView mRecyclerTeacher;
    private ClassAdapter mAdapter;
    /**
     * Backing list handed to mAdapter in initView. It is only cleared and refilled in place, never
     * reassigned, so the adapter keeps seeing the same list object.
     */
    private List<GradeAndClassBean.ClassListBean> mData;
    private TextView mTvCancelSearch;
    private EmptyLayout emptyLayout;//loading
    private String mScheduleID;
    /**
     * Read from the intent with a default of -1 when the extra is absent. For any value other than
     * 1, tapping an item does nothing.
     */
    private int mSourceType;//1,换班级;
    private String mSchoolID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cptimetable_activity_search_class);

        //预设参数
        mScheduleID=getIntent().getStringExtra("key_schedule_id");
        mSchoolID=getIntent().getStringExtra("key_school_id");

        mSourceType=getIntent().getIntExtra("key_source_type",-1);

        initView();

    }

    @Override
    protected boolean isAddToolbar() {
        return false;
    }

    private void initView() {
        mEtSchoolKey = (EditText) findViewById(R.id.et_teacher_key);
        mIvSchoolDelete = (ImageView) findViewById(R.id.iv_school_delete);
        mTvCancelSearch = (TextView) findViewById(R.id.tv_cancel_search);
        mRecyclerTeacher = (RecyclerView) findViewById(R.id.recycler_teacher);
        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);


        mData=new ArrayList<>();
        mAdapter=new ClassAdapter(R.layout.cptimetable_item_class,mData);
        mRecyclerTeacher.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerTeacher.setAdapter(mAdapter);

        // The retry reads the current text field rather than the last submitted key, so an edited
        // but unsubmitted query is what gets retried. An empty key is not blocked on this path,
        // unlike the search action.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击了错误页面，重新加载
                hideKeyboard();
                String key = mEtSchoolKey.getText().toString().trim();
                getDataFromNet(key);

            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position is used directly as an index into mData.
                GradeAndClassBean.ClassListBean bean=mData.get(position);
                //通过传递一个参
                if(mSourceType==1){
                    Intent intent=new Intent();
                    intent.putExtra("key_class_id",bean.getClassID());
                    intent.putExtra("key_class_name",bean.getClassName());
                    setResult(RESULT_OK,intent);
                    finish();
                }

            }
        });

        mTvCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //输入框
        mEtSchoolKey.setHint("请输入班级名称");
        mEtSchoolKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag=false;
                // Only the search action is handled; every other action returns false and falls
                // through to default handling. An empty key resets the adapter's key to an empty
                // string, shows a toast and sends no request.
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    hideKeyboard();

                    String key=mEtSchoolKey.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        mAdapter.setKey("");
                        ToastUtil.show(SearchClassActivity.this, "班级名称不能为空!",Toast.LENGTH_SHORT);
                        return false;
                    }
                    getDataFromNet(key);
                    flag=true;
                }
                return flag;
            }
        });

    }

    @SuppressLint("CheckResult")
    private void getDataFromNet(final String key) {
        // The key is handed to the adapter before the request goes out, so it is already set when
        // the rows are rebound in refreshUI.
        mAdapter.setKey(key);
        showProcessDialog();


        Retrofit retrofit=RSManager.getGsonTokenRetrofit(Schedule.addreess,Schedule.token);
        TeacherScheduleLoader loader=new TeacherScheduleLoader(retrofit);
        // A status code other than 200 hides the list and shows the error layout with type 2 and
        // the server's message. mData keeps whatever an earlier search put there.
        loader.getClassInfoBySubjectID(mScheduleID,mSchoolID,key).subscribe(new Consumer<BaseResult<List<GradeAndClassBean>>>() {
            @Override
            public void accept(BaseResult<List<GradeAndClassBean>> listBaseResult) throws Exception {
                dismissProcessDialog();
                //刷新ui
                if(listBaseResult.getStatusCode()==200){
                    List<GradeAndClassBean> data=listBaseResult.getData();
                    refreshUI(data);

                }else{
                    emptyLayout.setVisibility(View.VISIBLE);
                    mRecyclerTeacher.setVisibility(View.INVISIBLE);
                    emptyLayout.setErrorType(2, listBaseResult.getMsg());
                }
            }
        }, new CustomEmptyRefreshThrowable() {
            @Override
            protected EmptyLayout getEmptyLayout() {
                return emptyLayout;
            }

            // A thrown error dismisses the dialog and swaps the list for the error layout.
            @Override
            public void advanceHandle() {

                dismissProcessDialog();
                emptyLayout.setVisibility(View.VISIBLE);
                mRecyclerTeacher.setVisibility(View.INVISIBLE);
            }
        });




    }

    private void refreshUI(List<GradeAndClassBean> data) {
        if(data!=null&&data.size()>0){
            emptyLayout.setVisibility(View.INVISIBLE);
            mRecyclerTeacher.setVisibility(View.VISIBLE);

            // mData is cleared only when new rows arrive, so an empty response leaves earlier rows
            // in mData, hidden.
            mData.clear();


            // Grade groups are flattened into one list in response order. For example, two grades
            // holding 3 and 2 classes yield 5 rows.
            for(GradeAndClassBean bean:data){
                for(GradeAndClassBean.ClassListBean b:bean.getClassList()){
                    mData.add(b);
                }
            }




            // After the adapter is notified, the search header gets the class suffix and the total
            // row count, which would be 5 for the example above.
            mAdapter.notifyDataSetChanged();

            //处理黏贴
            AdapterHeadUtils.handleSearchHead(getContext(),mAdapter,"个班级",mData.size());

        }else{
            // A null or empty response shows the no-match message with error type 5.
            emptyLayout.setVisibility(View.VISIBLE);
            mRecyclerTeacher.setVisibility(View.INVISIBLE);
            emptyLayout.setErrorType(5,"没有符合条件的班级数据!");
        }
    }


}
