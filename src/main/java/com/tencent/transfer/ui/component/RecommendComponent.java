/*
 * Compound view that inflates recommend_layout into itself from every constructor and looks up its
 * name, description, logo and download views. A failure during inflation is only logged and leaves
 * those fields null, so setDescription depends on initViews having succeeded.
 */
package com.tencent.transfer.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.wscl.common.PLog;

public class RecommendComponent extends RelativeLayout {

    private final String tag = "RecommendComponent";

    private View contentView;
    
    @SuppressWarnings("unused")
    private ImageView logoView;
    
    @SuppressWarnings("unused")
    private TextView appNameView, descriptionView;
    
    @SuppressWarnings("unused")
    private Button downloadButton;

    public RecommendComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public RecommendComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecommendComponent(Context context) {
        super(context);
        initViews();
    }
    
    private void initViews() {
        try {
            // With attachToRoot set to true, inflate returns this layout itself, so the lookups
            // below search the inflated children through it.
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.recommend_layout, this, true);
            if (contentView != null) {  
                appNameView = (TextView) contentView.findViewById(R.id.app_name);
                descriptionView = (TextView) contentView.findViewById(R.id.description);
                logoView = (ImageView) contentView.findViewById(R.id.belnonor_logo);
                downloadButton = (Button) contentView.findViewById(R.id.download_btn);
            }      
        } catch (Exception e) {
            // Only a fixed message is logged, not the exception itself.
            PLog.error("RecommendComponent", "init recommend ui error");
        }
    }
    
    public void setDescription(String description) {
        // A null description keeps whatever text the view already shows.
        if (description != null) {
            descriptionView.setText(description);
        }      
    }
}
