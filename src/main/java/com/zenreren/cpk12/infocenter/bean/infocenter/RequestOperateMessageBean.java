/*
 * Collects the parameters for one operation on a message. They are an int OperateFlag choosing the
 * operation, the school, user and user type, a token, the target InfoID, a secret key and two
 * spare string slots. It is plain storage with getters and setters, and nothing here checks that
 * any field is set before the object is used.
 */
package com.zenreren.cpk12.infocenter.bean.infocenter;

/**
 * 操作公共消息的常用实体类
 */

public class RequestOperateMessageBean {

    /**
     * OperateFlag : 0
     * SchoolID : fe0626b3-2759-488f-86e0-53b88cc3e114
     * UserID : e6c919bc-bd58-4532-9ca9-2e73bf421f1a
     * UserType : 6
     * Token : <token>
     * InfoID : fe80b73af32644e499624353b7eb9f74
     * SecretKey :
     * BackUpOne :
     * BackUpTwo :
     */

    private int OperateFlag;
    private String SchoolID;
    private String UserID;
    /**
     * UserType is numeric, while every ID here is a string.
     */
    private int UserType;
    private String Token;
    private String InfoID;
    private String SecretKey;
    /**
     * BackUpOne and BackUpTwo have no meaning inside this class and are stored and returned
     * unchanged.
     */
    private String BackUpOne;
    private String BackUpTwo;


    /**
     * OperateFlag is an int and reads 0 when never set, which is also the sample value, so a
     * request built without setting it carries flag 0.
     */
    public int getOperateFlag() {
        return OperateFlag;
    }

    public void setOperateFlag(int OperateFlag) {
        this.OperateFlag = OperateFlag;
    }

    public String getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(String SchoolID) {
        this.SchoolID = SchoolID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int UserType) {
        this.UserType = UserType;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public String getInfoID() {
        return InfoID;
    }

    public void setInfoID(String InfoID) {
        this.InfoID = InfoID;
    }

    public String getSecretKey() {
        return SecretKey;
    }

    public void setSecretKey(String SecretKey) {
        this.SecretKey = SecretKey;
    }

    public String getBackUpOne() {
        return BackUpOne;
    }

    public void setBackUpOne(String BackUpOne) {
        this.BackUpOne = BackUpOne;
    }

    public String getBackUpTwo() {
        return BackUpTwo;
    }

    public void setBackUpTwo(String BackUpTwo) {
        this.BackUpTwo = BackUpTwo;
    }
}
