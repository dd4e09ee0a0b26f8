/*
 * Declares what a view must expose for transforms: scale (uniform and per axis) and rotation can
 * be read and set, position can be read and set, and pivot and pixel size can be read.
 */
package com.zenreren.cpk12.cpnotetool.ImageEdit;

public interface IMGViewPortrait {
    float getScale();

    void setScale(float scale);

    void addScale(float scale);

    float getScaleX();

    void setScaleX(float scaleX);

    float getScaleY();

    void setScaleY(float scaleY);

    float getPivotX();

    float getPivotY();

    float getRotation();

    void setRotation(float rotation);

    float getX();

    void setX(float x);

    float getY();

    void setY(float y);

    int getWidth();

    int getHeight();
}
