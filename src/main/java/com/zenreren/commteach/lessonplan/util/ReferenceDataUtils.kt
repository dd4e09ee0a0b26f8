/*
 * Holds one reference attachment shared across the whole process, which callers assign directly
 * and clear with setNull. The node getters split its comma-separated path. isEquese matches a plan
 * id and a file id against it. The id getters return "" when there is no reference or when it has
 * a different type.
 */
package com.zenreren.commteach.lessonplan.util

import android.text.TextUtils
import com.zenreren.cpk12.baselibrary.bean.AttachDataBean

class ReferenceDataUtils {

    companion object {
        var reference: AttachDataBean? = null

        fun setNull() {
            reference = null
        }

        fun getFirstNode(): String {
            // Returns "" when there is no reference or its path is empty; a path of "x,y" gives
            // "x".
            if (reference == null || TextUtils.isEmpty(reference?.path)) return ""
            val path = reference?.path ?: return ""
            if (TextUtils.isEmpty(path)) return ""
            val list = path.split(",")
            return if (list.isNotEmpty()) list[0] else ""
        }

        fun getSecondNode(): String {
            // A path of "x,y" gives "y"; a path with no comma gives "".
            if (reference == null || TextUtils.isEmpty(reference?.path)) return ""
            val path = reference?.path ?: return ""
            if (TextUtils.isEmpty(path)) return ""
            val list = path.split(",")
            return if (list.size > 1) list[1] else ""
        }

        /**
         * 判断是否一样
         */
        fun isEquese(planId: String, fileId: String): Boolean {
            // True only when planId is non-empty, equals the reference's teachPlanID, and the
            // first element of files has fileID equal to fileId; files after the first are never
            // compared.
            if (reference == null) return false
            if (TextUtils.isEmpty(planId)) {
                return false
            }
            if (TextUtils.isEmpty(reference?.teachPlanID)) {
                return false
            }
            if (reference?.teachPlanID != planId) return false
            if (reference?.files == null || reference!!.files.size <= 0) return false
            val file = reference!!.files[0]
            if (file.fileID == fileId) return true
            return false
        }

        /**
         * Returns teachPlanID only when teachPlanType is 1; otherwise, or with no reference, it
         * returns "".
         */
        fun getAttachCatalogId(): String? {
            if (reference == null) return ""
            return if (reference?.teachPlanType == 1) {
                reference?.teachPlanID
            } else {
                ""
            }
        }

        /**
         * Here the choice depends on fileType: bookId is returned only when fileType is 2, else
         * "".
         */
        fun getAttachBookId(): String? {
            if (reference == null) return ""
            return if (reference?.fileType == 2) {
                reference?.bookId
            } else {
                ""
            }
        }
    }
}
