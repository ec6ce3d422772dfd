/*
 * Wraps an optional list of ServerInfo elements under tag 0; writeTo writes nothing when the list
 * is null, and readFrom reads it with the flag false.
 */
package app.protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;
import java.util.ArrayList;

public final class ServerList extends g
{
	public ArrayList servers;
	
	@Override
	public void writeTo(f_2 jceoutputstream)
	{
		if(servers != null)
		{
			jceoutputstream.a(servers, 0);
		}
	}
	
	@Override
	public void readFrom(d_2 jceinputstream)
	{
		// Template element tells the stream which element type the list holds
		if(cache_ServerList_servers == null)
		{
			cache_ServerList_servers = new ArrayList();
			// One blank ServerInfo fills the template list, built on the first read.
			ServerInfo p = new ServerInfo();
			cache_ServerList_servers.add(p);
		}
		servers = (ArrayList)jceinputstream.a((Object)cache_ServerList_servers, 0, false);
	}
	
	public ServerList()
	{
		servers = null;
	}
	
	static ArrayList cache_ServerList_servers;
}
