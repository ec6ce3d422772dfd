/*
 * Caches the views of one album row, built once per inflated row in AlbumListAdapter.getView and
 * stored as its tag, so recycled rows skip findViewById.
 */
package com.tencent.transfer.ui.adapter;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.transfer.ui.component.FourImageView;

class FourImageViewHolder {
    /** 分类图片 */
    FourImageView image;

    /** 名字 */
    TextView name;

    /** 数量 */
    TextView count;

    /** 选择按钮 */
    ImageButton chooseButton;

    /** 行容器 */
    RelativeLayout itemLayout;

    final AlbumListAdapter adapter;

    FourImageViewHolder(AlbumListAdapter _adapter) {
        adapter = _adapter;
    }
}
