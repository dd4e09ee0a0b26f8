/*
 * Binds each recommended answer to one list row. A row shows the student photo, name and ID, a
 * grade or score line, the answer text, a grid of attachments and an optional recommendation note.
 * The constructor's correctType applies to every row, and all other values come from the row's
 * ListBean. Because rows are recycled, each view's visibility is set in both branches.
 */
package com.zenreren.cpk12.homework.adapter

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenreren.cpk12.baselibrary.utils.LoaderImageUtil
import com.zenreren.cpk12.baselibrary.utils.URLUtil
import com.zenreren.cpk12.baselibrary.view.RoundImageView
import com.zenreren.cpk12.homework.R
import com.zenreren.cpk12.homework.bean.RecomResultBean
import com.zenreren.cpk12.qaonline.adapter.QaImageAdapter

/**
 * 推荐适配器
 */
class RecomAdapter(
    val list: List<RecomResultBean.ListBean>,
    val correctType: Int
) :
    BaseQuickAdapter<RecomResultBean.ListBean, BaseViewHolder>(R.layout.cphw_item_recom, list) {

    /**
     * The !! on item makes a null item throw, and every later access relies on that.
     */
    override fun convert(helper: BaseViewHolder, item: RecomResultBean.ListBean?) {
        val iv_head: RoundImageView = helper.getView(R.id.riv_head)
        val tv_user_name: TextView = helper.getView(R.id.tv_user_name)
        val tv_user_id: TextView = helper.getView(R.id.tv_user_id)
        val ll_grade: LinearLayout = helper.getView(R.id.ll_grade)
        val tv_grade_name: TextView = helper.getView(R.id.tv_grade_name)
        val tv_grade: TextView = helper.getView(R.id.tv_grade)
        val tv_comments: TextView = helper.getView(R.id.tv_comments)
        val recycler_image: RecyclerView = helper.getView(R.id.recycler_image)
        val rl_recommend: FrameLayout = helper.getView(R.id.rl_recommend)
        val tv_recommend: TextView = helper.getView(R.id.tv_recommend)

        LoaderImageUtil.loadImage(
            mContext,
            item!!.stuPhotoUrl,
            R.drawable.cpbase_default_head,
            R.drawable.cpbase_default_head,
            iv_head
        )
        tv_user_name.text = item.stuName
        tv_user_id.text = "(" + item.stuID + ")"

        // The grade line appears only once correctTime is non-empty.
        if (!TextUtils.isEmpty(item.correctTime)) {
            ll_grade.visibility = View.VISIBLE
            // correctType 2 shows the grade label with scoreOrGrade unchanged; 3 shows the score
            // label with the value cut to a whole number.
            if (correctType == 2) {
                tv_grade_name.text = "评级:"
                tv_grade.text = item.scoreOrGrade
            } else if (correctType == 3) {
                tv_grade_name.text = "评分:"
                try {
                    // The value is parsed as a Double and then truncated, so "87.5" becomes 87 and
                    // "90.9" becomes 90; a non-numeric value throws and falls back to the raw text
                    // below.
                    tv_grade.text = item.scoreOrGrade.toDouble().toInt().toString() + ""
                } catch (e: Exception) {
                    tv_grade.text = "" + item.scoreOrGrade
                }
            }
        } else {
            ll_grade.visibility = View.GONE
        }

        tv_comments.text = item.answerContent

        if (TextUtils.isEmpty(item.answerFileUrl)) {
            recycler_image.visibility = View.GONE
        } else {
            recycler_image.visibility = View.VISIBLE
            val urlList = ArrayList<Any>()
            val nameList = ArrayList<String>()

            val strUrl: String = item.answerFileUrl
            // Both strings are split on commas and empty pieces are dropped, so "a.jpg,,b.jpg,"
            // yields two entries; URLs and names are filtered independently and passed on in their
            // own order.
            val urls = strUrl.split(",".toRegex()).toTypedArray()
            val fileNames: String = item.answerFileName
            val names =
                fileNames.split(",".toRegex()).toTypedArray()
            for (url in urls) {
                if (!TextUtils.isEmpty(url)) {
                    // Each non-empty URL goes through URLUtil.getPreviewAddress before it reaches
                    // the grid adapter.
                    val purl: String = URLUtil.getPreviewAddress(url)
                    urlList.add(purl)
                }
            }
            for (name in names) {
                if (!TextUtils.isEmpty(name)) {
                    nameList.add(name)
                }
            }

            val qaImageAdapter = QaImageAdapter(
                urlList,
                nameList
            )
            // A new adapter and a three-column GridLayoutManager replace whatever the recycled row
            // held before.
            recycler_image.layoutManager = GridLayoutManager(mContext, 3)
            recycler_image.adapter = qaImageAdapter
        }

        // Only the value 1 shows the recommendation note; any other value hides it.
        if (item.isRecommended == 1) {
            rl_recommend.visibility = View.VISIBLE
            tv_recommend.text = item.recommendedIntro
        } else {
            rl_recommend.visibility = View.GONE
        }
    }
}
