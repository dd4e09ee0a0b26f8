/*
 * Holds one label of the grid's left column: the class hour's type, name and number, all kept as
 * strings with plain getters and setters.
 */
package com.zenreren.cpk12.courseschedule.bean;

public class StudentCourseInfoLeftBean {

    private String ClassHourType;

    private String ClassHourName;

    private String ClassHourNO;



    public void setClassHourNO(String sClassHourNO)
    {
        ClassHourNO=sClassHourNO;
    }

    public String getClassHourNO()
    {
        return ClassHourNO;
    }
    public void setClassHourType(String sClassHourType)
    {
        ClassHourType=sClassHourType;
    }

    public String getClassHourType()
    {
        return ClassHourType;
    }
    public void setClassHourName(String sClassHourName)
    {
        ClassHourName=sClassHourName;
    }

    public String getClassHourName()
    {
        return ClassHourName;
    }
}
