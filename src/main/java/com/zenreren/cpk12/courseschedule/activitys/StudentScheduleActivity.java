/*
 * Shows a student's weekly timetable as a grid of class-hour rows by seven day columns, filled
 * from a string web service and laid out by hand with pixel margins. Startup runs onCreate,
 * initNormal and init, then reloadInit; that fires the week-initialisation request, after a
 * one-time environment config fetch when needed, and a separate term-info request. The initial
 * response fills the left period bar, the dated header and the course cells. Picking a week in the
 * popup grid calls reloadWeek, whose response goes through switchWeekDataParse and redraws the
 * same three areas. Both parse paths read and write shared fields: the parsed class hours
 * (courseinfolist), the shown courses (mdata), the seven header dates and the week counters, and
 * five view-state methods switch between the grid, two no-data panels and two error panels.
 */
package com.zenreren.cpk12.courseschedule.activitys;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.global.ActivityManageUtils;
import com.zenreren.cpk12.baselibrary.global.GlobalConstant;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpk12.baselibrary.utils.GsonUtil;
import com.zenreren.cpk12.baselibrary.utils.NetParamsUtils;
import com.zenreren.cpk12.baselibrary.utils.SPUtils;
import com.zenreren.cpk12.baselibrary.utils.StringUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.utils.URLUtil;
import com.zenreren.cpk12.baselibrary.utils.WebApiUtil;
import com.zenreren.cpk12.baselibrary.view.ProDialog;
import com.zenreren.cpk12.courseschedule.R;
import com.zenreren.cpk12.courseschedule.activitys.student.ScheduleBaseActivity;
import com.zenreren.cpk12.courseschedule.activitys.student.StudentGoClassActivity;
import com.zenreren.cpk12.courseschedule.adapter.WeekChoosePopGridViewAdapter;
import com.zenreren.cpk12.courseschedule.api.ScheduleStringLoader;
import com.zenreren.cpk12.courseschedule.api.TimeScheduleApi;
import com.zenreren.cpk12.courseschedule.base.Schedule;
import com.zenreren.cpk12.courseschedule.bean.StudentCourseInfoCenterBean;
import com.zenreren.cpk12.courseschedule.bean.StudentCourseInfoLeftBean;
import com.zenreren.cpk12.baselibrary.wsservice.SysConfigInfoXmlBean;
import com.zenreren.cpk12.courseschedule.bean.TermInfoBean;
import com.zenreren.cpk12.courseschedule.bean.WeekChooseBean;
import com.zenreren.cpk12.courseschedule.utils.DateUtils;
import com.zenreren.cpk12.courseschedule.utils.WindowUtil;
import com.zenreren.cpk12.courseschedule.view.ScheduleCellView;
import com.zenreren.cpk12.courseschedule.view.ScheduleStudentWeekTopView;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Retrofit;

/**
 * Members used here but not declared in this class, such as toolbar, setLeftEvent, setRightText,
 * toast, showProcessDialog, dismissProcessDialog, setReloadText, enableClicked and the no-data and
 * error drawables, come from the superclass chain. This activity is itself the click listener for
 * the toolbar title, the arrow and the top no-data text.
 */
