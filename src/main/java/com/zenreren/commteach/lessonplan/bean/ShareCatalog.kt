/*
 * Holds one top-level catalog entry with its own fields plus an optional list of child catalogs.
 */
package com.zenreren.commteach.lessonplan.bean

data class ShareCatalog(

        var CatalogID: String,
        var CatalogLevel:  Int,
        var CatalogName: String,
        var ChildCatalog: MutableList<ChildCatalog>?,
    var OrderNo:Int,
    var isSelect: Boolean
    ) {
    /**
     * The no-arg constructor leaves ChildCatalog null rather than an empty list.
     */
    constructor() : this("",  0, "",null,0,false)
}
