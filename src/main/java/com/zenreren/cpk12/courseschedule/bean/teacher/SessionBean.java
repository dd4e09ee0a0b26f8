/*
 * Describes one scheduled session: date, start and end times, teacher, course class, course,
 * subject, schedule id and type, grade, class hour, class, classroom and weekday, plus a
 * ScheduleLog object and a selection flag. It is a flat holder with one getter and setter per
 * field and no logic, so every value is exactly what was last stored. Numeric values are split
 * between types: ScheduleType, ClassHourType, ClassHourNO and WeekDay are ints, while ids such as
 * ScheduleID, GradeID, ClassID and ClassRoomID are Strings.
 */
package com.zenreren.cpk12.courseschedule.bean.teacher;

public class SessionBean {

    /**
     * Date and times are plain strings, so nothing checks that EndTime follows StartTime or that
     * ClassDate agrees with WeekDay.
     */
    private String ClassDate;
    private String StartTime;
    private String EndTime;
    private String TeacherID;
    private String TeacherName;
    private String TeacherPhoto;
    /**
     * CourseClassID and ClassID are separate fields; setting one leaves the other untouched.
     */
    private String CourseClassID;
    private String CourseClassName;
    private String CourseNO;
    private String CourseName;
    private String SubjectID;
    private String SubjectName;
    private String ScheduleID;
    /**
     * Int fields read 0 when never set, so a stored 0 cannot be told apart from a missing value.
     */
    private int ScheduleType;
    private String GradeID;
    private String GradeName;
    private int ClassHourType;
    /**
     * An int here but a String in GetTimeOptionBean and ChangeCoureTimeBean, so the text 01
     * becomes 1 once parsed, and matching across those beans needs a conversion.
     */
    private int ClassHourNO;
    private String ClassHourName;
    private String ClassID;
    private String ClassName;
    private String ClassRoomID;
    private String ClassRoomName;
    private int WeekDay;
    /**
     * Typed as Object, so its contents have no fixed shape; callers must check its runtime type
     * before casting.
     */
    private Object ScheduleLog;
    /**
     * Not a schedule value but selection state, set through setSelect and read through isSelect,
     * starting false.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getClassDate() {
        return ClassDate;
    }

    public void setClassDate(String ClassDate) {
        this.ClassDate = ClassDate;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getTeacherID() {
        return TeacherID;
    }

    public void setTeacherID(String TeacherID) {
        this.TeacherID = TeacherID;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String TeacherName) {
        this.TeacherName = TeacherName;
    }

    public String getTeacherPhoto() {
        return TeacherPhoto;
    }

    public void setTeacherPhoto(String TeacherPhoto) {
        this.TeacherPhoto = TeacherPhoto;
    }

    public String getCourseClassID() {
        return CourseClassID;
    }

    public void setCourseClassID(String CourseClassID) {
        this.CourseClassID = CourseClassID;
    }

    public String getCourseClassName() {
        return CourseClassName;
    }

    public void setCourseClassName(String CourseClassName) {
        this.CourseClassName = CourseClassName;
    }

    public String getCourseNO() {
        return CourseNO;
    }

    public void setCourseNO(String CourseNO) {
        this.CourseNO = CourseNO;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String CourseName) {
        this.CourseName = CourseName;
    }

    public String getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(String SubjectID) {
        this.SubjectID = SubjectID;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String SubjectName) {
        this.SubjectName = SubjectName;
    }

    public String getScheduleID() {
        return ScheduleID;
    }

    public void setScheduleID(String ScheduleID) {
        this.ScheduleID = ScheduleID;
    }

    public int getScheduleType() {
        return ScheduleType;
    }

    public void setScheduleType(int ScheduleType) {
        this.ScheduleType = ScheduleType;
    }

    public String getGradeID() {
        return GradeID;
    }

    public void setGradeID(String GradeID) {
        this.GradeID = GradeID;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String GradeName) {
        this.GradeName = GradeName;
    }

    public int getClassHourType() {
        return ClassHourType;
    }

    public void setClassHourType(int ClassHourType) {
        this.ClassHourType = ClassHourType;
    }

    public int getClassHourNO() {
        return ClassHourNO;
    }

    public void setClassHourNO(int ClassHourNO) {
        this.ClassHourNO = ClassHourNO;
    }

    public String getClassHourName() {
        return ClassHourName;
    }

    public void setClassHourName(String ClassHourName) {
        this.ClassHourName = ClassHourName;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String ClassID) {
        this.ClassID = ClassID;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public String getClassRoomID() {
        return ClassRoomID;
    }

    public void setClassRoomID(String ClassRoomID) {
        this.ClassRoomID = ClassRoomID;
    }

    public String getClassRoomName() {
        return ClassRoomName;
    }

    public void setClassRoomName(String ClassRoomName) {
        this.ClassRoomName = ClassRoomName;
    }

    public int getWeekDay() {
        return WeekDay;
    }

    public void setWeekDay(int WeekDay) {
        this.WeekDay = WeekDay;
    }

    /**
     * Returns the stored reference as is, or null if it was never set.
     */
    public Object getScheduleLog() {
        return ScheduleLog;
    }

    public void setScheduleLog(Object ScheduleLog) {
        this.ScheduleLog = ScheduleLog;
    }
}
