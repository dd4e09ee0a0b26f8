/*
 * Holds one pre-study task record as immutable values, with times kept as unparsed strings and
 * status flags as integers.
 */
package com.zenreren.cm.prestudytract.bean

/**
 * As a data class, equality, hashCode and copy use all thirteen constructor properties.
 */
data class PreStudyListBean(
    val AnswerType: Int,
    val CreateTime: String,
    val DeadLine: String,
    val No: Int,
    val PubTarget: String,
    val QACount: Int,
    val ReqTimespan: Int,
    val TaskID: String,
    val TaskName: String,
    val TaskStatus: Int,
    val UnreadCount: Int,
    val IsExpiring: Int,
    val AdvancedEndTime: String
)
