/*
 * Keeps one insertion-ordered set of attachment beans, shared across the whole process in a
 * companion object, and calls one optional listener after each add or remove. Adding, removing by
 * bean or by teachPlanID, and removeAttachAll all change the same set. clearList also empties it
 * but calls no listener. The query methods read that set: most of them use the most recently
 * inserted entry, and its comma-separated path gives the node getters their values.
 */
package com.zenreren.commteach.lessonplan.util

import android.text.TextUtils
import com.zenreren.cpk12.baselibrary.bean.AttachDataBean

class AttachDataUtils {
    companion object {
        /**
         * LinkedHashSet keeps insertion order, so "last" below means the newest distinct entry;
         * adding a bean already present, by its equals, leaves its place unchanged, yet the
         * listener still fires.
         */
        private var attachSet: MutableSet<AttachDataBean> = LinkedHashSet()
        /**
         * Holds one slot only, so a new listener replaces the previous one.
         */
        var listener: OnChangeListener? = null

        fun addAttach(attach: AttachDataBean) {
            attachSet.add(attach)
            listener?.apply {
                change()
            }
        }

        fun addAttachList(attachList: List<AttachDataBean>) {
            attachSet.addAll(attachList)
            listener?.apply {
                change()
            }
        }

        fun removeAttach(attach: AttachDataBean) {
            attachSet.remove(attach)
            listener?.apply {
                change()
            }
        }

        /**
         * Removes every entry with a matching teachPlanID through the iterator, so the set is not
         * changed mid-loop; the listener fires even when nothing matched.
         */
        fun removeAttach(attachId: String) {
            val iterator = attachSet.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().teachPlanID == attachId) {
                    iterator.remove()
                }
            }
            listener?.apply {
                change()
            }
        }

        fun removeAttachAll() {
            attachSet.clear()
            listener?.apply {
                change()
            }
        }

        fun isContain(attach: AttachDataBean): Boolean {
            if (attachSet.size <= 0) return false
            return attachSet.contains(attach)
        }

        /**
         * Scans linearly and returns on the first teachPlanID match.
         */
        fun isContain(attachId: String): Boolean {
            if (attachSet.size <= 0) return false
            attachSet.forEach {
                if (it.teachPlanID == attachId) {
                    return true
                }
            }
            return false
        }

        fun getLastAttach(): AttachDataBean? {
            if (attachSet.size <= 0) return null
            // toList copies the set so the last element can be indexed, which costs O(n) for each
            // call.
            return attachSet.toList()[attachSet.size - 1]
        }

        /**
         * Returns null only for an empty set; otherwise teachPlanID when the last entry has
         * teachPlanType 1, else "".
         */
        fun getLastAttachCatalogId(): String? {
            if (attachSet.size <= 0) return null
            val lastAttach = attachSet.toList()[attachSet.size - 1]
            return if (lastAttach.teachPlanType == 1) {
                lastAttach.teachPlanID
            } else {
                ""
            }
        }

        /**
         * Returns an empty list rather than null when nothing matches, with entries kept in
         * insertion order.
         */
        fun getPackageList(): List<AttachDataBean>? {
            val packageList = mutableListOf<AttachDataBean>()
            if (attachSet.size <= 0) return packageList
            val lastAttach = attachSet.toList()

            lastAttach.forEach {
                if (it.teachPlanType == 1) {
                    packageList.add(it)
                }
            }

            return packageList
        }

        /**
         * Returns the live set itself, typed read-only, so callers see later changes.
         */
        fun getAttachList(): Set<AttachDataBean> {
            return attachSet
        }

        fun setOnChangeListener(listener: OnChangeListener) {
            Companion.listener = listener
        }

        /**
         * Unlike removeAttachAll, this notifies no listener.
         */
        fun clearList() {
            attachSet.clear()
        }

        /**
         * A path of "a,b,c" gives "a"; a null or empty path gives "".
         */
        fun getLastAttachFirstNode(): String {
            if (attachSet.size <= 0) return ""
            val path = attachSet.toList()[attachSet.size - 1].path
            if (TextUtils.isEmpty(path)) return ""
            val list = path!!.split(",")
            return if (list.isNotEmpty()) list[0] else ""
        }

        /**
         * A path of "a,b" gives "b"; a path with no comma, such as "a", gives "".
         */
        fun getLastAttachSecondNode(): String {
            if (attachSet.size <= 0) return ""
            val path = attachSet.toList()[attachSet.size - 1].path
            if (TextUtils.isEmpty(path)) return ""
            val list = path!!.split(",")
            return if (list.size > 1) list[1] else ""
        }

        /**
         * Returns "" for an empty set, otherwise the last entry's bookId as stored, which may be
         * null.
         */
        fun getLastAttachBookId(): String? {
            if (attachSet.size <= 0) return ""
            val lastAttach = attachSet.toList()[attachSet.size - 1]
            return lastAttach.bookId
        }
    }
}
