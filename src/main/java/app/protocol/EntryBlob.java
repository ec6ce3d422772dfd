/*
 * Pairs an Endpoint with a nonce byte array under tags 0 and 1; readFrom reads both with the flag
 * true, in the same order writeTo writes them.
 */
package app.protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

public final class EntryBlob extends g
{
	public Endpoint endpoint;
	public byte nonce[];
	
	@Override
	public void writeTo(f_2 jceoutputstream)
	{
		jceoutputstream.a(endpoint, 0);
		jceoutputstream.a(nonce, 1);
	}
	
	@Override
	public void readFrom(d_2 jceinputstream)
	{
		// Both templates are created on the first read and reused by all later reads.
		if(cache_Endpoint == null)
			cache_Endpoint = new Endpoint();
		endpoint = (Endpoint)jceinputstream.a(cache_Endpoint, 0, true);
		if(cache_EntryBlob_nonce == null)
		{
			cache_EntryBlob_nonce = new byte[1];
			cache_EntryBlob_nonce[0] = 0;
		}
		nonce = (byte[])(byte[])jceinputstream.a(cache_EntryBlob_nonce, 1, true);
	}
	
	public EntryBlob()
	{
		endpoint = null;
		nonce = null;
	}
	
	static Endpoint cache_Endpoint;
	static byte cache_EntryBlob_nonce[];
}
