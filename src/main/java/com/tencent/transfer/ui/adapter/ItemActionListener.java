package com.tencent.transfer.ui.adapter;

import android.view.View;

/**
 * 图片视图项目选择事件监听器
 * 
 * 
 */
public interface ItemActionListener {
    /**
     * 事件处理函数
     * 
     * @param position 项目位置
     * @param obj 项目对应的对象
     * @param v UI视图
     */
    public void onItemChoose(int position, View v, Object obj);

    /**
     * 事件处理函数
     * 
     * @param position 项目位置
     * @param obj 项目对应的对象
     * @param v UI视图
     */
    public void onItemClick(int position, View v, Object obj);
}
