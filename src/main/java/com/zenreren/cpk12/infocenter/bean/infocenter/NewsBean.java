/*
 * Holds one page of news summaries as an int Total and a list of NewsListBean entries. Each entry
 * has an ID, title, cover image path, abstract, type name, publish time and read count. Total is
 * stored separately from the list and is never recomputed from its size. All members are plain
 * fields with getters and setters.
 */
package com.zenreren.cpk12.infocenter.bean.infocenter;

import java.util.List;

public class NewsBean {
    /**
     * Total : 1
     * NewsList : [{"NewsID":"ecc9bec5-ea28-4170-85d9-4fd6a9968700","NewsTitle":"测试信息的标题","NewsCoverPath":"/ResumableUploadFiles/固定域名/bdd24394-b93d-4a72-857c-dd5f94f3c258.jpg","NewsAbstract":"同学你好讲真一直出现乱码，然后看了Spring提供的过滤器一直没时间去看代码怎么改写去实现的","NewsTypeName":"信息管理","PublishTime":"2018-01-26 00:52:51","ReadCount":2}]
     */

    private int Total;
    /**
     * NewsList stays null unless it is set, and its size can be smaller than Total when only one
     * page is returned.
     */
    private List<NewsListBean> NewsList;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public List<NewsListBean> getNewsList() {
        return NewsList;
    }

    public void setNewsList(List<NewsListBean> NewsList) {
        this.NewsList = NewsList;
    }

    public static class NewsListBean {
        private String NewsTypeName;

        /**
         * NewsID : ecc9bec5-ea28-4170-85d9-4fd6a9968700
         * NewsTitle : 测试信息的标题
         * NewsCoverPath : /ResumableUploadFiles/固定域名/bdd24394-b93d-4a72-857c-dd5f94f3c258.jpg
         * NewsAbstract : 同学你好讲真一直出现乱码，然后看了Spring提供的过滤器一直没时间去看代码怎么改写去实现的
         * PublishTime : 2018-01-26 00:52:51
         * ReadCount : 2
         */

        private String NewsID;
        private String NewsTitle;
        /**
         * NewsCoverPath is a server-relative path that starts with "/", not a full address, so a
         * base must be prefixed before it can be loaded.
         */
        private String NewsCoverPath;
        private String NewsAbstract;
        private String PublishTime;
        /**
         * ReadCount is an int, so a count missing from the source reads as 0.
         */
        private int ReadCount;

        public String getNewsID() {
            return NewsID;
        }

        public void setNewsID(String NewsID) {
            this.NewsID = NewsID;
        }

        public String getNewsTitle() {
            return NewsTitle;
        }

        public void setNewsTitle(String NewsTitle) {
            this.NewsTitle = NewsTitle;
        }

        public String getNewsCoverPath() {
            return NewsCoverPath;
        }

        public void setNewsCoverPath(String NewsCoverPath) {
            this.NewsCoverPath = NewsCoverPath;
        }

        public String getNewsAbstract() {
            return NewsAbstract;
        }

        public void setNewsAbstract(String NewsAbstract) {
            this.NewsAbstract = NewsAbstract;
        }

        public String getNewsTypeName() {
            return NewsTypeName;
        }

        /**
         * This setter assigns without "this.", which relies on newsTypeName differing in case from
         * the NewsTypeName field.
         */
        public void setNewsTypeName(String newsTypeName) {
            NewsTypeName = newsTypeName;
        }

        public String getPublishTime() {
            return PublishTime;
        }

        public void setPublishTime(String PublishTime) {
            this.PublishTime = PublishTime;
        }

        public int getReadCount() {
            return ReadCount;
        }

        public void setReadCount(int ReadCount) {
            this.ReadCount = ReadCount;
        }
    }
}
