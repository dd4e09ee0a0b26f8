/*
 * Caches the server address of each platform subsystem, along with related session data, in a
 * SharedPreferences file, reading and writing through SPUtils. getPlatformUrl asks the server for
 * several subsystem entries through WSUtil and writes each matching address with the setters. It
 * then judges the whole fetch only by whether a rain address ended up stored. Every accessor looks
 * up the file name from SP_SAVE_FILE at call time, so initSpKey must run first for data to land in
 * the per-address, per-user file rather than the default one. refreshBaseInfo copies stored values
 * out into GlobalConstant.
 */
package com.zenreren.cpk12.baselibrary.wsservice;

import android.text.TextUtils;

import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BCxtApp;
import com.zenreren.cpk12.baselibrary.global.GlobalConstant;
import com.zenreren.cpk12.baselibrary.mvp.IView;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpk12.baselibrary.utils.SPUtils;

import java.util.List;

/**
 * Desc:  平台相关的地址缓存与获取
 */
public class PlatformUrlUtils {
    /**
     * Name of the SharedPreferences file used by every getter, every setter and clearSP. It is not
     * final because initSpKey replaces this default at runtime.
     */
    public static String SP_SAVE_FILE = "sp_cpk12";

    /**
     * These system IDs are matched against each entry's SysID, and the comparison ignores case.
     */
    public static final String SYS_ID_STEWARD = "200";         //管家
    public static final String SYS_ID_PUPINFO = "400";           //公共信息
    public static final String SYS_ID_RAIN = "300";              //雨课堂系统
    public static final String SYS_ID_GRADE = "810";             //成绩
    public static final String SYS_ID_BIG_DATA = "860";          //大数据
    public static final String SYS_ID_BIG_DATA_SMALL = "850";    //小系统大数据
    public static final String SYS_ID_APPLETS = "E43";           //小程序二维码地址


    //管家地址存储
    private static final String KEY_STEWARD_URL = "key_steward_url";
    //公共信息地址存储
    public static final String KEY_PUPINFO_URL = "key_pupinfo_url";
    //雨课堂地址存储
    public static final String KEY_RAIN_URL = "key_rain_url";
    //大数据系统地址存储
    private static final String KEY_BIG_DATE_URL = "key_big_date_url";
    //施教成绩地址存储
    public static final String KEY_GRADE_URL = "key_grade_url";
    //小程序二维码地址存储
    private static final String KEY_APPLETS_URL = "key_applets_url";
    //备课系统地址存储
    private static final String KEY_TEACH_PLAN_URL ="key_teach_plan_url";


    //产品的版本与学期等，属于缓存信息
    private static final String KEY_PRODUCT_USE_RANGE = "key_product_use_range";

    //雨课堂地址等
    private static final String KEY_PREVIES_ROOT_URL = "key_previes_root_url";
    private static final String KEY_RES_HTTP_ROOT_URL = "key_res_http_root_url";
    private static final String KEY_TERM = "key_term"; //学期

    //存储当前科目列表
    private static final String KEY_COURSE_LIST = "key_course_list";

    //系统状态列表
    private static final String KEY_SYSSTATE_LIST = "key_sysstate_list";


    /**
     * 当前是否是学校版本
     *
     * @return
     */
    public static boolean isUnivEnvir() {
        // Defaults to -1 when setProductRange was never called, so an unset range does not count
        // as the school version.
        int productUseRange = getProductRange();
        return productUseRange == 1 || productUseRange == 2 || productUseRange == 6 ||
                productUseRange == 7 || productUseRange == 9;
    }

