/*
 * Binds each file entry in a drag-reorderable list to a row with its file name and its 1-based
 * position, padded to two digits. The number comes from the holder's current adapter position, so
 * it follows the list order rather than anything stored in the item.
 */
package com.zenreren.commteach.lessonplan.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenreren.commteach.lessonplan.R
import com.zenreren.commteach.lessonplan.bean.MateriaDetailBean

class DataSortAdapter (fileList: List<MateriaDetailBean.ListBean>?) :
        BaseItemDraggableAdapter<MateriaDetailBean.ListBean, BaseViewHolder>(R.layout.cplp_item_data_sort, fileList){
    override fun convert(helper: BaseViewHolder, item: MateriaDetailBean.ListBean?) {
        val tvNum = helper.getView<TextView>(R.id.tv_num)
        val tvTitle = helper.getView<TextView>(R.id.tv_title)

        // two-digit, 1-based item number
        if (helper.adapterPosition + 1 < 10){
            // Position 0 shows "01" and position 8 shows "09"; position 9 gives 10 and takes the
            // else branch.
            tvNum.text="0"+(helper.adapterPosition+1)
        }else{
            tvNum.text="${helper.adapterPosition+1}"
        }

        tvTitle.text=item?.fileName

    }
}
