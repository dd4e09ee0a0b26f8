/*
 * Declares a Retrofit multipart POST that sends a map of named text parts and a list of file parts
 * in one request, and returns the upload result as an RxJava Observable wrapped in BaseResult.
 */
package com.zenreren.prestudy.api;

import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.qaonline.bean.UploadPathsResultBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface JPTApi {

    //上传文件
    @Multipart
    @POST("Homework/UploadFiles.ashx")
    Observable<BaseResult<UploadPathsResultBean>> uploadFileList(@PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> partList);
}
