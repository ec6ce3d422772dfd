/*
 * Wraps a DeviceInfo with a sequence and a priority under tags 0 to 2; priority alone is read with
 * the flag false.
 */
package app.protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

public final class DeviceRequest extends g
{
	public DeviceInfo device;
	public int sequence;
	public int priority;
	
	@Override
	public void writeTo(f_2 jceoutputstream)
	{
		jceoutputstream.a(device, 0);
		jceoutputstream.a(sequence, 1);
		jceoutputstream.a(priority, 2);
	}
	
	@Override
	public void readFrom(d_2 jceinputstream)
	{
		// This class keeps its own template DeviceInfo, built on the first read, separate from the
		// one in TaskRecord.
		if(cache_DeviceInfo == null)
			cache_DeviceInfo = new DeviceInfo();
		device = (DeviceInfo)jceinputstream.a(cache_DeviceInfo, 0, true);
		sequence = jceinputstream.a(sequence, 1, true);
		priority = jceinputstream.a(priority, 2, false);
	}
	
	public DeviceRequest()
	{
		device = null;
		sequence = 0;
		priority = 0;
	}
	
	static DeviceInfo cache_DeviceInfo;
}
