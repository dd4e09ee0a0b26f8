/*
 * Models one news article's detail reply as a BackCode int and a NewsInfoBean. The NewsInfoBean
 * holds the article's ID, title, full content, type name, publish time and read count. It also
 * carries the four attachment fields used in AttachEntryBean, so each article can hold at most one
 * attachment. There is only storage and accessors, and nothing is parsed or validated.
 */
package com.zenreren.cpk12.infocenter.bean.infocenter;

public class NewsDetailsBean{
    /**
     * NewsInfo : {"NewsID":"ecc9bec5-ea28-4170-85d9-4fd6a9968700","NewsTitle":"测试信息的标题","NewsContent":"详情代码一直出现乱码真的乱码，然后看了Spring提供的过滤器一直没时间去看代码怎么改写去实现的。 解决步骤： 1、在web.xml中添加过滤器配置 添加Spring提供的过滤器相关信息，之后网页上的中文提交上去还是乱码，就一直找解决办法，也真算是本人笨吧，以为在添加上过滤器就完了，然后就高高兴兴的去部署项目了，结果中文乱码的问题还是存在，而且这个时候，我那个项目的首页加载都成了问题，一加载就卡死。看了朋友做的东西不过更改了过滤器的属性启动服务器的时候出错(此处类容忽略了。。。),最后在网上找办法一直没有找到。之后又再次回复了原来的配置文件(站长暂时没有删除过滤器配置文件)","PublishTime":"2018-01-26 00:52:51","ReadCount":2}
     * BackCode : 0
     */

    private NewsInfoBean NewsInfo;
    /**
     * BackCode is an int, so it reads 0 when the reply leaves it out.
     */
    private int BackCode;

    public NewsInfoBean getNewsInfo() {
        return NewsInfo;
    }

    public void setNewsInfo(NewsInfoBean NewsInfo) {
        this.NewsInfo = NewsInfo;
    }

    public int getBackCode() {
        return BackCode;
    }

    public void setBackCode(int BackCode) {
        this.BackCode = BackCode;
    }

    public static class NewsInfoBean {
        /**
         * NewsID : ecc9bec5-ea28-4170-85d9-4fd6a9968700
         * NewsTitle : 测试信息的标题
         * NewsContent : 详情代码一直出现乱码真的乱码，然后看了Spring提供的过滤器一直没时间去看代码怎么改写去实现的。 解决步骤： 1、在web.xml中添加过滤器配置 添加Spring提供的过滤器相关信息，之后网页上的中文提交上去还是乱码，就一直找解决办法，也真算是本人笨吧，以为在添加上过滤器就完了，然后就高高兴兴的去部署项目了，结果中文乱码的问题还是存在，而且这个时候，我那个项目的首页加载都成了问题，一加载就卡死。看了朋友做的东西不过更改了过滤器的属性启动服务器的时候出错(此处类容忽略了。。。),最后在网上找办法一直没有找到。之后又再次回复了原来的配置文件(站长暂时没有删除过滤器配置文件)
         * PublishTime : 2018-01-26 00:52:51
         * ReadCount : 2
         */

        private String NewsID;
        private String NewsTitle;
        /**
         * In the sample, NewsContent is plain text, unlike the HTML NoticeContent in
         * InformDetailBean. The type enforces neither form, so display code should handle both.
         */
        private String NewsContent;
        private String NewsTypeName;
        private String PublishTime;
        private int ReadCount;

        /**
         * The attachment fields are not in the documented sample and stay null unless the source
         * supplies them. An article without an attachment therefore has all four unset.
         */
        private String AttachmentID;
        private String AttachmentName;
        private String AttachmentUrl;
        /**
         * The size is text, not a number, and needs parsing before arithmetic.
         */
        private String AttachmentSize;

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

        public String getNewsContent() {
            return NewsContent;
        }

        public void setNewsContent(String NewsContent) {
            this.NewsContent = NewsContent;
        }

        public String getNewsTypeName() {
            return NewsTypeName;
        }

        /**
         * This setter and the attachment setters below assign without "this.", which relies on
         * each parameter differing in case from its field.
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

        public String getAttachmentID() {
            return AttachmentID;
        }

        public void setAttachmentID(String attachmentID) {
            AttachmentID = attachmentID;
        }

        public String getAttachmentUrl() {
            return AttachmentUrl;
        }

        public void setAttachmentUrl(String attachmentUrl) {
            AttachmentUrl = attachmentUrl;
        }

        public String getAttachmentName() {
            return AttachmentName;
        }

        public void setAttachmentName(String attachmentName) {
            AttachmentName = attachmentName;
        }

        public String getAttachmentSize() {
            return AttachmentSize;
        }

        public void setAttachmentSize(String attachmentSize) {
            AttachmentSize = attachmentSize;
        }
    }
}
