/*
 * Shows an editable answer for one study task, with text plus attached images, prefilled from the
 * AnswerDetailBean passed in, and sends it either as a draft (submit type 0) or a final submission
 * (submit type 1). Save and submit run through judgeNull, then saveAnswer. saveAnswer splits
 * images into ones that already have a server URL and local ones; local ones are compressed and
 * uploaded first, and their returned URLs are merged with the existing ones. uploadAnswerDetail
 * then posts the answer with a signature. mOldContent and mOldUrls hold the last saved state,
 * which isModify compares against the current text and images.
 */
package com.zenreren.prestudy.fragment

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenreren.cpbase.authentication.base.CurrentUser
import com.zenreren.cpk12.baselibrary.base.BaseLazyFragment
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult
import com.zenreren.cpk12.baselibrary.bean.BaseResult
import com.zenreren.cpk12.baselibrary.bean.EventMessage
import com.zenreren.cpk12.baselibrary.global.GlobalConstant
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver
import com.zenreren.cpk12.baselibrary.net.BaseObserver
import com.zenreren.cpk12.baselibrary.net.RSManager
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer
import com.zenreren.cpk12.baselibrary.utils.CompressionImagesUtils
import com.zenreren.cpk12.baselibrary.utils.DensityUtil
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils
import com.zenreren.cpk12.baselibrary.utils.NoDoubleClickUtils
import com.zenreren.cpk12.baselibrary.utils.SoftKeyBoardListener
import com.zenreren.cpk12.baselibrary.utils.ToastUtil
import com.zenreren.cpk12.baselibrary.utils.URLUtil
import com.zenreren.cpk12.qaonline.bean.UploadPathsResultBean
import com.zenreren.prestudy.R
import com.zenreren.prestudy.activity.PreStudyDetailActivity
import com.zenreren.prestudy.api.JPTApi
import com.zenreren.prestudy.bean.AnswerDetailBean
import com.zenreren.prestudy.utils.PTSchedule
import com.wildma.pictureselector.utils.PictureBean
import com.wildma.pictureselector.utils.RecyclerAddImageUtils

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Takes the task id, the answer detail and the subject id through the constructor; all three are
 * reused in every request, so they must describe the same answer.
 */
class AnswerFragment(val taskId: String?, val answerDetail: AnswerDetailBean.DetailBean, val subjectId: String?) : BaseLazyFragment(), View.OnClickListener {
    private lateinit var mEtAnswer: EditText
    private lateinit var mRecyclerAnswerImg: RecyclerView
    private lateinit var mTvSave: TextView
    private lateinit var mTvSubmit: TextView

    private lateinit var mllBottom: LinearLayout
    private var mImageUtils: RecyclerAddImageUtils? = null

    /**
     * Baseline text for isModify; it is set when the answer is shown and again after each
     * successful post.
     */
    var mOldContent = ""
    /**
     * Baseline comma-joined image URLs for isModify, kept in step with mOldContent.
     */
    var mOldUrls = ""
    override fun getContentId(): Int {
        return R.layout.pr_fragment_answer
    }
    /**
     * The views must be looked up before initImage, initScrollHandler and initHandler run, because
     * those helpers use mRecyclerAnswerImg and mEtAnswer right away.
     */
    override fun init(rootView: View?) {
        super.init(rootView)
        mEtAnswer = rootView!!.findViewById(R.id.et_answer)
        mRecyclerAnswerImg = rootView.findViewById(R.id.recycler_answer_img)
        mTvSave = rootView.findViewById(R.id.tv_save)
        mTvSubmit = rootView.findViewById(R.id.tv_submit)
        mllBottom = rootView.findViewById(R.id.ll_bottom)
        mTvSave.setOnClickListener(this)
        mTvSubmit.setOnClickListener(this)
        initImage()
        initScrollHandler()
        initHandler()
    }

    /**
     * Filling the fields waits until the fragment is first visible, which relies on the
     * lazy-loading base class.
     */
    override fun onFirstVisibleToUser() {
        super.onFirstVisibleToUser()
        getDataFromNet()
    }

