/*
 * Shows one week of a student's class timetable as a grid, with class-hour labels down the left,
 * seven dated day headers across the top and one cell per lesson. onCreate may copy login values
 * from the intent into the static Schedule fields, then reloadInit fetches the environment type if
 * it is not yet known and afterwards the current week's timetable; initWeekDataParse fills
 * courseinfolist and mdata and draws the left bar, the header and the grid in that order. The week
 * picker popup calls reloadWeek, which fetches a chosen week and redraws through
 * switchWeekDataParse. Tapping a cell opens a dialog loaded from the server for course-class
 * cells, or a dialog built from the cell's own data otherwise. courseinfolist has to be filled
 * before createMiddleItem runs, because each cell's row is found by looking up its class hour in
 * that list.
 */
package com.zenreren.cpk12.courseschedule.activitys.student;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.cpk12.baselibrary.global.GlobalConstant;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.utils.GsonUtil;
import com.zenreren.cpk12.baselibrary.utils.StringUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.utils.URLUtil;
import com.zenreren.cpk12.baselibrary.utils.WebApiUtil;
import com.zenreren.cpk12.baselibrary.view.ProDialog;
import com.zenreren.cpk12.courseschedule.R;
import com.zenreren.cpk12.courseschedule.activitys.StudentScheduleActivity;
import com.zenreren.cpk12.courseschedule.adapter.GoClassDetailAdapter;
import com.zenreren.cpk12.courseschedule.adapter.WeekChoosePopGridViewAdapter;
import com.zenreren.cpk12.courseschedule.api.ScheduleStringLoader;
import com.zenreren.cpk12.courseschedule.base.Schedule;
import com.zenreren.cpk12.courseschedule.bean.CourseClassLocationBean;
import com.zenreren.cpk12.courseschedule.bean.GoClassDetailBean;
import com.zenreren.cpk12.courseschedule.bean.StudentCourseInfoCenterBean;
import com.zenreren.cpk12.courseschedule.bean.StudentCourseInfoLeftBean;
import com.zenreren.cpk12.baselibrary.wsservice.SysConfigInfoXmlBean;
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
 * Description:走班课程学生界面
 */
public class StudentGoClassActivity extends ScheduleBaseActivity implements View.OnClickListener{
    private final String TAG = "StudentScheduleActivity";


    private TextView tv_schedule_stuweek_top_nodata;//顶部提示没有数据的TextView
    /**
     * Only noAllDataView and AllErrorView make this container visible; the other three view-state
     * methods hide it.
     */
    private RelativeLayout rl_schedule_stuweek_top_data;//顶部提示没有数据整个布局

    /**
     * Set from countWeek in the first load; while it is zero, showChooseWeek returns at once and
     * no picker opens.
     */
    private int weekTotalCount = 0;//周总数
    /**
     * Set from nowWeekNO, and raised to 1 when that value is 0; the picker marks this week as both
     * selected and current.
     */
    private int currentWeekNum = 0;//当前周数

    private TextView tvRightWeekChoose;
    private ImageView ivArrow;
    /**
     * Class-hour rows of the week: the entry at index i is grid row i + 1, and the list size sets
     * how many left labels and horizontal grid lines are drawn.
     */
    private ArrayList<StudentCourseInfoLeftBean> courseinfolist;

    /**
     * Filled by initTopView with seven date strings in sdf's format, one per column in order.
     */
    private List<String> mlistTopDate;

    /**
     * Stays true until a first load that returns both a start date and class hours;
     * includeOnClickReLoadData reads it to choose between a full reload and a reload of one week.
     */
    private boolean isFirstDisplay = true;//是否是第一次加载数据
    /**
     * Week that a retry reloads: taken from the current week after the first load, then from each
     * week chosen in the picker.
     */
    private int last_select_weeknum = 0;
    /**
     * Set from DateUtils for the start date string, then reused to format the column dates and
     * today, so all of these compare in one format.
     */
    private SimpleDateFormat sdf; //日期解析器
    private int[] rows;

    /**
     * Cells drawn by createMiddleItem; CourseClick keeps an index into this list, so the parse
     * methods refill it only right before they redraw the grid.
     */
    private ArrayList<StudentCourseInfoCenterBean> mdata;


    private LinearLayout ll_schedule_student_week_leftbar;//左侧课表时间表
    private LinearLayout ll_schedule_student_week_tops;//顶部星期几以及日期
    private RelativeLayout rl_schedule_student_week_middle;//中间课表部分


    /**
     * Derived as (screen width - left column width) / 7 in integer pixels; for example, a width of
     * 1080 and a left column of 120 give 960 / 7 = 137, with the remainder dropped.
     */
    private int cellwid;//一个中间课表单元格的宽度

    private int screenwid;//屏幕宽度
    private int screenhei;//屏幕高度

    /**
     * Built on the first call to showChooseWeek and reused after that, together with its grid and
     * adapter.
     */
    private PopupWindow mPwWeekChoose;
    private WeekChoosePopGridViewAdapter gridViewAdapter;
    private GridView gridView;
    /**
     * Item i stands for week i + 1; weekItemOnClick uses this offset in both directions.
     */
    private List<WeekChooseBean> mWeekChooseData;


    /**
     * Weekday names indexed by weekday number - 1; initTopView reads seven entries and the detail
     * dialog reads weekarrayinfo[weekday - 1].
     */
    private String[] weekarrayinfo;

    private ProDialog proDialog;

    private String CourseClassID;
    /**
     * When true, onCreate overwrites the static Schedule fields with the intent extras.
     */
    private boolean isFromOther;

    private TextView tv_include_top_nodata;
    private RelativeLayout rl_include_top_nodata;

    private RecyclerView mRecyclerGoClass;
    private GoClassDetailAdapter mAdapter;
    /**
     * Recreated each time a course-class dialog opens; the adapter holds this same list, so it is
     * refilled in place and not reassigned.
     */
    private ArrayList<GoClassDetailBean> mDetailDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //从学生登录页到这里
        //从其他地方到这里
        isFromOther = getIntent().getBooleanExtra("isFromOther", false);
        // Read but never sent by this class; reloadWeek only changes a null or empty value to "".
        CourseClassID = getIntent().getStringExtra("CourseClassID");

        String address = getIntent().getStringExtra("address");
        String SchoolID=getIntent().getStringExtra("SchoolID");
        String userid=getIntent().getStringExtra("userid");
        String token=getIntent().getStringExtra("token");
        String groupID=getIntent().getStringExtra("GroupID");

        // The layout must be set before init, because findView looks up every view by id in it.
        setContentView(R.layout.cptimetable_activity_course_student);

        // init runs before the parameter check so that the no-data views already exist when the
        // else branch below uses them.
        this.init();

        // The extras are copied only for this launch path; otherwise the values already in
        // Schedule are used. A missing extra becomes null, which fails the check below.
        if (isFromOther) {
            Schedule.SchoolID=SchoolID;
            Schedule.userid=userid;
            Schedule.token=token;
            Schedule.GroupID=groupID;
            Schedule.addreess=address;
        }

