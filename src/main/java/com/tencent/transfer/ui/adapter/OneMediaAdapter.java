/*
 * Binds a list of FileInfo entries to square image cells in an AbsListView, drawing a checked or
 * unchecked marker from each entry's selected flag. Images are requested by file name through
 * ImageLoader. The constructor registers OneMediaScrollListener, which pauses the loader while
 * scrolling and calls resumeImageLoading once the list is idle. refreshItem and
 * refreshVisibleItems repaint markers on on-screen cells without rebinding them.
 */
package com.tencent.transfer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.ui.component.FileInfo;
import com.tencent.transfer.ui.component.ImageLoader;
import com.tencent.transfer.ui.component.OneImageView;

import java.util.List;

public class OneMediaAdapter extends BaseAdapter {

    Context context;

    /**
     * Kept by reference from the caller, and getCount and getItem read it directly. It must
     * therefore not be null, and positions outside it throw IndexOutOfBoundsException.
     */
    private List items;

    private LayoutInflater inflater;

    // 图片大小
    private int imageSize;

    private AbsListView listView;

    ItemActionListener listener;


    private View.OnClickListener clickListener = new OneMediaClickListener(this);

    private View.OnClickListener actionListener = new OneMediaActionListener(this);

    // 滚动状态监听
    AbsListView.OnScrollListener scrollListener = new OneMediaScrollListener(this);

    /**
     * 构造函数
     */
    public OneMediaAdapter(Context context, ItemActionListener listener, List items,
            AbsListView listView, int imageSize) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageSize = imageSize;
        this.listView = listView;
        // AbsListView holds a single scroll listener, so this call replaces any scroll listener
        // the list already had.
        this.listView.setOnScrollListener(scrollListener);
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

    public View getView(final int pos, View convertView, ViewGroup parent) {
        OneMediaHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.one_media_list_layout, null);
            holder = new OneMediaHolder(this);
            holder.imageView = (OneImageView) convertView.findViewById(R.id.one_image_view);
            holder.clickLayout = (RelativeLayout) convertView.findViewById(R.id.click_layout);
            holder.unclickLayout = (RelativeLayout) convertView.findViewById(R.id.unclick_layout);
            holder.itemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.one_item_relative_layout);
            convertView.setTag(holder);
        } else {
            holder = (OneMediaHolder) convertView.getTag();
        }

        holder.imageView.showColorPlaceholder(imageSize, imageSize);
        // The image view records its row position, and loadImage below is given the same position.
        // A recycled view therefore carries the row it was last bound to.
        holder.imageView.setPosition(pos);
        holder.setChecked(((FileInfo) items.get(pos)).selected);

        // Counts the rows already in the parent. With one item, binding position 0 while the
        // parent has no children loads the image, while a rebind once a child exists skips it.
        int topIndex = parent.getChildCount();
        // With more than one item, each row's image is requested when the row is bound; with a
        // single item, its image is loaded only while the parent still has no children.
        if (items.size() > 1 || (pos == 0 && topIndex == 0)) {
            ImageLoader.getInstance(context).loadImage(holder.imageView, pos,
                    ((FileInfo) items.get(pos)).name, imageSize, imageSize,
                    1);
        }

        holder.itemLayout.setBackgroundColor(convertView.getContext().getResources()
                .getColor(R.color.pack_backgroud));

        holder.itemLayout.setOnClickListener(actionListener);
        holder.itemLayout.setTag(Integer.valueOf(pos));
        return convertView;
    }

    /**
     * 滚动结束后恢复图片的加载状态
     */
    public void resumeImageLoading() {
        // Called by OneMediaScrollListener when scrolling goes idle. It reads the visible range,
        // clamps its end to the last item, then resumes the loader.
        int startPos = listView.getFirstVisiblePosition();
        int endPos = listView.getLastVisiblePosition();
        if (endPos >= getCount()) {
            endPos = getCount() - 1;
        }
        ImageLoader.getInstance(context).resume();
    }

    /**
     * 更新某个Item的选中状态
     * 
     * @param pos
     */
    public void refreshItem(int pos) {
        // Maps an adapter position to a child index by subtracting the first visible position; for
        // example, first visible 10 and pos 13 give child 3. Positions before the first visible
        // one are skipped.
        int childIndex = listView.getFirstVisiblePosition();
        if (pos - childIndex >= 0) {
            View item = listView.getChildAt(pos - childIndex);
            OneMediaHolder holder = (OneMediaHolder) item.getTag();
            holder.setChecked(((FileInfo) items.get(pos)).selected);
        }
    }

    /**
     * 刷新所有可视Item的选中状态
     */
    public void refreshVisibleItems() {
        // Pairs child i with item first plus i, so visible positions 4 to 7 update children 0 to 3
        // from items 4 to 7. Missing children are skipped, and an empty range returns early.
        int firstId = listView.getFirstVisiblePosition();
        int lastId = listView.getLastVisiblePosition();
        if (lastId < firstId) {
            return;
        }

        for (int i = 0; i < lastId - firstId + 1; i++) {
            View item = listView.getChildAt(i);
            if (item == null) {
                continue;
            }

            OneMediaHolder holder = (OneMediaHolder) item.getTag();
            holder.setChecked(((FileInfo) items.get(i + firstId)).selected);
        }
    }
}
