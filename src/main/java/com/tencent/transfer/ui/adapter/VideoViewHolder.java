/*
 * Holds the views of one video row, thumbnail, name, date, size, choose button and row container,
 * so they can be looked up once per inflated row and reused; adapter keeps the VideoAdapter passed
 * in.
 */
package com.tencent.transfer.ui.adapter;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.transfer.ui.component.OneImageView;

/**
 * 视频视图Holder
 * 
 * 
 */
class VideoViewHolder {
    /** 视频缩略图 */
    OneImageView imageView;

    /** 视频名字 */
    TextView nameView;

    TextView dateView;

    TextView sizeView;

    /** 选择按钮 */
    ImageButton chooseButton;

    /** 行容器 */
    RelativeLayout rowLayout;

    final VideoAdapter adapter;

    VideoViewHolder(VideoAdapter _adpater) {
        adapter = _adpater;
    }
}
