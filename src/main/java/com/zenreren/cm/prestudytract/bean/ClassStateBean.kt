/*
 * Immutable per-class record: string ID and name plus five integer fields, nested inside
 * AllStateBean's ClassList.
 */
package com.zenreren.cm.prestudytract.bean

data class ClassStateBean(
        val AnswerCount: Int,
        val ClassID: String,
        val ClassName: String,
        val JoinCount: Int,
        val TimeReachCount: Int,
        val TotalCount: Int,
        val TotalLearnTimespan: Int
)
