/*
 * Carries the six header fields of every control packet by tag. writeTo emits tags 0 to 5 in field
 * order, and readFrom reads the same tags back into the same fields, so a tag number changed in
 * one method must be changed in the other.
 */
package protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

/**
 * Header sent with every control packet: device id, key, Android SDK level, app version code and
 * name, and the protocol version. Tags 0 to 5.
 */
public final class HttpPacketHeader extends g
{
    public String deviceId;
    public String key;
    public int sdkVersion;
    public int versionCode;
    public String versionName;
    public int protocolVersion;

    @Override
    public void writeTo(f_2 jceoutputstream)
    {
        jceoutputstream.a(deviceId, 0);
        jceoutputstream.a(key, 1);
        jceoutputstream.a(sdkVersion, 2);
        jceoutputstream.a(versionCode, 3);
        jceoutputstream.a(versionName, 4);
        jceoutputstream.a(protocolVersion, 5);
    }

    @Override
    public void readFrom(d_2 jceinputstream)
    {
        deviceId = jceinputstream.a(0, false);
        key = jceinputstream.a(1, false);
        // The int reads pass the field's current value in and flag their tag true, while the
        // string reads flag false.
        sdkVersion = jceinputstream.a(sdkVersion, 2, true);
        versionCode = jceinputstream.a(versionCode, 3, true);
        versionName = jceinputstream.a(4, false);
        protocolVersion = jceinputstream.a(protocolVersion, 5, true);
    }

    public HttpPacketHeader()
    {
        // The strings start empty rather than null, and the ints start at 0.
        deviceId = "";
        key = "";
        versionName = "";
    }
}
