/*
 * Holds three strings and a long stamp under tags 0 to 3, all read with the flag false; writeTo
 * skips any string that is null but always writes stamp.
 */
package app.protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

public final class NameRecord extends g
{
	public String name;
	public String alias;
	public String note;
	public long stamp;
	
	@Override
	public void writeTo(f_2 jceoutputstream)
	{
		if(name != null)
		{
			jceoutputstream.a(name, 0);
		}
		if(alias != null)
		{
			jceoutputstream.a(alias, 1);
		}
		if(note != null)
		{
			jceoutputstream.a(note, 2);
		}
		jceoutputstream.a(stamp, 3);
	}
	
	@Override
	public void readFrom(d_2 jceinputstream)
	{
		name = jceinputstream.a(0, false);
		alias = jceinputstream.a(1, false);
		note = jceinputstream.a(2, false);
		stamp = jceinputstream.a(stamp, 3, false);
	}
	
	public NameRecord()
	{
		// Strings start empty, so none is skipped until set to null.
		name = "";
		alias = "";
		note = "";
		stamp = 0L;
	}
}
