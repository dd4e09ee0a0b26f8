/*
 * User profile record that is mapped to a table through xUtils annotations, passed between
 * components as a Parcelable, and URL-decoded by decode. writeToParcel and the Parcel constructor
 * must list the 26 fields in exactly the same order, with UserType and UserClass as ints and every
 * other field as a string. decode changes every string field of the Person it is given in place
 * and returns that same object. The no-argument constructor leaves every field null or 0 for the
 * setters to fill.
 */
package com.zenreren.useraccount.userinfosetting.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table
public class Person implements Parcelable {


    /**
     * 用户编号
     */
    @Column
    private String UserID;

    /**
     * 用户名
     */
    @Column
    private String UserName;

    /**
     * 性别0 女  1男
     */
    @Column
    private String Gender;

    /**
     * 照片
     */
    @Column
    private String PhotoPath;

    /**
     * 用户类型 0:系统管理员 1:超级管理员 2:老师 3:家长 4:学生
     */
    @Column
    private int UserType;

    /**
     * 所属年级  (年级班级)
     */
    @Column
    private int UserClass;

    /**
     * 所属学校编号
     */
    @Column
    private String SchoolID;

    /**
     * 所属学校
     */
    @Column
    private String SchoolName;

    /**
     * 所属年级Id
     */
    @Column
    private String GradeID;

    /**
     * 所属年级名称
     */
    @Column
    private String GradeName;

    /**
     * 所属班级编号
     */
    @Column
    private String GroupID;

    /**
     * 所属班级名称
     */
    @Column
    private String GroupName;

    /**
     * 用户名简拼 使用分隔符分隔  用于搜索
     */
    @Column
    private String ShortName;

    /**
     * 班级个性签名
     */
    @Column
    private String Sign;

    /**
     * 电话
     */
    @Column
    private String Telephone;

    /**
     * 电子邮箱
     */
    @Column
    private String Email;

    /**
     * QQ
     */
    @Column
    private String QQ;

    /**
     * 微信号
     */
    @Column
    private String Weixin;

    /**
     * 微博号
     */
    @Column
    private String Weibo;

    /**
     * 人人号
     */
    @Column
    private String Renren;

    /**
     * 课程名称
     */
    @Column
    private String SubjectNames;

    /**
     * 用户监护人ID
     */
    @Column
    private String StudentID;

    /**
     * 用户监护人名称
     */
    @Column
    private String StudentName;

    /**
     * "权限信息列表"
     */
    @Column
    private String PowerNames;

    /**
     * "是否上传视频 默认值1(可以上传)"
     */
    @Column
    private String AllowUpLoad;

    /**
     * 角色名称
     */
    @Column
    private String RoleNames;

    /**
     * RoleNames is declared last and is also the last value written to and read from the parcel.
     */
    public String getRoleNames() {
        return RoleNames;
    }

    public void setRoleNames(String roleNames) {
        RoleNames = roleNames;
    }


    /**
     * Leaves every String field null and both ints at 0; the parcel writer and decode both accept
     * null strings.
     */
    public Person() {
        super();
    }


    public String getUserID() {
        return UserID;
    }


    public void setUserID(String userID) {
        UserID = userID;
    }


    public String getUserName() {
        return UserName;
    }


    public void setUserName(String userName) {
        UserName = userName;
    }


    public String getGender() {
        return Gender;
    }


    public void setGender(String gender) {
        Gender = gender;
    }


    public String getPhotoPath() {
        return PhotoPath;
    }


    public void setPhotoPath(String photoPath) {
        PhotoPath = photoPath;
    }


    /**
     * One of only two int fields; decode skips it because its helper only takes Strings.
     */
    public int getUserType() {
        return UserType;
    }


    public void setUserType(int userType) {
        UserType = userType;
    }


    /**
     * The other int field; it sits in the sixth parcel slot, right after UserType.
     */
    public int getUserClass() {
        return UserClass;
    }


    public void setUserClass(int userClass) {
        UserClass = userClass;
    }


    public String getSchoolID() {
        return SchoolID;
    }


    public void setSchoolID(String schoolID) {
        SchoolID = schoolID;
    }


