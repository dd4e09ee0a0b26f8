/*
 * Shows a teacher's weekly timetable as a grid of course cells with a weekday header row and a
 * class-period column, and lets the teacher switch weeks, open a course's details and refresh.
 * Startup runs two requests at once: one stores the term dates in WindowUtil, and the other loads
 * the environment type if it is still unknown and then the initial week. Both the initial-week and
 * week-switch responses go through parse methods that rebuild the left bar, the header and the
 * grid from courseinfolist and mdata. The five view-state methods swap the grid with one of two
 * placeholders. preweekNum and last_select_weeknum carry the chosen week into later reloads and
 * event-driven refreshes.
 */
package com.zenreren.cpk12.courseschedule.activitys;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AlertDialog;

import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.global.ActivityManageUtils;
import com.zenreren.cpk12.baselibrary.global.GlobalConstant;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpk12.baselibrary.utils.NetParamsUtils;
import com.zenreren.cpk12.baselibrary.utils.SPUtils;
import com.zenreren.cpk12.baselibrary.utils.StringUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.utils.URLUtil;
import com.zenreren.cpk12.baselibrary.view.ProDialog;
import com.zenreren.cpk12.courseschedule.R;
import com.zenreren.cpk12.courseschedule.activitys.student.ScheduleBaseActivity;
import com.zenreren.cpk12.courseschedule.activitys.teacher.AdjustmentClassScheduleActivity;
import com.zenreren.cpk12.courseschedule.activitys.teacher.TeacherScheduleDetailActivity;
import com.zenreren.cpk12.courseschedule.adapter.WeekChoosePopGridViewAdapter;
import com.zenreren.cpk12.courseschedule.api.ScheduleStringLoader;
import com.zenreren.cpk12.courseschedule.api.TeacherScheduleLoader;
import com.zenreren.cpk12.courseschedule.api.TimeScheduleApi;
import com.zenreren.cpk12.courseschedule.base.Schedule;
import com.zenreren.cpk12.courseschedule.bean.StudentCourseInfoCenterBean;
import com.zenreren.cpk12.courseschedule.bean.StudentCourseInfoLeftBean;
import com.zenreren.cpk12.baselibrary.wsservice.SysConfigInfoXmlBean;
import com.zenreren.cpk12.courseschedule.bean.TermInfoBean;
import com.zenreren.cpk12.courseschedule.bean.WeekChooseBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.InitWeekBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.WeekDetailBean;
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
 * @Description 教师课表展示页面
 */
