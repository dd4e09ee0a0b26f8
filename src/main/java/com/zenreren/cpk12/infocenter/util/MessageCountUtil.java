/*
 * Requests the info-centre remind counts for one user from baseUrl and, when the result status is
 * 200, posts the MessageCountBean as a sticky EventMessage with code 68 through EventBusUtils;
 * errors are only logged.
 */
package com.zenreren.cpk12.infocenter.util;

import android.annotation.SuppressLint;
import android.util.Log;

import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.infocenter.net.InfoCenterLoader;
import com.zenreren.cpk12.umengpush.ws.MessageCountBean;

import io.reactivex.functions.Consumer;

public class MessageCountUtil {

    @SuppressLint("CheckResult")
    public static void getNewMessageCount(String baseUrl, String schoolID,
                                          String userID, int userType, String token) {
        // The service is authorised with CurrentUser.Token, while the token argument goes out as
        // the Token query parameter; SecretKey and both backup fields are sent as empty strings.
        RSManager.getGsonTokenService(InfoCenterLoader.class, baseUrl, CurrentUser.Token)
                .getNewRemindCount(schoolID, userID, userType, token, "",
                        "", "")
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribe(new Consumer<BaseResult<MessageCountBean>>() {
                               @Override
                               public void accept(BaseResult<MessageCountBean> messageCountBeanBaseResult) throws Exception {
                                   // The check is on the status inside BaseResult, not the HTTP
                                   // code; any other status posts nothing and is not logged.
                                   if (messageCountBeanBaseResult.getStatusCode() == 200) {
                                       MessageCountBean messageCountBean = messageCountBeanBaseResult.getData();
                                       // 68: message count event
                                       EventBusUtils.postSticky(new EventMessage<MessageCountBean>(68, messageCountBean));
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Network and parsing errors end here: they are logged and no
                                // event is posted.
                                Log.i("TAG", "throwable:" + throwable.toString());
                            }
                        });
    }
}
