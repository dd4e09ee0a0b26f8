/*
 * Holds one textbook record as plain mutable strings: its id and name plus the subject id and user
 * id it belongs to, each left null until its setter is called.
 */
package com.zenreren.cpk12.homework.bean;

/**
 * 教材实体类
 */

public class BookBean {
    private String BookId;
    private String BookName;
    private String SubjectID;
    private String UserID;

    public String getBookId() {
        return BookId;
    }

    public void setBookId(String bookId) {
        BookId = bookId;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }

    public String getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(String subjectID) {
        SubjectID = subjectID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
}