public class StudentScheduleActivity extends ScheduleBaseActivity implements View.OnClickListener {
    private final String TAG = "StudentScheduleActivity";
    /**
     * 接收课节
     */
    private ArrayList<StudentCourseInfoLeftBean> courseinfolist;
    /**
     * 接收课表数据
     */
    private ArrayList<StudentCourseInfoCenterBean> mdata;
    /**
     * 标题星期数据
     */
    private String[] weekarrayinfo;
    /**
     * Seven header dates formatted with sdf, filled by initTopView in column order. sortCourseData
     * matches course dates against these strings, so both sides must use the same format.
     */
    private List<String> mlistTopDate;
    /**
     * Class id sent as the third request parameter. It is set from the Data extra, and if still
     * empty it is replaced by an empty string before any request.
     */
    private String CourseClassID;
    /**
     * Width in pixels of one day column: screen width minus the left period column, divided by 7,
     * with the remainder dropped. For example, a 1080 px screen with a 100 px left column gives
     * 980 / 7 = 140.
     */
    private int cellwid;
    /**
     * Date format chosen by DateUtils from the separator it finds in the start date; it is
     * reassigned on every header rebuild.
     */
    private SimpleDateFormat sdf;
    /**
     * Holds 0 to weekTotalCount - 1 once initRows has run.
     */
    private int[] rows;
    private int screenwid;
    /**
     * Week count from the server's countWeek field. While it is 0, showChooseWeek returns at once
     * and the popup never opens.
     */
    private int weekTotalCount = 0;
    /**
     * Server's current week (nowWeekNO). The popup creates this week already selected and flags it
     * as the current week.
     */
    private int currentWeekNum = 0;
    /**
     * Stays true until an initial load returns a start date and at least one class hour. Until
     * then includeOnClickReLoadData reruns the full initial load instead of requesting a single
     * week.
     */
    private boolean isFirstDisplay = true;
    private String courseClassID;
    private boolean isFromOther;
    /**
     * Toolbar title that shows the displayed week; tapping it or ivArrow toggles the week popup.
     */
    private TextView tvRightWeekChoose;
    private ImageView ivArrow;
    private GridView gridView;
    /**
     * Adapter over mWeekChooseData; notifyDataSetChanged must follow every selection change so the
     * grid redraws.
     */
    private WeekChoosePopGridViewAdapter gridViewAdapter;
    /**
     * One entry per week, where index equals week number minus 1. The list is built only once,
     * when the popup is first created.
     */
    private List<WeekChooseBean> mWeekChooseData;
    /**
     * Screen height in pixels, used to make the popup reach from the title's bottom edge to the
     * bottom of the screen.
     */
    private int screenhei;
    private LinearLayout ll_schedule_student_week_leftbar;
    private LinearLayout ll_schedule_student_week_tops;
    private RelativeLayout rl_schedule_student_week_middle;
    private TextView tv_include_top_nodata;
    private RelativeLayout rl_include_top_nodata;
    private RelativeLayout rl_schedule_stuweek_top_data;
    private TextView tv_schedule_stuweek_top_nodata;
    private ProDialog proDialog;
    /**
     * Week that includeOnClickReLoadData re-requests after a successful initial load. It is set to
     * the server's current week first, then to each week the user picks.
     */
    private int last_select_weeknum = 0;
    /**
     * 选择周次窗口
     */
    private PopupWindow mPwWeekChoose;
    /**
     * 当前周次号
     */
    private String mCourrentWeekNo;
    /**
     * 上次选中的周次
     */
    private int preweekNum = Integer.MAX_VALUE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cptimetable_activity_course_student);
        //刷新校区地址
        Schedule.refreshAddress(this);
        // The extra "Data" is either "classId,weekNo", where the last item is taken as the week,
        // or a bare week number. Example: "A1,5" sets CourseClassID to "A1" and the week to "5".
        String data = getIntent().getStringExtra("Data");
        if (!TextUtils.isEmpty(data)) {
            if (data.contains(",")) {
                String[] options = data.split(",");
                if (options.length >= 2) {
                    CourseClassID = options[0];
                }
                mCourrentWeekNo = options[options.length - 1];
            } else {
                mCourrentWeekNo = data;
            }
        }
        // The class id and week parsed above feed the first request, which reloadInit builds.
        initNormal();
    }

    /**
     * Clears the stored class-hour count and builds the views. Loading starts only when both
     * Schedule.userid and Schedule.SchoolID are set; otherwise the include no-data panel shows the
     * parameter-failure text and no request is sent.
     */
    private void initNormal() {
        // Empties the file that initWeekDataParse later writes key_session into, so the file holds
        // no count until a load succeeds.
        SPUtils.clearSpFile(this,"sp_week_session");
        //初始化
        init();
        if (TextUtils.isEmpty(Schedule.userid) || TextUtils.isEmpty(Schedule.SchoolID)) {
            noDataView();
            tv_include_top_nodata.setText(R.string.cpcourseshcedule_pass_params_failed);
        } else {
            //防止用户id带入 "Jz_" 字样
            if (Schedule.userid.startsWith("jz_") || Schedule.userid.startsWith("JZ_") || Schedule.userid.startsWith("Jz_") || Schedule.userid.startsWith("jZ_")) {
                // Drops one three-character prefix matching jz_ in any letter case; for example,
                // "Jz_1024" becomes "1024". The result is written back to the static
                // Schedule.userid, so every later reader gets the stripped id.
                Schedule.userid = Schedule.userid.substring(3, Schedule.userid.length());
            }
            reloadInit();
        }
    }


    @Override
    protected void onDestroy() {
        if (proDialog != null) {
            proDialog.cancel();
        }
        super.onDestroy();
    }

    /**
     * 初始化
     */
    private void init() {
        // findView must run first, because the listener registration at the end of init uses a
        // view it looks up.
        findView();
        mdata = new ArrayList<>();
        courseinfolist = new ArrayList<>();
        // Day labels, where index 0 is the first header column. initTopView reads indexes 0 to 6
        // and the course details read NowWeekday - 1, so the array needs at least seven entries.
        weekarrayinfo = getResources().getStringArray(R.array.cptimetable_student_weekinfoarray);
        mlistTopDate = new ArrayList<>();
        DisplayMetrics dm = new DisplayMetrics();
        // Display metrics give the pixel size of the screen; the width sizes the columns and the
        // height sizes the week popup.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenwid = dm.widthPixels;
        screenhei = dm.heightPixels;
        cellwid = (screenwid - getResources().getDimensionPixelSize(R.dimen.cptimetable_student_leftwid)) / 7;
        //填充标题
        initView();
        tv_schedule_stuweek_top_nodata.setOnClickListener(this);
    }

    /**
     * 填充标题
     */
    private void initView() {
        // initActionbarView registers this activity as the left listener, and the anonymous
        // listener passed to setLeftEvent just after it is the one registered last.
        initActionbarView();
        // Back arrow: reads the loginSucess meta-data entry. If it is empty the screen finishes.
        // If that activity is not in ActivityManageUtils' tracked list it is started and this
        // screen stays; otherwise the screen finishes.
        setLeftEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PackageManager mPackageManager = getPackageManager();
                    ApplicationInfo appInfo = mPackageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    // Reads manifest meta-data values. The loginSucess value becomes the class
                    // name of a ComponentName in this app's package, so it must be a fully
                    // qualified activity class name.
                    String loginSucess = appInfo.metaData.getString("loginSucess");
                    if (TextUtils.isEmpty(loginSucess)) {
                        finish();
                        return;
                    }
                    if (!ActivityManageUtils.getInstance().haveActivity(loginSucess)) {
                        ComponentName component = new ComponentName(getPackageName(), loginSucess);
                        Intent intent = new Intent();
                        intent.setComponent(component);
                        startActivity(intent);
                    } else {
                        finish();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first and normally finishes this activity. The meta-data
        // activity is then started only when it is named and not already tracked.
        super.onBackPressed();
        try {
            PackageManager mPackageManager = getPackageManager();
            ApplicationInfo appInfo = mPackageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String loginSucess = appInfo.metaData.getString("loginSucess");
            if (!TextUtils.isEmpty(loginSucess) && !ActivityManageUtils.getInstance().haveActivity(loginSucess)) {
                ComponentName component = new ComponentName(getPackageName(), loginSucess);
                Intent intent = new Intent();
                intent.setComponent(component);
                startActivity(intent);
                finish();
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initActionbarView() {
        setLeftEvent(this);
        tvRightWeekChoose = toolbar.findViewById(R.id.tvActionBarCenter);
        tvRightWeekChoose.setOnClickListener(this);
        // Placeholder title until initWeekDataParse writes the server's current week.
        tvRightWeekChoose.setText("个人课表(第1周)");
        ivArrow = toolbar.findViewById(R.id.ivActionBarCenter);
        ivArrow.setVisibility(View.VISIBLE);
        ivArrow.setOnClickListener(this);
        // The switch-schedule action opens StudentGoClassActivity and finishes this one, so going
        // back from there does not return to this screen.
        setRightText("切换课表", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentScheduleActivity.this, StudentGoClassActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void findView() {
        ll_schedule_student_week_leftbar = (LinearLayout) findViewById(R.id.ll_schedule_student_week_leftbar);
        ll_schedule_student_week_tops = (LinearLayout) findViewById(R.id.ll_schedule_student_week_tops);
        ll_schedule_student_week_tops.setBackgroundResource(R.drawable.cptimetable_week_bg);
        rl_schedule_student_week_middle = (RelativeLayout) findViewById(R.id.rl_schedule_student_week_middle);
        tv_include_top_nodata = (TextView) findViewById(R.id.tv_include_top_nodata);
        rl_include_top_nodata = (RelativeLayout) findViewById(R.id.rl_include_top_nodata);
        tv_schedule_stuweek_top_nodata = (TextView) findViewById(R.id.tv_schedule_stuweek_top_nodata);
        // This field holds the view with id rl_schedule_stuweek_top_nodata, the top panel that the
        // whole-screen no-data and error states show.
        rl_schedule_stuweek_top_data = (RelativeLayout) findViewById(R.id.rl_schedule_stuweek_top_nodata);
    }

    /**
     * 初始化顶部日期
     *
     * @param startData
     */
    private void initTopView(String startData) {
        // Rebuilds the header as one month label cell followed by seven day cells starting at
        // startData, and refills mlistTopDate with the same seven dates in order.
        ll_schedule_student_week_tops.removeAllViews();
        if (mlistTopDate != null && mlistTopDate.size() > 0) {
            mlistTopDate.clear();
        }
        Calendar weekofdayTemp = Calendar.getInstance();
        Calendar toweekofdayTemp = Calendar.getInstance();
        DateUtils dateUtils = new DateUtils();
        //设置分隔符
        boolean result = dateUtils.setSplitSign(startData) != 0;
        // setSplitSign returns 0 when it cannot derive a format from startData. The header is then
        // left empty, a parse-error toast is shown, and mlistTopDate stays cleared.
        if (!result) {
            toast(R.string.cpcourseshcedule_schedule_dataparse_error);
            return;
        }
        sdf = dateUtils.getSimpleDateFormat();
        try {
            weekofdayTemp.setTime(sdf.parse(startData));
            // Formatting today and parsing it back drops any time-of-day fields the pattern lacks.
            // That way today compares equal to a header day that was parsed the same way.
            toweekofdayTemp.setTime(sdf.parse(sdf.format(toweekofdayTemp.getTime())));
        } catch (ParseException e) {
            toast(R.string.cpcourseshcedule_schedule_dataparse_error);
            return;
        }
        //处理左上角的月份view start
        TextView textMonth = new TextView(this);
        // Calendar.MONTH counts from 0, hence the + 1. The label shows only the start date's
        // month, even when the seven days run into the next month.
        int month = weekofdayTemp.get(Calendar.MONTH) + 1;
        textMonth.setText(month + "\n月");
        textMonth.setGravity(Gravity.CENTER);
        textMonth.setTextSize(12);
        textMonth.setTextColor(getResources().getColor(android.R.color.white));
        textMonth.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.cptimetable_student_leftwid), getResources().getDimensionPixelOffset(R.dimen.cptimetable_student_tab_height)));
        ll_schedule_student_week_tops.addView(textMonth);
        //处理左上角的月份view end
        for (int i = 0; i < 7; i++) {
            //解决今天判断
            int result1 = toweekofdayTemp.compareTo(weekofdayTemp);
            // result1 is 0 only when today's parsed date equals this column's date, and that turns
            // on the today styling for the cell.
            View topItem = createTopItemView(weekofdayTemp.get(Calendar.DAY_OF_MONTH), weekarrayinfo[i], result1 == 0);
            ll_schedule_student_week_tops.addView(topItem);
            mlistTopDate.add(sdf.format(weekofdayTemp.getTime()));
            // Calendar.add rolls over month ends, so a week starting on the 30th of a 30-day month
            // shows 30, 1, 2 and so on.
            weekofdayTemp.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private View createTopItemView(int topdate, String topweekinfo, boolean isToday) {
        ScheduleStudentWeekTopView view = new ScheduleStudentWeekTopView(this);
        // Each day cell is exactly one column width wide, so header cells line up with the course
        // columns drawn from the same cellwid.
        view.setLayoutParams(new LinearLayout.LayoutParams(cellwid, getResources().getDimensionPixelSize(R.dimen.cptimetable_student_tab_height)));
        view.setWeekNum(topweekinfo, isToday);
        view.setDayNum(topdate, isToday);
        view.setBg(this, isToday);
        return view;
    }

    private void initLeftView(String month) {
        // Row index 3, the fourth class hour, is followed by a split separator. createMiddleItem
        // adds moreHeight below the same row, so the two areas stay aligned.
        List<Integer> mList = new ArrayList<>();
        mList.add(3);
        ll_schedule_student_week_leftbar.removeAllViews();
        for (int i = 0; i < courseinfolist.size(); i++) {
            // For i == 3, label "4" is built with hasSpace and then the double separator block
            // follows it. Every other row gets only its label with a right border.
            if (mList.contains(i)) {
                //多添加个项目
                ll_schedule_student_week_leftbar.addView(createLeftTextView("" + (i + 1), true));
                ll_schedule_student_week_leftbar.addView(createLeftTopView(i));
            } else {
                ll_schedule_student_week_leftbar.addView(createLeftTextView("" + (i + 1)));
            }
        }
        // Closing separator under the last row. With exactly three class hours this call gets size
        // 3 and draws the double block instead of a single line.
        ll_schedule_student_week_leftbar.addView(createLeftTopView(courseinfolist.size()));
    }

    private LinearLayout createLeftTopView(int size) {
        LinearLayout mLinearLayout = new LinearLayout(this);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // Size 3 draws a vertical stack of a line, a gap and a line, sized by dp_1, cpbase_dp_4
        // and dp_1. Any other size draws a single dp_1 line.
        if (size == 3) {
            View topView = new View(this);
            LinearLayout.LayoutParams topViewLayoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.cptimetable_student_leftwid), getResources().getDimensionPixelSize(R.dimen.dp_1));
            topView.setBackgroundColor(getColorSafety(R.color.cptimetable_left_line_color));
            topView.setLayoutParams(topViewLayoutParams);
            mLinearLayout.addView(topView);
            View centerView = new View(this);
            LinearLayout.LayoutParams centerViewLayoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.cptimetable_student_leftwid), getResources().getDimensionPixelSize(R.dimen.cpbase_dp_4));
            centerView.setLayoutParams(centerViewLayoutParams);
            mLinearLayout.addView(centerView);
            View bottomView = new View(this);
            LinearLayout.LayoutParams bottomViewLayoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.cptimetable_student_leftwid), getResources().getDimensionPixelSize(R.dimen.dp_1));
            bottomView.setBackgroundColor(getColorSafety(R.color.cptimetable_left_line_color));
            bottomView.setLayoutParams(bottomViewLayoutParams);
            mLinearLayout.addView(bottomView);
        } else {
            View view = new View(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.cptimetable_student_leftwid), getResources().getDimensionPixelSize(R.dimen.dp_1));
            view.setBackgroundColor(getColorSafety(R.color.cptimetable_left_line_color));
            view.setLayoutParams(layoutParams);
            mLinearLayout.addView(view);
        }
        return mLinearLayout;
    }

    private LinearLayout createLeftTextView(String textNum, boolean hasSpace) {
        int height = 0;
        LinearLayout mLinearLayout = new LinearLayout(this);
        TextView mIndexTextview = new TextView(this);
        // textNum must be a decimal integer string or parseInt throws. Both callers pass "" + (i +
        // 1), so it parses.
        int textInt = Integer.parseInt(textNum);
        // Only label 4 with hasSpace uses leftheight. Every other combination uses item_height,
        // the same row height that createMiddleItem multiplies for its top margins.
        if (hasSpace) {
            if (textInt == 4) {
                height = getResources().getDimensionPixelSize(R.dimen.cptimetable_student_leftheight);
            } else {
                height = getResources().getDimensionPixelSize(R.dimen.cptimetable_student_item_height);

            }
        } else {
            height = getResources().getDimensionPixelSize(R.dimen.cptimetable_student_item_height);
        }
        mIndexTextview.setGravity(Gravity.CENTER);
        mIndexTextview.setTextColor(getColorSafety(R.color.cptimetable_left_text_color));
        mIndexTextview.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.cptimetable_student_lefttvwid), (height)));
        mIndexTextview.setText(textNum);
        mLinearLayout.addView(mIndexTextview);
        // A 1dp vertical border to the right of the number, as tall as the row.
        View view = new View(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_1), height);
        view.setBackgroundColor(getColorSafety(R.color.cptimetable_left_line_color));
        view.setLayoutParams(layoutParams);
        mLinearLayout.addView(view);
        return mLinearLayout;
    }

    private LinearLayout createLeftTextView(String textNum) {
        return createLeftTextView(textNum, false);
    }

    /**
     * 初始化入口
     */
    private void reloadInit() {
        // The ids are checked again here because reloadInit is also reached from the reload taps,
        // where initNormal's check did not run.
        if (TextUtils.isEmpty(Schedule.SchoolID) || TextUtils.isEmpty(Schedule.userid))
            ToastUtil.toast(getApplicationContext(), "参数有误，无法初始化");
        else {
            // An empty class id is sent as an empty string, not omitted, so the parameter
            // positions stay fixed.
            if (TextUtils.isEmpty(CourseClassID))
                CourseClassID = "";
            // Week "0" is sent when no week came from the intent extra.
            String weekNo = "0";
            if (!TextUtils.isEmpty(mCourrentWeekNo)) {
                weekNo = mCourrentWeekNo;
            }
            // Parameters are passed in this fixed order: school id, user id, class id, week.
            // reloadWeek builds the same shape with the picked week.
            String param = NetParamsUtils.getRequestPm(new String[]{Schedule.SchoolID, Schedule.userid, CourseClassID, weekNo});
            // The week request and the term request below start independently, and nothing in this
            // screen waits for the term data.
            ifHaveGetenviromentype(param);
            ifHaveStartTerm();
        }
    }

    private void ifHaveStartTerm() {
        // Fetches term start date, end date and name for CurrentUser.SchoolID, which is a
        // different holder from Schedule.SchoolID, from the base address, and stores them in
        // WindowUtil's static fields. Errors are ignored and leave those fields as they were.
        AddressOperater addressOperater = new AddressOperater(this);
        String ObjKey = "300";
        // The second key is derived from ObjKey by EncryptUtil.reverseMD5, and both are sent
        // together with the school id.
        String myKey = EncryptUtil.reverseMD5(ObjKey);
        addDispose(RSManager.getGsonService(TimeScheduleApi.class, addressOperater.getBaseAddress()).
                getTermInfo(ObjKey, myKey, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<TermInfoBean>>(this) {
                    @Override
                    public void onSuccess(BaseResult<TermInfoBean> result) {
                        TermInfoBean termInfo = result.getData();
                        WindowUtil.TermStartDate = termInfo.getTermStartDate();
                        WindowUtil.TermEndDate = termInfo.getTermEndDate();
                        WindowUtil.TermName = termInfo.getTerm();
                    }

                    @Override
                    public void onError(String msg) {

                    }
                }));
    }

    /**
     * 切换周次标题
     */
    private void reloadWeek(int option_weeknum) {
        // Called from the week popup. The week number is sent as a decimal string, so week 7
        // becomes "7".
        if (TextUtils.isEmpty(CourseClassID))
            CourseClassID = "";
        String param = NetParamsUtils.getRequestPm(new String[]{Schedule.SchoolID, Schedule.userid, CourseClassID, option_weeknum + ""});
        switchWeek(param);
    }

    /**
     * 创建课表item
     */
    private void createMiddleItem() {
        // Clears and redraws the course area: one positioned cell per mdata entry, then vertical
        // lines, then horizontal lines with a split block after the fourth row. Everything is
        // placed by margins in a RelativeLayout, so each offset below is in pixels from the area's
        // top-left corner.
        rl_schedule_student_week_middle.removeAllViews();
        //item的高度
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.cptimetable_student_cellheight);
        int itemMinHeight = getResources().getDimensionPixelSize(R.dimen.cptimetable_student_item_height);
        int moreHeight = getResources().getDimensionPixelSize(R.dimen.dp_6);
        int totalWidth = cellwid * 7;
        for (int i = 0; i < mdata.size(); i++) {
            int weekdayInt = 0, classhournumInt = 0;
            try {
                // A non-numeric weekday or class hour is logged and leaves that value at 0, which
                // makes the margin formulas below give a negative offset.
                weekdayInt = Integer.valueOf(mdata.get(i).getNowWeekday());
                classhournumInt = Integer.valueOf(mdata.get(i).getNowClassHourNO());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
            int widthmargin = cellwid - getResources().getDimensionPixelSize(R.dimen.cpbase_dp_10);
            // Only negative class hours and the Integer.MAX_VALUE sentinel are skipped; every
            // other value is drawn.
            if (classhournumInt < 0 || classhournumInt == Integer.MAX_VALUE)
                continue;
            // A cell is 10dp narrower than its column, and cellmargin insets it from the column's
            // left and top edges.
            RelativeLayout.LayoutParams courseCell = new RelativeLayout.LayoutParams(widthmargin, itemHeight);
            int itemPadding = getResources().getDimensionPixelSize(R.dimen.cptimetable_student_cellmargin);
            // Weekday 1 is the first column. Example with cellwid 140 px and cellmargin 4 px:
            // weekday 3 gives 2 * 140 + 4 = 284 px.
            int marginLeft = (weekdayInt - 1) * cellwid + itemPadding;
            int marginTop = 0;
            // From class hour 5 on, cells move down by moreHeight to clear the split block after
            // row 4. Example with item_height 100 px, cellmargin 4 px and moreHeight 12 px: hour 6
            // gives 5 * 100 + 4 + 12 = 516 px, and hour 2 gives 104 px.
            if (classhournumInt >= 5) {
                marginTop = (classhournumInt - 1) * itemMinHeight + itemPadding + moreHeight;
            } else {
                marginTop = (classhournumInt - 1) * itemMinHeight + itemPadding;
            }
            courseCell.setMargins(marginLeft, marginTop, itemPadding, itemPadding);
            ScheduleCellView cellView = new ScheduleCellView(this);
            cellView.setBg(mdata.get(i).getCourseName(), mdata.get(i).getScheduleType(), mdata.get(i).getIsChange(), mdata.get(i).getNowClassDate());
            cellView.setContent(mdata.get(i).getSubjectName());
            cellView.setLayoutParams(courseCell);
            rl_schedule_student_week_middle.addView(cellView);
            // Captures the index into mdata, so a tap shows that entry's details.
            cellView.setOnClickListener(new courseClick(i));
        }

        //绘制竖线
        for (int i = 0; i <= courseinfolist.size(); i++) {
            RelativeLayout.LayoutParams courseCell = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_1), (courseinfolist.size() * itemMinHeight + moreHeight));
            courseCell.setMargins(cellwid * i - getResources().getDimensionPixelSize(R.dimen.dp_1), 0, 0, 0);
            View line = new View(this);
            line.setLayoutParams(courseCell);
            line.setBackgroundColor(getColorSafety(R.color.cptimetable_cell_line_color));
            rl_schedule_student_week_middle.addView(line);
        }
        //绘制横线
        for (int j = 0; j <= courseinfolist.size(); j++) {
            // Line j sits j row heights down minus 1dp, plus moreHeight from j = 4 on. Example
            // with item_height 100 px, dp_1 3 px and moreHeight 18 px: j = 3 is at 297 px and j =
            // 5 at 515 px.
            int margin_top = 0;
            if (j >= 4) {
                margin_top = j * itemMinHeight - getResources().getDimensionPixelSize(R.dimen.dp_1) + moreHeight;
            } else {
                margin_top = j * itemMinHeight - getResources().getDimensionPixelSize(R.dimen.dp_1);
            }
            // At j = 4 the split block (line, white gap, line) replaces the single line. Its top
            // is margin_top - moreHeight, that is 4 * item_height - 1dp, so it fills the gap that
            // cells from class hour 5 skip over.
            if (j == 4) {
                RelativeLayout.LayoutParams courseCell = new RelativeLayout.LayoutParams(totalWidth, getResources().getDimensionPixelSize(R.dimen.dp_6));
                courseCell.setMargins(0, margin_top - moreHeight, 0, 0);
                LinearLayout mIndexLinearLayoutTopyout = new LinearLayout(this);
                mIndexLinearLayoutTopyout.setOrientation(LinearLayout.VERTICAL);
                View topView = new View(this);
                LinearLayout.LayoutParams topViewLayoutParams = new LinearLayout.LayoutParams(totalWidth, getResources().getDimensionPixelSize(R.dimen.dp_1));
                topView.setBackgroundColor(getColorSafety(R.color.cptimetable_left_line_color));
                topView.setLayoutParams(topViewLayoutParams);
                mIndexLinearLayoutTopyout.addView(topView);
                View centerView = new View(this);
                LinearLayout.LayoutParams centerViewLayoutParams = new LinearLayout.LayoutParams(totalWidth, getResources().getDimensionPixelSize(R.dimen.cpbase_dp_4));
                centerView.setBackgroundColor(getResources().getColor(R.color.cpbase_color_white));
                centerView.setLayoutParams(centerViewLayoutParams);
                mIndexLinearLayoutTopyout.addView(centerView);
                View bottomView = new View(this);
                LinearLayout.LayoutParams bottomViewLayoutParams = new LinearLayout.LayoutParams(totalWidth, getResources().getDimensionPixelSize(R.dimen.dp_1));
                bottomView.setBackgroundColor(getColorSafety(R.color.cptimetable_left_line_color));
                bottomView.setLayoutParams(bottomViewLayoutParams);
                mIndexLinearLayoutTopyout.addView(bottomView);
                mIndexLinearLayoutTopyout.setLayoutParams(courseCell);
                rl_schedule_student_week_middle.addView(mIndexLinearLayoutTopyout);
            } else {
                RelativeLayout.LayoutParams courseCell = new RelativeLayout.LayoutParams(cellwid * 7, getResources().getDimensionPixelSize(R.dimen.dp_1));
                courseCell.setMargins(0, margin_top, 0, 0);
                View line = new View(this);
                line.setLayoutParams(courseCell);
                // The bottom line uses the left-bar line colour and inner lines use the cell line
                // colour. With exactly four class hours, j = 4 is both the bottom and the split,
                // and the split branch is taken.
                if (j == courseinfolist.size()) {
                    line.setBackgroundColor(getColorSafety(R.color.cptimetable_left_line_color));
                } else {
                    line.setBackgroundColor(getColorSafety(R.color.cptimetable_cell_line_color));
                }
                rl_schedule_student_week_middle.addView(line);
            }
        }


    }

    /**
     * Returns the index in courseinfolist whose ClassHourNO equals classhournum. It returns
     * Integer.MAX_VALUE for empty input, an empty or null list, or no match. Example: with hours
     * "1", "2", "3", input "3" gives 2.
     */
    private int getRowNum(String classhournum) {
        if (TextUtils.isEmpty(classhournum) || courseinfolist == null || courseinfolist.size() <= 0) {
            return Integer.MAX_VALUE;
        }
        for (int i = 0; i < courseinfolist.size(); i++) {
            if (classhournum.equals(courseinfolist.get(i).getClassHourNO())) {
                return i;
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * 显示周次选择窗口
     */
    private void showChooseWeek() {
        // Without a loaded week count there is nothing to pick, so the popup does not open.
        if (weekTotalCount == 0) {
            return;
        }
        int loc[] = new int[2];
        tvRightWeekChoose.getLocationOnScreen(loc);
        // The window and its week list are built once and reused, so later loads that change
        // weekTotalCount or currentWeekNum do not rebuild the list.
        if (mPwWeekChoose == null) {
            LinearLayout containerll = createLL();
            gridView = (GridView) containerll.getChildAt(0);
            gridView.setBackgroundColor(Color.WHITE);
            mWeekChooseData = new ArrayList<>();

            WeekChooseBean weekChooseBean = null;
            // Weeks are 1-based and stored at index week - 1. The current week is created selected
            // and also flagged as current.
            for (int i = 1; i <= weekTotalCount; i++) {
                if (i == currentWeekNum) {
                    weekChooseBean = new WeekChooseBean(i, true);
                    weekChooseBean.setCurrentWeek(true);
                } else {
                    weekChooseBean = new WeekChooseBean(i);
                }
                mWeekChooseData.add(weekChooseBean);
            }

            gridViewAdapter = new WeekChoosePopGridViewAdapter(this, mWeekChooseData);
            gridView.setAdapter(gridViewAdapter);
            gridView.setOnItemClickListener(weekItemOnClick);

            // Width -1 is the MATCH_PARENT value. The height fills the screen below the title:
            // screen height minus the title's top y minus its height.
            mPwWeekChoose = WindowUtil.createWindow(containerll, -1, screenhei - tvRightWeekChoose.getHeight() - loc[1]);
            // Dismissal by any route, including a tap outside the grid, resets the arrow to point
            // down.
            mPwWeekChoose.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ivArrow.setBackgroundResource(R.drawable.cptimetable_arrow_down);
                }
            });
        }

        // Shown just below the title, with the arrow flipped up while it is open.
        mPwWeekChoose.showAtLocation(tvRightWeekChoose, Gravity.TOP, 0, loc[1] + tvRightWeekChoose.getHeight());
        ivArrow.setBackgroundResource(R.drawable.cptimetable_arrow_up);
    }

    /**
     * 创建PopupWindow需要的布局
     *
     * @return LinearLayout
     */
    private LinearLayout createLL() {
        // The container is a semi-transparent grey area around a five-column GridView, and tapping
        // the grey area dismisses the popup. It returns null while the title view has not been
        // found.
        if (tvRightWeekChoose != null) {
            LinearLayout ll = new LinearLayout(this);
            ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ll.setBackgroundColor(getColorSafety(R.color.cpbase_color_7FB2B2B2));
            GridView gridView = new GridView(this);
            gridView.setNumColumns(5);
            ll.addView(gridView);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((mPwWeekChoose != null)) {
                        mPwWeekChoose.dismiss();
                    }
                }
            });
            return ll;
        }
        return null;
    }

    private AdapterView.OnItemClickListener weekItemOnClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clears the previous selection only when preweekNum is a real week in the range 1 to
            // the list size. The MAX_VALUE sentinel and out-of-range values are skipped.
            if (preweekNum != Integer.MAX_VALUE && ((preweekNum - 1) < mWeekChooseData.size()) && preweekNum >= 1) {
                mWeekChooseData.get(preweekNum - 1).setSelected(false);
            }
            // Grid positions are 0-based and weeks are 1-based, so position 4 is week 5.
            int weekNum = position + 1;
            preweekNum = weekNum;
            last_select_weeknum = weekNum;
            mWeekChooseData.get(position).setSelected(true);
            gridViewAdapter.notifyDataSetChanged();
            if (mPwWeekChoose != null && mPwWeekChoose.isShowing()) {
                mPwWeekChoose.dismiss();
            }
            // Requests the picked week. The title below changes at once, before the response
            // arrives.
            reloadWeek(weekNum);
            tvRightWeekChoose.setText("个人课表(第" + weekNum + "周)");
        }
    };

    @Override
    public void onClick(View v) {
        //点击左边的返回
        if (v.getId() == R.id.ivActionBarLeft) {
            finish();
        } else if (v.getId() == R.id.tvActionBarCenter || v.getId() == R.id.ivActionBarCenter) {
            // Toggles the popup: opens it when it does not exist yet or is hidden, otherwise flips
            // the arrow down and dismisses it.
            if (mPwWeekChoose == null || !mPwWeekChoose.isShowing()) {
                showChooseWeek();
            } else if (mPwWeekChoose.isShowing()) {
                ivArrow.setBackgroundResource(R.drawable.cptimetable_arrow_down);
                mPwWeekChoose.dismiss();
            }
        } else if (v.getId() == R.id.tv_schedule_stuweek_top_nodata) {
            // Tapping the top-panel message reruns the full initial load, including the
            // environment check.
            reloadInit();
        }
    }

    /**
     * Holds a position into mdata, where MAX_VALUE means none and taps are ignored. mdata is read
     * when the tap happens, so the index refers to the list current at that moment.
     */
    private class courseClick implements View.OnClickListener {

        private int position = Integer.MAX_VALUE;

        public courseClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (position != Integer.MAX_VALUE) {
                StudentCourseInfoCenterBean bean = mdata.get(position);
                showCourseDetails(bean);
            }
        }
    }

    private void showCourseDetails(StudentCourseInfoCenterBean bean) {
        // The dialog is shown before its text views are filled. This works because they belong to
        // the inflated view the dialog displays.
        View view = View.inflate(this, R.layout.cptimetable_course_detail, null);
        TextView tvDetailName = view.findViewById(R.id.tv_detail_name);
        TextView tvDetailStatus = view.findViewById(R.id.tv_detail_status);
        TextView tvTime = view.findViewById(R.id.tv_time);
        TextView tvTeacher = view.findViewById(R.id.tv_teacher);
        TextView tvRoom = view.findViewById(R.id.tv_room);
        //创建窗口
        new AlertDialog.Builder(this).setView(view).create().show();
        //设置值
        tvDetailName.setText(bean.getCourseName());
        // ScheduleType must be a numeric string: 1 shows ended in grey, 2 shows in progress in
        // green, and any other number shows not started in blue.
        int status = Integer.parseInt(bean.getScheduleType());
        if (status == 1) {
            tvDetailStatus.setText("(已结束)");
            tvDetailStatus.setTextColor(Color.parseColor("#989898"));
        } else if (status == 2) {
            tvDetailStatus.setText("(进行中)");
            tvDetailStatus.setTextColor(Color.parseColor("#009900"));
        } else {
            tvDetailStatus.setText("(未开始)");
            tvDetailStatus.setTextColor(Color.parseColor("#0099ff"));
        }
        // NowWeekday is 1-based, so 1 reads weekarrayinfo[0].
        int weekNum = Integer.valueOf(bean.getNowWeekday());
        tvTime.setText(weekarrayinfo[weekNum - 1] + " " + bean.getNowStartDate() + " - " + bean.getNowEndDate());
        tvTeacher.setText(bean.getNowTeacherName());
        tvRoom.setText(bean.getNowClassRoomName());
    }

    /**
     * Public reload entry for the include panel; its view argument is not read. Taps are ignored
     * while enableClicked is false. Before the first successful initial load the full
     * initialisation runs again; after it, only the last picked or current week is requested.
     */
    public void includeOnClickReLoadData(View view) {
        if (!enableClicked) {
            return;
        }
        if (isFirstDisplay) {
            reloadInit();
        } else {
            reloadWeek(last_select_weeknum);
        }
    }

    /**
     * 排序课表数据
     *
     * @param courseinformationscrollarray
     */
    private void sortCourseData(ArrayList<StudentCourseInfoCenterBean> courseinformationscrollarray, int courseSize) {
        // Builds a dense courseSize x 7 grid in mdata at index row * 7 + column. Every slot first
        // holds a hidden placeholder; then each course whose class hour matches row i's
        // ClassHourNO and whose date equals header date j replaces slot i * 7 + j. Example: row 2,
        // column 3 is index 17.
        if (mdata != null) {
            mdata.clear();
        }
        // One placeholder instance fills all empty slots, so changing one empty slot changes all
        // of them.
        StudentCourseInfoCenterBean model = new StudentCourseInfoCenterBean();
        model.setVisible(false);
        model.setRow(Integer.MAX_VALUE);
        model.setColumn(Integer.MAX_VALUE);
        for (int i = 0; i < courseSize * 7; i++) {
            mdata.add(model);
        }
        for (int i = 0; i < courseSize; i++) {
            for (int j = 0; j < 7; j++) {
                // Needs at least courseSize entries in courseinfolist and seven dates in
                // mlistTopDate from initTopView. A course matching several slots is written to
                // each of them.
                for (int k = 0; k < courseinformationscrollarray.size(); k++) {
                    if (courseinfolist.get(i).getClassHourNO().equals(courseinformationscrollarray.get(k).getNowClassHourNO()) && mlistTopDate.get(j).equals(courseinformationscrollarray.get(k).getNowClassDate())) {
                        try {
                            courseinformationscrollarray.get(k).setRow(i);
                            courseinformationscrollarray.get(k).setColumn(j);
                            courseinformationscrollarray.get(k).setVisible(true);
                            // Subject and room names are URI-decoded in place on the input beans,
                            // so a bean placed twice is decoded twice.
                            courseinformationscrollarray.get(k).setSubjectName(decode(courseinformationscrollarray.get(k).getSubjectName()));
                            courseinformationscrollarray.get(k).setNowClassRoomName(decode(courseinformationscrollarray.get(k).getNowClassRoomName()));
                            // remove followed by add at the same index replaces the slot without
                            // shifting the other slots.
                            mdata.remove(i * 7 + j);
                            mdata.add(i * 7 + j, courseinformationscrollarray.get(k));
                        } catch (IndexOutOfBoundsException e) {
                            Log.e(TAG, "排序数组是发生越界异常" + e.getCause().getMessage().toString());
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据周次数进行构造数组，在此处就是行数
     *
     * @param totalCount
     */
    private void initRows(int totalCount) {
        // Example: totalCount 3 gives {0, 1, 2}; a negative count throws
        // NegativeArraySizeException.
        rows = new int[totalCount];
        for (int i = 0; i < totalCount; i++) {
            rows[i] = i;
        }
    }

    /**
     * Converts pixels to dp, rounding half up for non-negative input. Example: density 1.5 and 31
     * px give 20.67 + 0.5, truncated to 21.
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Converts dp to pixels with the same rounding. Example: density 1.5 and 7 dp give 10.5 + 0.5
     * = 11 px.
     */
    public int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 得到点击的标题
     *
     * @param position
     * @return
     */
    private String getDetailTitle(int position) {
        // Builds a title from the weekday label, OrderNO and RowsSpan. A span of 0 or 1 names one
        // period; larger spans name a range, so OrderNO 3 with RowsSpan 2 gives 第3-4节. Any parse
        // or index failure is logged and the method returns an empty string.
        String title = "";
        try {
            int order_num = Integer.valueOf(mdata.get(position).getOrderNO());
            int rowSpan = Integer.valueOf(mdata.get(position).getRowsSpan());
            int weekday = Integer.valueOf(mdata.get(position).getNowWeekday());
            if (rowSpan == 0 || rowSpan == 1) {
                title = weekarrayinfo[weekday - 1] + "第" + order_num + "节";
            } else {
                title = weekarrayinfo[weekday - 1] + "第" + order_num + "-" + (order_num + rowSpan - 1) + "节";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
        return title;
    }

    /**
     * Returns Uri.decode of message, which turns %XX escapes back into characters; for example,
     * "a%20b" becomes "a b".
     */
    private String decode(String message) {
        String result = "";
        String noData = getResources().getString(R.string.cpbase_no_data);
        result = Uri.decode(message);
        return result;
    }

    /**
     * 获取颜色
     *
     * @param id
     * @return
     */
    private int getColorSafety(int id) {
        // API 23 added the theme-aware getColor(id, Theme), and a null theme resolves the colour
        // without a theme. Older devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= 23) {
            return getResources().getColor(id, null);
        } else {
            return getResources().getColor(id);
        }
    }

    /**
     * 完全没有数据
     */
    private void noAllDataView() {
        // Whole-screen no-data state used by the initial load: the top panel shows its text with
        // the no-data drawable, and the grid and include panel are hidden.
        rl_schedule_stuweek_top_data.setVisibility(View.VISIBLE);
        rl_schedule_student_week_middle.setVisibility(View.GONE);
        tv_schedule_stuweek_top_nodata.setVisibility(View.VISIBLE);
        tv_schedule_stuweek_top_nodata.setCompoundDrawables(null, draw_nodata_view, null, null);
        rl_include_top_nodata.setVisibility(View.GONE);
        tv_include_top_nodata.setVisibility(View.GONE);
    }

    private void AllErrorView() {
        // Same layout as noAllDataView but with the error drawable. It is used when the initial
        // request fails or returns an empty body.
        rl_schedule_stuweek_top_data.setVisibility(View.VISIBLE);
        rl_schedule_student_week_middle.setVisibility(View.GONE);
        tv_schedule_stuweek_top_nodata.setVisibility(View.VISIBLE);
        tv_schedule_stuweek_top_nodata.setCompoundDrawables(null, draw_error_view, null, null);
        rl_include_top_nodata.setVisibility(View.GONE);
        tv_include_top_nodata.setVisibility(View.GONE);
    }

    /**
     * 无课表数据
     */
    private void noDataView() {
        // Include-panel no-data state: the top panel and grid are hidden and the include text is
        // shown with the no-data drawable. Most callers clear that drawable right after setting
        // the text.
        rl_schedule_stuweek_top_data.setVisibility(View.GONE);
        tv_schedule_stuweek_top_nodata.setVisibility(View.GONE);
        rl_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setCompoundDrawables(null, draw_nodata_view, null, null);
        rl_schedule_student_week_middle.setVisibility(View.GONE);
    }

    private void errorView() {
        // Include-panel error state, laid out like noDataView but with the error drawable.
        rl_schedule_stuweek_top_data.setVisibility(View.GONE);
        tv_schedule_stuweek_top_nodata.setVisibility(View.GONE);
        rl_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setCompoundDrawables(null, draw_error_view, null, null);
        rl_schedule_student_week_middle.setVisibility(View.GONE);
    }

    private void normalView() {
        // Data state: only the course grid is visible, and both message panels are hidden.
        rl_schedule_stuweek_top_data.setVisibility(View.GONE);
        tv_schedule_stuweek_top_nodata.setVisibility(View.GONE);
        rl_include_top_nodata.setVisibility(View.GONE);
        tv_include_top_nodata.setVisibility(View.GONE);
        rl_schedule_student_week_middle.setVisibility(View.VISIBLE);
    }

    @SuppressLint("CheckResult")
    private void ifHaveGetenviromentype(String param) {
        // Shows the progress dialog first. Only while GlobalConstant.EnvironmentType is still -1
        // does it fetch the system config, and the week request follows whether that fetch
        // succeeds or fails; when the type is already known, the week request runs at once.
        showProcessDialog();
        if (GlobalConstant.EnvironmentType == -1) {
            Retrofit retrofit = RSManager.getXmlRetrofit(Schedule.addreess);
            new ScheduleStringLoader(retrofit).
                    getSysConfigInfo().
                    subscribe(new Consumer<SysConfigInfoXmlBean>() {
                                  @Override
                                  public void accept(SysConfigInfoXmlBean bean) throws Exception {
                                      List<String> configInfos = bean.getConfigInfos();
                                      if (configInfos != null && configInfos.size() > 0) {
                                          String result = configInfos.get(0);
                                          // The first config entry becomes the global environment
                                          // type. With an empty or null list the type stays -1, so
                                          // the next load fetches the config again.
                                          GlobalConstant.EnvironmentType = StringUtils.safeStringToInt(result);
                                      }
                                      //调用获取周次初始化数据接口
                                      getWeeksInformaction(param);
                                  }
                              }
                            , new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    getWeeksInformaction(param);
                                }
                            });
        } else {
            getWeeksInformaction(param);
        }
    }

    @SuppressLint("CheckResult")
    private void getWeeksInformaction(String param) {
        // String-response request. Success parses the body and then dismisses the dialog; failure
        // dismisses it and shows the whole-screen error state with a timeout message.
        Retrofit retrofit = RSManager.getStringRetrofit(Schedule.addreess);
        new ScheduleStringLoader(retrofit).
                studentInitWeekSchedule(param).
                subscribe(new Consumer<String>() {
                              @Override
                              public void accept(String s) throws Exception {
                                  Log.i("minisky", "accept: = " + s);
                                  initWeekDataParse(s);
                                  dismissProcessDialog();
                              }
                          }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                dismissProcessDialog();
                                AllErrorView();
                                setReloadText(tv_schedule_stuweek_top_nodata, R.string.cpabse_network_timeout, R.string.cpcourseshcedule_onclick_to_reload_data, false);
                            }
                        });
    }

    /**
     * 解析周次数据
     * 填充初始化数据
     *
     * @param result
     */
    private void initWeekDataParse(String result) {
        //先判断result为不为空
        boolean isNotNull = !TextUtils.isEmpty(result);
        // The body must be JSON with an int error field: 0 means data follows, 3 invalidates the
        // token, and anything else is a generic failure. Every outcome, including an exception,
        // ends in a view state, and the failure outcomes show a reload prompt.
        if (isNotNull) {
            try {
                JsonObject all = WebApiUtil.getResultNoDecode(result).getAsJsonObject();
                int errorvalue = all.get("error").getAsInt();

                if (errorvalue == 0) {
                    //获取周次成功
                    JsonObject sonObject = all.get("data").getAsJsonObject();
                    try {
                        // On a non-numeric nowWeekNO the previous currentWeekNum is kept, which is
                        // 0 on the first load. Other exceptions go to the outer catch.
                        currentWeekNum = Integer.valueOf(sonObject.get("nowWeekNO").getAsString());
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "转化int类型失败");
                    }
                    last_select_weeknum = currentWeekNum;
                    // preweekNum starts as the MAX_VALUE sentinel. The first successful parse
                    // seeds it with the current week, and later parses keep the user's last pick.
                    if (preweekNum == Integer.MAX_VALUE) {//说明是第一次进入，preweekNum等于nowweeknum
                        preweekNum = currentWeekNum;
                    }
                    tvRightWeekChoose.setText("个人课表(第" + currentWeekNum + "周)");
                    // countWeek must be an int. It enables the week popup and sizes rows.
                    weekTotalCount = sonObject.get("countWeek").getAsInt();
                    initRows(weekTotalCount);
                    courseinfolist = GsonUtil.jsonToList(sonObject.get("itemClassHour").toString(), StudentCourseInfoLeftBean.class);
                    String startDate = sonObject.get("startDate").getAsString();
                    // With no start date or no class hours there is nothing to lay out, so the
                    // whole-screen no-data state is shown instead.
                    if (TextUtils.isEmpty(startDate) || (courseinfolist == null || courseinfolist.size() <= 0)) {
                        // 没数据处理
                        noAllDataView();
                        setReloadText(tv_schedule_stuweek_top_nodata, R.string.cpcourseshcedule_week_nodata, R.string.cpcourseshcedule_onclick_to_reload_data);
                    } else {
                        // Marks that initial data arrived, so later reloads from the include panel
                        // fetch a single week.
                        isFirstDisplay = false;
                        // Stores the class-hour count under key_session in the file cleared by
                        // initNormal. The left bar and header are then rebuilt before the cells,
                        // each starting from removeAllViews.
                        SPUtils.setParam(this,"sp_week_session","key_session",courseinfolist.size());
                        //初始化左侧课节
                        initLeftView(startDate);
                        //初始化顶部日期
                        initTopView(startDate);
                        //填充课表
                        ArrayList<StudentCourseInfoCenterBean> scheduleList = GsonUtil.jsonToList(sonObject.get("itemSchedule").toString(), StudentCourseInfoCenterBean.class);
                        // With class hours but no courses, the header and left bar stay, and the
                        // include panel shows the no-data text without a drawable.
                        if (scheduleList.size() <= 0) {
                            noDataView();
                            setReloadText(tv_include_top_nodata, R.string.cpcourseshcedule_week_nodata, R.string.cpcourseshcedule_onclick_to_reload_data);
                            tv_include_top_nodata.setCompoundDrawables(null, null, null, null);
                        } else {
                            normalView();
                            //先处理数据
                            mdata.clear();
                            // URLUtil.decode gets the parsed list and the utf-8 charset before the
                            // beans are copied into mdata and drawn.
                            URLUtil.decode(scheduleList, "utf-8");
                            mdata.addAll(scheduleList);
                            //填充课表
                            createMiddleItem();
                        }
                    }

                } else {
                    // Error 3 shows the token message and calls TokenManager.invalid(0); any other
                    // non-zero error shows the generic failure text.
                    if (errorvalue == 3) {
                        noAllDataView();
                        setReloadText(tv_schedule_stuweek_top_nodata, R.string.cpcourseshcedule_get_data_failed_tokeninvalid, R.string.cpcourseshcedule_onclick_to_reload_data, false);
                        TokenManager.getInstance().invalid(0);
                    } else {
                        noAllDataView();
                        setReloadText(tv_schedule_stuweek_top_nodata, R.string.cpcourseshcedule_schedule_getdatafailed, R.string.cpcourseshcedule_onclick_to_reload_data, false);
                    }
                }
            } catch (Exception e) {
                // Missing fields or wrong JSON types land here and show the parse-error message in
                // the top panel.
                noAllDataView();
                setReloadText(tv_schedule_stuweek_top_nodata, R.string.cpcourseshcedule_data_parse_error, R.string.cpcourseshcedule_onclick_to_reload_data, false);
                e.printStackTrace();
            }
        } else {
            // An empty body is reported as a network timeout in the whole-screen error state.
            AllErrorView();
            setReloadText(tv_schedule_stuweek_top_nodata, R.string.cpabse_network_timeout, R.string.cpcourseshcedule_onclick_to_reload_data, false);
        }
    }

    @SuppressLint("CheckResult")
    private void switchWeek(String param) {
        // Shows the dialog and requests one week. Results go to switchWeekDataParse, which reports
        // problems in the include panel rather than the top panel.
        showProcessDialog();
        Retrofit retrofit = RSManager.getStringRetrofit(Schedule.addreess);
        new ScheduleStringLoader(retrofit).
                studentSwitchSchedule(param).
                subscribe(new Consumer<String>() {
                              @Override
                              public void accept(String result) throws Exception {
                                  switchWeekDataParse(result);
                                  dismissProcessDialog();
                              }
                          }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failed switch dismisses the dialog and shows the error view
                                // with a reload prompt.
                                dismissProcessDialog();
                                errorView();
                                setReloadText(tv_include_top_nodata, R.string.cpabse_network_timeout, R.string.cpcourseshcedule_onclick_to_reload_data);
                                tv_include_top_nodata.setCompoundDrawables(null, null, null, null);
                            }
                        });
    }

    /**
     * 处理切换周次解析后数据
     *
     * @param result
     */
    private void switchWeekDataParse(String result) {
        // Uses the same response shape as initWeekDataParse. It does not update the current week,
        // the week count or isFirstDisplay, does not check for empty class hours, and reports
        // every failure in the include panel.
        boolean isNotNull = !TextUtils.isEmpty(result);
        if (isNotNull) {
            try {
                JsonObject all = WebApiUtil.getResultNoDecode(result).getAsJsonObject();
                int errorvalue = all.get("error").getAsInt();
                if (errorvalue == 0) {
                    //获取周次成功
                    JsonObject sonObject = all.get("data").getAsJsonObject();
                    // courseinfolist is replaced with this week's class hours before the left bar
                    // and grid are rebuilt.
                    courseinfolist.clear();
                    courseinfolist = GsonUtil.jsonToList(sonObject.get("itemClassHour").toString(), StudentCourseInfoLeftBean.class);
                    // startDate.substring(5, 7) needs at least seven characters; a shorter start
                    // date throws StringIndexOutOfBoundsException, and the catch below turns it
                    // into the parse-error message. initLeftView lays out rows from
                    // courseinfolist, so its argument does not change the bar.
                    String startDate = sonObject.get("startDate").getAsString();
                    //初始化左侧课节
                    initLeftView(startDate.substring(5, 7));
                    //初始化顶部日期
                    initTopView(startDate);
                    //填充课表
                    ArrayList<StudentCourseInfoCenterBean> scheduleList = GsonUtil.jsonToList(sonObject.get("itemSchedule").toString(), StudentCourseInfoCenterBean.class);
                    if (scheduleList.size() <= 0) {
                        noDataView();
                        setReloadText(tv_include_top_nodata, R.string.cpcourseshcedule_week_nodata, R.string.cpcourseshcedule_onclick_to_reload_data);
                        tv_include_top_nodata.setCompoundDrawables(null, null, null, null);
                    } else {
                        normalView();
                        //先处理数据
                        mdata.clear();
                        URLUtil.decode(scheduleList, "utf-8");
                        mdata.addAll(scheduleList);
                        //填充课表
                        createMiddleItem();
                    }
                } else {
                    // Error 3 invalidates the token before showing its message. Any other non-zero
                    // error shows the generic failure text, and both clear the drawable.
                    if (errorvalue == 3) {
                        //token无效
                        TokenManager.getInstance().invalid(0);
                        noDataView();
                        setReloadText(tv_include_top_nodata, R.string.cpcourseshcedule_get_data_failed_tokeninvalid, R.string.cpcourseshcedule_onclick_to_reload_data);
                        tv_include_top_nodata.setCompoundDrawables(null, null, null, null);
                    } else {
                        noDataView();
                        setReloadText(tv_include_top_nodata, R.string.cpcourseshcedule_schedule_getdatafailed, R.string.cpcourseshcedule_onclick_to_reload_data);
                        tv_include_top_nodata.setCompoundDrawables(null, null, null, null);
                    }
                }
            } catch (Exception e) {
                // Parse failures on the switch path, including the substring above, show the
                // parse-error text in the include panel without a drawable.
                noDataView();
                setReloadText(tv_include_top_nodata, R.string.cpcourseshcedule_data_parse_error, R.string.cpcourseshcedule_onclick_to_reload_data);
                tv_include_top_nodata.setCompoundDrawables(null, null, null, null);
                e.printStackTrace();
            }
        } else {
            // An empty switch response shows the include error state with the generic failure
            // text, whereas the initial path reports an empty body as a timeout.
            errorView();
            setReloadText(tv_include_top_nodata, R.string.cpcourseshcedule_schedule_getdatafailed, R.string.cpcourseshcedule_onclick_to_reload_data);
            tv_include_top_nodata.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Launches the screen with no Data extra, so it starts without a class id and requests week
     * "0".
     */
    public static void newInstance(Context context){
        Intent intent=new Intent(context,StudentScheduleActivity.class);
        context.startActivity(intent);
    }
}
