/*
 * Singleton that keeps one red-dot campaign: update stores its time window, a target URL cut at
 * "&size=" and an image URL that parseUrl may assemble, and sets the shown flag by comparing a
 * hash of the campaign with the stored one. refreshIfActive, inside the window, starts a thread
 * running ImageLoadTask, which downloads from buildLoadUrl, the target URL formatted with the
 * locale, then writes bitmap and calls listener. The listener must be set before that load runs,
 * and bitmap is written on the loader thread.
 */
package com.tencent.transfer.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.tool.PrefsStore;
import com.tencent.wscl.common.AppVersion;
import com.tencent.transfer.ui.bitmap.BitmapCallback;
import com.tencent.wscl.common.DeviceInfo;
import com.tencent.wscl.common.EncryptTool;
import com.tencent.wscl.crypto.MD5Util;

import java.util.Locale;

/**
 * 红点管理类 Singleton
 * 
 * 
 */
public class RedDotManager {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile RedDotManager instance = null;
    BitmapCallback listener = null;
    private String targetUrl = null;
    private String imageUrl = null;
    private long startTime = 0;
    private long endTime = 0;
    private boolean shown = false;
    Bitmap bitmap = null;

    private RedDotManager() {
    }

    /**
     * Checks once without the lock for the common case and again inside it, so two racing first
     * callers create only one instance.
     */
    public static RedDotManager getInstance() {
        if (instance == null) {
            synchronized (RedDotManager.class) {
                if (instance == null) {
                    instance = new RedDotManager();
                }
            }
        }
        return instance;
    }

    public void setListener(BitmapCallback _listener) {
        listener = _listener;
    }

