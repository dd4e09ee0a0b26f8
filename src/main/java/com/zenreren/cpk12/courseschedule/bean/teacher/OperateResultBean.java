/*
 * Two levels of outcome: getError tells whether the request itself went through, and
 * getData().getResult() tells how the operation ended; data stays null unless the response sets
 * it.
 */
package com.zenreren.cpk12.courseschedule.bean.teacher;

/**
 * 调课操作（换老师、换教室、停课、调时间及其撤销）的返回：error 为 0 时请求成功，结果码在 data.result
 * （0 成功，5 已停课，6 老师代课中，7 教室使用中，9 学生课表冲突，61/62 老师冲突，71/72 教室冲突，
 * 81~84 老师和教室都冲突，10 异常）。
 */
public class OperateResultBean {

    private String error;
    private DataBean data;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The code is kept as text, so compare it as a string, e.g. "61", not as a number.
         */
        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
