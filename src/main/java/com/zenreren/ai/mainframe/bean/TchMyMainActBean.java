/*
 * Holds a teacher's id, name and a list of activity entries, each giving a value, an average and a
 * rank for one activity category picked by its Type code. No constructor or setter assigns the
 * fields, so unset fields keep Java defaults: null strings and lists, and zero numbers. The
 * getters return the stored list itself, not a copy.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.List;

/**
 * 教师主界面-我的主要活动Bean
 */

public class TchMyMainActBean {
    private String TeacherId;
    private String TeacherName;
    private List<Detail> ActiveList;

    public String getTeacherId() {
        return TeacherId;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public List<Detail> getActiveList() {
        return ActiveList;
    }

    @Override
    public String toString() {
        return "TchMyMainActBean{" +
                "TeacherId='" + TeacherId + '\'' +
                ", TeacherName='" + TeacherName + '\'' +
                ", ActiveList=" + ActiveList +
                '}';
    }

    public static class Detail {
        /**
         * Type: 类型（1:活跃度 2:我发送的任务数 3:我的作业完成度 4:批改作业及时率）
         */
        private int Type;
        private float Value;
        private float AvgValue;
        private int Rank;

        public int getType() {
            return Type;
        }

        public float getValue() {
            return Value;
        }

        /**
         * Returns the AvgValue field, and toString prints the same field under the AvgGrade label.
         */
        public float getAvgGrade() {
            return AvgValue;
        }

        public int getRank() {
            return Rank;
        }

        @Override
        public String toString() {
            return "Detail{" +
                    "Type=" + Type +
                    ", Value='" + Value + '\'' +
                    ", AvgGrade='" + AvgValue + '\'' +
                    ", Rank=" + Rank +
                    '}';
        }
    }
}
