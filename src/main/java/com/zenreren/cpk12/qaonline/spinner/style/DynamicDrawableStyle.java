/*
 * Declares an empty class with no fields or methods.
 */
package com.zenreren.cpk12.qaonline.spinner.style;

public class DynamicDrawableStyle {
}