    //获取平台所有地址
    public static void getPlatformUrl(String baseUrl, IView iView, OnPlatformUrlListener onPlatformUrlListener) {
        // Passes all the IDs as one comma-joined string, which is the form WSApi takes for several
        // IDs. Note that the big data address stored below comes from the SYS_ID_BIG_DATA_SMALL
        // entry.
        WSUtil.getSubAllServerInfo(baseUrl, iView, SYS_ID_STEWARD + "," + SYS_ID_RAIN + "," + SYS_ID_PUPINFO + "," + SYS_ID_GRADE + "," + SYS_ID_BIG_DATA_SMALL + "," + SYS_ID_APPLETS, new WSUtil.OnServerInfoListener() {
            @Override
            public void success(PlatformConfigBean bean) {
                List<PlatformConfigBean.SystemServerMsgModel> systemServerMsgModels = bean.getSystemServerMsgModels();
                // A null or empty list is reported as an error without clearing anything, so
                // addresses cached by an earlier fetch stay in place.
                if (systemServerMsgModels != null && systemServerMsgModels.size() > 0) {
                    // Only entries with an empty SubjectID are stored, and subject-specific
                    // entries are skipped. If several entries match one ID, the last one in the
                    // list wins, because each match overwrites the stored value. An ID with no
                    // matching entry keeps whatever value was stored before.
                    for (int i = 0; i < systemServerMsgModels.size(); i++) {
                        //只需要所有科目的系统地址
                        PlatformConfigBean.SystemServerMsgModel systemServerMsgModel = systemServerMsgModels.get(i);
                        //保存管家地址
                        if (systemServerMsgModel.getSysID().equalsIgnoreCase(SYS_ID_STEWARD) && TextUtils.isEmpty(systemServerMsgModel.getSubjectID())) {
                            //完整访问地址
                            setStewardUrl(systemServerMsgModel.getWsSvrAddr());
                        }
                        //公共信息
                        if (systemServerMsgModel.getSysID().equalsIgnoreCase(SYS_ID_PUPINFO) && TextUtils.isEmpty(systemServerMsgModel.getSubjectID())) {
                            //完整访问地址
                            setPubInfoUrl(systemServerMsgModel.getWsSvrAddr());
                        }
                        //雨课堂系统地址
                        if (systemServerMsgModel.getSysID().equalsIgnoreCase(SYS_ID_RAIN) && TextUtils.isEmpty(systemServerMsgModel.getSubjectID())) {
                            // The steward, public info and rain entries store WsSvrAddr. The
                            // grade, big data and applets entries below store WebSvrAddr instead.
                            setRainUrl(systemServerMsgModel.getWsSvrAddr());
                        }
                        //成绩系统
                        if (systemServerMsgModel.getSysID().equalsIgnoreCase(SYS_ID_GRADE) && TextUtils.isEmpty(systemServerMsgModel.getSubjectID())) {
                            setGradeUrl(systemServerMsgModel.getWebSvrAddr());
                        }
                        //小大数据系统
                        if (systemServerMsgModel.getSysID().equalsIgnoreCase(SYS_ID_BIG_DATA_SMALL) && TextUtils.isEmpty(systemServerMsgModel.getSubjectID())) {
                            //完整访问地址
                            setBigDataUrl(systemServerMsgModel.getWebSvrAddr());
                        }
                        //小程序二维码地址
                        if (systemServerMsgModel.getSysID().equalsIgnoreCase(SYS_ID_APPLETS) && TextUtils.isEmpty(systemServerMsgModel.getSubjectID())) {
                            //完整访问地址
                            setAppletsUrl(systemServerMsgModel.getWebSvrAddr());
                        }
                    }

                    //雨课堂地址为空，则认为地址获取异常，清空地址信息
                    if (!rainAddressIsOk()) {
                        // The rain address alone decides success. On failure the whole SP file is
                        // wiped, which removes not only the addresses just written but also the
                        // term, product range, course list and state list kept in the same file.
                        clearSP();
                        onPlatformUrlListener.onError("获取地址失败");
                    } else {
                        // Success is reported even when other addresses, such as steward or grade,
                        // were missing from the reply. allAddressIsOk checks those.
                        onPlatformUrlListener.onSuccess();
                    }
                } else {
                    onPlatformUrlListener.onError("获取地址失败!");
                }

            }

            @Override
            public void error(String error) {
                // Receives the network message WSUtil has already translated and forwards it
                // unchanged.
                onPlatformUrlListener.onError(error);
            }
        });
    }

    //获取平台地址是否都成功了
    public static boolean allAddressIsOk() {
        // Checks five addresses. The applets and teach plan addresses are not part of this check.
        return !TextUtils.isEmpty(getStewardUrl()) && !TextUtils.isEmpty(getPubInfoUrl()) && !TextUtils.isEmpty(getRainUrl()) && !TextUtils.isEmpty(getGradeUrl()) && !TextUtils.isEmpty(getBigDataUrl());
    }

    //获取雨课堂系统地址是否获取成功
    public static boolean rainAddressIsOk() {
        return !TextUtils.isEmpty(getRainUrl());
    }



    /**
     * 设置管家的完整地址
     * @param stewardUrl
     */
    public static void setStewardUrl(String stewardUrl) {
        // Like every setter here, this writes to whatever file SP_SAVE_FILE names at the moment of
        // the call, so a write made before initSpKey goes to the default file.
        SPUtils.setParam(BCxtApp.getContext(), SP_SAVE_FILE, KEY_STEWARD_URL, stewardUrl);
    }

