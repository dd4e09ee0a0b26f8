/*
 * Renders shared resources as list rows, each with an icon, a title, a colored type label, the
 * share date, the sharer's name and a use count followed by "次应用". Callers may set a search
 * keyword with setKey. While the keyword is non-empty, every title goes through KeyWordUtil with
 * the color #0099ff. A non-null item with resType 0 gets an icon chosen from its name and a title
 * processed by EndUtils. Every other item gets the package icon and its raw name. setLabel picks
 * the label's text color and background from the resource type name.
 */
package com.zenreren.commteach.lessonplan.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenreren.commteach.lessonplan.R
import com.zenreren.commteach.lessonplan.bean.ShareBean
import com.zenreren.commteach.lessonplan.util.EndUtils
import com.zenreren.cpbase.authentication.utils.KeyWordUtil
import com.zenreren.cpk12.baselibrary.utils.DateUtils
import com.zenreren.cpk12.baselibrary.utils.ResourceUtil
import java.util.Locale

class ShareAdapter (beanList: List<ShareBean.ShareListBean>) : BaseQuickAdapter<ShareBean.ShareListBean, BaseViewHolder>(R.layout.cplp_item_share, beanList){


    /**关键字**/
    private var key = ""

    /**
     * Only stores the keyword. Rows that are already bound keep their old title until they are
     * bound again.
     */
    fun setKey(key:String){
        this.key = key
    }
    override fun convert(helper: BaseViewHolder, item: ShareBean.ShareListBean?) {


        //图标
        val iv_icon = helper.getView<View>(R.id.iv_icon) as ImageView
        //标题
        val tvTitle = helper.getView<View>(R.id.tv_title) as TextView
        //标签
        val tvLabel = helper.getView<View>(R.id.tv_label) as TextView
        //共享人
        val tv_share_name = helper.getView<View>(R.id.tv_share_name) as TextView
        //共享时间
        val tv_time = helper.getView<View>(R.id.tv_time) as TextView
        //用户数
        val tv_user_count = helper.getView<View>(R.id.tv_user_count) as TextView

        if (item != null && item.resType == 0) {

            // LessonPlanAdapter chooses the icon from the resource name, with an empty third
            // argument.
            LessonPlanAdapter.setImageViewTypeBg(item.resName, iv_icon, "")
            // Takes the text after the last dot; with no dot the whole name is taken, and a null
            // name gives "".
            val name = item.resName?.substringAfterLast('.') ?: ""


            // An empty result means the name ends with a dot or is null, and the raw name is shown
            // as is.
            if (TextUtils.isEmpty(name.lowercase(Locale.US))) {
                showItemName(tvTitle, item.resName ?: "")
            } else {
                // A name with a non-empty part after its last dot is passed to EndUtils with an
                // empty second argument, and the returned text becomes the title.
                val handleEnd = EndUtils.getHandleEnd(item.resName, "")
                showItemName(tvTitle, handleEnd)

            }

        }else{

            // Items whose resType is not 0 always get the package icon and their unprocessed name
            // as the title.
            iv_icon.setBackgroundResource(R.drawable.cplp_type_package)
            showItemName(tvTitle,item!!.resName)

        }


        //标签
        if (!TextUtils.isEmpty(item.resourceTypeName)){

            // setLabel repeats this emptiness check, so the label is visible only for a non-empty
            // type name.
            tvLabel.visibility=View.VISIBLE

            setLabel(item.resourceTypeName,tvLabel)
        }else{
            tvLabel.visibility=View.GONE
        }




        //共享时间
        tv_time.text =DateUtils.time2MMdd(item.createTime)
        //共享人名字
        tv_share_name.text=item.sharerName
        //共享用户数应用次数
        tv_user_count.text =item.useCount.toString()+"次应用"



    }

    /**
     * Sets the title to the plain name when no keyword is set. Otherwise it sets the text
     * KeyWordUtil builds from the highlight color, the name and the key.
     */
    private fun showItemName(tvTitle: TextView, floderOrTeachPlanName: String) {

        if (TextUtils.isEmpty(key)) {
            tvTitle.text = floderOrTeachPlanName
        } else {

            // Color.parseColor turns "#0099ff" into an opaque ARGB int.
            tvTitle.text = KeyWordUtil.matcherSearchTitle(Color.parseColor("#0099ff"), floderOrTeachPlanName,key)

        }
    }

    /**
     * The label text is always the type name itself, and only the color and background vary. 教案,
     * 试卷 and any unmatched name share the 0099ff style, while 课件 and 网络课程 share the 22b245 style.
     * The comparisons ignore case.
     */
    private fun setLabel(resourceName: String, tvLabel: TextView){
        if (TextUtils.isEmpty(resourceName)) {
            tvLabel.visibility = View.GONE
        } else {
            tvLabel.visibility = View.VISIBLE
            if (resourceName.equals("教案", true)) {//教案
                tvLabel.text = resourceName
                tvLabel.setTextColor(ResourceUtil.getColor(R.color.cplp_color_0099ff))
                tvLabel.setBackgroundResource(R.drawable.cplp_shape_0099ff)
            } else if (resourceName.equals("课件", true)) {//课件
                tvLabel.text = resourceName
                tvLabel.setTextColor(ResourceUtil.getColor(R.color.cplp_color_22b245))
                tvLabel.setBackgroundResource(R.drawable.cplp_shape_22b245)
            } else if (resourceName.equals("试卷", true)) {//试卷
                tvLabel.text = resourceName
                tvLabel.setTextColor(ResourceUtil.getColor(R.color.cplp_color_0099ff))
                tvLabel.setBackgroundResource(R.drawable.cplp_shape_0099ff)
            } else if (resourceName.equals("素材", true)) {//素材
                tvLabel.text = resourceName
                tvLabel.setTextColor(ResourceUtil.getColor(R.color.cplp_color_8a62fe))
                tvLabel.setBackgroundResource(R.drawable.cplp_shape_8a62fe)
            } else if (resourceName.equals("网络课程", true)) { //网络课程
                tvLabel.text = resourceName
                tvLabel.setTextColor(ResourceUtil.getColor(R.color.cplp_color_22b245))
                tvLabel.setBackgroundResource(R.drawable.cplp_shape_22b245)
            } else if (resourceName.equals("习题", true)) {//习题
                tvLabel.text = resourceName
                tvLabel.setTextColor(ResourceUtil.getColor(R.color.cplp_color_f0a000))
                tvLabel.setBackgroundResource(R.drawable.cplp_shape_f0a000)
            } else if (resourceName.equals("学案", true)) {//学案
                tvLabel.text = resourceName
                tvLabel.setTextColor(ResourceUtil.getColor(R.color.cplp_color_f56736))
                tvLabel.setBackgroundResource(R.drawable.cplp_shape_f56736)
            }else {
                // Any type name not listed above falls back to the same style as 教案.
                tvLabel.text = resourceName
                tvLabel.setTextColor(ResourceUtil.getColor(R.color.cplp_color_0099ff))
                tvLabel.setBackgroundResource(R.drawable.cplp_shape_0099ff)
            }
        }
    }


}
