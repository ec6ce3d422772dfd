/*
 * Pairs a NameRecord key with a blob byte array under tags 0 and 1, both read with the flag true;
 * ListResult uses this type as its list element.
 */
package app.protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

public final class ItemWithBlob extends g
{
	public NameRecord key;
	public byte blob[];
	
	@Override
	public void writeTo(f_2 jceoutputstream)
	{
		jceoutputstream.a(key, 0);
		jceoutputstream.a(blob, 1);
	}
	
	@Override
	public void readFrom(d_2 jceinputstream)
	{
		// Templates for both fields are created on the first read only.
		if(cache_NameRecord == null)
			cache_NameRecord = new NameRecord();
		key = (NameRecord)jceinputstream.a(cache_NameRecord, 0, true);
		if(cache_ItemWithBlob_blob == null)
		{
			cache_ItemWithBlob_blob = new byte[1];
			cache_ItemWithBlob_blob[0] = 0;
		}
		blob = (byte[])(byte[])jceinputstream.a(cache_ItemWithBlob_blob, 1, true);
	}
	
	public ItemWithBlob()
	{
		key = null;
		blob = null;
	}
	
	static NameRecord cache_NameRecord;
	static byte cache_ItemWithBlob_blob[];
}