    public String getSchoolName() {
        return SchoolName;
    }


    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }


    public String getGradeID() {
        return GradeID;
    }


    public void setGradeID(String gradeID) {
        GradeID = gradeID;
    }


    public String getGradeName() {
        return GradeName;
    }


    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }


    public String getGroupID() {
        return GroupID;
    }


    public void setGroupID(String groupID) {
        GroupID = groupID;
    }


    public String getGroupName() {
        return GroupName;
    }


    public void setGroupName(String groupName) {
        GroupName = groupName;
    }


    public String getShortName() {
        return ShortName;
    }


    public void setShortName(String shortName) {
        ShortName = shortName;
    }


    public String getSign() {
        return Sign;
    }


    public void setSign(String sign) {
        Sign = sign;
    }


    public String getTelephone() {
        return Telephone;
    }


    public void setTelephone(String telephone) {
        Telephone = telephone;
    }


    public String getEmail() {
        return Email;
    }


    public void setEmail(String email) {
        Email = email;
    }


    public String getQQ() {
        return QQ;
    }


    public void setQQ(String qQ) {
        QQ = qQ;
    }


    public String getWeixin() {
        return Weixin;
    }


    public void setWeixin(String weixin) {
        Weixin = weixin;
    }


    public String getWeibo() {
        return Weibo;
    }


    public void setWeibo(String weibo) {
        Weibo = weibo;
    }


    public String getRenren() {
        return Renren;
    }


    public void setRenren(String renren) {
        Renren = renren;
    }


    public String getSubjectNames() {
        return SubjectNames;
    }


    public void setSubjectNames(String subjectNames) {
        SubjectNames = subjectNames;
    }


    public String getStudentID() {
        return StudentID;
    }


    public void setStudentID(String studentID) {
        StudentID = studentID;
    }


    public String getStudentName() {
        return StudentName;
    }


    public void setStudentName(String studentName) {
        StudentName = studentName;
    }


    public String getPowerNames() {
        return PowerNames;
    }


    public void setPowerNames(String powerNames) {
        PowerNames = powerNames;
    }


    /**
     * Kept as text; the field has no initial value, so it is null until set.
     */
    public String getAllowUpLoad() {
        return AllowUpLoad;
    }


    public void setAllowUpLoad(String allowUpLoad) {
        AllowUpLoad = allowUpLoad;
    }

    /**
     * 0 means the parcel holds no file descriptors; every field is a plain string or int.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the parcel format: 4 strings, then UserType and UserClass as ints, then
        // 20 strings ending with RoleNames. The Parcel constructor reads in the same sequence, so
        // adding, removing or moving a field here without the same change there shifts every later
        // value, for example reading SchoolID's bytes into UserClass's slot.
        dest.writeString(this.UserID);
        dest.writeString(this.UserName);
        dest.writeString(this.Gender);
        dest.writeString(this.PhotoPath);
        dest.writeInt(this.UserType);
        dest.writeInt(this.UserClass);
        dest.writeString(this.SchoolID);
        dest.writeString(this.SchoolName);
        dest.writeString(this.GradeID);
        dest.writeString(this.GradeName);
        dest.writeString(this.GroupID);
        dest.writeString(this.GroupName);
        dest.writeString(this.ShortName);
        dest.writeString(this.Sign);
        dest.writeString(this.Telephone);
        dest.writeString(this.Email);
        dest.writeString(this.QQ);
        dest.writeString(this.Weixin);
        dest.writeString(this.Weibo);
        dest.writeString(this.Renren);
        dest.writeString(this.SubjectNames);
        dest.writeString(this.StudentID);
        dest.writeString(this.StudentName);
        dest.writeString(this.PowerNames);
        dest.writeString(this.AllowUpLoad);
        dest.writeString(this.RoleNames);
    }

    /**
     * Rebuilds a Person by reading values in writeToParcel's order; each read takes the next slot,
     * so the order, not the names, decides which field gets which value.
     */
    public Person(Parcel parcel) {
        this.UserID = parcel.readString();
        this.UserName = parcel.readString();
        this.Gender = parcel.readString();
        this.PhotoPath = parcel.readString();
        this.UserType = parcel.readInt();
        this.UserClass = parcel.readInt();
        this.SchoolID = parcel.readString();
        this.SchoolName = parcel.readString();
        this.GradeID = parcel.readString();
        this.GradeName = parcel.readString();
        this.GroupID = parcel.readString();
        this.GroupName = parcel.readString();
        this.ShortName = parcel.readString();
        this.Sign = parcel.readString();
        this.Telephone = parcel.readString();
        this.Email = parcel.readString();
        this.QQ = parcel.readString();
        this.Weixin = parcel.readString();
        this.Weibo = parcel.readString();
        this.Renren = parcel.readString();
        this.SubjectNames = parcel.readString();
        this.StudentID = parcel.readString();
        this.StudentName = parcel.readString();
        this.PowerNames = parcel.readString();
        this.AllowUpLoad = parcel.readString();
        this.RoleNames=parcel.readString();
    }

    /**
     * Android unmarshals a Person through this public static CREATOR field; createFromParcel hands
     * the work to the Parcel constructor.
     */
    public static final Parcelable.Creator<Person> CREATOR = new Parcelable.Creator<Person>() {
        @Override
        public Person createFromParcel(Parcel source) {
            return new Person(source);
        }

        @Override
        public Person[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new Person[size];
        }
    };

    //解码
    public Person decode(Person person) {
        // Works on the argument, not on this, and changes it in place; a null argument is returned
        // as null. Each string field is run through Uri.decode and written back, so a SchoolName
        // of "No.1%20School" becomes "No.1 School"; UserType and UserClass are left alone.
        if (person != null) {
            person.setUserID(decode(person.getUserID()));
            person.setUserName(decode(person.getUserName()));
            person.setGender(decode(person.getGender()));
            person.setPhotoPath(decode(person.getPhotoPath()));
            person.setSchoolID(decode(person.getSchoolID()));
            person.setSchoolName(decode(person.getSchoolName()));
            person.setGradeID(decode(person.getGradeID()));
            person.setGradeName(decode(person.getGradeName()));
            person.setGroupID(decode(person.getGroupID()));
            person.setGroupName(decode(person.getGroupName()));
            person.setShortName(decode(person.getShortName()));
            person.setSign(decode(person.getSign()));
            person.setTelephone(decode(person.getTelephone()));
            person.setEmail(decode(person.getEmail()));
            person.setQQ(decode(person.getQQ()));
            person.setWeixin(decode(person.getWeixin()));
            person.setWeibo(decode(person.getWeibo()));
            person.setRenren(decode(person.getRenren()));
            person.setPowerNames(decode(person.getPowerNames()));
            person.setStudentID(decode(person.getStudentID()));
            person.setStudentName(decode(person.getStudentName()));
            person.setSubjectNames(decode(person.getSubjectNames()));
            person.setGender(decode(person.getGender()));
            person.setAllowUpLoad(decode(person.getAllowUpLoad()));
            person.setRoleNames(decode(person.getRoleNames()));
        }
        // The same instance is returned, so callers can chain the call or ignore the result.
        return person;
    }


    /**
     * Uri.decode turns %XX UTF-8 escapes into characters and returns null for null; it leaves '+'
     * as '+', unlike form decoding.
     */
    private String decode(String old) {
        return Uri.decode(old);

    }

}
