/*
 * Subclasses the push library's Meizu receiver without adding anything, so it behaves exactly like
 * its parent.
 */
package com.zenreren.commteach;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuTestReceiver extends MeizuPushReceiver
{
}
