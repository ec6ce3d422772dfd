/*
 * Holds a host string and two ints, port and weight, written under tags 0 to 2 and read back under
 * the same tags, all with the flag true.
 */
package app.protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

public final class Endpoint extends g
{
	public String host;
	public int port;
	public int weight;
	
	@Override
	public void writeTo(f_2 jceoutputstream)
	{
		jceoutputstream.a(host, 0);
		jceoutputstream.a(port, 1);
		jceoutputstream.a(weight, 2);
	}
	
	@Override
	public void readFrom(d_2 jceinputstream)
	{
		host = jceinputstream.a(0, true);
		port = jceinputstream.a(port, 1, true);
		weight = jceinputstream.a(weight, 2, true);
	}
	
	public Endpoint()
	{
		host = "";
		port = 0;
		weight = 0;
	}
}
