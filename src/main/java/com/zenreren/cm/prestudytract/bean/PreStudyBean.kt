/*
 * Immutable page of PreStudyListBean entries with a page index, server time string and total
 * count.
 */
package com.zenreren.cm.prestudytract.bean

data class PreStudyBean(
        val List: List<PreStudyListBean>,
        val PageIndex: Int,
        val ServerTime: String,
        val TotalCount: Int
)
