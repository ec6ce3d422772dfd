/*
 * Adapter for a music file list: each element of items must be a FileInfo, shown as a row with a
 * file name taken from its name, its path and a checkbox image. getView reuses rows through
 * MusicViewHolder and tags the choose button and row with the position, which the shared
 * MusicChooseClickListener and MusicItemClickListener read to forward the item to the
 * ItemActionListener.
 */
package com.tencent.transfer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.services.dataprovider.media.dao.FileUtil;
import com.tencent.transfer.ui.component.FileInfo;

import java.util.List;

/**
 * 音乐列表的Adapter
 * 
 * 
 */
public class MediaAdapter extends BaseAdapter {

    /** 上下文 */
    private Context context;

    /** 监听器 */
    ItemActionListener listener;

    /** 列表 */
    private List items;

    /** 布局加载器 */
    private LayoutInflater inflater;

    /** 选择按钮点击监听 */
    private View.OnClickListener chooseClickListener = new MusicChooseClickListener(this);

    /** 点击监听 */
    private View.OnClickListener itemClickListener = new MusicItemClickListener(this);

    /**
     * The list is kept by reference and must not be null, since getCount calls size on it.
     */
    public MediaAdapter(Context context, ItemActionListener listener, List items) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MusicViewHolder holder = null;
        if (convertView == null) {
            // A row is inflated only when no view is recycled; its holder becomes the tag so later
            // binds skip findViewById.
            convertView = inflater.inflate(R.layout.music_list_layout, null);
            holder = new MusicViewHolder(this);
            holder.name = (TextView) convertView.findViewById(R.id.music_name);
            holder.from = (TextView) convertView.findViewById(R.id.music_from);
            holder.chooseButton = (ImageButton) convertView.findViewById(R.id.music_choose_btn);
            holder.itemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.music_item_relative_layout);
            convertView.setTag(holder);
        } else {
            holder = (MusicViewHolder) convertView.getTag();
        }

        // The title shows FileUtil.getFileName of the item's name, while the second text shows the
        // stored path.
        String fileName = FileUtil.getFileName(((FileInfo) items.get(position)).name);

        /** 设置选中状态 */
        if (((FileInfo) items.get(position)).selected) {
            holder.chooseButton.setImageResource(R.drawable.checkbox_on);
        } else {
            holder.chooseButton.setImageResource(R.drawable.checkbox_off);
        }

        holder.name.setText(fileName);
        holder.from.setText(((FileInfo) items.get(position)).path);
        // 设置点击监听器
        holder.chooseButton.setOnClickListener(chooseClickListener);
        // The tag is rewritten on every bind, because a recycled row would otherwise report its
        // old position to the click listeners.
        holder.chooseButton.setTag(Integer.valueOf(position));
        holder.itemLayout.setOnClickListener(itemClickListener);
        holder.itemLayout.setBackgroundColor(convertView.getContext().getResources()
                .getColor(R.color.pack_backgroud));
        holder.itemLayout.setTag(Integer.valueOf(position));
        return convertView;
    }
}
