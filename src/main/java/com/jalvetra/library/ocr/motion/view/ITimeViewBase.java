/*
 * Contract for a view that reports a maximum time, shows fractional progress, and shows or hides.
 */
package com.jalvetra.library.ocr.motion.view;

public interface ITimeViewBase {

    int getMaxTime();

    /**
     * 设置当前已完成进度
     *
     * @param fraction 完成进度占比
     */
    void setProgress(float fraction);

    void show();

    void hide();

}
