/*
 * Pairs a ClientConfig with a checksum byte array, written as tags 0 and 1 and read back in the
 * same order with the flag true for both.
 */
package app.protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

public final class ConfigBlob extends g
{
	public ClientConfig config;
	public byte checksum[];
	
	@Override
	public void writeTo(f_2 jceoutputstream)
	{
		jceoutputstream.a(config, 0);
		jceoutputstream.a(checksum, 1);
	}
	
	@Override
	public void readFrom(d_2 jceinputstream)
	{
		// Both templates are built on the first read only and reused by later calls across every
		// instance.
		if(cache_ClientConfig == null)
			cache_ClientConfig = new ClientConfig();
		config = (ClientConfig)jceinputstream.a(cache_ClientConfig, 0, true);
		if(cache_ConfigBlob_checksum == null)
		{
			cache_ConfigBlob_checksum = new byte[1];
			cache_ConfigBlob_checksum[0] = 0;
		}
		checksum = (byte[])(byte[])jceinputstream.a(cache_ConfigBlob_checksum, 1, true);
	}
	
	public ConfigBlob()
	{
		config = null;
		checksum = null;
	}
	
	static ClientConfig cache_ClientConfig;
	static byte cache_ConfigBlob_checksum[];
}