        // Nothing is loaded unless both the user id and the school id are non-empty.
        if (!TextUtils.isEmpty(Schedule.userid) && !TextUtils.isEmpty(Schedule.SchoolID)) {
            //去掉任意大小写的jz_前缀
            if ( Schedule.userid.startsWith("jz_")||Schedule.userid.startsWith("JZ_")
                    || Schedule.userid.startsWith("Jz_")||Schedule.userid.startsWith("jZ_")) {

                // Only the four listed case variants are removed: substring(3) drops the three
                // prefix characters, so "jz_1001" becomes "1001", while any other user id stays
                // unchanged.
                Schedule.userid = Schedule.userid.substring(3, Schedule.userid.length());
            }

            // reloadInit checks the same two fields again and then starts the request chain.
            this.reloadInit();
        } else {
            noDataView();
            tv_include_top_nodata.setText(R.string.cpcourseshcedule_pass_params_failed);
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps the progress dialog from outliving the activity's window when a
        // request is still running.
        if (proDialog != null)
            proDialog.cancel();
        super.onDestroy();
    }

    /**
     * 初始化数据
     */
    private void init() {
        // Views must be found first, because initView and the listener below act on them.
        this.findView();

        //初始化需要添加的数据
        mdata = new ArrayList<>();
        courseinfolist=new ArrayList<>();

        //获取周一到周日的文字
        weekarrayinfo = getResources().getStringArray(R.array.cptimetable_student_weekinfoarray);

        mlistTopDate = new ArrayList<>();

        //获取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenwid = dm.widthPixels;
        screenhei = dm.heightPixels;

        // The left label column keeps its fixed width, and the rest of the screen is shared by the
        // seven day columns; see the worked value at the cellwid field.
        cellwid = (screenwid - getResources().getDimensionPixelSize(R.dimen.cptimetable_student_leftwid)) / 7;

        //初始化一些控件事件
        this.initView();


        // Tapping the full-page message reruns reloadInit through onClick.
        tv_schedule_stuweek_top_nodata.setOnClickListener(this);
    }

    private void initView() {
        initActionbarView();
    }

    /**
     * The title reads week 1 until initWeekDataParse writes the current week; tapping the title or
     * the arrow opens or closes the week picker.
     */
    private void initActionbarView() {
        setLeftEvent(StudentGoClassActivity.this);
        tvRightWeekChoose = (TextView) toolbar.findViewById(R.id.tvActionBarCenter);
        tvRightWeekChoose.setOnClickListener(this);
        tvRightWeekChoose.setText("班级课表(第1周)");
        ivArrow = (ImageView) toolbar.findViewById(R.id.ivActionBarCenter);
        ivArrow.setVisibility(View.VISIBLE);
        ivArrow.setOnClickListener(this);
        // Switching timetables starts StudentScheduleActivity and finishes this one, so the two
        // screens do not stack.
        setRightText("切换课表", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(StudentGoClassActivity.this, StudentScheduleActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * findview
     */
    private void findView() {

        ll_schedule_student_week_leftbar = (LinearLayout) findViewById(R.id.ll_schedule_student_week_leftbar);
        ll_schedule_student_week_tops = (LinearLayout) findViewById(R.id.ll_schedule_student_week_tops);
        ll_schedule_student_week_tops.setBackgroundResource(R.drawable.cptimetable_week_bg);
        rl_schedule_student_week_middle = (RelativeLayout) findViewById(R.id.rl_schedule_student_week_middle);


        tv_include_top_nodata = (TextView) findViewById(R.id.tv_include_top_nodata);
        rl_include_top_nodata = (RelativeLayout) findViewById(R.id.rl_include_top_nodata);
        tv_schedule_stuweek_top_nodata = (TextView) findViewById(R.id.tv_schedule_stuweek_top_nodata);
        // This field is bound to the view with id rl_schedule_stuweek_top_nodata.
        rl_schedule_stuweek_top_data = (RelativeLayout) findViewById(R.id.rl_schedule_stuweek_top_nodata);

    }

    /**
     * 填入顶部日期数据
     */

    private void initTopView(String startTime) {
        //首先移除所有的子view
        ll_schedule_student_week_tops.removeAllViews();
        // Clearing keeps the list at exactly the seven dates of the week now being drawn.
        if (mlistTopDate != null && mlistTopDate.size() > 0)
            mlistTopDate.clear();

        //根据时间计算，首先计算周一的日期
        Calendar cStart = Calendar.getInstance();
        // cEnd starts as the current time; the round trip through sdf below turns it into today at
        // the format's precision.
        Calendar cEnd = Calendar.getInstance();

        DateUtils dateUtils = new DateUtils();
        // When setSplitSign returns 0 the start date cannot be parsed; the header then stays
        // empty, because its old views were already removed.
        if (dateUtils.setSplitSign(startTime) == 0) {
            //字符串解析出错，无法解析日期
            toast(R.string.cpcourseshcedule_schedule_dataparse_error);
            return;
        }

        sdf = dateUtils.getSimpleDateFormat();

        try {
            // startTime is taken as the first column, which the first weekday name labels.
            cStart.setTime(sdf.parse(startTime));
            // Formatting now and parsing it back drops what the pattern does not hold; with a
            // date-only pattern this gives today at midnight, which can equal a parsed column date
            // exactly.
            cEnd.setTime(sdf.parse(sdf.format(cEnd.getTime())));
        } catch (ParseException e) {
            //字符串解析出错，无法解析日期
            toast(R.string.cpcourseshcedule_schedule_dataparse_error);
            return;
        }

        //创建显示月份的TextView
        TextView tvDate = new TextView(this);
        // Calendar.MONTH counts from 0, so March gives 2 + 1 and the label "3\n月". Only the first
        // column's month is shown, even when the week runs into the next month.
        tvDate.setText((cStart.get(Calendar.MONTH) + 1) + "\n月");
        tvDate.setGravity(Gravity.CENTER);
        tvDate.setTextSize(12F);
        tvDate.setTextColor(getResources().getColor(android.R.color.white));
        tvDate.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.cptimetable_student_leftwid),
                getResources().getDimensionPixelOffset(R.dimen.cptimetable_student_tab_height)));
        ll_schedule_student_week_tops.addView(tvDate);

        //之后填入周一的日期，直到周日日期
        for (int i = 0; i < 7; i++) {
            // compareTo compares exact instants; both calendars come from the same pattern, so
            // equal dates compare as 0 and that column is marked as today.
            boolean isToday = cEnd.compareTo(cStart) == 0;

            // weekarrayinfo[i] with i from 0 to 6 names the columns in order from the start date.
            View view = createTopItemView(cStart.get(Calendar.DATE), weekarrayinfo[i], isToday);
            ll_schedule_student_week_tops.addView(view);

            mlistTopDate.add(sdf.format(cStart.getTime()));
            // Calendar.add rolls over month and year ends, so the column after a month's last day
            // shows 1.
            cStart.add(Calendar.DATE, 1);
        }
    }

    /**
     * 创建顶部的一个单独View
     *
     * @param dayofmonth
     * @param weekinfo
     * @return
     */
    private View createTopItemView(int dayofmonth, String weekinfo) {
        return createTopItemView(dayofmonth, weekinfo, false);
    }

    /**
     * 创建顶部的一个单独View
     *
     * @param dayofmonth
     * @param weekinfo
     * @return
     */
    private View createTopItemView(int dayofmonth, String weekinfo, boolean isToday) {

        ScheduleStudentWeekTopView view = new ScheduleStudentWeekTopView(this);
        // Each header item is cellwid wide, so the seven items line up with the grid columns below
        // them.
        view.setLayoutParams(new LinearLayout.LayoutParams(cellwid, getResources().getDimensionPixelSize(R.dimen.cptimetable_student_tab_height)));
        view.setWeekNum(weekinfo, isToday);
        view.setDayNum(dayofmonth, isToday);
        view.setBg(this, isToday);

        return view;
    }

