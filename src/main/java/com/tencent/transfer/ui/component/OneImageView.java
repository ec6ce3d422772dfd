/*
 * ImageView that accepts a delivered bitmap only for the list position it currently shows, so a
 * bitmap that arrives late for a reused view is dropped.
 */
package com.tencent.transfer.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.shouji.xziliaogiwtewtewtopt.R;

public class OneImageView extends ImageView implements BitmapTarget {
    
    private int position = 0;
    
    public OneImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    } 

    
    public OneImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public OneImageView(Context context) {
        super(context);
    }

    @Override
    public void setImageBitmap(int position, Bitmap bm) {
        // For example, if the view now holds position 7 and a bitmap for position 3 arrives, that
        // bitmap is ignored.
        if (this.position == position) {
            setImageBitmap(bm);
        }
    }
    
    /**
     * Shows a solid color placeholder of the given size.
     */
    public void showColorPlaceholder(int width, int height) {
        // Position -1 detaches the view from any real position, so later deliveries for positions
        // 0 and up are ignored until setPosition is called.
        position = -1;

        // Width and height must be positive, because Bitmap.createBitmap throws otherwise.
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint();
        paint.setColor(getContext().getResources().getColor(R.color.install_soft_list_divider_line));
        canvas.drawRect(0, 0, width, height, paint);
        setImageBitmap(bm);
    }
    
    public void setPosition(int position) {
        this.position = position;
    }
    
    
}
