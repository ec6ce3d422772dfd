/*
 * Feeds a list of OperateDetail entries to a list view as install rows, each showing an icon, a
 * name, a size in megabytes and an install button. getView binds rows through a cached
 * InstallHolder and tags the row and its button with the position. Three shared listener objects
 * read that position back to call ItemActionListener or ItemLongClickListener. setData replaces
 * the list, removeItem and clearItems change it in place, and each of these notifies the view.
 */
package com.tencent.transfer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.entity.OperateDetail;

import java.util.ArrayList;
import java.util.List;

public class InstallSoftAdapter extends BaseAdapter {

    private Context context;

    public static final String TAG = InstallSoftAdapter.class.getSimpleName();

    /**
     * Held by reference, not copied: setData stores the caller's list, so removeItem and
     * clearItems change that same list. volatile makes a replaced reference visible to other
     * threads.
     */
    private volatile List items = new ArrayList();

    /**
     * 条目Item监听接口
     */
    ItemActionListener listener;

    /**
     * 条目长按Item监听接口
     */
    ItemLongClickListener itemLongListener;

    private View.OnClickListener itemClickListener = new InstallItemClickListener(this);

    private View.OnLongClickListener itemLongClickListener = new InstallItemLongClickListener(this);

    private View.OnClickListener buttonClickListener = new InstallButtonClickListener(this);

    /**
     * 构造函数
     */
    public InstallSoftAdapter(Context context, ItemActionListener listener,
            ItemLongClickListener itemLongListener) {
        this.context = context;
        this.listener = listener;
        this.itemLongListener = itemLongListener;
    }

    /**
     * 设置数据
     */
    public void setData(List items) {
        // 更新数据
        this.items = items;
        // 更新界面
        this.notifyDataSetChanged();
    }

    /**
     * A null list or an out-of-range position is ignored. The log line casts the entry at pos to
     * OperateDetail, so that entry must be one.
     */
    public void removeItem(int pos) {
        if (items == null || pos < 0 || pos >= items.size()) {
            return;
        }
        PLog.i(TAG, "pos=" + pos + " soft=" + ((OperateDetail) items.get(pos)).name);
        items.remove(pos);
        this.notifyDataSetChanged();
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public List getData() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int pos) {
        // Returns null instead of throwing for a null list or a position outside 0..size-1. The
        // click listeners rely on this to ignore positions that no longer hold an item.
        return items == null || pos < 0 || pos >= items.size() ? null : items.get(pos);
    }

    /**
     * Finds the entry with List.indexOf, so it matches by equals and returns the first match. It
     * returns -1 when the entry is absent, the item is null or the list is null.
     */
    public int positionOf(OperateDetail item) {
        if (items == null) {
            PLog.i(TAG, "null == mSoftLists");
            return -1;
        }
        if (item == null) {
            PLog.i(TAG, "null == item");
            return -1;
        }

        PLog.i(TAG, "name=" + item.name + " position=" + items.indexOf(item));
        return items.indexOf(item);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        InstallHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.install_soft_list_item,
                    null);
            holder = new InstallHolder();
            holder.itemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.list_item_relateive_layout);
            holder.nameView = (TextView) convertView.findViewById(R.id.soft_list_app_name);
            holder.sizeView = (TextView) convertView.findViewById(R.id.soft_list_app_size);
            holder.iconView = (ImageView) convertView.findViewById(R.id.soft_list_app_icon);
            holder.installButton = (Button) convertView.findViewById(R.id.soft_list_install_btn);
            convertView.setTag(holder);
        } else {
            holder = (InstallHolder) convertView.getTag();
        }

        OperateDetail item = (OperateDetail) getItem(pos);
        if (item != null) {
            holder.itemLayout.setBackgroundDrawable(convertView.getResources().getDrawable(
                    R.drawable.soft_item_bg));
            holder.iconView.setImageDrawable(item.icon);
            holder.nameView.setText(item.name);
            // The size is shown as the raw number with an M suffix, so a sizeMb of 12 displays as
            // 12M.
            holder.sizeView.setText(String.valueOf(item.sizeMb) + "M");
            holder.installButton.setOnClickListener(itemClickListener);
            // The position is boxed into the button tag on each bind, so a recycled button reports
            // its new row. InstallItemClickListener and InstallButtonClickListener both read this
            // tag.
            holder.installButton.setTag(Integer.valueOf(pos));
            // An operateType of 0 gives the enabled blue install button with the literal label.
            // Any other value shows the installing string, disables clicking and uses the disabled
            // text colour.
            if (item.operateType == 0) {
                holder.installButton.setText("\u5b89\u88c5");
                holder.installButton.setClickable(true);
                holder.installButton.setBackgroundDrawable(context.getResources().getDrawable(
                        R.drawable.btn_little_blue));
                holder.installButton.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.installButton.setText(context.getResources().getString(
                        R.string.install_soft_btn_installing));
                holder.installButton.setClickable(false);
                holder.installButton.setBackgroundDrawable(context.getResources().getDrawable(
                        R.drawable.btn_little_installing));
                holder.installButton.setTextColor(context.getResources().getColor(
                        R.color.button_cant_color_2));
            }
        }

        convertView.setLongClickable(true);
        // The position goes under a key equal to the row's id because the plain tag already holds
        // the holder. InstallItemLongClickListener reads it back with the same key.
        convertView.setTag(convertView.getId(), Integer.valueOf(pos));
        convertView.setOnLongClickListener(itemLongClickListener);
        convertView.setOnClickListener(buttonClickListener);
        return convertView;
    }
}
