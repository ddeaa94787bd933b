package com.dorvinia.lizhifm.voicebusiness.main.base;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView.RecycledViewPool 接收器，
 * 类似Java的 Consumer 和 Producer, 其他地方需要通过 RecycledViewPool接受另一个地方的
 * RecyclerView.RecycledViewPool
 */
public interface IRecyclerViewPoolReceiver {

    /**
     * 设置 RecyclerView.RecycledViewPool，就新的贴换旧的
     */
    void setViewPool(RecyclerView.RecycledViewPool pool);

    /**
     * 获取 RecyclerView.RecycledViewPool
     */
    RecyclerView.RecycledViewPool getViewPool();

}
