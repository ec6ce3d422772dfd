/*
 * Holds status, reason and retries under tags 0 to 2, read with the flag true, plus an optional
 * DeviceInfo under tag 3 that writeTo skips when null and readFrom reads with false.
 */
package app.protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

public final class TaskRecord extends g
{
	public int status;
	public String reason;
	public int retries;
	public DeviceInfo device;
	
	@Override
	public void writeTo(f_2 jceoutputstream)
	{
		jceoutputstream.a(status, 0);
		jceoutputstream.a(reason, 1);
		jceoutputstream.a(retries, 2);
		if(device != null)
		{
			jceoutputstream.a(device, 3);
		}
	}
	
	@Override
	public void readFrom(d_2 jceinputstream)
	{
		status = jceinputstream.a(status, 0, true);
		reason = jceinputstream.a(1, true);
		retries = jceinputstream.a(retries, 2, true);
		// This class has its own template, built on the first read.
		if(cache_DeviceInfo == null)
			cache_DeviceInfo = new DeviceInfo();
		device = (DeviceInfo)jceinputstream.a(cache_DeviceInfo, 3, false);
	}
	
	public TaskRecord()
	{
		status = 0;
		reason = "";
		retries = 0;
		device = null;
	}
	
	static DeviceInfo cache_DeviceInfo;
}
