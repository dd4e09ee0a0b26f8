/*
 * Holds one child catalog entry: its id, level, name, sort order and selection flag.
 */
package com.zenreren.commteach.lessonplan.bean

data class ChildCatalog(

        var CatalogID: String,
        var CatalogLevel:  Int,
        var CatalogName: String,
    var OrderNo:Int,
    var isSelect: Boolean
    ) {
    /**
     * The no-arg constructor gives empty strings, zeros and false.
     */
    constructor() : this("",  0, "",0,false)
}
