/*
 * Caches the views of one install row; getView stores it as the row's tag and reuses it when a row
 * is recycled.
 */
package com.tencent.transfer.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class InstallHolder {

    TextView nameView;

    RelativeLayout itemLayout;

    TextView sizeView;

    ImageView iconView;

    Button installButton;
}
