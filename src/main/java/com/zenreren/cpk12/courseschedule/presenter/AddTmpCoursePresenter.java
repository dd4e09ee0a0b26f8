/*
 * Lets the user pick a slot for a temporary course: it fetches the school's teaching weeks from
 * the server and turns them into a three-level picker of week, day and session. The result goes to
 * the caller's pick listener. `selectTime` must run first; it starts the request and, on success,
 * hands the week list to `showChangeTimeDialog`, which builds the tree and opens the picker.
 */
package com.zenreren.cpk12.courseschedule.presenter;

import android.annotation.SuppressLint;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.utils.PickerUtil;
import com.zenreren.cpk12.baselibrary.utils.SPUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.courseschedule.api.TeacherScheduleLoader;
import com.zenreren.cpk12.courseschedule.base.Schedule;
import com.zenreren.cpk12.courseschedule.bean.WeekAndMonthBean;
import com.zenreren.cpk12.courseschedule.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Retrofit;

public class AddTmpCoursePresenter {

    /**
     * Hosting activity; it supplies the progress dialog, error toasts, the picker's context and
     * the stored session count.
     */
    private BaseActivity mActivity;
    public AddTmpCoursePresenter(BaseActivity mContext) {
        this.mActivity = mContext;
    }


    /**
     * Shows the progress dialog and builds a Retrofit client from the schedule address and the
     * current user's token. It then requests week and month info for the current school. Only the
     * week list of the reply is used; errors are shown as a toast through the activity.
     */
    @SuppressLint("CheckResult")
    public void selectTime(AddressPicker.OnAddressPickListener addressPickListener) {
        mActivity.showProcessDialog();
        Retrofit retrofit = RSManager.getGsonTokenRetrofit(Schedule.addreess, CurrentUser.Token);
        TeacherScheduleLoader loader = new TeacherScheduleLoader(retrofit);
        loader.getMonthAndWeekInfo(CurrentUser.SchoolID).subscribe(new BaseObserver<BaseResult<WeekAndMonthBean>>(mActivity) {
            @Override
            public void onSuccess(BaseResult<WeekAndMonthBean> weekAndMonthResultBeanBaseResult) {
                showChangeTimeDialog(weekAndMonthResultBeanBaseResult.getData().getItemWeek(), addressPickListener);
            }

            @Override
            public void onError(String s) {
                mActivity.loadToastError(s);
            }
        });
    }

    /**
     * Builds the picker tree: each week becomes a `Province`, each of its seven days a `City`, and
     * each class session of a day a `County`.
     */
    private void showChangeTimeDialog(List<WeekAndMonthBean.ItemWeekBean> result,
                                      AddressPicker.OnAddressPickListener addressPickListener) {
        ArrayList<Province> data = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            WeekAndMonthBean.ItemWeekBean weekBean = result.get(i);
            //第几周
            Province provinceWeek = new Province();
            provinceWeek.setAreaName("第" + weekBean.getWeekNO() + "周");
            // The week number is kept as the id, so the listener gets it back as a string.
            provinceWeek.setAreaId(weekBean.getWeekNO() + "");
            Date startDate = DateUtils.StringToDate(weekBean.getStartDate(), "yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            cal.setTime(startDate);
            ArrayList<City> cities = new ArrayList<>();

            //几月几号
            //遍历7天
            for (int j = 0; j <= 6; j++) {
                String week = DateUtils.fromartDayNo2String(j + "");
                City cityDay = new City();
                cityDay.setAreaName(week);
                // The day's id is its real date, read before the calendar is advanced, so day j is
                // the start date plus j days.
                cityDay.setAreaId(DateUtils.getDateStr(cal.getTime(), "yyyy-MM-dd"));

                // Moves the calendar on one day for the next pass; this works across month and
                // year ends.
                cal.add(Calendar.DATE, 1);

                ArrayList<County> counties = new ArrayList<>();
                // The number of sessions per day comes from shared preferences. With the default
                // of 0, every day gets an empty session list.
                int sessionSum = (int) SPUtils.getParam(mActivity, "sp_week_session", "key_session", 0);
                //节
                for (int k = 1; k <= sessionSum; k++) {
                    County countySession = new County();
                    countySession.setAreaName("第" + k + "节");
                    countySession.setAreaId(k + "");
                    counties.add(countySession);
                }
                cityDay.setCounties(counties);
                cities.add(cityDay);
            }
            provinceWeek.setCities(cities);
            data.add(provinceWeek);
        }
        // The tree is empty only when the server returned no weeks; in that case a toast is shown
        // instead of the picker.
        if (data.size() > 0)
            PickerUtil.showThreePicker(mActivity, data, addressPickListener);
        else
            ToastUtil.toast("暂无可选上课时间!");
    }

}
