/*
 * Lists apps as rows with an icon, a file name without its .apk suffix, a formatted size, and a
 * checkbox drawn from each AppInfo's installed flag. refresh rewrites those flags from a selection
 * list, and getView draws them on the next bind. Row clicks go through one SoftClickListener,
 * which reads the tagged position and calls onItemChoose.
 */
package com.tencent.transfer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.services.dataprovider.media.dao.FileUtil;
import com.tencent.transfer.ui.component.AppInfo;
import com.tencent.transfer.ui.component.FileGroupInfo;
import com.tencent.transfer.ui.util.FormatUtil;

import java.util.List;

public class SoftAdapter extends BaseAdapter {

    ItemActionListener listener;

    private List items;

    private LayoutInflater inflater;

    private View.OnClickListener clickListener = new SoftClickListener(this);

    /**
     * 构造函数
     */
    public SoftAdapter(Context context, ItemActionListener listener, List items) {
        this.listener = listener;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        SoftHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.one_soft_list_layout, null);
            holder = new SoftHolder(this);
            holder.itemView = convertView.findViewById(R.id.one_soft_item);
            holder.iconView = (ImageView) convertView.findViewById(R.id.soft_icon_btn);
            holder.selectView = (ImageView) convertView.findViewById(R.id.soft_select);
            holder.nameView = (TextView) convertView.findViewById(R.id.soft_name);
            holder.sizeView = (TextView) convertView.findViewById(R.id.soft_size);
            convertView.setTag(holder);
        } else {
            holder = (SoftHolder) convertView.getTag();
        }

        // The displayed name comes from the entry's name through FileUtil.getFileName and is then
        // stripped of its .apk suffix below.
        String appName = FileUtil.getFileName(((AppInfo) items.get(pos)).name);

        // Here installed holds the checked state, which refresh sets from the current selection.
        if (((AppInfo) items.get(pos)).installed) {
            holder.selectView.setImageResource(R.drawable.checkbox_on);
        } else {
            holder.selectView.setImageResource(R.drawable.checkbox_off);
        }

        holder.nameView.setText(stripApkSuffix(appName));
        holder.sizeView.setText(FormatUtil.formatSize(((AppInfo) items.get(pos)).size));

        holder.iconView.setBackgroundDrawable(((AppInfo) items.get(pos)).icon);

        holder.itemView.setBackgroundColor(convertView.getContext().getResources()
                .getColor(R.color.pack_backgroud));
        holder.itemView.setOnClickListener(clickListener);
        // The position is stored under the R.id.one_soft_item key, which SoftClickListener reads.
        // Autoboxing makes it an Integer, which that listener checks for.
        holder.itemView.setTag(R.id.one_soft_item, pos);
        return convertView;
    }

    public void setOnItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Checks the apps whose names the selection holds, as groups or as apps, and unchecks the
     * others.
     */
    public void refresh(List selected) {
        // Each app is first unchecked, then checked at the first selection entry with an equal
        // non-null name. For example, apps a and b with selection [b] leave a unchecked and b
        // checked. Selection entries that are neither FileGroupInfo nor AppInfo fail the cast. The
        // view is not notified, and the cost is items times selection size.
        for (Object item : items) {
            AppInfo app = (AppInfo) item;
            app.installed = false;
            for (Object sel : selected) {
                String name = sel instanceof FileGroupInfo ? ((FileGroupInfo) sel).name : ((AppInfo) sel).name;
                if (name != null && name.equals(app.name)) {
                    app.installed = true;
                    break;
                }
            }
        }
    }

    /**
     * A null name becomes the empty string. The suffix test ignores case, so Game.APK becomes Game
     * while Game.apk.bak stays unchanged.
     */
    private final String stripApkSuffix(String name) {
        if (name == null) {
            name = "";
        } else if (name.toLowerCase().endsWith(".apk")) {
            name = name.substring(0, name.length() - ".apk".length());
        }

        return name;
    }
}
