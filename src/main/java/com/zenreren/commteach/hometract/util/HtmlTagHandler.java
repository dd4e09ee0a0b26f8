package com.zenreren.commteach.hometract.util;

/**
 * The size tags (customfont) of the results' counts: the base library's handler, under the name
 * this module imports.
 */
public class HtmlTagHandler extends com.zenreren.cpk12.baselibrary.view.HtmlTagHandler {
}