    /**
     * 设置公共信息的完整地址
     * @param pubInfoUrl
     */
    public static void setPubInfoUrl(String pubInfoUrl) {
        SPUtils.setParam(BCxtApp.getContext(), SP_SAVE_FILE, KEY_PUPINFO_URL, pubInfoUrl);
    }

    /**
     * 设置成绩的完整地址
     * @param gradeUrl
     */
    public static void setGradeUrl(String gradeUrl) {
        SPUtils.setParam(BCxtApp.getContext(), SP_SAVE_FILE, KEY_GRADE_URL, gradeUrl);
    }

    /**
     * 设置雨课堂系统地址
     *
     * @param rainUrl
     */
    public static void setRainUrl(String rainUrl) {
        SPUtils.setParam(BCxtApp.getContext(), SP_SAVE_FILE, KEY_RAIN_URL, rainUrl);
    }

    /**
     * 备课系统地址
     * @param teachPlanUrl
     */
    public static void setTeachPlanUrl(String teachPlanUrl) {
        // getPlatformUrl never sets this value, so callers must store this address themselves.
        SPUtils.setParam(BCxtApp.getContext(), SP_SAVE_FILE, KEY_TEACH_PLAN_URL, teachPlanUrl);
    }

    /**
     * 小程序二维码地址
     * @param appletsUrl
     */
    public static void setAppletsUrl(String appletsUrl) {
        SPUtils.setParam(BCxtApp.getContext(), SP_SAVE_FILE, KEY_APPLETS_URL, appletsUrl);
    }

    /**
     * 大数据地址
     *
     * @param bigDateUrl
     */
    public static void setBigDataUrl(String bigDateUrl) {
        SPUtils.setParam(BCxtApp.getContext(), SP_SAVE_FILE, KEY_BIG_DATE_URL, bigDateUrl);
    }

    public static void setProductRange(int productRange) {
        // Stored as an int. getProductRange reads it back with an int default and casts the result
        // to int, so the type must stay an int here.
        SPUtils.setParam(BCxtApp.getContext(), SP_SAVE_FILE, KEY_PRODUCT_USE_RANGE, productRange);
    }

    public static void setTerm(String term) {
        SPUtils.setParam(BCxtApp.getContext(), SP_SAVE_FILE, KEY_TERM, term);
    }


    /**
     * 获取大数据系统地址
     */
    public static String getBigDataUrl() {
        // Each getter defaults to an empty string when the key is absent. The isEmpty checks above
        // treat that as an address that was not fetched.
        return (String) SPUtils.getParam(BCxtApp.getContext(), SP_SAVE_FILE, KEY_BIG_DATE_URL, "");
    }


    /**
     * 获取备课系统地址
     * @return
     */
    public static String getTeachPlanUrl() {
        return (String) SPUtils.getParam(BCxtApp.getContext(), SP_SAVE_FILE, KEY_TEACH_PLAN_URL, "");
    }

    /**
     * 获取管家地址
     *
     * @return
     */
    public static String getStewardUrl() {
        return (String) SPUtils.getParam(BCxtApp.getContext(), SP_SAVE_FILE, KEY_STEWARD_URL, "");
    }

    /**
     * 获取公共信息地址
     *
     * @return
     */
    public static String getPubInfoUrl() {
        return (String) SPUtils.getParam(BCxtApp.getContext(), SP_SAVE_FILE, KEY_PUPINFO_URL, "");
    }


    /**
     * 获取当前时间对应的学期
     *
     * @return
     */
    public static String getTerm() {
        return (String) SPUtils.getParam(BCxtApp.getContext(), SP_SAVE_FILE, KEY_TERM, "");
    }


    /**
     * 获取雨课堂系统地址
     *
     * @return
     */
    public static String getRainUrl() {
        return (String) SPUtils.getParam(BCxtApp.getContext(), SP_SAVE_FILE, KEY_RAIN_URL, "");
    }

    /**
     * 获取成绩分析系统地址
     *
     * @return
     */
    public static String getGradeUrl() {
        return (String) SPUtils.getParam(BCxtApp.getContext(), SP_SAVE_FILE, KEY_GRADE_URL, "");
    }


    /**
     * 获取小程序二维码地址
     *
     * @return
     */
    public static String getAppletsUrl() {
        return (String) SPUtils.getParam(BCxtApp.getContext(), SP_SAVE_FILE, KEY_APPLETS_URL, "");
    }

