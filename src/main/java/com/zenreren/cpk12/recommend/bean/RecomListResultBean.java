/*
 * Carries one page of recommended tasks together with paging values; it is the response body of
 * both the recommendation list and the history list endpoints.
 */
package com.zenreren.cpk12.recommend.bean;

import java.util.List;

public class RecomListResultBean {

    /**
     * ServerTime : 2019-04-19 21:38:40
     * TotalCount : 3
     * PageIndex : 1
     * List : [{"TaskID":"66ca1195-a9dd-4a65-8106-2005e4a7532a","TaskName":"推荐给学生的任务名称","RecoTypeName":"扩展提升","TeacherID":"39d55b48-60f4-4c9d-9c7a-4be704340384","CreateTime":"2019-04-18 19:29:13","SubjectID":"657a164c-5c89-4ce3-ad9d-7b0973b09319","SubjectName":"地理","No":0,"StartLearnTime":"2019-04-19 19:29:13","RecentLearnTime":"2019-04-19 21:29:13"},{"TaskID":"848527af-13b4-4435-9184-67b1732fdbfd","TaskName":"推荐给学生的任务名称","RecoTypeName":"扩展提升","TeacherID":"20fa556b-e677-4f7b-a053-a6c0e25fc165","CreateTime":"2019-04-18 19:53:31","SubjectID":"657a164c-5c89-4ce3-ad9d-7b0973b09319","SubjectName":"地理","No":0,"StartLearnTime":"2019-04-19 19:29:13","RecentLearnTime":"2019-04-19 18:55:13"},{"TaskID":"abe07cff-3e07-4ca6-9513-2f8419f9d96c","TaskName":"推荐给学生的任务名称","RecoTypeName":"扩展提升","TeacherID":"02a94389-04bc-48f6-b1de-f1b441766b3c","CreateTime":"2019-04-18 19:08:22","SubjectID":"657a164c-5c89-4ce3-ad9d-7b0973b09319","SubjectName":"地理","No":0,"StartLearnTime":"2019-04-19 19:29:13","RecentLearnTime":"2019-04-19 08:54:31"}]
     */

    private String ServerTime;
    /**
     * Counts tasks across all pages, while List holds only the current page. In the sample,
     * TotalCount is 3 and PageIndex 1 already has three entries, so that one page holds
     * everything.
     */
    private int TotalCount;
    private int PageIndex;
    /**
     * Naming the field List still compiles, because Java resolves the java.util.List in the type
     * position separately from this field name; the name matches the response key.
     */
    private List<RecommendBean> List;

    /**
     * Server clock time kept as a raw date-time string; nothing here parses it.
     */
    public String getServerTime() {
        return ServerTime;
    }

    public void setServerTime(String ServerTime) {
        this.ServerTime = ServerTime;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public List<RecommendBean> getList() {
        return List;
    }

    public void setList(List<RecommendBean> List) {
        this.List = List;
    }

}
