/*
 * Models the reply for one notice's detail as a BackCode int beside an Item that nests a single
 * NoticeMainBean. NoticeMainBean holds the notice ID, title, publisher, effect time and an HTML
 * NoticeContent, plus the same four attachment fields as AttachEntryBean, so it can carry at most
 * one attachment. Callers reach the content through getItem().getNoticeMain(). Every level is
 * plain storage with no parsing or checks, and an unset level is null.
 */
package com.zenreren.cpk12.infocenter.bean.infocenter;

public class InformDetailBean {
    /**
     * Item : {"NoticeMain":{"AttachmentID":"f6fa7312-5320-420c-bf5b-d298c8ee8aa1","AttachmentUrl":"/ResumableUploadFiles/54af484a-8336-4155-af0d-c7bbcf23cf43/成都数据报表/成都数据报表.html","AttachmentName":"Adapter使用注意.txt","AttachmentSize":"1626","EffectTime":"2018-01-01 20:21:46","NoticeContent":" <h2>测试公告</h2><p><br></p><p>详情代码一直出现乱码，然后看了Spring提供的过滤器一直没时间去看代码怎么改写去实现的。</p><p><br></p><p>解决步骤：</p><p><br></p><p>1、在web.xml中添加过滤器配置</p><p><br></p><p>添加Spring提供的过滤器相关信息，之后网页上的中文提交上去还是乱码，就一直找解决办法，也真算是本人笨吧，以为在添加上过滤器就完了，然后就高高兴兴的去部署项目了，结果中文乱码的问题还是存在，而且这个时候，我那个项目的首页加载都成了问题，一加载就卡死。看了朋友做的东西20180103093012306.jpg不过更改了过滤器的属性启动服务器的时候出错(此处类容忽略了。。。),最后在网上找办法一直没有找到。20180103093012306.jpg之后又再次回复了原来的配置文件(站长暂时没有删除过滤器配置文件)</p>","NoticeID":"cbe7d2ce-748f-4722-9617-748462523e2c","NoticeTitle":"测试公告","PublisherName":""}}
     * BackCode : 0
     */

    private ItemBean Item;
    /**
     * BackCode is an int that reads 0 when absent. The sample reply also carries 0, so an absent
     * code and that value look the same here.
     */
    private int BackCode;

    public ItemBean getItem() {
        return Item;
    }

    public void setItem(ItemBean Item) {
        this.Item = Item;
    }

    public int getBackCode() {
        return BackCode;
    }

    public void setBackCode(int BackCode) {
        this.BackCode = BackCode;
    }

    /**
     * This extra level sits between the reply and the notice and holds nothing but NoticeMain.
     */
    public static class ItemBean {
        /**
         * NoticeMain : {"AttachmentID":"f6fa7312-5320-420c-bf5b-d298c8ee8aa1","AttachmentUrl":"/ResumableUploadFiles/54af484a-8336-4155-af0d-c7bbcf23cf43/成都数据报表/成都数据报表.html","AttachmentName":"Adapter使用注意.txt","AttachmentSize":"1626","EffectTime":"2018-01-01 20:21:46","NoticeContent":" <h2>测试公告</h2><p><br></p><p>详情代码一直出现乱码，然后看了Spring提供的过滤器一直没时间去看代码怎么改写去实现的。</p><p><br></p><p>解决步骤：</p><p><br></p><p>1、在web.xml中添加过滤器配置</p><p><br></p><p>添加Spring提供的过滤器相关信息，之后网页上的中文提交上去还是乱码，就一直找解决办法，也真算是本人笨吧，以为在添加上过滤器就完了，然后就高高兴兴的去部署项目了，结果中文乱码的问题还是存在，而且这个时候，我那个项目的首页加载都成了问题，一加载就卡死。看了朋友做的东西20180103093012306.jpg不过更改了过滤器的属性启动服务器的时候出错(此处类容忽略了。。。),最后在网上找办法一直没有找到。20180103093012306.jpg之后又再次回复了原来的配置文件(站长暂时没有删除过滤器配置文件)</p>","NoticeID":"cbe7d2ce-748f-4722-9617-748462523e2c","NoticeTitle":"测试公告","PublisherName":""}
         */

