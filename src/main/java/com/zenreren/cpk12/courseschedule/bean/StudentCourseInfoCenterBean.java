/*
 * Holds one cell of a student course grid: the server's strings for the class hour, subject,
 * classroom, class, course, teachers and dates, plus the cell's row, column, row span and
 * visibility for layout. Every value is stored and returned as given, with nothing derived or
 * checked. The yes/no flags IsChange and IsOver, and RowsSpan, are strings, so callers must
 * compare or parse them rather than treat them as booleans or numbers.
 */
package com.zenreren.cpk12.courseschedule.bean;

public class StudentCourseInfoCenterBean {
    private String WeekNo;//没有看到到使用场景
    private String OrderNO;//没有看到到使用场景
    private String NowClassHourType;//"":"无","1":"自习","2":"登网上课"

    //调班布尔字段
    private String IsChange;//是否调班:0否，1是
    //调课布尔字段
    private String IsOver;//是否停课:0否，1是

    /**
     * Grid position, 0 until set; nothing in this class ties it to NowClassHourNO or NowClassDate,
     * so the code that fills the cell must set both.
     */
    private int row;
    private int column;
    /**
     * Stored as text, so layout code must parse it, and Integer.parseInt throws on null or
     * non-numeric text.
     */
    private String RowsSpan;//所占格数
    /**
     * Starts false, so a cell stays hidden until setVisible(true) is called.
     */
    private boolean isVisible = false;

    private String ScheduleID;  //记步号（点击课表获取课程详情用到，此事件是在activity中）
    private String NowClassDate;//某周周某天拼接的字符串

    private String NowClassHourNO;//第几节课

    private String SubjectName;//科目名称
    private String NowClassRoomName;//教室名称

    private String NowClassHourName;

    private String NowStartDate;//某周周某天拼接的字符串

    private String NowEndDate;//某周周某天拼接的字符串

    private String CourseClassID;//班级ID
    private String CourseClassName;//班级名称

    private String CourseName;//课程名称

    private String NowTeacherID;//老师id，不一定是任课老师

    private String NowClassRoomID;//没有看到使用场景

    private String NowClassRoomType;//没有看到使用场景

    /**
     * The original, replacement and current teacher IDs are separate fields; setting one never
     * updates another.
     */
    private String OriginalTeacherID;

    private String OriginalTeacherName;//原排课老师名称

    private String ReplaceTeacherID;
    private String ReplaceTeacherName;//调证老师名称

    /**
     * A String here, while CourseClassLocationBean holds the schedule type as an Integer, so
     * moving values between them needs a conversion.
     */
    private String ScheduleType;

    private String NowWeekday; //某月*日

    private String NowTeacherName; //老师名称

    private String SubjectID;


    public String getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(String subjectID) {
        SubjectID = subjectID;
    }

    public String getWeekNo() {
        return WeekNo;
    }

    public void setWeekNo(String weekNo) {
        WeekNo = weekNo;
    }

    public String getOrderNO() {
        return OrderNO;
    }

    public void setOrderNO(String orderNO) {
        OrderNO = orderNO;
    }

    public String getNowClassHourType() {
        return NowClassHourType;
    }

    public void setNowClassHourType(String nowClassHourType) {
        NowClassHourType = nowClassHourType;
    }

    public String getRowsSpan() {
        return RowsSpan;
    }

    public void setRowsSpan(String rowsSpan) {
        RowsSpan = rowsSpan;
    }

    public void setScheduleID(String sScheduleID) {
        ScheduleID = sScheduleID;
    }

    public String getScheduleID() {
        return ScheduleID;
    }

    public void setNowClassDate(String sNowClassDate) {
        NowClassDate = sNowClassDate;
    }

    public String getNowClassDate() {
        return NowClassDate;
    }

    public void setNowClassHourNO(String sNowClassHourNO) {
        NowClassHourNO = sNowClassHourNO;
    }

    public String getNowClassHourNO() {
        return NowClassHourNO;
    }

