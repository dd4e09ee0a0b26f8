/*
 * Searches teachers by name within the school and subject passed in the launching intent, lists
 * them, and acts on the tapped teacher according to the source type. With type 1 it sends a
 * change-teacher request for the schedule and reports the outcome; on success it posts a refresh
 * event and closes. With type 2 or 3 it returns the chosen teacher to the caller under the extra
 * "teacher". getDataFromNet fetches matches and refreshUI copies them into mData, the list the
 * adapter shares.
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
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.utils.AdapterHeadUtils;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.utils.NetParamsUtils;
import com.zenreren.cpk12.baselibrary.utils.StringUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.courseschedule.R;
import com.zenreren.cpk12.courseschedule.adapter.SearchTeacherAdapter;
import com.zenreren.cpk12.courseschedule.api.TeacherScheduleLoader;
import com.zenreren.cpk12.courseschedule.base.Schedule;
import com.zenreren.cpk12.courseschedule.bean.teacher.OperateResultBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.SearchTeacherBean;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class SearchTeacherActivity extends BaseActivity {

    private EditText mEtSchoolKey;
    private ImageView mIvSchoolDelete;
    private RecyclerView mRecyclerTeacher;
    private SearchTeacherAdapter mAdapter;
    private List<SearchTeacherBean> mData;
    private TextView mTvCancelSearch;
    private EmptyLayout emptyLayout;//loading
    private String mScheduleID;
    private String mSchoolID;
    private String mSubjectId;
    /**
     * Defaults to -1 when the extra is missing. Any value other than 1, 2 or 3 makes item taps do
     * nothing.
     */
    private int mSourceType;//1,换教师;2、3,返回所选教师
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cptimetable_activity_search_teacher);

        mScheduleID=getIntent().getStringExtra("key_schedule_id");
        mSchoolID=getIntent().getStringExtra("key_school_id");
        mSubjectId=getIntent().getStringExtra("key_subject_id");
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
        mAdapter=new SearchTeacherAdapter(R.layout.cptimetable_item_search_teacher,mData,false);
        mRecyclerTeacher.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerTeacher.setAdapter(mAdapter);

        // The retry re-reads the current text rather than the last submitted key, and it does not
        // reject an empty key the way the search action does.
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
                //教师列表item click
                SearchTeacherBean bean=mData.get(position);

                if(mSourceType==1){
                    // Parameters are built in this order: current user id, schedule id, chosen
                    // teacher id. The schedule id is null if the launching intent had no
                    // "key_schedule_id" extra.
                    String reqParams= NetParamsUtils.getRequestPm(new String[]{CurrentUser.UserID, mScheduleID,bean.getTeacherID()});
                    changeTeacher(reqParams);
                }else if(mSourceType==2){
                    Intent intent =new Intent();
                    // The bean travels as an Intent extra, so SearchTeacherBean has to be
                    // Serializable or Parcelable for putExtra to accept it.
                    intent.putExtra("teacher",bean);

                    setResult(RESULT_OK,intent);
                    finish();
                }else if(mSourceType==3){
                    Intent intent =new Intent();
                    intent.putExtra("teacher",bean);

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
        mEtSchoolKey.setHint("请输入教师名称");
        mEtSchoolKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean flag=false;
                // Only the search action is consumed. An empty key shows a toast, sends nothing
                // and returns false.
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    hideKeyboard();

                    String key=mEtSchoolKey.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {

                        ToastUtil.show(SearchTeacherActivity.this, "教师名称不能为空!",Toast.LENGTH_SHORT);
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
    private void changeTeacher(String reqPm) {

        showProcessDialog();

        // Built with getGsonRetrofit and no Schedule.token, unlike the search request, which uses
        // the token variant.
        Retrofit retrofit= RSManager.getGsonRetrofit(Schedule.addreess);

        TeacherScheduleLoader loader= new TeacherScheduleLoader(retrofit);

        loader.changeTeacher(reqPm).subscribe(new Consumer<OperateResultBean>() {
            @Override
            public void accept(OperateResultBean resultBean) throws Exception {
                // The response is parsed before the dialog is dismissed. On success the parse has
                // already called finish().
                changeTeacherDataParse(resultBean);
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();

                // A failed call shows a generic failure toast and leaves the screen open, so the
                // user can pick again.
                ToastUtil.toast(getApplicationContext(),"更换教师失败");

            }
        });


    }

    private void changeTeacherDataParse(OperateResultBean resultBean) {
        // A null body is ignored without any toast.
        if(resultBean==null)return;
        // Error and result arrive as strings and are converted with safeStringToInt. When the
        // error is 0, the result code picks the message: 0 is success, 5 and 6 get their own
        // failure texts, and 10 or any other value gets the generic failure text.
        int errorCode= StringUtils.safeStringToInt(resultBean.getError());
        if(errorCode==0){
            int result= StringUtils.safeStringToInt(resultBean.getData().getResult());
            if(result==0){
                ToastUtil.toast(getApplicationContext(),"找人代课成功");

                // Posts an EventMessage with code 5 and tag "refresh_schedule" for subscribers,
                // then sets RESULT_OK with no data before finishing.
                EventBusUtils.post(new EventMessage<>(5, "refresh_schedule"));
                setResult(RESULT_OK);
                finish();
            }else if(result==5){
                ToastUtil.toast(getApplicationContext(),"找人代课失败,已停课");
            }else if(result==6){
                ToastUtil.toast(getApplicationContext(),"找人代课失败，老师代课中");
            }else if(result==10){//操作失败
                ToastUtil.toast(getApplicationContext(),"找人代课失败");
            }else{
                ToastUtil.toast(getApplicationContext(),"找人代课失败");
            }
        }else if(errorCode == 3){
            //令牌失效
            TokenManager.getInstance().invalid(0);
            // For error 3, after TokenManager is told to invalidate with argument 0, the user
            // still sees only the generic failure toast.
            ToastUtil.toast(getApplicationContext(),"找人代课失败");
        }
        else{
            ToastUtil.toast(getApplicationContext(),"找人代课失败");
        }


    }

    /**
     * 根据keyword查询相关信息
     * @param key
     */
    @SuppressLint("CheckResult")
    private void getDataFromNet(String key) {
        // No progress dialog is shown for this request. BaseObserver, built with this activity,
        // routes the outcome to either onSuccess with the whole result or onError with a message
        // string.
        Retrofit retrofit=RSManager.getGsonTokenRetrofit(Schedule.addreess,Schedule.token);

        TeacherScheduleLoader loader= new TeacherScheduleLoader(retrofit);

        loader.getTeacherInfoBySubjectIDAndKey(mSchoolID,mSubjectId,key).subscribe(new BaseObserver<BaseResult<List<SearchTeacherBean>>>(this) {
            @Override
            public void onSuccess(BaseResult<List<SearchTeacherBean>> listBaseResult) {
                // getData() may return null; refreshUI treats null and an empty list the same way.
                List<SearchTeacherBean> data=listBaseResult.getData();

                //刷新ui
                refreshUI(data);
            }

            @Override
            public void onError(String msg) {
                // Hides the list and shows the error layout with type 2 and the observer's
                // message.
                emptyLayout.setVisibility(View.VISIBLE);
                mRecyclerTeacher.setVisibility(View.INVISIBLE);
                emptyLayout.setErrorType(2, msg);
            }
        });

    }

    private void refreshUI(List<SearchTeacherBean> data) {
        if(data!=null&&data.size()>0){
            emptyLayout.setVisibility(View.INVISIBLE);
            mRecyclerTeacher.setVisibility(View.VISIBLE);
            // mData is cleared only when matches arrive, so a later search that finds nothing
            // leaves the previous rows in mData, hidden.
            mData.clear();
            mData.addAll(data);
            // After the list is replaced, the search header gets the teacher suffix and the new
            // count; for example, 3 matching teachers gives 3.
            mAdapter.notifyDataSetChanged();
            //处理黏贴
            AdapterHeadUtils.handleSearchHead(getContext(),mAdapter,"个教师",mData.size());

        }else{
            // A null or empty result shows the no-match message with error type 5.
            emptyLayout.setVisibility(View.VISIBLE);
            mRecyclerTeacher.setVisibility(View.INVISIBLE);
            emptyLayout.setErrorType(5,"没有符合条件的教师数据");
        }


    }

}