public class TeacherScheduleActivity extends ScheduleBaseActivity implements
        View.OnClickListener{
    /**
     * Tag used for the log calls in this class, such as the parse failure logged in
     * createMiddleItem.
     */
    private final String TAG = "StudentScheduleActivity";
    private LinearLayout ll_schedule_student_week_leftbar,
            ll_schedule_student_week_tops;
    private RelativeLayout rl_schedule_student_week_middle, rl_include_top_nodata, rl_schedule_stuweek_top_data;
    /**接口返回的周次总数**/
    private int weekTotalCount = 0;
    /**接口返回的当前教学周**/
    private int currentWeekNum = 0;
    /**
     * Course cells for the displayed week; createMiddleItem lays them out by index, and
     * courseClick looks them up by the same index, so the list must not change between a grid
     * rebuild and a tap.
     */
    private List<StudentCourseInfoCenterBean> mdata;
    /**
     * Class periods returned by the server; its size sets how many rows the left bar and the grid
     * lines have, and it is replaced on every successful load.
     */
    private List<StudentCourseInfoLeftBean> courseinfolist;
    private TextView tvRightWeekChoose, tv_include_top_nodata, tv_schedule_stuweek_top_nodata;
    private ImageView ivArrow;
    /**
     * Weekday labels from resources; initTopView reads indices 0 to 6, so the array needs at least
     * seven entries.
     */
    private String[] weekarrayinfo;
    /**
     * Formatted dates of the seven header days, refilled on each initTopView call in the same
     * order as the header cells.
     */
    private List<String> mlistTopDate;
    private SimpleDateFormat sdf;
    private ProDialog proDialog;
    private boolean isFromOther;
    /**课表界面进入的时候第一次加载的时间表时，标记，默认true**/
    private boolean isFirstDisplay = true;

    /**
     * Width in pixels of one day column: the screen width minus the left bar, divided by seven.
     */
    private int cellwid;
    /**保存正在刷新的周**/
    private int last_select_weeknum = 0;
    private int screenwid, screenhei;
    /**
     * Holds 0 to weekTotalCount - 1, filled by initRows after each initial-week load.
     */
    private int[] rows;
    private PopupWindow mPwWeekChoose;
    private GridView gridView;
    private List<WeekChooseBean> mWeekChooseData;
    private WeekChoosePopGridViewAdapter gridViewAdapter;
    /**
     * Course class id passed in through the "Data" extra and sent as the third request parameter;
     * it is set to an empty string when absent, so the parameter array never holds null.
     */
    private String courseClassID;
    private String mCourrentWeekNo;
    private String CourseClassID;
    /**优先判断中间点击选择的周次**/
    private int preweekNum = Integer.MAX_VALUE;
    /**
     * Event code that onReceiveEvent accepts together with BUS_REFRESH_SCHEDULE to reload the
     * current week.
     */
    public static final  int BUS_CODE = 5;
    public static final String BUS_REFRESH_SCHEDULE = "refresh_schedule";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initNormal runs, because findView looks up the
        // layout's views.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cptimetable_activity_teacher_schedule);

        Schedule.refreshAddress(this);
        //获取传递过来的参数
        String datastr = getIntent().getStringExtra("Data");
        // The extra is either a single week number or a comma-separated list whose first item is
        // the course class id and whose last is the week. For example, "A1,7" gives CourseClassID
        // "A1" and week "7". "7," splits into just ["7"], because String.split drops trailing
        // empty strings, so only the week is set.
        if (!TextUtils.isEmpty(datastr)) {
            if (datastr.contains(",")) {
                String[] info = datastr.split(",");
                if (info.length >= 2) {
                    CourseClassID = info[0];
                }
                mCourrentWeekNo = info[info.length - 1];
            } else {
                mCourrentWeekNo = datastr;
            }
        }
        // Builds the screen and starts the week request; ifHaveStartTerm then runs in parallel, so
        // the term fields in WindowUtil may be filled after the first grid is drawn.
        initNormal();

        //请求网络获取学期信息
        ifHaveStartTerm();
    }

    /**
     * Asks the server for the current term of CurrentUser.SchoolID and stores its start date, end
     * date and name in static fields of WindowUtil for other screens to read. A failure is ignored
     * and leaves those fields unchanged.
     */
    private void ifHaveStartTerm() {
        AddressOperater addressOperater = new AddressOperater(this);
        // The request carries the fixed code "300" together with a key derived from it; the same
        // literal is passed again to getTermInfo, so both must be changed together.
        String key = EncryptUtil.reverseMD5("300");
        addDispose(RSManager.getGsonService(TimeScheduleApi.class,
                addressOperater.getBaseAddress())
                .getTermInfo("300", key, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<TermInfoBean>>(this) {
                    @Override
                    public void onSuccess(BaseResult<TermInfoBean> result) {
                        TermInfoBean termInfoBean = result.getData();
                        WindowUtil.TermStartDate = termInfoBean.getTermStartDate();
                        WindowUtil.TermEndDate = termInfoBean.getTermEndDate();
                        WindowUtil.TermName = termInfoBean.getTerm();
                    }

                    @Override
                    public void onError(String message) {

                    }
                }));
    }

    /**
     * 正常情况下的初始化逻辑
     */
    private void initNormal() {
        //首先将sp_week_session清空，以便切换账户时获取的是当前登录账户下的课表数据
        SPUtils.clearSpFile(this, "sp_week_session");

        init();
        if (TextUtils.isEmpty(Schedule.userid)
                || TextUtils.isEmpty(Schedule.SchoolID)) {
            noDataView();
            tv_include_top_nodata
                    .setText(R.string.cpcourseshcedule_pass_params_failed);
            return;
        }
        //处理下用户id带jz_前缀的情况
        if (Schedule.userid.startsWith("jz_") || Schedule.userid.startsWith("JZ_")
                || Schedule.userid.startsWith("Jz_") || Schedule.userid.startsWith("jZ_")){
            Schedule.userid = Schedule.userid.substring(3,Schedule.userid.length());
        }
        reloadInit();
    }

    @Override
    protected void onDestroy() {
        // Cancels the progress dialog so that it is not left attached to a destroyed window when a
        // request is still running.
        if (proDialog != null) {
            proDialog.cancel();
        }
        super.onDestroy();
    }

    /**
     * Creates the data lists, reads the screen size and builds the toolbar. Example for cellwid:
     * with a width of 1080 px and a left bar of 120 px, it is (1080 - 120) / 7 = 137, and the
     * remaining pixel is dropped by integer division.
     */
    private void init() {
        findView();
        mdata = new ArrayList<>();
        courseinfolist = new ArrayList<>();
        weekarrayinfo = getResources().getStringArray(
                R.array.cptimetable_student_weekinfoarray);
        mlistTopDate = new ArrayList<>();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenwid = dm.widthPixels;
        screenhei = dm.heightPixels;
        cellwid = (screenwid - getResources().getDimensionPixelSize(R.dimen.cptimetable_student_leftwid)) / 7;
        initView();
        //设置界面上的无数据、网络异常的点击监听
        tv_schedule_stuweek_top_nodata.setOnClickListener(this);

    }

    /**
     * The left toolbar handler reads the "loginSucess" meta-data entry from the manifest. If that
     * entry names an activity that ActivityManageUtils does not hold, the handler starts it and
     * this screen stays open; otherwise, or when the entry is empty, this screen finishes. A
     * missing package only prints the stack trace.
     */
    private void initView() {
        //标题栏
        initActionbarView();

        // Registered after initActionbarView has already passed this activity as the left handler,
        // so two handlers reach setLeftEvent in turn.
        setLeftEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ApplicationInfo appInfo = getPackageManager()
                            .getApplicationInfo(getPackageName(),
                                    PackageManager.GET_META_DATA);
                    String mClass = appInfo.metaData
                            .getString("loginSucess");
                    if (!TextUtils.isEmpty(mClass)) {
                        if (!ActivityManageUtils.getInstance().haveActivity(mClass)) {
                            ComponentName cn = new ComponentName(getPackageName(),
                                    mClass);
                            Intent intent = new Intent();
                            intent.setComponent(cn);
                            startActivity(intent);
                        } else {
                            finish();
                        }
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
        // super finishes the screen first. After that, the activity named in the "loginSucess"
        // meta-data is started only if it is not already running, so going back never leaves the
        // app without that screen. Nothing is started when the entry is empty.
        super.onBackPressed();
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            String mClass = appInfo.metaData
                    .getString("loginSucess");
            if (!TextUtils.isEmpty(mClass)) {
                if (!ActivityManageUtils.getInstance().haveActivity(mClass)) {
                    ComponentName cn = new ComponentName(getPackageName(),
                            mClass);
                    Intent intent = new Intent();
                    intent.setComponent(cn);
                    startActivity(intent);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 标题栏初始化
     */
    private void initActionbarView() {
        // The center title and arrow both open the week picker through onClick. The right toolbar
        // text opens the adjustment screen without passing any data.
        setLeftEvent(this);

        tvRightWeekChoose = toolbar.findViewById(R.id.tvActionBarCenter);
        tvRightWeekChoose.setOnClickListener(this);
        tvRightWeekChoose.setText("我的课表");
        ivArrow = toolbar.findViewById(R.id.ivActionBarCenter);
        ivArrow.setVisibility(View.VISIBLE);
        ivArrow.setOnClickListener(this);
        setRightText("调整课表", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TeacherScheduleActivity.this, AdjustmentClassScheduleActivity.class));
            }
        });
    }

    /**
     * rl_schedule_stuweek_top_data is bound to the id rl_schedule_stuweek_top_nodata; the
     * view-state methods toggle it under that field name.
     */
    private void findView() {
        ll_schedule_student_week_leftbar = findViewById(R.id.ll_schedule_student_week_leftbar);
        ll_schedule_student_week_tops = findViewById(R.id.ll_schedule_student_week_tops);
        ll_schedule_student_week_tops
                .setBackgroundResource(R.drawable.cptimetable_week_bg);
        rl_schedule_student_week_middle = findViewById(R.id.rl_schedule_student_week_middle);
        tv_include_top_nodata = findViewById(R.id.tv_include_top_nodata);
        rl_include_top_nodata = findViewById(R.id.rl_include_top_nodata);
        tv_schedule_stuweek_top_nodata = findViewById(R.id.tv_schedule_stuweek_top_nodata);
        rl_schedule_stuweek_top_data = findViewById(R.id.rl_schedule_stuweek_top_nodata);

    }

    /**
     * Rebuilds the header: a month cell, then seven day cells starting at the term start date
     * passed in. setSplitSign returning 0 means the date separator was not recognized, and the
     * method shows an error toast and leaves the header empty.
     */
    private void initTopView(String TermStartDate) {
        ll_schedule_student_week_tops.removeAllViews();
        if (mlistTopDate != null && mlistTopDate.size() > 0) {
            mlistTopDate.clear();
        }
        final Calendar Calendarnow = Calendar.getInstance();
        Calendar mlastCal = Calendar.getInstance();
        DateUtils mdateUtils = new DateUtils();
        int num = mdateUtils.setSplitSign(TermStartDate);
        if (num == 0) {
            toast(R.string.cpcourseshcedule_schedule_dataparse_error);
            return;
        }
        sdf = mdateUtils.getSimpleDateFormat();
        try {
            Calendarnow.setTime(sdf.parse(TermStartDate));
            // Formatting and reparsing the current time drops the hours and minutes, so compareTo
            // below returns 0 only when a header day falls on today's date.
            mlastCal.setTime(sdf.parse(sdf.format(mlastCal.getTime())));
        } catch (ParseException e) {
            toast(R.string.cpcourseshcedule_schedule_dataparse_error);
            return;
        }

        TextView tvTop = new TextView(this);
        // Calendar.MONTH counts from 0, hence the +1 for the month label.
        int term = Calendarnow.get(Calendar.MONTH);
        String strmonth = String.valueOf(term + 1);
        tvTop.setText(strmonth + "\n月");
        tvTop.setGravity(Gravity.CENTER);
        tvTop.setTextSize(12);
        tvTop.setTextColor(getResources().getColor((android.R.color.white)));
        tvTop.setLayoutParams(new LinearLayout.LayoutParams(getResources()
                .getDimensionPixelSize(R.dimen.cptimetable_student_leftwid),
                getResources().getDimensionPixelOffset(R.dimen.cptimetable_student_tab_height)));
        ll_schedule_student_week_tops.addView(tvTop);
        // Walks seven days forward from the start date, which rolls into the next month when
        // needed; a start on the 30th of a 31-day month gives day numbers 30, 31, 1, 2, 3, 4, 5.
        // Each day's formatted date goes into mlistTopDate in the same order.
        for (int i = 0; i < 7; i++) {
            boolean isToday;
            if (mlastCal.compareTo(Calendarnow) == 0) {
                isToday = true;
            } else {
                isToday = false;
            }
            int day = Calendarnow.get(Calendar.DATE);
            String week = weekarrayinfo[i];
            View viewInfo = createTopItemView(day, week, isToday);
            ll_schedule_student_week_tops.addView(viewInfo);
            mlistTopDate.add(sdf.format(Calendarnow.getTime()));
            Calendarnow.add(Calendar.DATE, 1);
        }
    }

    /**
     * creat the Top content need init
     *
     * @param daystr weekstr
     * @return the top itemView
     */
    private View createTopItemView(int daystr, String weekstr) {
        return createTopItemView(daystr, weekstr, false);
    }

    /**
     * Builds one header cell one column wide and tab-high; isselected drives the highlighted text
     * and background for today.
     */
    private View createTopItemView(int daystr, String weekstr,
                                   boolean isselected) {
        ScheduleStudentWeekTopView maView = new ScheduleStudentWeekTopView(this);
        LinearLayout.LayoutParams mlayoutparm = new LinearLayout.LayoutParams(
                cellwid,
                getResources().getDimensionPixelSize(R.dimen.cptimetable_student_tab_height));
        maView.setLayoutParams(mlayoutparm);
        maView.setWeekNum(weekstr, isselected);
        maView.setDayNum(daystr, isselected);
        maView.setBg(this, isselected);
        return maView;
    }

    /**
     * Adds one numbered row per class period to the left bar. After period 4 (index 3) comes a
     * 6-dp separator block, made of two 1-dp lines with a 4-dp gap, which matches the bgheight gap
     * that createMiddleItem inserts after row 4. A final divider from createLeftTopView closes the
     * bar; it is a single line unless the period count is exactly 3.
     */
    private void initLeftView(String TermStartDate) {
        List<Integer> morningRows = new ArrayList<>();
        morningRows.add(3);
        ll_schedule_student_week_leftbar.removeAllViews();
        for (int i = 0; i < courseinfolist.size(); i++) {
            if (morningRows.contains(i)) {
                View viewTemp = createLeftTextView("" + (i + 1), true);
                ll_schedule_student_week_leftbar.addView(viewTemp);
                View viewlvTop = createLeftTopView(i);
                ll_schedule_student_week_leftbar.addView(viewlvTop);
            } else {
                View viewTemp = createLeftTextView("" + (i + 1));
                ll_schedule_student_week_leftbar.addView(viewTemp);
            }
        }
        View viewbottom = createLeftTopView(courseinfolist.size());
        ll_schedule_student_week_leftbar.addView(viewbottom);
    }

    /**
     * Position 3 gives the three-part block (1-dp line, 4-dp gap, 1-dp line) with a height of 6
     * dp. Any other position gives a single 1-dp line one left-bar wide.
     */
    private LinearLayout createLeftTopView(int position) {
        LinearLayout mllItemLayout = new LinearLayout(this);
        mllItemLayout.setOrientation(LinearLayout.VERTICAL);
        if (position == 3) {
            View viewtop = new View(this);
            LinearLayout.LayoutParams layoutparmTop = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.cptimetable_student_leftwid),
                    getResources().getDimensionPixelSize(R.dimen.dp_1));
            viewtop.setBackgroundColor(getColorSafety(R.color.cptimetable_left_line_color));
            viewtop.setLayoutParams(layoutparmTop);
            mllItemLayout.addView(viewtop);

            View viewcenter = new View(this);
            LinearLayout.LayoutParams layoutparmcenter = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.cptimetable_student_leftwid),
                    getResources().getDimensionPixelSize(R.dimen.cpbase_dp_4));
            viewcenter.setLayoutParams(layoutparmcenter);
            mllItemLayout.addView(viewcenter);

            View viewbottom = new View(this);
            LinearLayout.LayoutParams layoutparmbottom = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.cptimetable_student_leftwid),
                    getResources().getDimensionPixelSize(R.dimen.dp_1));
            viewbottom.setBackgroundColor(getColorSafety(R.color.cptimetable_left_line_color));
            viewbottom.setLayoutParams(layoutparmbottom);
            mllItemLayout.addView(viewbottom);
        } else {
            View viewtop = new View(this);
            LinearLayout.LayoutParams layoutparmTop = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.cptimetable_student_leftwid),
                    getResources().getDimensionPixelSize(R.dimen.dp_1));
            viewtop.setBackgroundColor(getColorSafety(R.color.cptimetable_left_line_color));
            viewtop.setLayoutParams(layoutparmTop);
            mllItemLayout.addView(viewtop);
        }
        return mllItemLayout;
    }

    /**
     * text must be a decimal number, because it is parsed with Integer.parseInt and a non-number
     * throws. Period 4 in morning mode uses cptimetable_student_leftheight, and every other row
     * uses the standard item height. A 1-dp vertical line of the same height follows the label.
     */
    private LinearLayout createLeftTextView(String text, boolean ismorningPeriod) {
        LinearLayout mllItemLayout = new LinearLayout(this);
        TextView tvInfo = new TextView(this);
        int ipressure = Integer.parseInt(text);
        int height;
        if (ismorningPeriod) {
            if (ipressure == 4) {
                height = getResources().getDimensionPixelSize(R.dimen.cptimetable_student_leftheight);
            } else {
                height = getResources().getDimensionPixelSize(R.dimen.cptimetable_student_item_height);
            }


        } else {
            height = getResources().getDimensionPixelSize(R.dimen.cptimetable_student_item_height);
        }
        tvInfo.setGravity(Gravity.CENTER);
        tvInfo.setTextColor(getColorSafety(R.color.cptimetable_left_text_color));
        tvInfo.setLayoutParams(new LinearLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.cptimetable_student_lefttvwid), height));
        tvInfo.setText(text);
        mllItemLayout.addView(tvInfo);
        View viewlv = new View(this);
        LinearLayout.LayoutParams layoutparmLV = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.dp_1), height);
        viewlv.setBackgroundColor(getColorSafety(R.color.cptimetable_left_line_color));
        viewlv.setLayoutParams(layoutparmLV);
        mllItemLayout.addView(viewlv);
        return mllItemLayout;
    }

    private LinearLayout createLeftTextView(String text) {
        return createLeftTextView(text, false);
    }

    /**
     * 初始weeks
     */
    private void reloadInit() {
        if (!TextUtils.isEmpty(Schedule.SchoolID)
                && !TextUtils.isEmpty(Schedule.userid)) {
            if (TextUtils.isEmpty(CourseClassID)) {
                CourseClassID = "";
            }

            String strparm = NetParamsUtils.getRequestPm(new String[]{
                    Schedule.SchoolID, Schedule.userid, CourseClassID});
            ifHaveGetenviromentype(strparm);
        } else {
            ToastUtil.toast(getApplicationContext(), "参数有误，无法初始化");
        }
    }

    /**
     * 切换周次
     */
    private void reloadWeek(int week) {
        if (TextUtils.isEmpty(CourseClassID)) {
            CourseClassID = "";
        }
        String strparm = NetParamsUtils.getRequestPm(new String[]{
                Schedule.SchoolID, Schedule.userid, CourseClassID,
                week + ""});
        switchWeek(strparm);
    }

    /**
     * Clears the grid and places one ScheduleCellView per entry in mdata, and then draws the line
     * grid on top. Column is the weekday number starting at 1, and row is the class-hour number
     * starting at 1. A value that fails to parse is logged and stays 0. Rows from 5 onward move
     * down by bgheight to leave room for the midday separator.
     */
    private void createMiddleItem() {
        rl_schedule_student_week_middle.removeAllViews();
        int linecolor = getColorSafety(R.color.cptimetable_cell_line_color);
        int leftMargin, topMargin, righttMargin, bottomMargin;
        int cellheight = getResources().getDimensionPixelSize(R.dimen.cptimetable_student_cellheight);
        int rowHeight = getResources().getDimensionPixelSize(R.dimen.cptimetable_student_item_height);
        int margin = getResources().getDimensionPixelSize(R.dimen.cptimetable_student_cellmargin);
        int bgheight = getResources().getDimensionPixelSize(R.dimen.dp_6);
        int widthmid = cellwid * 7;

        for (int i = 0; i < mdata.size(); i++) {
            int row = 0;
            int col = 0;
            try {
                col = Integer.valueOf(mdata.get(i).getNowWeekday());
                row = Integer.valueOf(mdata.get(i).getNowClassHourNO());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
            int Cellwid = cellwid - getResources().getDimensionPixelSize(R.dimen.cpbase_dp_10);

            // Skips entries with a negative row or the Integer.MAX_VALUE row that getRowNum uses
            // for not found; row 0 and column 0 are still placed.
            if (row < 0 || row == Integer.MAX_VALUE) {
                continue;
            }
            RelativeLayout.LayoutParams mparams = new RelativeLayout.LayoutParams(
                    Cellwid, cellheight);
            // Example: with col 3, row 6, cellwid 137, rowHeight 60, margin 4 and bgheight 6 px,
            // leftMargin = 4 + 2 * 137 = 278 and topMargin = 4 + 6 * 60 - 60 + 6 = 310.
            leftMargin = margin + (col - 1) * cellwid;
            //上午四节课和下午四节课中间有一段横向间隔
            if (row >= 5) {
                topMargin = (margin + row * rowHeight - rowHeight)
                        + bgheight;
            } else {
                topMargin = (margin + row * rowHeight - rowHeight);
            }
            righttMargin = margin;
            bottomMargin = margin;
            mparams.setMargins(leftMargin, topMargin, righttMargin,
                    bottomMargin);

            ScheduleCellView scv = new ScheduleCellView(this);
            scv.setBg(mdata.get(i).getCourseName(), mdata.get(i).getScheduleType(),mdata.get(i).getIsChange(), mdata.get(i).getNowClassDate());
            scv.setContent(mdata.get(i).getSubjectName());

            scv.setLayoutParams(mparams);

            rl_schedule_student_week_middle.addView(scv);

            // The listener keeps the index i, so mdata must still hold this entry at the same
            // position when the cell is tapped.
            scv.setOnClickListener(new courseClick(i));
        }
        //竖着的线
        for (int i = 0; i <= courseinfolist.size(); i++) {
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.dp_1), rowHeight
                    * courseinfolist.size() + bgheight);
            int leftm = i * cellwid - getResources().getDimensionPixelSize(R.dimen.dp_1);
            mParams.setMargins(leftm, 0, 0, 0);
            View view = new View(this);
            view.setLayoutParams(mParams);
            view.setBackgroundColor(linecolor);
            rl_schedule_student_week_middle.addView(view);
        }
        //横着的线
        for (int i = 0; i <= courseinfolist.size(); i++) {

            int h = 0;
            if (i >= 4) {
                h = i * rowHeight
                        - getResources().getDimensionPixelSize(R.dimen.dp_1)
                        + bgheight;
            } else {
                h = i * rowHeight
                        - getResources().getDimensionPixelSize(R.dimen.dp_1);
            }
            if (i == 4) {
                RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                        widthmid, getResources().getDimensionPixelSize(R.dimen.dp_6));
                mParams.setMargins(0, h - bgheight, 0, 0);

                LinearLayout mll = new LinearLayout(this);
                mll.setOrientation(LinearLayout.VERTICAL);
                View viewtop = new View(this);
                LinearLayout.LayoutParams layoutparmTop = new LinearLayout.LayoutParams(
                        widthmid,
                        getResources().getDimensionPixelSize(R.dimen.dp_1));
                viewtop.setBackgroundColor(getColorSafety(R.color.cptimetable_left_line_color));
                viewtop.setLayoutParams(layoutparmTop);
                mll.addView(viewtop);

                //中间的空心
                View viewcenter = new View(this);
                LinearLayout.LayoutParams layoutparmcenter = new LinearLayout.LayoutParams(
                        widthmid,
                        getResources().getDimensionPixelSize(R.dimen.cpbase_dp_4));
                viewcenter.setBackgroundColor(getResources().getColor(R.color.cpbase_color_white));
                viewcenter.setLayoutParams(layoutparmcenter);
                mll.addView(viewcenter);

                View viewbottom = new View(this);
                LinearLayout.LayoutParams layoutparmbottom = new LinearLayout.LayoutParams(
                        widthmid,
                        getResources().getDimensionPixelSize(R.dimen.dp_1));
                viewbottom.setBackgroundColor(getColorSafety(R.color.cptimetable_left_line_color));
                viewbottom.setLayoutParams(layoutparmbottom);
                mll.addView(viewbottom);

                mll.setLayoutParams(mParams);
                rl_schedule_student_week_middle.addView(mll);

            } else {
                RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                        cellwid * 7,
                        getResources().getDimensionPixelSize(R.dimen.dp_1));
                mParams.setMargins(0, h, 0, 0);
                View view = new View(this);
                view.setLayoutParams(mParams);
                //除第四节课以外的画线
                if (i == courseinfolist.size()) {
                    view.setBackgroundColor(getColorSafety(R.color.cptimetable_left_line_color));
                } else {
                    view.setBackgroundColor(linecolor);
                }
                rl_schedule_student_week_middle.addView(view);
            }
        }
    }

    /**
     * 根据节次获取所在行
     *
     * @return
     */
    private int getRowNum(String row) {
        if (!TextUtils.isEmpty(row) && courseinfolist != null
                && courseinfolist.size() > 0) {
            for (int i = 0; i < courseinfolist.size(); i++) {
                String backrow = courseinfolist.get(i).getClassHourNO();
                if (row.equals(backrow)) {
                    return i;
                }
            }
        }
        return Integer.MAX_VALUE;
    }

    //选择周次
    private void showChooseWeek() {
        // Nothing is shown until an initial-week load has set weekTotalCount.
        if (weekTotalCount == 0) {
            return;
        }

        int[] location = new int[2];
        tvRightWeekChoose.getLocationOnScreen(location);

        // The popup and its week list are built only on the first show, from the weekTotalCount
        // and currentWeekNum of that moment. Later loads do not rebuild it, and selection changes
        // are made on mWeekChooseData directly.
        if (mPwWeekChoose == null) {
            LinearLayout linearLayout = createLL();
            gridView = (GridView) linearLayout.getChildAt(0);
            gridView.setBackgroundColor(Color.WHITE);
            mWeekChooseData = new ArrayList<>();
            for (int i = 1; i <= weekTotalCount; i++) {
                WeekChooseBean data;
                if (i == currentWeekNum) {
                    data = new WeekChooseBean(i, true);
                    data.setCurrentWeek(true);
                } else {
                    data = new WeekChooseBean(i);
                }
                mWeekChooseData.add(data);

            }
            gridViewAdapter = new WeekChoosePopGridViewAdapter(this, mWeekChooseData);
            gridView.setAdapter(gridViewAdapter);
            gridView.setOnItemClickListener(weekItemOnClick);

            // The popup height fills the screen below the title: the screen height minus the
            // title's height and its top y-position.
            mPwWeekChoose = WindowUtil.createWindow(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                    screenhei - tvRightWeekChoose.getHeight() - location[1]);
            mPwWeekChoose.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ivArrow.setBackgroundResource(R.drawable.cptimetable_arrow_down);
                }
            });
        }

        mPwWeekChoose.showAtLocation(tvRightWeekChoose, Gravity.TOP, 0, location[1] + tvRightWeekChoose.getHeight());
        ivArrow.setBackgroundResource(R.drawable.cptimetable_arrow_up);
    }


    /**
     * Builds the popup content: a grey full-size layout holding a five-column GridView as child 0,
     * which showChooseWeek reads back. Tapping the grey area outside the grid closes the popup.
     * Returns null when the toolbar title has not been bound yet.
     */
    private LinearLayout createLL() {
        if (tvRightWeekChoose != null) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.setBackgroundColor(getColorSafety(R.color.cpbase_color_7FB2B2B2));

            GridView gridView = new GridView(this);
            gridView.setNumColumns(5);

            linearLayout.addView(gridView);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPwWeekChoose != null) {
                        mPwWeekChoose.dismiss();
                    }
                }
            });

            return linearLayout;
        }

        return null;
    }

    /**
     * The left icon closes the screen, the title or arrow toggles the week picker, and the top
     * placeholder text reruns the initial load.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivActionBarLeft) {
            finish();
        } else if (view.getId() == R.id.tvActionBarCenter || view.getId() == R.id.ivActionBarCenter) {
            if (mPwWeekChoose != null && mPwWeekChoose.isShowing()) {
                if (mPwWeekChoose.isShowing()) {
                    ivArrow.setBackgroundResource(R.drawable.cptimetable_arrow_down);
                    mPwWeekChoose.dismiss();
                }
            } else {
                showChooseWeek();
            }
        } else if (view.getId() == R.id.tv_schedule_stuweek_top_nodata) {
            reloadInit();
        }
    }

    /**
     * Moves the selection in the week grid, stores the chosen week in preweekNum and
     * last_select_weeknum, closes the popup and loads that week. Example: if week 5 is current and
     * the seventh cell (position 6) is tapped, the item at index 4 is deselected, week 7 is
     * selected, and reloadWeek(7) is called. The bounds check skips the deselection when
     * preweekNum is still the Integer.MAX_VALUE sentinel or falls outside the list.
     */
    private AdapterView.OnItemClickListener weekItemOnClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            if (preweekNum != Integer.MAX_VALUE && preweekNum - 1 < mWeekChooseData.size()
                    && preweekNum >= 1) {
                mWeekChooseData.get(preweekNum - 1).setSelected(false);
            }
            preweekNum = (position + 1);
            last_select_weeknum = preweekNum;
            mWeekChooseData.get(position).setSelected(true);
            gridViewAdapter.notifyDataSetChanged();

            if (null != mPwWeekChoose && mPwWeekChoose.isShowing()) {
                mPwWeekChoose.dismiss();
            }

            reloadWeek(preweekNum);
            tvRightWeekChoose.setText("我的课表(第" + preweekNum + "周)");
        }
    };

    /**
     * 点击课程弹出详情
     */
    @SuppressLint("CheckResult")
    private void showCourseDetails(final StudentCourseInfoCenterBean data) {

        showProcessDialog();
        String strparm = NetParamsUtils.getRequestPm(new String[]{
                CurrentUser.SchoolID, CurrentUser.UserID,
                data.getScheduleID(),
                data.getNowClassDate(), data.getNowClassHourNO()});

        showProcessDialog();
        Retrofit retrofit = RSManager.getGsonRetrofit(Schedule.addreess);
        final String finalStrparm = strparm;
        new TeacherScheduleLoader(retrofit).getWeekDetail(strparm).subscribe(new Consumer<WeekDetailBean>() {
            @Override
            public void accept(WeekDetailBean weekDetailBean) throws Exception {
                dismissProcessDialog();
                getWeekCourseDetailDataParse(weekDetailBean, finalStrparm,  data.getScheduleID(), data.getSubjectID());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtil.show(TeacherScheduleActivity.this, "获取课程详情失败!", Toast.LENGTH_SHORT);
                dismissProcessDialog();
            }
        });
    }

    /**
     * 获取课程详情 数据解析
     *
     * @param info
     */
    private void getWeekCourseDetailDataParse(WeekDetailBean info, final String params, final String scheduleId, final String subjectId) {
        URLUtil.decode(info, "utf-8");
        if (info == null) {
            ToastUtil.toast(getApplicationContext(), "获取课表详情数据失败");
            return;
        }

        int error = StringUtils.safeStringToInt(info.getError());
        if (error == 0) {
            showCourseDetailsDialog(info, params, scheduleId, subjectId);
        } else if (error == 3) {
            TokenManager.getInstance().invalid(0);
            ToastUtil.toast(getApplicationContext(), "获取课表详情数据失败");
        } else {
            ToastUtil.toast(getApplicationContext(), "获取课表详情数据失败");
        }
    }

    /**
     * Fills a custom dialog with the status, date and weekday, period and time range, subject,
     * class and room. The date, period and room turn the change color when the reply carries a
     * replacement date, hour or room.
     */
    private void showCourseDetailsDialog(WeekDetailBean courseDetail, final String params, final String scheduleId, final String subjectId) {
        View view = View.inflate(this, R.layout.cptimetable_teacher_course_detail, null);

        TextView tvDetailStatus = view.findViewById(R.id.tv_detail_status);

        TextView tvCourse = view.findViewById(R.id.tv_course);
        TextView tvTime = view.findViewById(R.id.tv_time);
        TextView tvSession = view.findViewById(R.id.tv_session);
        TextView tvClass = view.findViewById(R.id.tv_class);
        TextView tvRoom = view.findViewById(R.id.tv_room);

        LinearLayout llBottom = view.findViewById(R.id.ll_bottom);
        TextView tvChangeCourseClass = view.findViewById(R.id.tv_change_course_class);

        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        // The window is changed after show() so that the transparent background and the width of
        // the screen minus 40 dp apply to the created dialog window.
        dialog.show();

        final Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            DisplayMetrics dm = getResources().getDisplayMetrics();
            window.setLayout(dm.widthPixels - getResources().getDimensionPixelSize(R.dimen.dp_40)
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        WeekDetailBean.DataBean.ItemScheduleBean dataBean = courseDetail.getData().getItemSchedule();

        // ScheduleType must be numeric, because parseInt throws otherwise. 1 shows "ended", 2
        // shows "in progress", and any other value shows "not started".
        int type = Integer.parseInt(dataBean.getScheduleType());
        if (type == 1) {
            tvDetailStatus.setText("(已结束)");
            tvDetailStatus.setTextColor(getResources().getColor(R.color.cptimetable_state_end));
        } else if (type == 2) {
            tvDetailStatus.setText("(进行中)");
            tvDetailStatus.setTextColor(getResources().getColor(R.color.cptimetable_state_nostart));
        } else {
            tvDetailStatus.setText("(未开始)");
            tvDetailStatus.setTextColor(getResources().getColor(R.color.cptimetable_state_nostart));
        }

        String weekDay = DateUtils.fromartDayNo2String(dataBean.getNowWeekday());

        tvTime.setText(dataBean.getNowClassDate() + "(" + weekDay + ")");
        String startTime = dataBean.getNowStartDate();
        String endTime = dataBean.getNowEndDate();
        String sessionTime = startTime + "-" + endTime;
        tvSession.setText("第" + dataBean.getClassHourNO() + "节(" + sessionTime + ")");
        tvCourse.setText(dataBean.getSubjectName());
        tvClass.setText(dataBean.getCourseClassName());

        tvRoom.setText(dataBean.getNowClassRoomName());

        llBottom.setVisibility(View.GONE);
        String replaceClassDate = dataBean.getReplaceClassDate();
        String replaceClassHour = dataBean.getReplaceClassHourNO();
        String replaceClassRoom = dataBean.getReplaceClassRoomID();
        if (!TextUtils.isEmpty(replaceClassDate)){
            tvTime.setTextColor(getResources().getColor(R.color.cptimetable_change_color));
        }
        if (!TextUtils.isEmpty(replaceClassHour)){
            tvSession.setTextColor(getResources().getColor(R.color.cptimetable_change_color));
        }
        if (!TextUtils.isEmpty(replaceClassRoom)){
            tvRoom.setTextColor(getResources().getColor(R.color.cptimetable_change_color));
        }

        // Passes the original request parameters with the schedule and subject ids to the detail
        // screen, closing this dialog first.
        tvChangeCourseClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(TeacherScheduleActivity.this,
                        TeacherScheduleDetailActivity.class);
                intent.putExtra("key_params", params);
                intent.putExtra("schedule_id", scheduleId);
                intent.putExtra("subject_id", subjectId);
                startActivity(intent);
            }
        });
    }

    //点击后重新加载中间数据
    public void includeOnClickReLoadData(View view) {
        if (enableClicked) {
            //初始化加载周次
            if (isFirstDisplay) {
                reloadInit();
            } else {
                reloadWeek(last_select_weeknum);
            }
        }
    }

    /**
     * Fills rows with 0 to size - 1; a size of 0 gives an empty array.
     */
    private void initRows(int size) {
        rows = new int[size];
        for (int i = 0; i < size; i++) {
            rows[i] = i;
        }
    }

    /**
     * @param str
     * @return URL 解码后的字符串
     */
    private String decode(String str) {
        getResources().getString(R.string.cpbase_no_data);
        return Uri.decode(str);
    }

    /**
     * From API 23 on, it uses the overload that takes a theme, passing null; older versions use
     * the single-argument form.
     */
    private int getColorSafety(@ColorRes int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(colorId, null);
        } else {
            return getResources().getColor(colorId);
        }
    }

    /**
     * 全部无数据
     */
    private void noAllDataView() {
        rl_schedule_stuweek_top_data.setVisibility(View.VISIBLE);
        rl_schedule_student_week_middle.setVisibility(View.GONE);
        tv_schedule_stuweek_top_nodata.setVisibility(View.VISIBLE);
        tv_schedule_stuweek_top_nodata.setCompoundDrawables(null, draw_nodata_view, null,
                null);
        rl_include_top_nodata.setVisibility(View.GONE);
        tv_include_top_nodata.setVisibility(View.GONE);
    }

    /**
     * 全部网络错误
     */
    private void AllErrorView() {
        rl_schedule_stuweek_top_data.setVisibility(View.VISIBLE);
        rl_schedule_student_week_middle.setVisibility(View.GONE);
        tv_schedule_stuweek_top_nodata.setVisibility(View.VISIBLE);
        tv_schedule_stuweek_top_nodata.setCompoundDrawables(null, draw_error_view, null,
                null);
        rl_include_top_nodata.setVisibility(View.GONE);
        tv_include_top_nodata.setVisibility(View.GONE);
    }


    /**
     * 无数据
     */
    private void noDataView() {
        rl_schedule_stuweek_top_data.setVisibility(View.GONE);
        tv_schedule_stuweek_top_nodata.setVisibility(View.GONE);
        rl_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setCompoundDrawables(null, draw_nodata_view,
                null, null);
        rl_schedule_student_week_middle.setVisibility(View.GONE);
    }

    /**
     * 网络数据加载错误控件
     */
    private void errorView() {
        rl_schedule_stuweek_top_data.setVisibility(View.GONE);
        tv_schedule_stuweek_top_nodata.setVisibility(View.GONE);
        rl_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setCompoundDrawables(null, draw_error_view,
                null, null);
        rl_schedule_student_week_middle.setVisibility(View.GONE);

    }

    /**
     * 正常显示控件
     */
    private void normalView() {
        // Hides both placeholders and shows the grid; it is called just before createMiddleItem
        // fills it.
        rl_schedule_stuweek_top_data.setVisibility(View.GONE);
        tv_schedule_stuweek_top_nodata.setVisibility(View.GONE);

        rl_include_top_nodata.setVisibility(View.GONE);
        tv_include_top_nodata.setVisibility(View.GONE);
        rl_schedule_student_week_middle.setVisibility(View.VISIBLE);
    }

    /**
     * 获取教师初始化周次信息
     */
    @SuppressLint("CheckResult")
    private void ifHaveGetenviromentype(final String param) {
        showProcessDialog();
        if (GlobalConstant.EnvironmentType == -1) {
            final Retrofit retrofit = RSManager.getXmlRetrofit(Schedule.addreess);
            new ScheduleStringLoader(retrofit).getSysConfigInfo().subscribe(new Consumer<SysConfigInfoXmlBean>() {
                @Override
                public void accept(SysConfigInfoXmlBean sysConfigInfoXmlBean) throws Exception {
                    List<String> configInfo = sysConfigInfoXmlBean.getConfigInfos();
                    if (configInfo != null && configInfo.size() > 0) {
                        GlobalConstant.EnvironmentType = StringUtils.safeStringToInt(configInfo.get(0));
                    }
                    getWeeksInformaction(param);
                }
            }, new Consumer<Throwable>() {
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
    private void getWeeksInformaction(final String param) {
        // Loads the initial week. On success it parses and then closes the dialog. On failure it
        // closes the dialog and sets the timeout text with a reload prompt on the top-level
        // placeholder.
        final Retrofit retrofit = RSManager.getGsonRetrofit(Schedule.addreess);
        new TeacherScheduleLoader(retrofit).initWeek(param).subscribe(new Consumer<InitWeekBean>() {
            @Override
            public void accept(InitWeekBean infoBean) throws Exception {
                initWeekInfoDataParse(infoBean);
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                setReloadText(tv_schedule_stuweek_top_nodata, R.string.cpabse_network_timeout,
                        R.string.cpcourseshcedule_onclick_to_reload_data, false);
            }
        });
    }

    /**
     * Error 0 stores the update permission, the current week, the total week count and the class
     * periods. preweekNum is set to the current week only on the first load, so a week the user
     * picked survives a reload. courseinfolist must be replaced before initLeftView and
     * createMiddleItem, because both size their rows from it. A missing start date or an empty
     * period list shows the no-data page. Error 3 invalidates the token, and any other code shows
     * the timeout text.
     */
    private void initWeekInfoDataParse(InitWeekBean infoBean) {
        // A null reply returns before any view changes; the caller still closes the dialog
        // afterwards.
        if (infoBean == null) {
            return;
        }
        URLUtil.decode(infoBean,"utf-8");
        int error = StringUtils.safeStringToInt(infoBean.getError());
        if (error == 0) {
            Schedule.isUpdatePower = StringUtils.safeStringToInt(infoBean.getData().getIsUpdatePower());
            currentWeekNum = StringUtils.safeStringToInt(infoBean.getData().getNowWeekNO());
            tvRightWeekChoose.setText("我的课表(第"+currentWeekNum+"周)");
            if (preweekNum == Integer.MAX_VALUE) {
                preweekNum = currentWeekNum;
            }

            weekTotalCount = infoBean.getData().getCountWeek();
            initRows(weekTotalCount);

            courseinfolist = infoBean.getData().getItemClassHour();
            //教学周开始时间
            String TermStartDate = infoBean.getData().getStartDate();
            if (!TextUtils.isEmpty(TermStartDate)
                    && courseinfolist != null && courseinfolist.size() > 0) {

                //每天节数对应
                SPUtils.setParam(this, "sp_week_session", "key_session", courseinfolist.size());
                initLeftView(TermStartDate);
                initTopView(TermStartDate);
                List<StudentCourseInfoCenterBean> dataList = infoBean.getData().getItemSchedule();
                // An empty schedule for the week keeps the header and left bar drawn and shows the
                // inline no-data text without an icon.
                if (dataList.size() <= 0) {
                    noDataView();
                    setReloadText(tv_include_top_nodata, R.string.cpcourseshcedule_week_nodata,
                            R.string.cpcourseshcedule_onclick_to_reload_data);
                    tv_include_top_nodata.setCompoundDrawables(null, null,
                            null, null);

                    return;
                }
                normalView();
                mdata.clear();
                URLUtil.decode(dataList, "utf-8");
                mdata.addAll(dataList);
                createMiddleItem();

            } else {
                noAllDataView();
                setReloadText(tv_schedule_stuweek_top_nodata, R.string.cpcourseshcedule_week_nodata,
                        R.string.cpcourseshcedule_onclick_to_reload_data);
            }
        } else if (error == 3) {
            TokenManager.getInstance().invalid(0);
            AllErrorView();
            setReloadText(tv_schedule_stuweek_top_nodata, R.string.cpcourseshcedule_get_data_failed_tokeninvalid,
                    R.string.cpcourseshcedule_onclick_to_reload_data, false);
        } else {
            AllErrorView();
            setReloadText(tv_schedule_stuweek_top_nodata, R.string.cpabse_network_timeout,
                    R.string.cpcourseshcedule_onclick_to_reload_data, false);
        }
    }

    @SuppressLint("CheckResult")
    private void switchWeek(final String param) {

        showProcessDialog();
        Retrofit retrofit = RSManager.getGsonRetrofit(Schedule.addreess);
        // The error path closes the progress dialog and shows the error view with a reload prompt.
        new TeacherScheduleLoader(retrofit).switchWeek(param).subscribe(new Consumer<InitWeekBean>() {
            @Override
            public void accept(InitWeekBean infoBean) throws Exception {
                switchWeekDataParse(infoBean);
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                errorView();
                setReloadText(tv_include_top_nodata, R.string.cpabse_network_timeout,
                        R.string.cpcourseshcedule_onclick_to_reload_data);
                tv_include_top_nodata.setCompoundDrawables(null, null,
                        null, null);
            }
        });
    }

    /**
     * Parses a week-switch reply and rebuilds the left bar, the header and the grid the same way
     * as the initial load, but reports every problem through the inline placeholder. Error 3 also
     * invalidates the token. Any exception thrown inside, for example from a short date string,
     * shows the parse-error text instead.
     */
    private void switchWeekDataParse(InitWeekBean info) {
        try {
            if (info != null) {
                URLUtil.decode(info, "utf-8");

                Log.e("weekswtich", "cause by:" + info.toString());

                int error = StringUtils.safeStringToInt(info.getError());
                if (error == 0) {
                    // clear() empties the list object that was held before, and the reply's list
                    // then replaces it.
                    courseinfolist.clear();
                    courseinfolist = info.getData().getItemClassHour();

                    String TermStartDate = info.getData().getStartDate();//开始日期
                    // substring(5, 7) needs a start date of at least seven characters; a shorter
                    // one throws and lands in the catch block. initLeftView builds its rows from
                    // courseinfolist only.
                    initLeftView(TermStartDate.substring(5, 7));
                    initTopView(TermStartDate);
                    List<StudentCourseInfoCenterBean> dataList = info.getData().getItemSchedule();
                    if (dataList.size() <= 0) {
                        noDataView();
                        setReloadText(tv_include_top_nodata, R.string.cpcourseshcedule_week_nodata,
                                R.string.cpcourseshcedule_onclick_to_reload_data);
                        tv_include_top_nodata.setCompoundDrawables(null, null,
                                null, null);
                        return;
                    }
                    normalView();
                    mdata.clear();
                    URLUtil.decode(dataList, "utf-8");
                    mdata.addAll(dataList);

                    createMiddleItem();
                } else if (error == 3) {
                    TokenManager.getInstance().invalid(0);
                    noDataView();
                    setReloadText(tv_include_top_nodata, R.string.cpcourseshcedule_get_data_failed_tokeninvalid,
                            R.string.cpcourseshcedule_onclick_to_reload_data);
                    tv_include_top_nodata.setCompoundDrawables(null, null,
                            null, null);
                } else {
                    noDataView();
                    setReloadText(tv_include_top_nodata, R.string.cpcourseshcedule_schedule_getdatafailed,
                            R.string.cpcourseshcedule_onclick_to_reload_data);
                    tv_include_top_nodata.setCompoundDrawables(null, null,
                            null, null);
                }
            } else {
                errorView();
                setReloadText(tv_include_top_nodata, R.string.cpcourseshcedule_schedule_getdatafailed,
                        R.string.cpcourseshcedule_onclick_to_reload_data);
                tv_include_top_nodata.setCompoundDrawables(null, null,
                        null, null);
            }
        } catch (Exception e) {
            noDataView();
            setReloadText(tv_include_top_nodata, R.string.cpcourseshcedule_data_parse_error,
                    R.string.cpcourseshcedule_onclick_to_reload_data);
            tv_include_top_nodata.setCompoundDrawables(null, null,
                    null, null);
            e.printStackTrace();
        }
    }

    /**
     * Opens the detail dialog for the mdata entry at the index captured when the cell was created;
     * Integer.MAX_VALUE marks no index and disables the tap.
     */
    private class courseClick implements View.OnClickListener {
        private int position = Integer.MAX_VALUE;

        public courseClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (position != Integer.MAX_VALUE) {
                StudentCourseInfoCenterBean data = mdata
                        .get(position);
                showCourseDetails(data);
            }
        }
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);
        if (event.getCode() == BUS_CODE && ((String) event
                .getData()).equalsIgnoreCase(BUS_REFRESH_SCHEDULE)) {
            //刷新
            reloadWeek(preweekNum);
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    /**
     * Starts the screen without a "Data" extra, so CourseClassID is sent as an empty string and
     * the server picks the current week.
     */
    public static void newInstance(Context context){
        Intent intent = new Intent(context,TeacherScheduleActivity.class);
        context.startActivity(intent);
    }

}