    /**
     *monitorKeyboard监听软键盘的高度以控制其他View的位置
     *
     */
    private fun initHandler() {
        // Moves the image list above the soft keyboard by changing its bottom margin; each call
        // builds fresh LayoutParams with 12dp side margins.
        SoftKeyBoardListener.setListener(
            activity as Activity?,
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow(height: Int) {
                    val params =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    params.leftMargin = DensityUtil.dip2px(12f)
                    params.rightMargin = DensityUtil.dip2px(12f)
                    val size = mImageUtils?.ansWImgAdapter?.data?.size

                    //如果添加图片的位置 在键盘上方 显示的不全，则高度降低半个
                    if (size != null && size > 3) {
                        params.bottomMargin = height -(mRecyclerAnswerImg.measuredHeight / 2)
                    }else{
                        params.bottomMargin = height
                    }


                    //参数设置添加到View中
                    mRecyclerAnswerImg.layoutParams = params

                }

                // When the keyboard hides, the list goes back to a fixed 50dp bottom margin.
                override fun keyBoardHide(height: Int) {
                    val params =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    params.bottomMargin = DensityUtil.dip2px(50f)
                    params.leftMargin = DensityUtil.dip2px(12f)
                    params.rightMargin = DensityUtil.dip2px(12f)
                    mRecyclerAnswerImg.layoutParams = params
                }
            })
    }

    /**
     *解决EditText在ScrollView里面滑动的冲突问题
     *
     */
    private fun initScrollHandler() {
        mEtAnswer.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Only when the EditText has text to scroll does it stop the parent from taking
                // the gesture; the lock is released on ACTION_UP so the outer view can scroll
                // again.
                if (mEtAnswer.canScrollVertically(1) || mEtAnswer.canScrollVertically(-1)) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    if (event.action == MotionEvent.ACTION_UP) {
                        v.parent
                            .requestDisallowInterceptTouchEvent(false)
                    }
                }
                // Returns false so the EditText still handles the touch itself.
                return false
            }
        })
    }

    /**
     * Does not make a request; it only shows the answerDetail given to the constructor.
     */
    private fun getDataFromNet() {
        refreshUI()
    }

    /**
     * Records the baseline first so that isModify starts out false for the shown answer.
     */
    private fun refreshUI() {
        mOldContent = answerDetail.answerContent
        mOldUrls = answerDetail.answerFileUrl
        //回显文本内容
        mEtAnswer.setText(answerDetail.answerContent)

        //回显图片
        if (TextUtils.isEmpty(answerDetail.answerFileUrl)) {
            // With no stored URLs the image list stays as initImage left it.
            return
        }
        val ansWImgAdapter = mImageUtils!!.ansWImgAdapter
        val listMedia = ArrayList<PictureBean>()
        // URLs and names are parallel comma lists matched by index: "a,b" with names "x,y" gives
        // two items, a/x and b/y.
        val urls = answerDetail.answerFileUrl.split(",")
        var fileNames: List<String>? = null
        val name = answerDetail.answerFileName
        if (name.isNotEmpty()) {
            fileNames = name.split(",")
        }
        for (i in urls.indices) {
            val fileUrl = urls[i]
            // Empty entries, such as the one produced by a trailing comma, are skipped.
            if (!TextUtils.isEmpty(fileUrl)) {
                val pictureBean = PictureBean()
                if (fileNames != null) {
                    pictureBean.name = fileNames[i]
                }
                // path holds a preview address for display, while fileUrl keeps the raw server
                // value, which saveAnswer uses to tell already-uploaded images from local ones.
                pictureBean.path = URLUtil.getPreviewAddress(fileUrl)
                pictureBean.fileUrl = fileUrl
                listMedia.add(pictureBean)
            }
        }
        ansWImgAdapter.setList(listMedia)
    }

    /**
     *初始化上传图片工具
     *
     */
    private fun initImage() {
        // Must run before refreshUI, isModify, saveAnswer and onActivityResult, because each of
        // them dereferences mImageUtils with !!.
        mImageUtils = RecyclerAddImageUtils()
        mImageUtils!!.handleRecycler(activity as Activity?, mRecyclerAnswerImg)
    }

    override fun onClick(v: View?) {
        // A null view or an unknown id does nothing.
        when (v?.id) {
            R.id.tv_save -> {
                //保存
                pauseSubmit()
            }
            R.id.tv_submit -> {
                //提交
                postSubmit()
            }
        }
    }

    /**
     *提交
     *
     */
    private fun postSubmit() {
        // Taps that NoDoubleClickUtils reports as repeats are ignored, so a quick double tap sends
        // only one request.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            val answerContent = judgeNull()
            if (TextUtils.isEmpty(answerContent)) {
                return
            }
            //包含两步： 第一步：上传到服务器   第二步：Post到业务服务器
            //如果提交，则SubmitType=1，并跳转到详情页.反之，SubmitType=0，暂存到预习界面
            //1、分离出有本地路径和服务器路径的数据列表
            //2、取出本地路径的文件标题拼接
            //3、取出本地路劲的图片路劲传入压缩框架中
            //4、压缩成功后，取出上传。  第二步：取出服务器路劲拼接+上传的拼接=张数, 各张数以逗号分隔
            //5、post结果
            saveAnswer(answerContent, 1, false)
        }
    }
    /**
     *暂存
     *
     */
    private fun pauseSubmit() {
        // Same guard as postSubmit, but it saves with type 0 and keeps the screen open.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            val answerContent = judgeNull()
            if (TextUtils.isEmpty(answerContent)) {
                return
            }
            //包含两步： 第一步：上传到服务器   第二步：Post到业务服务器
            //如果提交，则SubmitType=1，并跳转到详情页.反之，SubmitType=0，暂存到预习界面     //1、分离出有本地路径和服务器路径的数据列表     //2、取出本地路径的文件标题拼接     //3、取出本地路劲的图片路劲传入压缩框架中     //4、压缩成功后，取出上传。  第二步：取出服务器路劲拼接+上传的拼接=张数, 各张数以逗号分隔     //5、post结果
            saveAnswer(answerContent, 0, false)
        }
    }

    /**
     * Returns the trimmed text, or "" after a toast when only whitespace was typed; callers stop
     * on "".
     */
    private fun judgeNull(): String {
        var answerContent = mEtAnswer.text.toString()
        answerContent = answerContent.trim()
        if (TextUtils.isEmpty(answerContent)) {
            ToastUtil.toast("作答内容不能为空!")
            answerContent = ""
        }
        return answerContent
    }

    /**
     * Forwards the picker result so the image helper can add the chosen pictures to its list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //1. 获取图片地址
        mImageUtils!!.onActivityResult(requestCode, resultCode, data)
    }

    /**
     *保存作答内容，先上传本地内容到服务器返回服务器相对地址，然后再上传到业务服务器
     *
     */
    private fun saveAnswer(answerContent: String, sumitType: Int, isfinish: Boolean) {
        //包含两步： 第一步：上传到服务器   第二步：Post到业务服务器
        //如果提交，则SubmitType=1，并跳转到详情页.反之，SubmitType=0，暂存到预习界面
        //1、分离出有本地路径和服务器路径的数据列表
        //2、取出本地路径的文件标题拼接
        //3、取出本地路劲的图片路劲传入压缩框架中
        //4、压缩成功后，取出上传。  第二步：取出服务器路劲拼接+上传的拼接=张数, 各张数以逗号分隔
        //5、post结果
        val listMedia = mImageUtils!!.data
        // With no images at all, the answer is posted at once with empty name and URL strings.
        if (listMedia.isEmpty()) {
            uploadAnswerDetail(answerContent, "", "", sumitType, isfinish)
            return
        }
        val haveUploadMediaList: MutableList<PictureBean> =
            ArrayList() //已存在有路径列表，无须重复上传，不需要压缩
        val noUploadMediaList: MutableList<PictureBean> = ArrayList() //需要上传，需要压缩的列表
        for (pictureBean in listMedia) {
            // An empty fileUrl marks a local image that still needs compressing and uploading; any
            // other image is reused by its URL.
            if (TextUtils.isEmpty(pictureBean.fileUrl)) {
                noUploadMediaList.add(pictureBean)
            } else {
                haveUploadMediaList.add(pictureBean)
            }
        }
        // When every image is already on the server, nothing is uploaded; URLs and names are
        // joined in list order, for example u1 and u2 become "u1,u2".
        if (noUploadMediaList.size <= 0) {
            if (haveUploadMediaList.size > 0) {
                val result = StringBuilder()
                val fileName = StringBuilder()
                for (i in haveUploadMediaList.indices) {
                    result.append(haveUploadMediaList[i].fileUrl)
                    fileName.append(haveUploadMediaList[i].name)
                    if (i != haveUploadMediaList.size - 1) {
                        result.append(",")
                        fileName.append(",")
                    }
                }
                val answerFileName = fileName.toString()
                val answerFileUrl = result.toString()
                uploadAnswerDetail(answerContent, answerFileName, answerFileUrl, sumitType, isfinish)
            } else {
                uploadAnswerDetail(answerContent, "", "", sumitType, isfinish)
            }
            return
        }
        //取出需要上传的本地图片的文件名和路径
        var listPath: MutableList<String?> = ArrayList()
        val fileTitle = StringBuilder()
        for (pictureBean in noUploadMediaList) {
            val path = pictureBean.path
            listPath.add(path)
            fileTitle.append(pictureBean.name)
            fileTitle.append(",")
        }
        var fileNames = ""
        if (!TextUtils.isEmpty(fileTitle.toString())) {
            // Drops the trailing comma: "p1,p2," becomes "p1,p2".
            fileNames = fileTitle.toString().substring(0, fileTitle.toString().lastIndex)
        }
        // Stored in a field so the upload callback can delete the compressed temp files; each save
        // replaces it.
        compressionImagesUtils = CompressionImagesUtils()
        val finalFileNames = fileNames
        val finalListMedia = noUploadMediaList
        compressionImagesUtils!!.compress(listPath, object : CompressionImagesUtils.OnCompressListener {
            // Continues only on success; the listener shown has no failure branch, so nothing is
            // posted if compression does not succeed.
            override fun success(files: List<MultipartBody.Part>?) {
                uploadImages(
                    finalListMedia,
                    answerContent,
                    sumitType,
                    finalFileNames,
                    haveUploadMediaList,
                    files!!,
                    isfinish
                )
            }
        })
    }

    /**
     *ps:listMedia 更新后的集合，
     * answerContent 答案内容
     * submitType 提交类型
     * fileNames 需要上传的文件名列表字符串
     * haveUploadMediaList 已经上传好图片路径集合
     * files  返回的集合
     *
     */
    private fun uploadImages(
        listMedia: List<PictureBean>,
        answerContent: String,
        submitType: Int,
        fileNames: String,
        haveUploadMediaList: MutableList<PictureBean>,
        files: List<MultipartBody.Part>,
        isfinish: Boolean
    ) {
        //上传参数
        val parts = HashMap<String, RequestBody>()
        // Multipart text fields that go with the files: answer id, type "AS", task, user and
        // school.
        parts["ASID"] = convertToRequestBody(answerDetail.learnID)
        parts["Type"] = convertToRequestBody("AS")
        parts["TaskID"] = convertToRequestBody(taskId!!)
        parts["UserID"] = convertToRequestBody(CurrentUser.UserID)
        parts["SchoolID"] = convertToRequestBody(CurrentUser.SchoolID)

        val api: JPTApi =
            RSManager.getGsonTokenService(JPTApi::class.java, GlobalConstant.ResHttpServerRootUrl, CurrentUser.Token)
        // Uploads to the resource server with the user's token; the returned paths go to the
        // business server afterwards in uploadAnswerDetail.
        api.uploadFileList(parts, files)
            .compose(ScheduleTransformer.commonSchedulers<BaseResult<UploadPathsResultBean>>())
            .subscribeWith(object : BaseObserver<BaseResult<UploadPathsResultBean>>(this) {
                override fun onSuccess(uploadPathsResultBean: BaseResult<UploadPathsResultBean>) {
                    //返回结果和已经上传的合并
                    val result = StringBuilder()
                    val fileName = StringBuilder()
                    // Existing URLs come first, each followed by a comma, and the new ones are
                    // appended: existing u1 plus returned "n1,n2" gives "u1,n1,n2". Names are
                    // merged the same way.
                    if (haveUploadMediaList.isNotEmpty()) {
                        for (pictureBean in haveUploadMediaList) {
                            result.append(pictureBean.fileUrl)
                            result.append(",")
                            fileName.append(pictureBean.name)
                            fileName.append(",")
                        }
                    }
                    result.append(uploadPathsResultBean.data.fileUrl)
                    fileName.append(fileNames)

                    // Writes each returned URL back onto the matching local item by index, so a
                    // later save finds a fileUrl and skips re-uploading it.
                    if (!TextUtils.isEmpty(uploadPathsResultBean.data.fileUrl)) { //循环保存到上传图片列表里面去
                        val fs = fileNames.split(",").toTypedArray()
                        val urls = uploadPathsResultBean.data.fileUrl.split(",").toTypedArray()
                        for (i in urls.indices) {
                            listMedia[i].fileUrl = urls[i]
                            // Only indices that have a name get a folderName.
                            if (fs.size - 1 >= i) {
                                listMedia[i].folderName = fs[i]
                            }
                        }
                    }
                    //post到业务服务器
                    uploadAnswerDetail(
                        answerContent,
                        fileName.toString(),
                        result.toString(),
                        submitType,
                        isfinish
                    )
                    //删掉缓存的文件。
                    compressionImagesUtils!!.deleteTmpImages() //没用了，删掉压缩好的，缓存的图片
                }

                // An upload error only shows a toast; the answer is not posted.
                override fun onError(errorMsg: String?) {
                    ToastUtil.toast(errorMsg)
                }
            }).let { addDispose(it) }
    }

    /**
     * Wraps a string as a text/plain part for the multipart map.
     */
    private fun convertToRequestBody(param: String): RequestBody {
        return RequestBody.create(MediaType.parse("text/plain"), param)
    }

    internal fun uploadAnswerDetail(answerContent: String, fileNames: String, fileUrls: String, submitType: Int, isfinish: Boolean) {
        // The signature input joins the fields in a fixed order, ending with the submit type, and
        // is passed through EncryptUtil.reverseMD5. Changing any posted value or this order
        // changes the value sent as the last argument.
        val md5 = answerDetail.learnID + taskId + CurrentUser.UserID + CurrentUser.SchoolID + answerContent + fileNames + fileUrls + submitType
        val md51 = EncryptUtil.reverseMD5(md5)
        val api = PTSchedule.newApi
        api.submitAS(
            answerDetail.learnID,
            taskId,
            CurrentUser.UserID,
            CurrentUser.UserName,
            subjectId,
            CurrentUser.SchoolID,
            answerContent,
            fileNames,
            fileUrls,
            submitType,
            md51
        ).compose(ScheduleTransformer.commonSchedulers<BaseNewResult<String?>>())
            .subscribeWith(object : BaseNewObserver<BaseNewResult<String?>>(this) {
                // On success the sent text and URLs become the new baseline, so isModify returns
                // false until the user edits again.
                override fun onSuccess(baseNewResult: BaseNewResult<String?>) {
                    mOldContent = answerContent
                    mOldUrls = fileUrls

                    // A draft stays on screen unless isfinish is set, which only pauseContent
                    // does.
                    if (submitType == 0) {
                        ToastUtil.toast("暂存成功")
                        if (isfinish) {
                            activity?.finish()
                        }
                    } else {
                        ToastUtil.toast("提交成功")
                        // A final submission opens PreStudyDetailActivity with "taskId,1" in the
                        // "Data" extra, closes this screen and posts an EventMessage with code 35.
                        val intent = Intent(activity, PreStudyDetailActivity::class.java)
                        intent.putExtra("Data", "$taskId,1")
                        activity?.startActivity(intent)

                        activity?.finish()

                        EventBusUtils.post(EventMessage(35, "pre_study_update"))
                    }
                }

                override fun onError(errorMsg: String?) {
                    ToastUtil.toast(errorMsg)
                }
            }).let { addDispose(it) }
    }

    /**
     *判断内容是否更新
     *
     */
    val isModify: Boolean
        get() {
            // Any exception here, such as mImageUtils still being null, makes isModify return
            // false.
            try {
                // Trims before comparing, which matches the trimmed text stored as the baseline
                // after a save.
                if (mOldContent != mEtAnswer.text.trim().toString()) {
                    return true
                }
                val answerFileUrl = StringBuilder()
                val recyclerImg = mImageUtils!!.ansWImgAdapter
                val listMedia: List<PictureBean> = recyclerImg.getData()
                // Rebuilds the URL string the same way saveAnswer joins it; local images add their
                // empty fileUrl, so adding a picture changes the string and counts as a change.
                for (i in listMedia.indices) { //处理已经上传的
                    val pictureBean = listMedia[i]
                    answerFileUrl.append(pictureBean.fileUrl)
                    if (i != listMedia.size - 1) {
                        answerFileUrl.append(",")
                    }
                }
                if (mOldUrls != answerFileUrl.toString()) {
                    return true
                }
            } catch (e: Exception) {
            }
            return false
        }

    var compressionImagesUtils: CompressionImagesUtils? = null
    /**
     * Saves a draft and then closes the activity once the post succeeds; with empty text it only
     * shows the toast and does not save.
     */
    fun pauseContent() {
        val answerContent = judgeNull()
        if (TextUtils.isEmpty(answerContent)) {
            return
        }
        saveAnswer(answerContent, 0, true)
    }
}
