/*
 * Adds auth headers to each OkHttp request while CurrentUser.Token is non-empty, and forwards the
 * request unchanged otherwise. The token is read per request, so a new or cleared token takes
 * effect on the next call.
 */
package com.zenreren.cpk12.baselibrary.net;

import com.alibaba.android.arouter.utils.TextUtils;
import com.zenreren.cpbase.authentication.base.CurrentUser;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderIntercept implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        //加Token
        if (TextUtils.isEmpty(CurrentUser.Token)) {
            return chain.proceed(original);
        } else {
            // header replaces any existing value of the same name, so repeated passes do not stack
            // values. The token goes out as "X-Token=" followed by its value.
            Request request = original.newBuilder()
                    .header("Authorization", "X-Token=" + CurrentUser.Token)
                    .header("paltform", "android")
                    .build();
            return chain.proceed(request);
        }
    }
}