    /**
     * 更新管理类中的图片地址和URL，imgUrl可能为"地址|参数名列表|密钥"的形式，
     * 此时地址中的$id替换为加密后的参数
     * 
     * @param startTime 活动开始时间,相对于从1970年1月1日00:00:00以来的秒数
     * @param endTime 活动结束时间,相对于从1970年1月1日00:00:00以来的秒数
     * @param url 下载图片所用的地址
     * @param imgUrl 可能带加密参数的地址
     * 
     */
    public void update(long startTime, long endTime, String url, String imgUrl) {
        // Either URL empty leaves every previously stored value untouched.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(imgUrl)) {
            return;
        }
        this.startTime = startTime;
        this.endTime = endTime;
        this.targetUrl = url;
        if (targetUrl != null && targetUrl.length() > 0) {
            if (targetUrl.contains("&size=")) {
                targetUrl = targetUrl.substring(0, targetUrl.indexOf("&size="));
            }
        }
        try {
            // A failing parse leaves imageUrl null, which keeps isInTimeWindow false.
            this.imageUrl = parseUrl(imgUrl);
        } catch (Exception e) {
            this.imageUrl = null;
        }
        // The hash covers the untrimmed url after both times, e.g. 100, 200 and "u" hash
        // "100200u"; changing any of the three makes it differ from the stored value.
        String tempMD5 = MD5Util.md5Hex("" + startTime + endTime + url);
        String oldMD5 = PrefsStore.getString("k_i_a_n", "");
        if (oldMD5.equalsIgnoreCase(tempMD5)) {
            // 已经显示过
            setShown(false);
        } else {
            // The new hash is saved at once, so a later update with the same campaign sets shown
            // to false.
            PrefsStore.setString("k_i_a_n", tempMD5);
            // 没有显示过,添加小红点
            setShown(true);
        }
    }

    private String parseUrl(String encodeUrl) {
        String decodeUrl = null;
        if (encodeUrl == null) {
            return null;
        }
        // The bar is escaped because split takes a regular expression; anything other than exactly
        // three parts is returned unchanged.
        String[] info = encodeUrl.split("\\|");
        if (info == null || info.length != 3) {
            decodeUrl = encodeUrl;
        } else {

            String url = info[0];
            String id = info[1];
            String key = info[2];

            // 地址包含特定域名时把$lk去掉
            if (url.toLowerCase().contains("pt.3g.qq.com")) {
                // Removes only the first "$lk" when the address contains a specific host, compared
                // case-insensitively.
                url = url.replaceFirst("\\$lk", "");
            }

            // 组装要加密的内容
            String source = "";
            // Builds a query from the comma-separated names: "soft" gives "soft=h", "imei" the
            // device id, "ver" the value of getOsVersion and any other name an empty value; e.g.
            // "soft,ver,x" with version "4.2" gives "soft=h&ver=4.2&x=".
            String[] ids = id.split(",");
            for (int index = 0, len = ids.length; index < len; index++) {
                String value = ids[index];
                if (value == null) {
                    continue;
                }

                // 不是第一个参数时加上"&"
                if (index != 0) {
                    source += "&";
                }

                if (value.equals("soft")) {
                    source += "soft=h";
                } else if (value.equals("imei")) {
                    String imei = DeviceInfo.getDeviceId(AppContextHolder.context);
                    if (!TextUtils.isEmpty(imei)) {
                        source += "imei=" + imei;
                    } else {
                        source += "imei=";
                    }
                } else if (value.equals("ver")) {
                    String version = getOsVersion();
                    if (!TextUtils.isEmpty(version)) {
                        source += "ver=" + version;
                    } else {
                        source += "ver=";
                    }
                } else {
                    source += value + "=";
                }
            }

            // The query bytes are encrypted with the third part as key and hex-encoded; the hex
            // holds only 0-9 and A-F, so replaceFirst inserts it literally in place of the first
            // "$id". Any failure yields null.
            try {
                // 加密
                byte[] src = EncryptTool.encryptWithKey(source.getBytes("UTF-8"), key.getBytes("UTF-8"));
                // 将之前用$id表示的id位置用加密后的内容表示
                decodeUrl = url.replaceFirst("\\$id", toHex(src));
            } catch (Exception e) {
                e.printStackTrace();
                decodeUrl = null;
            }
        }

        return decodeUrl;
    }

    public String getOsVersion() {
        // A null major version becomes "0"; the minor version follows a dot, e.g. "4" and "2" give
        // "4.2".
        String revision = AppVersion.getMajorVersion();
        if (null == revision) {
            revision = "0";
        }
        revision += ".";
        revision += AppVersion.getMinorVersion();
        return revision;
    }

    protected static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String toHex(final byte[] data) {
        final char[] chars = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xff maps a negative byte into 0..255 so both indices stay inside
            // HEX_DIGITS; e.g. byte -85 gives 171, written "AB".
            final int x = data[i] & 0xff;
            chars[i * 2] = HEX_DIGITS[x >>> 4];
            chars[i * 2 + 1] = HEX_DIGITS[x & 0x0f];
        }
        return new String(chars);
    }

    private boolean isInTimeWindow() {
        // Without an end time or either URL the campaign counts as inactive.
        if (endTime == 0 || TextUtils.isEmpty(targetUrl) || TextUtils.isEmpty(imageUrl)) {
            return false;
        }
        int cur = (int) (System.currentTimeMillis() / 1000);
        // Both bounds are exclusive and compared in seconds, so a time equal to startTime or
        // endTime is outside the window.
        return (cur > startTime && cur < endTime);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    final String buildLoadUrl() {
        Locale locale = Locale.getDefault();
        // Locale.toString gives forms such as "zh_CN".
        final String lang = locale.toString();
        return formatUrl(targetUrl, null, null, lang);
    }

    public static String formatUrl(String format, String qqid, String hexmail, String lang) {
        if (format == null) {
            return format;
        }
        try {
            // The three arguments fill "%s" slots in order, so the language only reaches a third
            // slot: with null ids, "a?l=%s" becomes "a?l=null". A format that String.format
            // rejects yields null.
            if (format.contains("%s")) {
                format = String.format(format, qqid, hexmail, lang);
            }
        } catch (Throwable thr) {
            format = null;
        }
        return format;
    }

    public void refreshIfActive(Context context) {
        if (isInTimeWindow()) {
            startLoadThread(context);
        }
    }

    private void startLoadThread(Context context) {
        // Each call starts a new thread, so repeated calls can run several downloads at once.
        Thread loadThread = new Thread(new ImageLoadTask(this, context));
        loadThread.start();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