    /**
     * 左侧课节栏
     */
    private void initLeftView(String nowMonth){
        // Index 3 marks the fourth class hour, after which a divider band is inserted between row
        // 4 and row 5.
        List<Integer> heightList = new ArrayList<>();
        heightList.add(3);

        //首先移除所有的子View
        ll_schedule_student_week_leftbar.removeAllViews();

        // For eight class hours this adds labels 1 to 3, then label 4 and the band, then labels 5
        // to 8.
        for (int i = 0; i < courseinfolist.size(); i++) {
            if(heightList.contains(i)){
                ll_schedule_student_week_leftbar.addView(createLeftTextView((i+1)+"",true));
                ll_schedule_student_week_leftbar.addView(this.createLeftTopView(i));
            }else{
                ll_schedule_student_week_leftbar.addView(createLeftTextView((i+1)+""));
            }
        }
        // The final line closes the column; createLeftTopView draws a band and not a single line
        // when this count is 3.
        ll_schedule_student_week_leftbar.addView(this.createLeftTopView(courseinfolist.size()));

    }
    /**
     * 创建底部的线
     *
     * @param count
     * @return
     */
    private LinearLayout createLeftTopView( int count) {
        LinearLayout leftBot = new LinearLayout(this);
        leftBot.setOrientation(LinearLayout.VERTICAL);
        // Count 3 builds the band as line, cpbase_dp_4 gap and line; any other count gives one
        // dp_1 line. The grid in createMiddleItem draws its band from the same three parts.
        if(count==3){
            View v1 = new View(this);
            v1.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.cptimetable_student_leftwid)
                    , getResources().getDimensionPixelSize(R.dimen.dp_1)));
            v1.setBackgroundColor(getColorSafety(R.color.cptimetable_left_line_color));

            leftBot.addView(v1);


            //新增占位View
            View viewWhite = new View(this);
            LinearLayout.LayoutParams param_v = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.cptimetable_student_leftwid),
                    getResources().getDimensionPixelSize(R.dimen.cpbase_dp_4));
            viewWhite.setLayoutParams(param_v);
            leftBot.addView(viewWhite);

            //新增作为底部线view
            View v2 = new View(this);
            v2.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.cptimetable_student_leftwid)
                    , getResources().getDimensionPixelSize(R.dimen.dp_1)));
            v2.setBackgroundColor(getColorSafety(R.color.cptimetable_left_line_color));
            leftBot.addView(v2);

        }else {
            View v1 = new View(this);
            LinearLayout.LayoutParams param_v = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.cptimetable_student_leftwid)
                    , getResources().getDimensionPixelSize(R.dimen.dp_1));
            v1.setBackgroundColor(getColorSafety(R.color.cptimetable_left_line_color));
            v1.setLayoutParams(param_v);
            leftBot.addView(v1);
        }

        return leftBot;
    }

    /**
     * 创建左侧TextView
     * @param text
     * @return
     */
    private LinearLayout createLeftTextView(String text,boolean isDivder) {
        LinearLayout ll = new LinearLayout(this);

        TextView left = new TextView(this);

        int height=0;
        // A divider label is only created at index 3, so its text is "4", and it uses the taller
        // left height; every other label uses the normal item height.
        if(isDivder){
            if(Integer.parseInt(text)==4){
                height=getResources().getDimensionPixelSize(R.dimen.cptimetable_student_leftheight);
            }else{
                height=getResources().getDimensionPixelSize(R.dimen.cptimetable_student_item_height);
            }
        }else{
            height=getResources().getDimensionPixelSize(R.dimen.cptimetable_student_item_height);
        }
        left.setGravity(Gravity.CENTER);
        left.setTextColor(getColorSafety(R.color.cptimetable_left_text_color));
        left.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.cptimetable_student_lefttvwid)
                , height));
        left.setText(text);

        // A vertical line of the same height sits to the right of each label and forms the
        // column's edge.
        View v1 = new View(this);
        LinearLayout.LayoutParams param_v = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_1)
                ,height);
        v1.setBackgroundColor(getColorSafety(R.color.cptimetable_left_line_color));
        v1.setLayoutParams(param_v);
        ll.addView(left);
        ll.addView(v1);

        return ll;
    }

    /**
     * 创建左侧TextView
     * @param text
     * @return
     */
    private LinearLayout createLeftTextView(String text) {
        return createLeftTextView(text,false);
    }

    /**
     * 重新加载初始化该界面
     */
    private void reloadInit() {
        // GroupID is passed on as the versionID argument of the request chain.
        if (!TextUtils.isEmpty(Schedule.SchoolID) && !TextUtils.isEmpty(Schedule.userid)) {
            ifHaveGetenviromentype(Schedule.SchoolID,Schedule.GroupID);
        } else {
            ToastUtil.toast(getApplicationContext(),"参数有误，无法初始化");
        }
    }

    /**
     * weeknum is 1-based and comes from the picker or from last_select_weeknum.
     */
    private void reloadWeek(int weeknum) {
        //加载某一周的数据信息
        if (TextUtils.isEmpty(CourseClassID)) {
            CourseClassID = "";
        }

        switchWeek(Schedule.SchoolID,Schedule.GroupID, weeknum);

    }

    /**
     * 创建中间
     */
    private void createMiddleItem() {
        //首先移除所有的view
        rl_schedule_student_week_middle.removeAllViews();


        //首先获取单元格的高度
        int cellhei = getResources().getDimensionPixelSize(R.dimen.cptimetable_student_cellheight);
        // normalHei is the row pitch; specialHei is the extra offset that rows below the band
        // receive.
        int normalHei = getResources().getDimensionPixelSize(R.dimen.cptimetable_student_item_height);
        int specialHei=getResources().getDimensionPixelSize(R.dimen.dp_6);
        //创建课表的View，先不考虑合并没有合并的
        for (int i = 0; i < mdata.size(); i++) {
            int tempWeek = 0;
            int tempRowNum = 0;
            try {
                // An unparsable weekday or class hour is logged and the cell keeps the values set
                // so far; getRowNum returns Integer.MAX_VALUE for an hour that is not in
                // courseinfolist.
                tempWeek = Integer.valueOf(mdata.get(i).getNowWeekday());
                tempRowNum = getRowNum(mdata.get(i).getNowClassHourNO());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
            // Cells are cpbase_dp_10 narrower than their column, so neighbouring cells do not
            // touch.
            int tempwid = cellwid - getResources().getDimensionPixelSize(R.dimen.cpbase_dp_10);

            //排除那些不显示的
            if (tempRowNum >= 0 && tempRowNum != Integer.MAX_VALUE) {
                RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(tempwid, cellhei);
                int margin_border = getResources().getDimensionPixelSize(R.dimen.cptimetable_student_cellmargin);
                // Columns are 1-based weekdays; with cellwid 137 and a margin of 4, weekday 3 sits
                // at 2 * 137 + 4 = 278.
                int leftmargin = (tempWeek - 1) * cellwid + margin_border;
                //分隔线之后的单元格需要加上分隔线的高度
                int topmargin=0;
                // Rows 5 and later lie below the band and are shifted down by specialHei; with
                // normalHei 100, a margin of 4 and specialHei 12, row 5 starts at 4 * 100 + 4 + 12
                // = 416.
                if(tempRowNum>=5){
                    topmargin=(tempRowNum-1)*normalHei+margin_border+specialHei;
                }else{
                    topmargin=(tempRowNum-1)*normalHei+margin_border;
                }

                rlparams.setMargins(leftmargin, topmargin, margin_border, margin_border);

                //创建View
                ScheduleCellView scv = new ScheduleCellView(this);
                // Background and text come from the cell's subject, schedule type, change flag and
                // date, as ScheduleCellView decides them.
                scv.setBg(mdata.get(i).getSubjectName(), mdata.get(i).getScheduleType(), mdata.get(i).getIsChange(), mdata.get(i).getNowClassDate());
                scv.setContent(mdata.get(i).getSubjectName());


                scv.setLayoutParams(rlparams);
                rl_schedule_student_week_middle.addView(scv);
                //增加单元格的点击事件
                scv.setOnClickListener(new CourseClick(i));
            }

        }

        //填充分割线
        for (int i = 0; i <= courseinfolist.size(); i++) {
            //创建竖向的分割线
            RelativeLayout.LayoutParams verlp = new RelativeLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.dp_1), courseinfolist.size()*normalHei+specialHei);
            // Line i sits at x = cellwid * i, moved left by dp_1 so that it ends at the column
            // boundary; its height spans every row plus the band.
            verlp.setMargins(cellwid * i - getResources().getDimensionPixelSize(R.dimen.dp_1), 0, 0, 0);

            View ver = new View(this);
            ver.setLayoutParams(verlp);
            ver.setBackgroundColor(getColorSafety(R.color.cptimetable_cell_line_color));

            rl_schedule_student_week_middle.addView(ver);
        }

        // One horizontal line is drawn at each row boundary, from the top edge (i = 0) to the
        // bottom edge (i = size).
        for (int i = 0; i <= courseinfolist.size(); i++) {
            int tempTopMargin=0;
            //分割线，上下午需要加上margin
            if(i>=4){
               // Boundaries at or after row 4 move down by specialHei so they match the shifted
               // cells.
               tempTopMargin=i*normalHei-getResources().getDimensionPixelSize(R.dimen.dp_1)+specialHei;
            }else{
                tempTopMargin=i*normalHei-getResources().getDimensionPixelSize(R.dimen.dp_1);
            }
            // At boundary 4 the band is drawn instead of a line: line, white gap, line. It moves
            // up by specialHei again, so it starts at 4 * normalHei - dp_1, right under row 4.
            if(i==4){
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellwid*7, getResources().getDimensionPixelSize(R.dimen.dp_6));
                params.setMargins(0, tempTopMargin-specialHei, 0, 0);

                LinearLayout linearLayout=new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                View v1 = new View(this);
                LinearLayout.LayoutParams param_v = new LinearLayout.LayoutParams(cellwid*7
                        ,getResources().getDimensionPixelSize(R.dimen.dp_1));
                v1.setBackgroundColor(getColorSafety(R.color.cptimetable_left_line_color));
                v1.setLayoutParams(param_v);
                linearLayout.addView(v1);

                //新增白色占位View
                View viewWhite = new View(this);
                LinearLayout.LayoutParams param_v2 = new LinearLayout.LayoutParams(cellwid*7,
                        getResources().getDimensionPixelSize(R.dimen.cpbase_dp_4));
               viewWhite.setBackgroundColor(getResources().getColor(R.color.cpbase_color_white));
                viewWhite.setLayoutParams(param_v2);
                linearLayout.addView(viewWhite);
                //新增作为底部线view
                View v2 = new View(this);
                LinearLayout.LayoutParams param_v3 = new LinearLayout.LayoutParams(cellwid*7
                        , getResources().getDimensionPixelSize(R.dimen.dp_1));
                v2.setBackgroundColor(getColorSafety(R.color.cptimetable_left_line_color));
                v2.setLayoutParams(param_v3);
                linearLayout.addView(v2);

                linearLayout.setLayoutParams(params);
                rl_schedule_student_week_middle.addView(linearLayout);

            }else{
                RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(cellwid * 7,
                        getResources().getDimensionPixelSize(R.dimen.dp_1));
                rlparams.setMargins(0, tempTopMargin, 0, 0);
                //创建分割线的实例
                View hori = new View(this);

                hori.setLayoutParams(rlparams);

                // The bottom edge takes the left column's line colour, and inner lines take the
                // cell line colour.
                if (i == courseinfolist.size()) {
                    hori.setBackgroundColor(getColorSafety(R.color.cptimetable_left_line_color));
                } else
                    hori.setBackgroundColor(getColorSafety(R.color.cptimetable_cell_line_color));

                rl_schedule_student_week_middle.addView(hori);
            }


        }

    }

    /**
     * 获取当前的行
     * @param tempRowNum
     * @return
     */
    private int getRowNum(String tempRowNum){
        // Linear search that returns the first matching index + 1; for hours "1","2","3" and the
        // value "3" the result is 3. Empty input or an empty list gives Integer.MAX_VALUE.
        if(!TextUtils.isEmpty(tempRowNum)&&courseinfolist!=null&&courseinfolist.size()>0){
            for (int i=0;i<courseinfolist.size();i++){
                if(tempRowNum.equals(courseinfolist.get(i).getClassHourNO())){
                    return i + 1;
                }
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * 根据status设置颜色
     *
     * @param status
     * @return
     */
    private int getCellBg(String status, String isChanged, String specialStatus) {
        int bg = Color.parseColor("#D1D1D1");

        int iStatus = StringUtils.safeStringToInt(status);

        int isChg = StringUtils.safeStringToInt(isChanged);
        switch (iStatus) {
            case 2:
            case 3:
                if (isChg == 1)
                    bg = Color.parseColor("#73B1E6");
                else
                    bg = Color.parseColor("#C8E3AB");
                break;
            default:
                break;
        }

        return bg;
    }

    /**
     * 根据课程安排类型来着色
     *
     * @param ScheduleType
     * @return
     */
    private int getTextColorByStatus(String ScheduleType) {
        int tempScheduleType = 0;

        try {
            tempScheduleType = Integer.valueOf(ScheduleType);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }

        int color = Color.parseColor("#666666");

        switch (tempScheduleType) {
            case 11:
            case 12:
                color = Color.parseColor("#666666");
                break;
            case 13:
                color = Color.parseColor("#FF0000");
                break;
            case 21:
            case 22:
                color = Color.parseColor("#009900");
                break;
            case 23:
                color = Color.parseColor("#FF0000");
                break;
            case 31:
                color = Color.parseColor("#427AFE");
                break;
            case 32:
            case 34:
                color = Color.parseColor("#FF6600");
                break;
            case 33:
                color = Color.parseColor("#FF0000");
                break;
        }
        return color;
    }

    /**
     * 单元格点击事件
     */
    private class CourseClick implements View.OnClickListener {
        /**
         * Integer.MAX_VALUE means no position; createMiddleItem always passes a real index.
         */
        private int position = Integer.MAX_VALUE;

        public CourseClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (position != Integer.MAX_VALUE) {
                // The cell is read from mdata when it is clicked, by the index stored when the
                // grid was drawn.
                StudentCourseInfoCenterBean data = mdata.get(position);
                showCourseDetails(data);
            }
        }
    }

    private int getRowSpan(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                return Integer.valueOf(str);
            } catch (NumberFormatException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return Integer.MAX_VALUE;
    }

    private void showChooseWeek() {
        // Without a week count from the first load there is nothing to choose from.
        if (weekTotalCount == 0) return;

        int[] point = new int[2];
        // point receives the title's x and y on screen; the popup height is the screen height
        // minus the title's top and height, for example 1920 - 60 - 96 = 1764, so it fills the
        // space below the title.
        tvRightWeekChoose.getLocationOnScreen(point);

        //创建选择周的弹出框
        if (mPwWeekChoose == null) {
            LinearLayout ll = createLL();
            gridView = (GridView) ll.getChildAt(0);
            gridView.setBackgroundColor(Color.WHITE);

            mWeekChooseData = new ArrayList<>();
            for (int i = 1; i <= weekTotalCount; i++) {
                WeekChooseBean wcb;
                if (i==currentWeekNum) {
                    wcb = new WeekChooseBean(i,true);
                    wcb.setCurrentWeek(true);
                }
                else
                    wcb = new WeekChooseBean(i);

                mWeekChooseData.add(wcb);
            }

            gridViewAdapter = new WeekChoosePopGridViewAdapter(this, mWeekChooseData);
            gridView.setAdapter(gridViewAdapter);
            gridView.setOnItemClickListener(weekItemOnClick);

            //创建并显示popWindow
            mPwWeekChoose = WindowUtil.createWindow(ll, WindowManager.LayoutParams.MATCH_PARENT, screenhei - tvRightWeekChoose.getHeight() - point[1]);
            // Any dismissal, including a tap outside the grid, turns the arrow back down.
            mPwWeekChoose.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    StudentGoClassActivity.this.ivArrow.setBackgroundResource(R.drawable.cptimetable_arrow_down);
                }
            });

        }

        // The popup is placed at the top, with its y just below the title.
        mPwWeekChoose.showAtLocation(tvRightWeekChoose, Gravity.TOP, 0, point[1] + tvRightWeekChoose.getHeight());

        // The up arrow shows that the picker is open; the dismiss listener resets it.
        ivArrow.setBackgroundResource(R.drawable.cptimetable_arrow_up);
    }

    private AdapterView.OnItemClickListener weekItemOnClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //更新前一条数据的状态
            if (preweekNum != Integer.MAX_VALUE && preweekNum - 1 < mWeekChooseData.size() &&preweekNum>0) {
                mWeekChooseData.get(preweekNum-1).setSelected(false);
            }

            // position counts from 0, so tapping the first grid item selects week 1.
            preweekNum = position+1;
            last_select_weeknum = position + 1;

            //更新当前点中的view状态
            mWeekChooseData.get(position).setSelected(true);
            // The adapter redraws so that the old and new selection states both show.
            gridViewAdapter.notifyDataSetChanged();

            if (mPwWeekChoose != null && mPwWeekChoose.isShowing())
                mPwWeekChoose.dismiss();

            //加载课表
            reloadWeek(position + 1);

            tvRightWeekChoose.setText("班级课表(第" + (position + 1) + "周)");
        }
    };
    /**
     * Last selected week, 1-based; it stays Integer.MAX_VALUE until the first load or the first
     * pick sets it.
     */
    private int preweekNum = Integer.MAX_VALUE;

    private LinearLayout createLL() {
        // The title must exist first, since showChooseWeek later places the popup against it.
        if (tvRightWeekChoose == null) return null;

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setBackgroundColor(getColorSafety(R.color.cpbase_color_7FB2B2B2));
        GridView gridView = new GridView(this);
        // Five columns, so 20 weeks fill four rows.
        gridView.setNumColumns(5);

        // The grid must be child 0, because showChooseWeek reads it back with getChildAt(0).
        linearLayout.addView(gridView);

        // Taps on the tinted area around the grid close the popup.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPwWeekChoose != null)
                    mPwWeekChoose.dismiss();
            }
        });

        return linearLayout;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivActionBarLeft) {
            finish();
        } else if (v.getId() == R.id.tvActionBarCenter || v.getId() == R.id.ivActionBarCenter) {
            // The title and the arrow open the picker when it is closed and close it when it is
            // open.
            if (mPwWeekChoose == null || !mPwWeekChoose.isShowing()) {
                showChooseWeek();
            } else {
                if (mPwWeekChoose.isShowing()) {
                    ivArrow.setBackgroundResource(R.drawable.cptimetable_arrow_down);
                    mPwWeekChoose.dismiss();
                }
            }
        }else if(v.getId()==R.id.tv_schedule_stuweek_top_nodata){
            // The full-page message always retries the whole chain, whatever week was showing.
            reloadInit();
        }
    }

    private void showCourseDetails(StudentCourseInfoCenterBean data) {
        // Cells built from CourseClassLocation carry the subject name "走班课程", so the contains
        // check sends them to the dialog loaded from the server; any other name gets the local
        // dialog.
        if(data.getSubjectName().contains("走班课程")){
            showGoClassDetailDialog(data);
        }else{
            showCourseDetailDialog(data);
        }

    }
    @SuppressLint("CheckResult")
    private void showGoClassDetailDialog(StudentCourseInfoCenterBean data){
        View view = View.inflate(StudentGoClassActivity.this, R.layout.cptimetable_dialog_go_class_detail, null);

        // A new list and adapter are made for each dialog, replacing those of any earlier dialog.
        mDetailDatas = new ArrayList<>();
        mRecyclerGoClass = view.findViewById(R.id.recycler_go_class);
        final LinearLayout llNoData = view.findViewById(R.id.ll_nodata);
        mAdapter = new GoClassDetailAdapter(R.layout.cptimetable_item_go_class,mDetailDatas);
        mRecyclerGoClass.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerGoClass.setAdapter(mAdapter);

        // The dialog opens before the request, so the list area is there while the loading
        // indicator shows.
        AlertDialog alertDialog = new AlertDialog.Builder(StudentGoClassActivity.this).setView(view).create();
        alertDialog.show();
        showProcessDialog();
        //如果走班课程，那么直接显示走班课程的信息界面
        Retrofit retrofit = RSManager.getStringTokenRetrofit(Schedule.addreess, CurrentUser.Token);
        ScheduleStringLoader loader = new ScheduleStringLoader(retrofit);
        // The request is keyed by the cell's course class id, week, weekday and class hour, all
        // set on the cell in the parse methods.
        loader.getCourseClassInfo(data.getCourseClassID(),data.getWeekNo(),data.getNowWeekday(),data.getNowClassHourNO()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                dismissProcessDialog();
                if (!TextUtils.isEmpty(s)) {
                    JsonObject jsonObject = WebApiUtil.getResultNoDecode(s).getAsJsonObject();
                    // StatusCode 200 fills the list, 401 invalidates the token and shows the empty
                    // view, and any other code or an empty body shows the empty view.
                    int StatusCode = jsonObject.get("StatusCode").getAsInt();
                    if (StatusCode == 200){
                        llNoData.setVisibility(View.INVISIBLE);
                        mRecyclerGoClass.setVisibility(View.VISIBLE);
                        JsonArray Data = jsonObject.get("Data").getAsJsonArray();
                        GsonUtil gsonUtil = new GsonUtil();
                        ArrayList<GoClassDetailBean> goClassDetailBeans = gsonUtil.jsonToList(Data.toString(), GoClassDetailBean.class);
                        // The list is cleared and refilled in place because the adapter holds this
                        // same list object.
                        mDetailDatas.clear();
                        mDetailDatas.addAll(goClassDetailBeans);
                        mAdapter.notifyDataSetChanged();
                    }else if(StatusCode == 401){
                        TokenManager.getInstance().invalid(0);
                        llNoData.setVisibility(View.VISIBLE);
                        mRecyclerGoClass.setVisibility(View.INVISIBLE);
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                        mRecyclerGoClass.setVisibility(View.INVISIBLE);
                    }
                }else{
                    llNoData.setVisibility(View.VISIBLE);
                    mRecyclerGoClass.setVisibility(View.INVISIBLE);
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                // On a network failure only a toast is shown; the dialog stays open in its initial
                // layout state.
                ToastUtil.show(StudentGoClassActivity.this,"网络连接失败！",Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 如果不是走班课程，那么显示原本的课程信息
     * @param data
     */
    public void showCourseDetailDialog(StudentCourseInfoCenterBean data) {
        View view = View.inflate(StudentGoClassActivity.this, R.layout.cptimetable_course_detail, null);

        TextView tv_course_name = (TextView) view.findViewById(R.id.tv_detail_name);
        TextView tv_detail_status = (TextView) view.findViewById(R.id.tv_detail_status);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        TextView tv_teacher_name = (TextView) view.findViewById(R.id.tv_teacher);
        TextView tv_classRoomName = (TextView) view.findViewById(R.id.tv_room);

        AlertDialog alertDialog = new AlertDialog.Builder(StudentGoClassActivity.this).setView(view).create();
        alertDialog.show();

        tv_course_name.setText(data.getCourseName());

        // ScheduleType 1 shows ended and 2 shows in progress; any other number shows not started.
        int tempStatus = Integer.parseInt(data.getScheduleType());
        if (tempStatus == 1) {
            tv_detail_status.setText("(已结束)");
            tv_detail_status.setTextColor(Color.parseColor("#989898"));
        } else if (tempStatus == 2) {
            tv_detail_status.setText("(进行中)");
            tv_detail_status.setTextColor(Color.parseColor("#009900"));
        } else {
            tv_detail_status.setText("(未开始)");
            tv_detail_status.setTextColor(Color.parseColor("#0099ff"));
        }

        // NowWeekday is 1-based, so "5" reads weekarrayinfo[4].
        int week = Integer.valueOf(data.getNowWeekday());
        tv_time.setText(weekarrayinfo[week - 1] + " " + data.getNowStartDate() + " - " + data.getNowEndDate());
        tv_teacher_name.setText(data.getNowTeacherName());
        tv_classRoomName.setText(data.getNowClassRoomName());
    }


    /**
     * 处理点击重新加载时的情况
     *
     * @param view
     */
    public void includeOnClickReLoadData(View view) {
        // enableClicked comes from the base activity. Before a first load has succeeded, the retry
        // reruns the whole chain; after that it fetches only the last chosen week.
        if (enableClicked) {
            if (isFirstDisplay) {
                reloadInit();
            } else {
                reloadWeek(last_select_weeknum);
            }
        }
    }

    /**
     * 对服务器返回的数据进行排序
     *
     * @param list
     */
    private void sortCourseData(ArrayList<StudentCourseInfoCenterBean> list, int CountWeek) {
        //需要首先清空之前的数据
        if (mdata != null)
            mdata.clear();

        StudentCourseInfoCenterBean bmodel = new StudentCourseInfoCenterBean();
        bmodel.setVisible(false);
        bmodel.setRow(Integer.MAX_VALUE);
        bmodel.setColumn(Integer.MAX_VALUE);


        //首先创建一个空的容器
        for (int i = 0; i < CountWeek*7; i++) {
            mdata.add(bmodel);
        }

        //按行和列把匹配的课程填入容器
        for (int row = 0; row < CountWeek; row++) {
            //创建顶部星期对应的数据
            for (int col = 0; col < 7; col++) {

                for (int count = 0; count < list.size(); count++) {
                    if (courseinfolist.get(row).getClassHourNO().equals(list.get(count).getNowClassHourNO())
                            && mlistTopDate.get(col).equals(list.get(count).getNowClassDate())) {
                        try {

                            int preRow=row;
                            //设置对应的行数，列数
                            list.get(count).setRow(preRow);
                            list.get(count).setColumn(col);
                            list.get(count).setVisible(true);
                            list.get(count).setSubjectName(decode(list.get(count).getSubjectName()));
                            list.get(count).setNowClassRoomName(decode(list.get(count).getNowClassRoomName()));


                            mdata.remove(row * 7 + col);
                            mdata.add(row * 7 + col, list.get(count));
                        } catch (IndexOutOfBoundsException e) {
                            Log.e(TAG, "排序数组是发生越界异常" + e.getCause().getMessage().toString());
                            e.printStackTrace();
                        }
                    }
                }


            }
        }
    }

    private void initRows(int weekcount) {
        rows = new int[weekcount];
        for (int i = 0; i < weekcount; i++) {
            rows[i] = i;
        }
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取课程详情的标题部分
     *
     * @param position
     * @return
     */
    private String getDetailTitle(int position) {
        int num = 0;
        int tempRowNum = 0;
        int tempColumn = 0;
        try {
            num = Integer.valueOf(mdata.get(position).getOrderNO());
            tempRowNum = Integer.valueOf(mdata.get(position).getRowsSpan());
            tempColumn = Integer.valueOf(mdata.get(position).getNowWeekday());

            if (tempRowNum == 0 || tempRowNum == 1)
                return weekarrayinfo[tempColumn - 1] + "第" + num + "节";
            else
                return weekarrayinfo[tempColumn - 1] + "第" + num + "-" + (num + tempRowNum - 1) + "节";
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }

        return "";
    }

    private String decode(String str) {
        String value = getResources().getString(R.string.cpbase_no_data);

        value = Uri.decode(str);

        return value;
    }

    private int getColorSafety(int colorid) {
        int color = 0;
        // API 23 and later use the theme-aware overload, here without a theme; older versions use
        // the single-argument getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = getResources().getColor(colorid,null);
        } else {
            color = getResources().getColor(colorid);
        }
        return color;
    }

    //无任何数据
    private void noAllDataView(){
        // Full-page no-data state: the top message and its container show, and both the grid and
        // the inner message area are hidden.
        rl_schedule_stuweek_top_data.setVisibility(View.VISIBLE);
        rl_schedule_student_week_middle.setVisibility(View.GONE);
        tv_schedule_stuweek_top_nodata.setVisibility(View.VISIBLE);
        tv_schedule_stuweek_top_nodata.setCompoundDrawables(null,draw_nodata_view,null,null);

        rl_include_top_nodata.setVisibility(View.GONE);
        tv_include_top_nodata.setVisibility(View.GONE);
    }

    //全部加载出错
    private void AllErrorView(){
        // Same layout as noAllDataView but with the error drawable; used when the first load fails
        // on the network.
        rl_schedule_stuweek_top_data.setVisibility(View.VISIBLE);
        rl_schedule_student_week_middle.setVisibility(View.GONE);
        tv_schedule_stuweek_top_nodata.setVisibility(View.VISIBLE);
        tv_schedule_stuweek_top_nodata.setCompoundDrawables(null,draw_error_view,null,null);

        rl_include_top_nodata.setVisibility(View.GONE);
        tv_include_top_nodata.setVisibility(View.GONE);
    }

    //顶部提示布局
    private void noDataView() {
        // Inner no-data state for a single week: the full-page message is hidden, the inner
        // message shows, and the grid is hidden.
        rl_schedule_stuweek_top_data.setVisibility(View.GONE);
        tv_schedule_stuweek_top_nodata.setVisibility(View.GONE);

        rl_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setCompoundDrawables(null,draw_nodata_view,null,null);

        rl_schedule_student_week_middle.setVisibility(View.GONE);
    }

    /**
     * Inner error state with the error drawable; used when a week switch fails.
     */
    private void errorView() {
        rl_schedule_stuweek_top_data.setVisibility(View.GONE);
        tv_schedule_stuweek_top_nodata.setVisibility(View.GONE);

        rl_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setCompoundDrawables(null,draw_error_view,null,null);


        rl_schedule_student_week_middle.setVisibility(View.GONE);
    }

    /**
     * Only the grid is visible; both message areas are hidden.
     */
    private void normalView() {
        rl_schedule_stuweek_top_data.setVisibility(View.GONE);
        tv_schedule_stuweek_top_nodata.setVisibility(View.GONE);

        rl_include_top_nodata.setVisibility(View.GONE);
        tv_include_top_nodata.setVisibility(View.GONE);

        rl_schedule_student_week_middle.setVisibility(View.VISIBLE);
    }

    @SuppressLint("CheckResult")
    private void ifHaveGetenviromentype(final String SchoolID, final String versionID) {
        // The progress dialog shown here stays up through both requests and is closed in
        // getWeeksInformaction's callbacks.
        showProcessDialog();
        // -1 means the environment type is not yet known; once it is set, later loads skip the
        // config request.
        if(GlobalConstant.EnvironmentType==-1){
            Retrofit retrofit=RSManager.getXmlRetrofit(Schedule.addreess);
            ScheduleStringLoader loader=new ScheduleStringLoader(retrofit);
            loader.getSysConfigInfo().subscribe(new Consumer<SysConfigInfoXmlBean>() {
                @Override
                public void accept(SysConfigInfoXmlBean sysConfigInfoXmlBean) throws Exception {
                    List<String> infos = sysConfigInfoXmlBean.getConfigInfos();
                    if(infos!=null&&infos.size()>0){
                        // The first config entry becomes the type; an empty list leaves it at -1,
                        // so the next load asks again.
                        GlobalConstant.EnvironmentType=StringUtils.safeStringToInt(infos.get(0));
                    }
                    getWeeksInformaction(SchoolID,versionID);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // A failed config request still goes on to the timetable load, so the
                    // timetable is never blocked by it.
                    getWeeksInformaction(SchoolID,versionID);
                }
            });
        }else{
            getWeeksInformaction(SchoolID,versionID);
        }
    }

    private void getWeeksInformaction(String SchoolID, String versionID) {
        Retrofit retrofit = RSManager.getStringRetrofit(Schedule.addreess);
        ScheduleStringLoader loader = new ScheduleStringLoader(retrofit);
        loader.getAllOptionsAndClassScheduleStuMobile(SchoolID,versionID).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

                Log.i("minisky", "accept: = " + s);

                // The response is parsed before the dialog closes, so the progress indicator stays
                // up until drawing ends.
                initWeekDataParse(s);
                dismissProcessDialog();
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                // A network failure on the first load shows the full-page error with a reload
                // prompt; tapping it calls reloadInit.
                AllErrorView();
                setReloadText(tv_schedule_stuweek_top_nodata, R.string.cpabse_network_timeout, R.string.cpcourseshcedule_onclick_to_reload_data, false);
            }
        });
    }

    private void initWeekDataParse(String msg) {
        //解析从服务器返回的数据
        if (!TextUtils.isEmpty(msg)) {
            try {
                JsonObject jsonObject = WebApiUtil.getResultNoDecode(msg).getAsJsonObject();

                // A missing key or a value of the wrong type throws here or below, and the catch
                // at the end shows a parse-error message.
                int StatusCode = jsonObject.get("StatusCode").getAsInt();

                if (StatusCode == 200) {
                    //解析data中的数据
                    JsonObject dataObject = jsonObject.get("Data").getAsJsonObject();

                    //获取当前的周数
                    try {
                        // A non-numeric nowWeekNO is logged and leaves currentWeekNum at its
                        // previous value.
                        currentWeekNum = Integer.valueOf(dataObject.get("nowWeekNO").getAsString());
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "转化int类型失败");
                    }
                    // These two take the raw value before the zero check, so nowWeekNO "0" sets
                    // both to 0, while the title and the picker show week 1.
                    last_select_weeknum = currentWeekNum;
                    if (preweekNum == Integer.MAX_VALUE)
                        preweekNum = currentWeekNum;
                    if (currentWeekNum == 0) {
                        currentWeekNum = 1;
                    }

                    tvRightWeekChoose.setText("班级课表(第" + currentWeekNum + "周)");

                    // countWeek sets how many weeks the picker lists.
                    weekTotalCount = dataObject.get("countWeek").getAsInt();

                    //每周周数初始化
                    initRows(weekTotalCount);

                    //获取时间节点数据
                    courseinfolist=GsonUtil.jsonToList(dataObject.get("itemClassHour").toString()
                            ,StudentCourseInfoLeftBean.class);

                    String startTime = dataObject.get("startDate").getAsString();

                    // A missing start date or no class hours shows the full-page no-data state and
                    // returns before isFirstDisplay changes, so a retry still reloads everything.
                    if (TextUtils.isEmpty(startTime)||courseinfolist==null
                            ||courseinfolist.size()<=0) {
                        noAllDataView();
                        setReloadText(tv_schedule_stuweek_top_nodata, R.string.cpcourseshcedule_week_nodata, R.string.cpcourseshcedule_onclick_to_reload_data);
                        return;
                    }
                    //已经加载过第一次
                    isFirstDisplay = false;

                    //初始化侧边栏
                    initLeftView(startTime);

                    //初始化顶部view tops
                    initTopView(startTime);


                    // Cells come from two sources: regular lessons in itemSchedule and
                    // course-class slots in CourseClassLocation.
                    List<StudentCourseInfoCenterBean> dataList=new ArrayList<>();
                    //课程数据
                    dataList.addAll(GsonUtil.jsonToList(dataObject.get("itemSchedule").toString(),
                            StudentCourseInfoCenterBean.class));

                    //走班课程数据
                    List<CourseClassLocationBean> courseClassLocationBeans
                            =GsonUtil.jsonToList(dataObject.get("CourseClassLocation").toString(),
                            CourseClassLocationBean.class);
                    // Each course-class slot becomes a cell with subject "走班课程", schedule type "3"
                    // and change flag "0"; its id, week, weekday and class hour are what the
                    // detail request needs.
                    for (CourseClassLocationBean bean : courseClassLocationBeans) {
                        StudentCourseInfoCenterBean studentCourseInfoCenterBean = new StudentCourseInfoCenterBean();
                        studentCourseInfoCenterBean.setSubjectName("走班课程");
                        studentCourseInfoCenterBean.setCourseClassID(bean.getClassID());
                        studentCourseInfoCenterBean.setNowWeekday(bean.getWeekDayNO()+"");
                        studentCourseInfoCenterBean.setNowClassHourNO(bean.getClassHourNO()+"");
                        studentCourseInfoCenterBean.setWeekNo(bean.getWeekNO()+"");
                        studentCourseInfoCenterBean.setScheduleType("3");
                        studentCourseInfoCenterBean.setIsChange("0");
                        dataList.add(studentCourseInfoCenterBean);
                    }

                    // When the list is empty, the left bar and the header are already drawn, and
                    // only the grid area shows the no-data prompt without an icon.
                    if (dataList.size()> 0) {
                        //显示正常
                        normalView();
                        //开始初始化界面

                        mdata.clear();
                        // mdata is refilled in place right before the grid is redrawn, so
                        // CourseClick indexes match the cells.
                        mdata.addAll(dataList);
                        createMiddleItem();
                    } else {
                        noDataView();
                        setReloadText(tv_include_top_nodata, R.string.cpcourseshcedule_week_nodata, R.string.cpcourseshcedule_onclick_to_reload_data);
                        tv_include_top_nodata.setCompoundDrawables(null,null,null,null);
                    }

                } else {
                    // A 401 shows the full-page message and invalidates the token through
                    // TokenManager.
                    if (StatusCode == 401) {

                        //数据获取失败,tokoen 失效
                        noAllDataView();
                        setReloadText(tv_schedule_stuweek_top_nodata, R.string.cpcourseshcedule_get_data_failed_tokeninvalid, R.string.cpcourseshcedule_onclick_to_reload_data, false);
                        TokenManager.getInstance().invalid(0);

                    } else {
                        noAllDataView();
                        setReloadText(tv_schedule_stuweek_top_nodata, R.string.cpcourseshcedule_schedule_getdatafailed, R.string.cpcourseshcedule_onclick_to_reload_data, false);
                    }

                }

            } catch (Exception e) {
                // Any exception in parsing or drawing ends in the full-page parse-error message.
                noAllDataView();
                setReloadText(tv_schedule_stuweek_top_nodata, R.string.cpcourseshcedule_data_parse_error, R.string.cpcourseshcedule_onclick_to_reload_data, false);
                e.printStackTrace();
            }
        } else {
            //显示网络错误
            AllErrorView();
            setReloadText(tv_schedule_stuweek_top_nodata, R.string.cpabse_network_timeout, R.string.cpcourseshcedule_onclick_to_reload_data, false);
        }
    }

    /**
     * 切换某一个周数的课表数据
     *
     * @param SchoolID
     * @param versionID
     * @param weeknum
     */
    private void switchWeek(String SchoolID, String versionID, int weeknum) {
        // The dialog is closed in both callbacks; on success only after switchWeekDataParse has
        // drawn.
        showProcessDialog();
        Retrofit retrofit = RSManager.getStringRetrofit(Schedule.addreess);
        ScheduleStringLoader loader = new ScheduleStringLoader(retrofit);
        // The week number goes to the server as a string, for example "7".
        loader.getClassScheduleStuMobile(SchoolID,versionID,weeknum+"").subscribe(
                new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        switchWeekDataParse(s);
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed week switch closes the progress dialog and shows the error view
                        // with a reload prompt.
                        dismissProcessDialog();
                        errorView();
                        setReloadText(tv_include_top_nodata, R.string.cpabse_network_timeout, R.string.cpcourseshcedule_onclick_to_reload_data);
                        tv_include_top_nodata.setCompoundDrawables(null,null,null,null);
                    }
                }
        );
    }

    private void switchWeekDataParse(String msg) {
        //解析从服务器返回的数据
        if (!TextUtils.isEmpty(msg)) {
            try {
                JsonObject jsonObject = WebApiUtil.getResultNoDecode(msg).getAsJsonObject();

                int StatusCode = jsonObject.get("StatusCode").getAsInt();

                if (StatusCode == 200) {
                    //解析data中的数据
                    JsonObject dataObject = jsonObject.get("Data").getAsJsonObject();

                    // The old class hours are cleared and then replaced by the list parsed from
                    // this week's response.
                    courseinfolist.clear();
                    //获取时间节点数据
                    courseinfolist=GsonUtil.jsonToList(dataObject.get("itemClassHour").toString()
                            ,StudentCourseInfoLeftBean.class);

                    String startTime = dataObject.get("startDate").getAsString();


                    //初始化侧边栏
                    initLeftView(startTime.substring(5, 7));
                    //初始化顶部view tops
                    initTopView(startTime);

                    List<StudentCourseInfoCenterBean> dataList=new ArrayList<>();
                    //课程数据
                    dataList.addAll(GsonUtil.jsonToList(dataObject.get("itemSchedule").toString(),
                            StudentCourseInfoCenterBean.class));

                    //走班课程数据
                    List<CourseClassLocationBean> courseClassLocationBeans
                            =GsonUtil.jsonToList(dataObject.get("CourseClassLocation").toString(),
                            CourseClassLocationBean.class);
                    for (CourseClassLocationBean bean : courseClassLocationBeans) {
                        StudentCourseInfoCenterBean studentCourseInfoCenterBean = new StudentCourseInfoCenterBean();
                        studentCourseInfoCenterBean.setSubjectName("走班课程");
                        studentCourseInfoCenterBean.setCourseClassID(bean.getClassID());
                        studentCourseInfoCenterBean.setNowWeekday(bean.getWeekDayNO()+"");
                        studentCourseInfoCenterBean.setNowClassHourNO(bean.getClassHourNO()+"");
                        // The week number is set as in initWeekDataParse, so the detail request
                        // from these cells gets the cell's week.
                        studentCourseInfoCenterBean.setWeekNo(bean.getWeekNO()+"");
                        studentCourseInfoCenterBean.setScheduleType("3");
                        studentCourseInfoCenterBean.setIsChange("0");
                        dataList.add(studentCourseInfoCenterBean);
                    }

                    if (dataList.size()> 0) {
                        //显示正常
                        normalView();
                        //开始初始化界面
                        mdata.clear();
                        // The cells' text is URL-decoded as UTF-8 before they go into mdata and
                        // are drawn.
                        URLUtil.decode(dataList, "utf-8");
                        mdata.addAll(dataList);
                        createMiddleItem();
                    } else {
                        noDataView();
                        setReloadText(tv_include_top_nodata, R.string.cpcourseshcedule_week_nodata, R.string.cpcourseshcedule_onclick_to_reload_data);
                        tv_include_top_nodata.setCompoundDrawables(null,null,null,null);
                    }

                } else {
                    // Failures here use the inner message area, so the title and the week picker
                    // stay usable.
                    if (StatusCode == 401) {

                        //数据获取失败,tokoen 失效
                        TokenManager.getInstance().invalid(0);

                        noDataView();
                        setReloadText(tv_include_top_nodata, R.string.cpcourseshcedule_get_data_failed_tokeninvalid, R.string.cpcourseshcedule_onclick_to_reload_data);
                        tv_include_top_nodata.setCompoundDrawables(null,null,null,null);

                    } else {
                        noDataView();
                        setReloadText(tv_include_top_nodata, R.string.cpcourseshcedule_schedule_getdatafailed, R.string.cpcourseshcedule_onclick_to_reload_data);
                        tv_include_top_nodata.setCompoundDrawables(null,null,null,null);

                    }

                }

            } catch (Exception e) {
                // A parsing or drawing exception shows the inner parse-error message without an
                // icon.
                noDataView();
                setReloadText(tv_include_top_nodata, R.string.cpcourseshcedule_data_parse_error, R.string.cpcourseshcedule_onclick_to_reload_data);
                tv_include_top_nodata.setCompoundDrawables(null,null,null,null);

                e.printStackTrace();
            }
        } else {
            //显示网络错误
            errorView();
            setReloadText(tv_include_top_nodata, R.string.cpcourseshcedule_schedule_getdatafailed, R.string.cpcourseshcedule_onclick_to_reload_data);
            tv_include_top_nodata.setCompoundDrawables(null,null,null,null);
        }
    }

}