        private NoticeMainBean NoticeMain;

        public NoticeMainBean getNoticeMain() {
            return NoticeMain;
        }

        public void setNoticeMain(NoticeMainBean NoticeMain) {
            this.NoticeMain = NoticeMain;
        }

        /**
         * Every field is a string, including the attachment size and the effect time. The sample
         * AttachmentUrl is a relative path that begins with "/".
         */
        public static class NoticeMainBean {
            /**
             * AttachmentID : f6fa7312-5320-420c-bf5b-d298c8ee8aa1
             * AttachmentUrl : /ResumableUploadFiles/54af484a-8336-4155-af0d-c7bbcf23cf43/成都数据报表/成都数据报表.html
             * AttachmentName : Adapter使用注意.txt
             * AttachmentSize : 1626
             * EffectTime : 2018-01-01 20:21:46
             * NoticeContent :  <h2>测试公告</h2><p><br></p><p>详情代码一直出现乱码，然后看了Spring提供的过滤器一直没时间去看代码怎么改写去实现的。</p><p><br></p><p>解决步骤：</p><p><br></p><p>1、在web.xml中添加过滤器配置</p><p><br></p><p>添加Spring提供的过滤器相关信息，之后网页上的中文提交上去还是乱码，就一直找解决办法，也真算是本人笨吧，以为在添加上过滤器就完了，然后就高高兴兴的去部署项目了，结果中文乱码的问题还是存在，而且这个时候，我那个项目的首页加载都成了问题，一加载就卡死。看了朋友做的东西20180103093012306.jpg不过更改了过滤器的属性启动服务器的时候出错(此处类容忽略了。。。),最后在网上找办法一直没有找到。20180103093012306.jpg之后又再次回复了原来的配置文件(站长暂时没有删除过滤器配置文件)</p>
             * NoticeID : cbe7d2ce-748f-4722-9617-748462523e2c
             * NoticeTitle : 测试公告
             * PublisherName :
             */

            private String AttachmentID;
            private String AttachmentUrl;
            private String AttachmentName;
            /**
             * AttachmentSize is text such as "1626", so it must be parsed before any size
             * comparison or formatting.
             */
            private String AttachmentSize;
            /**
             * EffectTime is formatted date-time text, not a parsed date.
             */
            private String EffectTime;
            /**
             * NoticeContent is raw HTML markup such as headings, paragraphs and line breaks,
             * stored unescaped. Setting it as plain text would show the tags, so it needs an
             * HTML-aware view or converter.
             */
            private String NoticeContent;
            private String NoticeID;
            private String NoticeTitle;
            /**
             * PublisherName can be blank, as in the sample, so display code should allow for a
             * missing publisher.
             */
            private String PublisherName;

            public String getAttachmentID() {
                return AttachmentID;
            }

            public void setAttachmentID(String AttachmentID) {
                this.AttachmentID = AttachmentID;
            }

            public String getAttachmentName() {
                return AttachmentName;
            }

            public void setAttachmentName(String AttachmentName) {
                this.AttachmentName = AttachmentName;
            }

            public String getAttachmentSize() {
                return AttachmentSize;
            }

            public void setAttachmentSize(String AttachmentSize) {
                this.AttachmentSize = AttachmentSize;
            }

            public String getAttachmentUrl() {
                return AttachmentUrl;
            }

            public void setAttachmentUrl(String AttachmentUrl) {
                this.AttachmentUrl = AttachmentUrl;
            }

            public String getEffectTime() {
                return EffectTime;
            }

            public void setEffectTime(String EffectTime) {
                this.EffectTime = EffectTime;
            }

            public String getNoticeContent() {
                return NoticeContent;
            }

            public void setNoticeContent(String NoticeContent) {
                this.NoticeContent = NoticeContent;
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
        }
    }
}
