/*
 * Shared string constants, marked in the comment as settings for the first-login screen.
 */
package com.zenreren.commteach.views;

public class CpAppConstances {

    /**
     * 设置首次登陆界面
     */
    public static final String SP_FIRST = "sp_first";
    public static final String KEY_PROVICY_AGREE = "key_provicy_agree";
    public static final String KEY_FIRST_LOGIN = "key_first_login";

}
