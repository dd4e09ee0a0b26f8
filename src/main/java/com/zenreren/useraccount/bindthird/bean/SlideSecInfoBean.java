package com.zenreren.useraccount.bindthird.bean;

import java.util.List;

/**
 * The answer to GetSecInfo as the binding page reads it: error, and data.OpenBinder, the
 * third-party accounts bound to the user (texts URL-encoded).
 */
public class SlideSecInfoBean {
    private String error;
    private DataBean data;

    public String getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null or empty when no account is bound.
         */
        private List<OpenBinderBean> OpenBinder;

        public List<OpenBinderBean> getOpenBinder() {
            return OpenBinder;
        }

        /**
         * OpenType codes (1 QQ, 2 Weibo, 4 WeChat) differ from ThirdAccount's 0 to 2, so rows must
         * map them, not copy them.
         */
        public static class OpenBinderBean {
            /** 1 QQ, 2 Weibo, 4 WeChat. */
            private String OpenType;
            /**
             * These texts arrive URL-encoded and need decoding before they are shown.
             */
            private String OpenID;
            private String NickName;
            private String PhotoPath;

            public String getOpenType() {
                return OpenType;
            }

            public String getOpenID() {
                return OpenID;
            }

            public String getNickName() {
                return NickName;
            }

            public String getPhotoPath() {
                return PhotoPath;
            }
        }
    }
}
