/*
 * Holds build-wide switches and the release channel id. The channel is read once at class load
 * from the encrypted asset config.properties, and it falls back to "00000" when the asset cannot
 * be read, decrypted or parsed. Other classes read the public flags directly, as PacketLogger does
 * with packageLogEnabled.
 */
package com.tencent.transfer.tool;

import android.content.res.AssetManager;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.wscl.common.EncryptTool;
import com.tencent.wscl.common.PLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ReleaseConfig {

    private static String channel       = "00000";
    public static boolean sdkEnabled = true;
    public static boolean netEnabled = true;
    public static boolean packageLogEnabled = false;
    public static boolean debugEnabled = false;

    static {
        loadChannel();
    }

    public static String getKey() {
        return "YOUR_APP_KEY";
    }

    public static long getChannelId() {
        // Parses the channel string as a decimal number, so the default "00000" gives 0.
        return Long.valueOf(channel);
    }

    public static int getVersionCode() {
        return 31;
    }

    /**
     * 读取Channel的信息
     */
    private static void loadChannel() {
        AssetManager mAssetManager = AppContextHolder.context.getAssets();
        if (mAssetManager == null) {
            PLog.assertLog("ReleaseUtil", "ConfigManager():mAssetManager == null");
        } else {
            InputStream open = null;
            try {
                open = mAssetManager.open("config.properties");
                int length = 1024;
                byte[] cb = new byte[length];
                // Only one read of at most 1024 bytes is made; buffer is then sized to the count
                // actually read, so decryption sees exactly the bytes returned.
                length = open.read(cb);
                byte[] buffer = new byte[length];
                for (int i = 0; i < length; i++) {
                    buffer[i] = cb[i];
                }
                byte[] bytes = EncryptTool.decryptWithKey(buffer, EncryptTool.getKey());
                Properties properties = new Properties();
                properties.load(new ByteArrayInputStream(bytes));
                channel = properties.getProperty("channel");
                PLog.info("ReleaseUtil", "Channel=" + channel);
            } catch (Throwable e) {
                channel = "00000";
                e.printStackTrace();
            } finally {
                if (open != null) {
                    try {
                        open.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
