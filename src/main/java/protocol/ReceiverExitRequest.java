package protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

/**
 * Request type 3: a receiver leaves; also the body of the reply (type 10) to a CloseApRequest.
 * Tags 0 and 1.
 */
public final class ReceiverExitRequest extends g
{
    public String deviceName;
    public String ip;

    @Override
    public void writeTo(f_2 jceoutputstream)
    {
        jceoutputstream.a(deviceName, 0);
        jceoutputstream.a(ip, 1);
    }

    @Override
    public void readFrom(d_2 jceinputstream)
    {
        deviceName = jceinputstream.a(0, false);
        ip = jceinputstream.a(1, false);
    }

    public ReceiverExitRequest()
    {
        deviceName = "";
        ip = "";
    }

    public ReceiverExitRequest(String deviceName, String ip)
    {
        this.deviceName = deviceName;
        this.ip = ip;
    }
}
