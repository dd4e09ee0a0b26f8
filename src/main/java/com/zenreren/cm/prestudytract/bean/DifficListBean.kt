/*
 * Immutable single entry held in DifficultiesBean's List, with an integer No, content and feedback
 * time strings, and the student's ID, name, class and photo URL.
 */
package com.zenreren.cm.prestudytract.bean

data class DifficListBean(
        val FeedbackTime: String,
        val No: Int,
        val NodusContent: String,
        val StuClassID: String,
        val StuClassName: String,
        val StuID: String,
        val StuName: String,
        val StuPhotoUrl: String
)
