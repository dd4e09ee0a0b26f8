/*
 * Holds one subject as an id and a name, and keeps a static list of subjects that setSubjects
 * rebuilds from two comma-separated strings. setSubjects clears and refills the same list object,
 * so references taken from getSubjects see each rebuild.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.ArrayList;
import java.util.List;

public class FilterSubject {
    public static List<FilterSubject> subjects = new ArrayList<>();
    private String SubjectName;
    private String SubjectID;

    public static List<FilterSubject> getSubjects() {
        return subjects;
    }

    // Pairs comma-separated ids with names by position; mismatched counts leave the list empty
    public static void setSubjects(String subjectIds, String subjectNames) {
        // Throws NullPointerException when either argument is null. String.split drops trailing
        // empty pieces, so "1,2," gives two ids, while ",2" gives an empty first id and "" gives
        // one empty id.
        String[] ids = subjectIds.contains(",") ? subjectIds.split(",") : new String[]{subjectIds};
        String[] names = subjectNames.contains(",") ? subjectNames.split(",") : new String[]{subjectNames};
        subjects.clear();
        // With "1,2" and "Math,Art" both arrays have length 2, and the loop adds (1, Math) then
        // (2, Art) in that order.
        if (ids.length == names.length) {
            for (int i = 0; i < ids.length; i++) {
                FilterSubject filterSubject = new FilterSubject();
                filterSubject.setSubjectID(ids[i]);
                filterSubject.setSubjectName(names[i]);
                subjects.add(filterSubject);
            }
        }
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(String subjectID) {
        SubjectID = subjectID;
    }

    @Override
    public String toString() {
        return "FilterSubject{" +
                "SubjectName='" + SubjectName + '\'' +
                ", SubjectID='" + SubjectID + '\'' +
                '}';
    }
}
