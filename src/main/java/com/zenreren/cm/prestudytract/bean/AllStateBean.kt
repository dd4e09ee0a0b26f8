/*
 * Immutable data class pairing two integer fields with a list of ClassStateBean entries.
 */
package com.zenreren.cm.prestudytract.bean

data class AllStateBean(
        val AnswerType: Int,
        val ClassList: List<ClassStateBean>,
        val ReqTimespan: Int
)
