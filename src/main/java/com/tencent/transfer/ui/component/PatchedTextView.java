package com.tencent.transfer.ui.component;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that retries with simplified text when the framework throws
 * while measuring, applying gravity or setting text.
 */
public class PatchedTextView extends TextView {

    public PatchedTextView(Context context, AttributeSet attrs, int defStyle) {   
        super(context, attrs, defStyle);
    } 

    
    public PatchedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public PatchedTextView(Context context) {
        super(context);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If the framework throws, the text is reduced to a plain String, which drops all spans,
        // and measuring is tried once more. A second failure propagates.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
        } catch (Exception e) {       
            // This goes through the overridden setText. A plain String never takes the fixText
            // path, so a failure here is swallowed.
            setText(getText().toString());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    
    /**
     * Falls back to plain text if applying the gravity throws.
     */
    @Override
    public void setGravity(int gravity) {       
        try {
            super.setGravity(gravity);
        } catch (Exception e) {
            setText(getText().toString());
            super.setGravity(gravity); 
        }
    }
    
    /**
     * If the framework rejects spanned text, retries with the first style
     * span removed.
     * @param text  text to be setting.
     * @param type specifies the BufferType. 
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        try {
            super.setText(text, type); 
        } catch (Exception e) {
             // Only SpannedString input is retried. For any other type the exception is swallowed
             // and the previous text stays.
             fixText(text, type);
        }
    }
    
    
    private void fixText(CharSequence text, BufferType type) {
        if (text instanceof SpannedString) {
            SpannedString spanned = (SpannedString) text ; 
            Object obj = new SpannableStringBuilder(spanned); 
            StyleSpan[] spans = spanned.getSpans(0,spanned.length() , StyleSpan.class);
            // Without a StyleSpan the copy is set unchanged.
            if (spans.length > 0) {
                ((SpannableStringBuilder)obj).removeSpan(spans[0]); 
            }
            // Calls super directly, so an exception on this retry reaches the caller.
            super.setText(((SpannableStringBuilder)obj), type);                    
        }
    }
    
    
    
}
