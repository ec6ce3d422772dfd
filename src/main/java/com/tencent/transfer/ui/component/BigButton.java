/*
 * Four style presets for the main button. Each preset sets the enabled state and the background
 * and text colour, and replaces the label only when the text is not null, so a null text keeps the
 * current label.
 */
package com.tencent.transfer.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.shouji.xziliaogiwtewtewtopt.R;

/**
 * 主button
 */
public class BigButton extends Button {
    public BigButton(Context context) {
        super(context);
    }

    public BigButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 蓝色
     */
    public void setBlueButton(String text) {
        // Every preset except the disabled one re-enables the button, so calling any of them after
        // setDisableButton makes it clickable again.
        setEnabled(true);
        if (text != null) {
            setText(text);
        }

        setBackgroundResource(R.drawable.btn_blue);
        setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 绿色
     */
    public void setGreenButton(String text) {
        setEnabled(true);
        if (text != null) {
            setText(text);
        }

        setBackgroundResource(R.drawable.btn_green);
        setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 白色
     */
    public void setWhiteButton(String text) {
        setEnabled(true);
        if (text != null) {
            setText(text);
        }

        setBackgroundResource(R.drawable.btn_cant);
        setTextColor(getResources().getColor(R.color.common_gray));
    }

    /**
     * 灰色不可点
     */
    public void setDisableButton(String text) {
        // The only preset that blocks clicks; the grey background alone would not stop them.
        setEnabled(false);
        if (text != null) {
            setText(text);
        }

        setBackgroundResource(R.drawable.btn_cant_pre);
        setTextColor(getResources().getColor(R.color.button_cant_color));
    }
}
