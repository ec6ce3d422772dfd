/*
 * Holds a code, an IntValue detail and a message under tags 0 to 2; message is the only field read
 * with the flag false and the only one writeTo skips when null.
 */
package app.protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

public final class ResultItem extends g
{
	public int code;
	public IntValue detail;
	public String message;
	
	@Override
	public void writeTo(f_2 jceoutputstream)
	{
		jceoutputstream.a(code, 0);
		jceoutputstream.a(detail, 1);
		if(message != null)
		{
			jceoutputstream.a(message, 2);
		}
	}
	
	@Override
	public void readFrom(d_2 jceinputstream)
	{
		code = jceinputstream.a(code, 0, true);
		// The template is built on the first read.
		if(cache_IntValue == null)
			cache_IntValue = new IntValue();
		detail = (IntValue)jceinputstream.a(cache_IntValue, 1, true);
		message = jceinputstream.a(2, false);
	}
	
	public ResultItem()
	{
		code = 0;
		detail = null;
		message = "";
	}
	
	static IntValue cache_IntValue;
}