    public void setSubjectName(String sSubjectName) {
        SubjectName = sSubjectName;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setNowClassRoomName(String sNowClassRoomName) {
        NowClassRoomName = sNowClassRoomName;
    }

    public String getNowClassRoomName() {
        return NowClassRoomName;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void setNowClassHourName(String sNowClassHourName) {
        NowClassHourName = sNowClassHourName;
    }

    public String getNowClassHourName() {
        return NowClassHourName;
    }

    public void setNowStartDate(String sNowStartDate) {
        NowStartDate = sNowStartDate;
    }

    public String getNowStartDate() {
        return NowStartDate;
    }

    /**
     * setEndDate and getEndDate read and write the same NowEndDate field as setNowEndDate and
     * getNowEndDate, so a value set through one pair is seen through the other.
     */
    public void setEndDate(String EndDate) {
        NowEndDate = EndDate;
    }

    public String getEndDate() {
        return NowEndDate;
    }

    public void setCourseClassID(String sCourseClassID) {
        CourseClassID = sCourseClassID;
    }

    public String getCourseClassID() {
        return CourseClassID;
    }

    public void setCourseClassName(String sCourseClassName) {
        CourseClassName = sCourseClassName;
    }

    /**
     * Returns the string as received, so test it with "1".equals(...), not ==, which compares
     * references; the same holds for getIsOver.
     */
    public String getIsChange() {
        return IsChange;
    }

    public void setIsChange(String isChange) {
        IsChange = isChange;
    }

    public String getCourseClassName() {
        return CourseClassName;
    }

    public void setCourseName(String sCourseName) {
        CourseName = sCourseName;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setNowTeacherID(String sNowTeacherID) {
        NowTeacherID = sNowTeacherID;
    }

    public String getNowTeacherID() {
        return NowTeacherID;
    }

    public void setNowClassRoomID(String sNowClassRoomID) {
        NowClassRoomID = sNowClassRoomID;
    }

    public String getNowClassRoomID() {
        return NowClassRoomID;
    }

    public void setNowClassRoomType(String sNowClassRoomType) {
        NowClassRoomType = sNowClassRoomType;
    }

    public String getNowClassRoomType() {
        return NowClassRoomType;
    }

    public void setOriginalTeacherID(String sOriginalTeacherID) {
        OriginalTeacherID = sOriginalTeacherID;
    }

    public String getOriginalTeacherID() {
        return OriginalTeacherID;
    }

    public void setOriginalTeacherName(String sOriginalTeacherName) {
        OriginalTeacherName = sOriginalTeacherName;
    }

    public String getOriginalTeacherName() {
        return OriginalTeacherName;
    }

    public void setReplaceTeacherID(String sReplaceTeacherID) {
        ReplaceTeacherID = sReplaceTeacherID;
    }

    public String getReplaceTeacherID() {
        return ReplaceTeacherID;
    }

    public void setReplaceTeacherName(String sReplaceTeacherName) {
        ReplaceTeacherName = sReplaceTeacherName;
    }

    public String getReplaceTeacherName() {
        return ReplaceTeacherName;
    }

    public void setScheduleType(String sScheduleType) {
        ScheduleType = sScheduleType;
    }

    public String getScheduleType() {
        return ScheduleType;
    }

    public void setNowWeekday(String sNowWeekday) {
        NowWeekday = sNowWeekday;
    }

    public String getNowWeekday() {
        return NowWeekday;
    }

    public String getNowTeacherName() {
        return NowTeacherName;
    }

    public void setNowTeacherName(String nowTeacherName) {
        NowTeacherName = nowTeacherName;
    }

    public String getNowEndDate() {
        return NowEndDate;
    }

    public void setNowEndDate(String nowEndDate) {
        NowEndDate = nowEndDate;
    }

    public String getIsOver() {
        return IsOver;
    }

    public void setIsOver(String isOver) {
        IsOver = isOver;
    }
}
