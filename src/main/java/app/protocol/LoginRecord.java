/*
 * Holds kind, label, start and end under tags 0 to 3; only kind is read with the flag true.
 */
package app.protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

public final class LoginRecord extends g
{
	public int kind;
	public String label;
	public int start;
	public int end;
	
	@Override
	public void writeTo(f_2 jceoutputstream)
	{
		jceoutputstream.a(kind, 0);
		// label starts empty, so writeTo skips it only once it is set to null.
		if(label != null)
		{
			jceoutputstream.a(label, 1);
		}
		jceoutputstream.a(start, 2);
		jceoutputstream.a(end, 3);
	}
	
	@Override
	public void readFrom(d_2 jceinputstream)
	{
		kind = jceinputstream.a(kind, 0, true);
		label = jceinputstream.a(1, false);
		start = jceinputstream.a(start, 2, false);
		end = jceinputstream.a(end, 3, false);
	}
	
	public LoginRecord()
	{
		kind = 0;
		label = "";
		start = 0;
		end = 0;
	}
}
