/*
 * Caches the views of one music row, built once per inflated row in MediaAdapter.getView and
 * stored as its tag, so recycled rows skip findViewById.
 */
package com.tencent.transfer.ui.adapter;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 音乐文件    视图Holder
 * 
 * 
 */
class MusicViewHolder {
    /** 名字 */
    TextView name;

    /** 来自 */
    TextView from;

    /** 选择按钮 */
    ImageButton chooseButton;

    /** 行容器 */
    RelativeLayout itemLayout;

    final MediaAdapter adapter;

    MusicViewHolder(MediaAdapter _adapter) {
        adapter = _adapter;
    }
}
