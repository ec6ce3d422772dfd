/*
 * A button that, once setLoading is called, paints a green bar beneath its text whose width
 * follows the progress percent; setNormal hides the bar again and re-enables the button. Each
 * setter calls invalidate so the change shows on the next draw.
 */
package com.tencent.securedownload.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

/** The shortcut page's button: shows its text and, while loading, the download's progress. */
public class DownloadButton extends Button {

    private final Paint progressPaint = new Paint();
    private boolean loading;
    private int progress;

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint.setColor(Color.rgb(0x4c, 0xaf, 0x50));
        setTextColor(Color.BLACK);
    }

    public void setButtonText(String text) {
        setText(text);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setLoading() {
        loading = true;
        invalidate();
    }

    public void setNormal() {
        loading = false;
        setEnabled(true);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (loading) {
            // Progress is read as a percent. A 300 px button at 40 gets a bar 300 * 40 / 100f =
            // 120 px wide.
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
        }
        // The text is drawn after the bar so it stays on top of it.
        super.onDraw(canvas);
    }
}
