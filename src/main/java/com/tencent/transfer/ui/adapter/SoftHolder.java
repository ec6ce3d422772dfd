/*
 * Caches one app row's views; SoftAdapter stores it as the row's tag and reuses it for recycled
 * rows.
 */
package com.tencent.transfer.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class SoftHolder {
    
    final SoftAdapter adapter;
    
    SoftHolder(SoftAdapter adapter) {
        this.adapter=adapter;
    }

    View itemView;

    ImageView selectView;

    ImageView iconView;

    TextView nameView;

    TextView sizeView;
}
