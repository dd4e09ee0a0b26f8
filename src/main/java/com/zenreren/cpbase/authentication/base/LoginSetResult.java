/*
 * Holds a parsed login-settings response: an error code and a data block of two display switches
 * plus a list of open-type entries, each pairing an int type with a raw string.
 */
package com.zenreren.cpbase.authentication.base;

import java.util.List;

public class LoginSetResult {

    /**
     * error : 0
     * data : {"OpenSetInfo":[{"OpenType":0,"SetInfo":"[22]"}]}
     */

    private int error;
    /**
     * Null until set; callers must check it before reading the switches or the list.
     */
    private DataBean data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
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
         * Both switches stay false unless set; the sample response above carries neither key.
         */
        private boolean ShowStuSignPower;
        /**
         * 是否显示找回密码
         */
        private boolean ShowGetPwdBack;
        public boolean isShowStuSignPower() {
            return ShowStuSignPower;
        }

        public void setShowStuSignPower(boolean showStuSignPower) {
            ShowStuSignPower = showStuSignPower;
        }

        public boolean isShowGetPwdBack() {
            return ShowGetPwdBack;
        }

        public void setShowGetPwdBack(boolean showGetPwdBack) {
            ShowGetPwdBack = showGetPwdBack;
        }


        /**
         * OpenType : 0
         * SetInfo : [22]
         */

        private List<OpenSetInfoBean> OpenSetInfo;

        public List<OpenSetInfoBean> getOpenSetInfo() {
            return OpenSetInfo;
        }

        public void setOpenSetInfo(List<OpenSetInfoBean> OpenSetInfo) {
            this.OpenSetInfo = OpenSetInfo;
        }

        public static class OpenSetInfoBean {
            private int OpenType;
            /**
             * Kept as text, so a value such as "[22]" arrives with its brackets and must be parsed
             * by the caller if the numbers are needed.
             */
            private String SetInfo;

            public int getOpenType() {
                return OpenType;
            }

            public void setOpenType(int OpenType) {
                this.OpenType = OpenType;
            }

            public String getSetInfo() {
                return SetInfo;
            }

            public void setSetInfo(String SetInfo) {
                this.SetInfo = SetInfo;
            }
        }
    }
}
