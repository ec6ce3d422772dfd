package com.tencent.transfer.ui.adapter;

import android.view.View;

/**
 * 图片视图项目长按事件监听器
 * 
 * 
 */
public interface ItemLongClickListener {
    /**
     * 事件处理函数
     * 
     * @param position 项目位置
     * @param obj 项目对应的对象
     * @param v UI视图
     * @return true is handle, else return false
     */
    public boolean onItemLongClick(int position, View v, Object obj);
}
