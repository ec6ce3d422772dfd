package protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

/**
 * Request type 1: the receiver introduces itself to the sender's HTTP server with its name, its
 * own address and HTTP port, its device details and how it found the hotspot (0 list or auto,
 * 1 QR code). Tags 0 to 4 in declaration order.
 */
public final class ReceiverInfoRequest extends g
{
    public String deviceName;
    public String ip;
    public int port;
    public ReceiverDeviceInfo deviceInfo;
    public int type;

    static ReceiverDeviceInfo cache_deviceInfo = new ReceiverDeviceInfo();

    @Override
    public void writeTo(f_2 jceoutputstream)
    {
        jceoutputstream.a(deviceName, 0);
        jceoutputstream.a(ip, 1);
        jceoutputstream.a(port, 2);
        jceoutputstream.a(deviceInfo, 3);
        jceoutputstream.a(type, 4);
    }

    @Override
    public void readFrom(d_2 jceinputstream)
    {
        deviceName = jceinputstream.a(0, false);
        ip = jceinputstream.a(1, false);
        port = jceinputstream.a(port, 2, true);
        deviceInfo = (ReceiverDeviceInfo) jceinputstream.a((g) cache_deviceInfo, 3, false);
        type = jceinputstream.a(type, 4, true);
    }

    public ReceiverInfoRequest()
    {
        deviceName = "";
        ip = "";
        deviceInfo = new ReceiverDeviceInfo();
    }

    public ReceiverInfoRequest(String deviceName, String ip, int port, ReceiverDeviceInfo deviceInfo, int type)
    {
        this.deviceName = deviceName;
        this.ip = ip;
        this.port = port;
        this.deviceInfo = deviceInfo;
        this.type = type;
    }
}
