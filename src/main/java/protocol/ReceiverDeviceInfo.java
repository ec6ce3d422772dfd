package protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

/**
 * The receiver's device details inside a ReceiverInfoRequest: its id, whether it has external
 * storage, and the free space there in megabytes. Tags 0 to 2 in declaration order.
 * Booleans travel as one byte, 1 or 0.
 */
public final class ReceiverDeviceInfo extends g
{
    public String deviceId;
    public boolean hasSdcard;
    public int availableSpace;

    @Override
    public void writeTo(f_2 jceoutputstream)
    {
        jceoutputstream.a(deviceId, 0);
        jceoutputstream.b((byte) (hasSdcard ? 1 : 0), 1);
        jceoutputstream.a(availableSpace, 2);
    }

    @Override
    public void readFrom(d_2 jceinputstream)
    {
        deviceId = jceinputstream.a(0, false);
        hasSdcard = jceinputstream.a((byte) 0, 1, true) != 0;
        availableSpace = jceinputstream.a(availableSpace, 2, true);
    }

    public ReceiverDeviceInfo()
    {
        deviceId = "";
    }

    /**
     * A device with no free external space is reported as having no card.
     */
    public ReceiverDeviceInfo(String deviceId, int availableSpace)
    {
        this.deviceId = deviceId;
        this.hasSdcard = availableSpace > 0;
        this.availableSpace = availableSpace;
    }
}
