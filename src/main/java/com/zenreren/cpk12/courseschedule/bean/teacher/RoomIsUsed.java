/*
 * Holds a single int, Useded, which reads 0 when never set.
 */
package com.zenreren.cpk12.courseschedule.bean.teacher;

// 表示教室是否能够使用
public class RoomIsUsed {

    private int Useded;

    public int getUseded() {
        return Useded;
    }

    public void setUseded(int Useded) {
        this.Useded = Useded;
    }
}
