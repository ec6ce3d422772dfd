/*
 * Adapter for grouped pictures: each element of items must be a TransferItemInfo, shown as a row
 * with its path, a count text, a checkbox image and up to four thumbnails. getView binds recycled
 * rows through FourImageViewHolder and tags the choose button and row with the position; the two
 * shared click listeners read that tag and forward the item to the ItemActionListener. Thumbnails
 * are requested from ImageLoader, which pauseImageLoading and resumeImageLoading control.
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
import com.tencent.transfer.ui.component.FourImageView;
import com.tencent.transfer.ui.component.ImageLoader;
import com.tencent.transfer.ui.component.TransferItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组图片列表的Adapter
 * 
 */
public class AlbumListAdapter extends BaseAdapter {

    /** 上下文 */
    private Context context;

    /** 监听器 */
    ItemActionListener listener;

    /** 列表 */
    private List items;

    /** 布局加载器 */
    private LayoutInflater inflater;

    /** 选择按钮点击监听 */
    private View.OnClickListener chooseClickListener = new ChooseClickListener(this);

    /** 点击监听 */
    private View.OnClickListener itemClickListener = new ItemClickListener(this);

    /**
     * items is kept by reference, so later changes to that list show up after
     * notifyDataSetChanged; it must not be null, since getCount calls size on it.
     */
    public AlbumListAdapter(Context context, ItemActionListener listener, List items) {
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
        FourImageViewHolder holder = null;

        // try to reuse a view object
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered; its holder is stored as the
            // tag so reuse skips the findViewById lookups.
            convertView = inflater.inflate(R.layout.four_media_list_layout, null);

            holder = new FourImageViewHolder(this);
            holder.image = (FourImageView) convertView.findViewById(R.id.four_image_view);
            holder.name = ((TextView) convertView.findViewById(R.id.four_name));
            holder.count = ((TextView) convertView.findViewById(R.id.four_count));
            holder.chooseButton = ((ImageButton) convertView.findViewById(R.id.four_choose_btn));
            holder.itemLayout = ((RelativeLayout) convertView
                    .findViewById(R.id.four_item_relative_layout));
            convertView.setTag(holder);
        } else {
            holder = (FourImageViewHolder) convertView.getTag();
        }

        /** 设置位置 */
        holder.image.setPosition(position);
        holder.image.setSize(((TransferItemInfo) items.get(position)).getItems().size());
        // Clearing is needed because a recycled FourImageView may still hold the thumbnails of the
        // row it showed before.
        holder.image.clearImages();

        holder.name.setText(((TransferItemInfo) items.get(position)).path);
        // The count string is filled from the item's count and status fields.
        holder.count.setText(convertView
                .getContext()
                .getResources()
                .getString(R.string.four_select_count,
                        ((TransferItemInfo) items.get(position)).count,
                        ((TransferItemInfo) items.get(position)).status));
        /** 设置选中状态 */
        if (((TransferItemInfo) items.get(position)).selected) {
            holder.chooseButton.setImageResource(R.drawable.checkbox_on);
        } else {
            holder.chooseButton.setImageResource(R.drawable.checkbox_off);
        }

        /** 设置图片 */
        List filterList = filterByPrefix(((TransferItemInfo) items.get(position)).name,
                ((TransferItemInfo) items.get(position)).getItems());
        // The numbers passed depend on how many paths matched: one gets 100 and 100, two get 49
        // and 100 each, three get 49 and 100 for the first and 49 and 49 for the others, four get
        // 49 and 49 each; no match loads nothing.
        if (filterList.size() == 1) {
            ImageLoader.getInstance(context).loadImage(holder.image, position,
                    (String) filterList.get(0), 50 * 2, 50 * 2, 1);
        } else if (filterList.size() == 2) {
            ImageLoader.getInstance(context).loadImage(holder.image, position,
                    (String) filterList.get(0), 49, 50 * 2, 1);
            ImageLoader.getInstance(context).loadImage(holder.image, position,
                    (String) filterList.get(1), 49, 50 * 2, 1);
        } else if (filterList.size() == 3) {
            ImageLoader.getInstance(context).loadImage(holder.image, position,
                    (String) filterList.get(0), 49, 50 * 2, 1);
            ImageLoader.getInstance(context).loadImage(holder.image, position,
                    (String) filterList.get(1), 49, 49, 1);
            ImageLoader.getInstance(context).loadImage(holder.image, position,
                    (String) filterList.get(2), 49, 49, 1);
        } else {
            for (int i = 0; i < filterList.size(); i++) {
                ImageLoader.getInstance(context).loadImage(holder.image, position,
                        (String) filterList.get(i), 49, 49, 1);
            }
        }

        // 设置点击监听器
        holder.chooseButton.setOnClickListener(chooseClickListener);
        // ChooseClickListener and ItemClickListener read this tag, so it must be rewritten on each
        // bind or a recycled row would report its old position.
        holder.chooseButton.setTag(Integer.valueOf(position));
        holder.itemLayout.setOnClickListener(itemClickListener);
        holder.itemLayout.setBackgroundColor(convertView.getContext().getResources()
                .getColor(R.color.pack_backgroud));
        holder.itemLayout.setTag(Integer.valueOf(position));
        return convertView;
    }

    /**
     * @param prefix 前缀
     * @param list path list
     * @return 过滤后的list,最多4项
     */
    private List filterByPrefix(String prefix, List list) {
        // Keeps, in list order, the first four paths that start with prefix; e.g. six matching
        // paths give the first four, and none gives an empty list. Elements must be non-null
        // Strings.
        List result = new ArrayList<String>();
        String path;
        for (int i = 0; i < list.size(); i++) {
            path = (String) list.get(i);
            if (path.startsWith(prefix)) {
                result.add(list.get(i));
                if (result.size() == 4)
                    break;
            }
        }
        return result;
    }

    /**
     * 暂停图片加载
     */
    public void pauseImageLoading() {
        // Both calls act on the ImageLoader obtained for this adapter's context.
        ImageLoader.getInstance(context).pause();
    }

    /**
     * 继续图片加载
     */
    public void resumeImageLoading() {
        ImageLoader.getInstance(context).resume();
    }
}
