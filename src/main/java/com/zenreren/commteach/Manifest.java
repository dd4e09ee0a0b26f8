/*
 * Declares the app's custom permission names as string constants, so code can refer to them
 * without repeating the literal text.
 */
package com.zenreren.commteach;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.zenreren.commteach.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE =
                "com.zenreren.commteach.permission.MIPUSH_RECEIVE";
        public static final String MESSAGE = "com.zenreren.commteach.push.permission.MESSAGE";
    }
}
