/*
 * Immutable page of DifficListBean entries with its page index and a total count.
 */
package com.zenreren.cm.prestudytract.bean

data class DifficultiesBean(
        val List: List<DifficListBean>,
        val PageIndex: Int,
        val TotalCount: Int
)
