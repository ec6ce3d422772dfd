/*
 * Writes and reads the closing device's name and id under tags 0 and 1.
 */
package protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

/**
 * Request type 9: the sender tells a receiver it is closing its hotspot. Tags 0 and 1.
 */
public final class CloseApRequest extends g
{
    public String deviceName;
    public String deviceId;

    @Override
    public void writeTo(f_2 jceoutputstream)
    {
        // Unlike AppItem, the strings are passed without a null check, so nulls given to the
        // two-argument constructor reach the stream as null.
        jceoutputstream.a(deviceName, 0);
        jceoutputstream.a(deviceId, 1);
    }

    @Override
    public void readFrom(d_2 jceinputstream)
    {
        deviceName = jceinputstream.a(0, false);
        deviceId = jceinputstream.a(1, false);
    }

    public CloseApRequest()
    {
        deviceName = "";
        deviceId = "";
    }

    public CloseApRequest(String deviceName, String deviceId)
    {
        this.deviceName = deviceName;
        this.deviceId = deviceId;
    }
}
