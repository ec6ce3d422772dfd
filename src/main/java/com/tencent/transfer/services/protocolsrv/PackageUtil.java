/*
 * Decrypts received bytes with the shared key and reads them into a ConfigBlob. Any thrown failure
 * is logged and yields null, so callers only need to check for null.
 */
package com.tencent.transfer.services.protocolsrv;

import com.b.b.a.d_2;
import app.protocol.ConfigBlob;
import com.tencent.wscl.common.EncryptTool;
import com.tencent.wscl.common.FileLogger;
import com.tencent.wscl.common.PLog;

public class PackageUtil
{
	/**
	* parsePackage  
	* @param data  byte[] data
	* @return ConfigBlob
	*/
	public static ConfigBlob parsePackage(byte[] data)
	{
		try
		{
			byte[] buffer = EncryptTool.decryptWithKey(data, EncryptTool.getKey());
			// A null decrypt result also returns null, but unlike a thrown exception it is not
			// logged.
			if (null == buffer)
			{
				return null;
			}

			d_2 stream = new d_2(buffer);

			ConfigBlob top = new ConfigBlob();
			top.readFrom(stream);

			return top;
		} catch (Exception e)
		{
			PLog.error("PackageUtil", "unPack() error = " + e.toString());
			FileLogger.log("PackageUtil", "unPack() error = " + e.toString());
			return null;
		}
	}

	/**
	 * Maps the type to 1, 2 or 3.
	*/
	public static int normalizeType(int type)
	{
		// Example: 3 gives 3, 1 gives 1, and any other value, such as 0 or 7, gives 2.
		if (3 != type)
		{
			if (1 == type)
			{
				return 1;
			} else
			{
				return 2;
			}
		}

		return 3;
	}

}
