/*
 * Binds a list of FileInfo video entries to rows showing a thumbnail, the file name, its
 * last-modified date and size, and a checkbox drawn from the entry's selected flag. Each bind
 * reads size and date from the file by its path through FileUtil, formats them with FormatUtil,
 * and requests a 120 by 100 thumbnail from ImageLoader. The checkbox and the row carry the
 * position as a tag for the click listeners. Callers pause and resume loading through the two
 * methods at the end, since this adapter installs no scroll listener.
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
import com.tencent.transfer.ui.component.ImageLoader;
import com.tencent.transfer.ui.component.OneImageView;
import com.tencent.transfer.ui.util.FormatUtil;

import java.util.List;

public class VideoAdapter extends BaseAdapter {
    
    private Context context;

    /**
     * Kept by reference from the caller, so it must be non-null, and positions outside it throw
     * from List.get.
     */
    private List items;

    private LayoutInflater inflater;

    private View.OnClickListener chooseListener = new VideoChooseClickListener(this);

    private View.OnClickListener rowListener = new VideoRowClickListener(this);

    ItemActionListener listener;

    /**
     * 构造函数
     */
    public VideoAdapter(Context context, ItemActionListener listener, List items) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int pos) {
        return items.get(pos);
    }

    public long getItemId(int pos) {
        return pos;
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        VideoViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_list_layout, null);
            holder = new VideoViewHolder(this);
            holder.imageView = (OneImageView) convertView.findViewById(R.id.video_image_view);
            holder.nameView = (TextView) convertView.findViewById(R.id.video_name);
            holder.dateView = (TextView) convertView.findViewById(R.id.video_date);
            holder.sizeView = (TextView) convertView.findViewById(R.id.video_size);
            holder.chooseButton = (ImageButton) convertView.findViewById(R.id.video_choose_btn);
            holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.video_item_relative_layout);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }

        // The placeholder uses the same 120 by 100 size as the thumbnail request below, and the
        // position set here matches the one passed to loadImage.
        holder.imageView.showColorPlaceholder(120, 100);
        holder.imageView.setPosition(pos);

        String displayName = FileUtil.getFileName(((FileInfo) items.get(pos)).name);
        // Size and date are read from the file on each bind, not from FileInfo, so they follow the
        // file's current state.
        long size = FileUtil.getFileSize(((FileInfo) items.get(pos)).name);
        long date = FileUtil.getLastModified(((FileInfo) items.get(pos)).name);
        String sizeName = FormatUtil.formatSize(size);
        String dateName = FormatUtil.formatDate(date);
        
        if (((FileInfo) items.get(pos)).selected) {
            holder.chooseButton.setImageResource(R.drawable.checkbox_on);
        } else {
            holder.chooseButton.setImageResource(R.drawable.checkbox_off);
        }
        holder.nameView.setText(displayName);
        holder.dateView.setText(dateName);
        holder.sizeView.setText(sizeName);

        ImageLoader.getInstance(context).loadImage(holder.imageView, pos,
                ((FileInfo) items.get(pos)).name, 120,
                100, 2);

        holder.chooseButton.setOnClickListener(chooseListener);
        // The button and the row both get the position boxed as their plain tag on every bind, so
        // a recycled row reports its new position.
        holder.chooseButton.setTag(Integer.valueOf(pos));
        holder.rowLayout.setOnClickListener(rowListener);
        holder.rowLayout.setBackgroundColor(convertView.getContext().getResources()
                .getColor(R.color.pack_backgroud));

        // 保存position的位置
        holder.rowLayout.setTag(Integer.valueOf(pos));

        return convertView;
    }

    /**
     * 恢复图片的加载状态
     */
    public void resumeImageLoading() {
        // Both this method and pauseImageLoading only forward to the ImageLoader returned for this
        // context.
        ImageLoader.getInstance(context).resume();
    }

    /**
     * 暂停图片的加载状态
     */
    public void pauseImageLoading() {
        ImageLoader.getInstance(context).pause();
    }
}
