/*
 * Download page for the old phone: sets the layout and top bar, tints the background and colours
 * parts of two string resources by character ranges. The ranges are fixed offsets into the
 * resource text, so they must change together with the wording or any translation of it.
 */
package com.tencent.transfer.ui;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shouji.xziliaogiwtewtewtopt.R;

/**
 * 旧手机下载页面
 */
public class DownloadWeshiftActivity extends TBaseTopbarActivity {

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        this.setContentView(R.layout.activity_download_weshift);
        initTopbar(R.id.activity_download_top_bar1, R.string.download_title);
        TextView tv1 = (TextView) findViewById(R.id.download_wording1);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.downloadRootLayout);
        rl.setBackgroundColor(this.getResources().getColor(R.color.pack_backgroud));
        SpannableString ss = new SpannableString(getString(
                        R.string.download_wording1));
        // Spans cover start-inclusive, end-exclusive character ranges: black 0 to 8, blue 9 to 11,
        // black 11 to 12, blue 12 to 14, then black from 14 up to but not including the last
        // character; the text needs at least 14 characters or setSpan throws.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, 8,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_blue)), 9, 11,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 11, 12,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_blue)), 12, 14,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 14, ss.length()-1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv1.setText(ss);
        TextView tv2 = (TextView) findViewById(R.id.download_url);
        SpannableString ss1 = new SpannableString(getString(
                R.string.download_website));
        // Characters 10 to 30 of the website string are blue; a string shorter than 31 characters
        // makes setSpan throw.
        ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_blue)), 10, 31,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv2.setText(ss1);
    }

    @Override
    protected void loadData() {
    }

}