    public static int getProductRange() {
        // Casts the stored value to int. A value saved under this key with a different type would
        // fail this cast.
        return (int) SPUtils.getParam(BCxtApp.getContext(), SP_SAVE_FILE, KEY_PRODUCT_USE_RANGE, -1);
    }

    /**
     * 清空sp文件中的所有记录
     */
    public static void clearSP() {
        // Clears every key in the file that SP_SAVE_FILE names at call time. After initSpKey, only
        // the current address and user's data are removed.
        SPUtils.clearSpFile(BCxtApp.getContext(), SP_SAVE_FILE);
    }


    //------------------雨课堂中特殊数据------------------start

    /**
     * 保存雨课堂中的预览地址与资源地址
     *
     * @param preViewRootUrl
     */
    public static void setRainPlateInfo(String preViewRootUrl, String resHttpRootUrl) {
        // Both roots are stored together, and refreshBaseInfo later reads them back into
        // GlobalConstant.
        SPUtils.setParam(BCxtApp.getContext(), SP_SAVE_FILE, KEY_PREVIES_ROOT_URL, preViewRootUrl);
        SPUtils.setParam(BCxtApp.getContext(), SP_SAVE_FILE, KEY_RES_HTTP_ROOT_URL, resHttpRootUrl);
    }


    /**
     * 从SP中拿到以上几个地址，并对GlobalConstant中的参数进行复制赋值
     */
    public static void refreshBaseInfo() {
        // Values come from whichever file SP_SAVE_FILE names now. This should therefore run after
        // initSpKey, and after any setRainPlateInfo or setTerm call whose values are wanted.
        String preViewRootUrl = (String) SPUtils.getParam(BCxtApp.getContext(), SP_SAVE_FILE, KEY_PREVIES_ROOT_URL, "");
        String resHttpRootUrl = (String) SPUtils.getParam(BCxtApp.getContext(), SP_SAVE_FILE, KEY_RES_HTTP_ROOT_URL, "");

        // Later SP writes do not reach these fields until this method runs again.
        GlobalConstant.PreviewServerRootUrl = preViewRootUrl;
        GlobalConstant.ResHttpServerRootUrl = resHttpRootUrl;
        GlobalConstant.Term = PlatformUrlUtils.getTerm();
    }

    /**
     * 初始化时，设置SP对应的key,避免SP被修改与覆盖
     */
    public static void initSpKey() {
        // Builds the file name from the MD5 of the base address plus the current user ID, so each
        // server and user pair gets its own cache. CurrentUser.UserID must already be set when
        // this runs.
        SP_SAVE_FILE = EncryptUtil.MD5(new AddressOperater(BCxtApp.getContext()).getBaseAddress()) + CurrentUser.UserID;
    }

    /**
     * 获取构建后的SP对应的key
     */
    public static String getKey() {
        // Returns the same name initSpKey would assign, without changing SP_SAVE_FILE.
        return EncryptUtil.MD5(new AddressOperater(BCxtApp.getContext()).getBaseAddress()) + CurrentUser.UserID;

    }

    /**
     * 公共接口们回调
     */
    public interface OnPlatformUrlListener {
        /**
         * Called once the fetch has stored a rain address.
         */
        void onSuccess();

        /**
         * Receives either a fixed failure text or WSUtil's network message.
         */
        void onError(String msg);
    }


    /**
     * 保存当前使用的课程列表
     * @param courseList
     */
    public static void setCourseList(String courseList){
        // Stores the list as one string; any encoding is up to the caller.
        SPUtils.setParam(BCxtApp.getContext(),SP_SAVE_FILE,KEY_COURSE_LIST,courseList);
    }


    /**
     * 获取当前使用的课程列表
     * @return
     */
    public static String getCourseList(){
        return (String) SPUtils.getParam(BCxtApp.getContext(),SP_SAVE_FILE,KEY_COURSE_LIST,"");
    }

    /**
     * 存储系统状态列表的json
     * @param stateList
     */
    public static void setSysStateList(String stateList){
        // Kept as a single string, and wiped along with everything else in the file by clearSP.
        SPUtils.setParam(BCxtApp.getContext(),SP_SAVE_FILE,KEY_SYSSTATE_LIST,stateList);
    }

    public static String getSysStateList(){
       return  (String) SPUtils.getParam(BCxtApp.getContext(),SP_SAVE_FILE,KEY_SYSSTATE_LIST,"");
    }

}
