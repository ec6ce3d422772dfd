/*
 * Shared codec for both HTTP sides. Outgoing messages are serialized and then encrypted with
 * EncryptTool's key; incoming data is decrypted and then parsed into an object the caller
 * supplies. Errors are logged and turned into an empty body or a null return instead of being
 * thrown.
 */
package com.tencent.transfer.httpserver;

import com.b.b.a.g;
import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.tool.ReleaseConfig;
import com.tencent.wscl.common.AppVersion;
import com.tencent.wscl.common.DeviceInfo;
import com.tencent.wscl.common.EncryptTool;
import com.tencent.wscl.common.PLog;

import protocol.HttpPacketHeader;

public class HttpPackageUtil
{
    private static String LOG_TAG = "HttpPackageUtil";
    /**
     * Built on first use and then returned as the same instance to every caller, so the values
     * read at that point stay fixed for the life of the class.
     */
    private static HttpPacketHeader header;

	public static HttpPacketHeader getHeader()
	{
	    if (header == null)
	    {
	        header = new HttpPacketHeader();
	
	        header.deviceId = DeviceInfo.getDeviceId(AppContextHolder.context);
	        header.key = ReleaseConfig.getKey();
	        header.sdkVersion = DeviceInfo.getSdkVersionInt();
	        header.versionCode = AppVersion.getVersionCode();
	        header.versionName = AppVersion.getVersionName();
	        header.protocolVersion = 100;
	    }
	
	    return header;
	}

	public static byte[] packMessage(g body)
	{
		byte[] buf = serializeBody(body);
		return (buf == null) ? null : EncryptTool.encryptWithKey(buf, EncryptTool.getKey());
	}

    static byte[] serializeBody(g body)
    {
        byte[] buf;

        try
        {
            buf = body.toByteArray();
        }
        catch (Exception e)
        {
            PLog.error(LOG_TAG, e.toString());
            // A serialization failure becomes an empty body, so callers never get null from this
            // method.
            buf = new byte[0];
        }

        return buf;
    }

	public static g unpackMessage(byte[] data,g msg)
	{
		byte[] buf = EncryptTool.decryptWithKey(data, EncryptTool.getKey());
		return parseBody(buf, msg);
	}

    /**
     * Fills msg in place and returns it. Returns null if data is null or if reading throws.
     */
    public static g parseBody(byte[] data,g msg)
    {
        if (data == null)
        {
            return null;
        }

        try
        {
            msg.readFrom(new com.b.b.a.d_2(data));
        }
        catch (Exception e)
        {
            PLog.error(LOG_TAG, "unPack() error = " + e.toString());
            return null;
        }

        return msg;
    }
}
