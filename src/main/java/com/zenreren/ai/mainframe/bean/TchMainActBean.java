/*
 * Lists activity figures for one class: a class id and name with a list of entries. Each entry
 * gives a type code, a float value, a float average grade and an integer rank. All members are
 * getters, so the data is written into the fields directly and only read through them.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.List;

public class TchMainActBean {

    private String ClassId;
    private String ClassName;
    private List<Detail> ActiveList;

    public String getClassId() {
        return ClassId;
    }

    public String getClassName() {
        return ClassName;
    }

    public List<Detail> getActiveList() {
        return ActiveList;
    }

    @Override
    public String toString() {
        return "TchMainActBean{" +
                "ClassId='" + ClassId + '\'' +
                ", ClassName='" + ClassName + '\'' +
                ", ActiveList=" + ActiveList +
                '}';
    }

    public static class Detail {

        private int Type;
        private float Value;
        private float AvgGrade;
        private int Rank;

        public int getType() {
            return Type;
        }

        public float getValue() {
            return Value;
        }

        public float getAvgGrade() {
            return AvgGrade;
        }

        public int getRank() {
            return Rank;
        }

        @Override
        public String toString() {
            // Value and AvgGrade are wrapped in single quotes even though they are floats, so 0.5
            // prints as Value='0.5'.
            return "Detail{" +
                    "Type=" + Type +
                    ", Value='" + Value + '\'' +
                    ", AvgGrade='" + AvgGrade + '\'' +
                    ", Rank=" + Rank +
                    '}';
        }
    }
}
