/*
 * Holds a title and subtitle under tags 0 and 1 and an optional list of strings under tag 2;
 * writeTo omits the list when null, and readFrom reads it with the flag false.
 */
package app.protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;
import java.util.ArrayList;

public final class NamedList extends g
{
	public String title;
	public String subtitle;
	public ArrayList entries;
	
	@Override
	public void writeTo(f_2 jceoutputstream)
	{
		jceoutputstream.a(title, 0);
		jceoutputstream.a(subtitle, 1);
		if(entries != null)
		{
			jceoutputstream.a(entries, 2);
		}
	}
	
	@Override
	public void readFrom(d_2 jceinputstream)
	{
		title = jceinputstream.a(0, true);
		subtitle = jceinputstream.a(1, true);
		// Template element tells the stream which element type the list holds
		if(cache_NamedList_entries == null)
		{
			cache_NamedList_entries = new ArrayList();
			// The template list holds one empty string and is built on the first read only.
			String s = "";
			cache_NamedList_entries.add(s);
		}
		entries = (ArrayList)jceinputstream.a((Object)cache_NamedList_entries, 2, false);
	}
	
	public NamedList()
	{
		title = "";
		subtitle = "";
		entries = null;
	}
	
	static ArrayList cache_NamedList_entries;
}
