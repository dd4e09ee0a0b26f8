/*
 * Wraps a notice list reply in three nested levels. InformBean holds one ItemBean, which holds the
 * unread and total counts plus a list of NoticeListBean entries, each describing one notice.
 * Callers reach the notices through getItem().getNoticeList(), and any level left unset is null,
 * so each step needs a null check. No value is computed here, and all are kept as given.
 */
package com.zenreren.cpk12.infocenter.bean.infocenter;

import java.util.List;

public class InformBean {
    /**
     * Item : {"UnReadCount":1,"Total":1,"NoticeList":[{"EffectTime":"2019-03-26 15:12:33","IsHaveAttachment":1,"IsRead":0,"NoticeID":"96b6e5be-e007-4a17-b7e0-9eff08090c62","NoticeTitle":"公告测试一的标题","PublisherName":"","URL":""}]}
     */

    private ItemBean Item;


    public ItemBean getItem() {
        return Item;
    }

    public void setItem(ItemBean Item) {
        this.Item = Item;
    }


    public static class ItemBean {
        /**
         * UnReadCount : 1
         * Total : 1
         * NoticeList : [{"EffectTime":"2019-03-26 15:12:33","IsHaveAttachment":1,"IsRead":0,"NoticeID":"96b6e5be-e007-4a17-b7e0-9eff08090c62","NoticeTitle":"公告测试一的标题","PublisherName":"","URL":""}]
         */

        private int UnReadCount;
        /**
         * Total and UnReadCount are independent ints. In the sample both are 1, so the single
         * listed notice is the unread one, but nothing here keeps UnReadCount at or below Total.
         */
        private int Total;
        /**
         * The list may hold fewer entries than Total when only one page is returned, and it stays
         * null if never set.
         */
        private List<NoticeListBean> NoticeList;

        public int getUnReadCount() {
            return UnReadCount;
        }

        public void setUnReadCount(int UnReadCount) {
            this.UnReadCount = UnReadCount;
        }

        public int getTotal() {
            return Total;
        }

        public void setTotal(int Total) {
            this.Total = Total;
        }

        public List<NoticeListBean> getNoticeList() {
            return NoticeList;
        }

        public void setNoticeList(List<NoticeListBean> NoticeList) {
            this.NoticeList = NoticeList;
        }

        public static class NoticeListBean {
            /**
             * EffectTime : 2019-03-26 15:12:33
             * IsHaveAttachment : 1
             * IsRead : 0
             * NoticeID : 96b6e5be-e007-4a17-b7e0-9eff08090c62
             * NoticeTitle : 公告测试一的标题
             * PublisherName :
             * URL :
             */

            private String EffectTime;
            /**
             * Both flags are ints, not booleans. In the sample, IsHaveAttachment is 1 and IsRead
             * is 0, which agrees with UnReadCount being 1.
             */
            private int IsHaveAttachment;
            private int IsRead;
            private String NoticeID;
            private String NoticeTitle;
            private String PublisherName;
            /**
             * URL and PublisherName can arrive blank, as in the sample, so display code should not
             * assume they are filled.
             */
            private String URL;

            public String getEffectTime() {
                return EffectTime;
            }

            public void setEffectTime(String EffectTime) {
                this.EffectTime = EffectTime;
            }

            public int getIsHaveAttachment() {
                return IsHaveAttachment;
            }

            public void setIsHaveAttachment(int IsHaveAttachment) {
                this.IsHaveAttachment = IsHaveAttachment;
            }

            public int getIsRead() {
                return IsRead;
            }

            public void setIsRead(int IsRead) {
                this.IsRead = IsRead;
            }

            public String getNoticeID() {
                return NoticeID;
            }

            public void setNoticeID(String NoticeID) {
                this.NoticeID = NoticeID;
            }

            public String getNoticeTitle() {
                return NoticeTitle;
            }

            public void setNoticeTitle(String NoticeTitle) {
                this.NoticeTitle = NoticeTitle;
            }

            public String getPublisherName() {
                return PublisherName;
            }

            public void setPublisherName(String PublisherName) {
                this.PublisherName = PublisherName;
            }

            public String getURL() {
                return URL;
            }

            public void setURL(String URL) {
                this.URL = URL;
            }
        }
    }

}
