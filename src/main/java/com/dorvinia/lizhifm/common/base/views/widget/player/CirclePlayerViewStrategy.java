package com.dorvinia.lizhifm.common.base.views.widget.player;

import android.graphics.Bitmap;

/**
 * Calls used by the shared CirclePlayerHelper to drive a circle view; setBuffPosition takes a
 * fraction of the duration, not a time.
 */
public interface CirclePlayerViewStrategy {


    /**
     * 开始旋转
     */
    void startRotate();

    /**
     * 停止旋转
     */
    void stopRotate();

    /**
     * 圆环视图宽
     */
    int getCircleViewWidth();

    /**
     * 圆环视图高
     */
    int getCircleViewHeight();

    /**
     * 更新封面
     *
     * @param newCoverId 封面ID
     * @param sourceBitmap 封面图
     */
    void setBitmapCover(long newCoverId, Bitmap sourceBitmap);

    /**
     * 设置缓存的时间点
     *
     */
    void setBuffPosition(float ratio);

    /**
     * 设置歌曲时长
     */
    void setDuration(long duration);

    /**
     * 设置播放时间
     */
    void setCurPosition(long pos);

    /**
     * 获取播放时间
     */
    long getCurPosition();
}
