/*
 * Serializes a phone's status report as nine tagged fields, 0 to 8, in declaration order. writeTo
 * always sends the two ints and sends each other field only when it is not null, so a null field
 * leaves its tag absent. readFrom reads all nine tags and passes the static cache_ instances for
 * the struct, list and map fields.
 */
package protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The status a phone reports to the download server: network, device, apps and headers; the server answers with the apps it has the phone download, in appItems.
 */
public final class ServerRequest extends g {

    public String userId = "";
    public int requestType = 0;
    public int networkType = 0;
    public ExtraInfo extraInfo = null;
    public ClientInfo clientInfo = null;
    public DeviceInfo deviceInfo = null;
    public ArrayList<AppItem> appItems = null;
    public String extra = "";
    public Map<String, StringValue> headers = null;

    static ExtraInfo cache_extraInfo = new ExtraInfo();

    static ClientInfo cache_clientInfo = new ClientInfo();

    static DeviceInfo cache_deviceInfo = new DeviceInfo();

    /**
     * The list and map samples are filled once in static blocks with one entry each, which shows
     * their element types: AppItem for appItems, and String keys to StringValue values for
     * headers.
     */
    static ArrayList<AppItem> cache_appItems;
    static {
        cache_appItems = new ArrayList<AppItem>();
        cache_appItems.add(new AppItem());
    }

    static Map<String, StringValue> cache_headers;
    static {
        cache_headers = new HashMap<String, StringValue>();
        cache_headers.put("", new StringValue());
    }

    @Override
    public void writeTo(f_2 os) {
        if (userId != null) {
            os.a(userId, 0);
        }
        os.a(requestType, 1);
        os.a(networkType, 2);
        if (extraInfo != null) {
            os.a(extraInfo, 3);
        }
        if (clientInfo != null) {
            os.a(clientInfo, 4);
        }
        if (deviceInfo != null) {
            os.a(deviceInfo, 5);
        }
        if (appItems != null) {
            os.a(appItems, 6);
        }
        if (extra != null) {
            os.a(extra, 7);
        }
        if (headers != null) {
            os.a(headers, 8);
        }
    }

    @Override
    public void readFrom(d_2 is) {
        userId = is.a(0, false);
        // Unlike the packet classes, every tag here is read with the flag false, the two ints
        // included.
        requestType = is.a(requestType, 1, false);
        networkType = is.a(networkType, 2, false);
        extraInfo = (ExtraInfo) is.a(cache_extraInfo, 3, false);
        clientInfo = (ClientInfo) is.a(cache_clientInfo, 4, false);
        deviceInfo = (DeviceInfo) is.a(cache_deviceInfo, 5, false);
        appItems = (ArrayList<AppItem>) is.a(cache_appItems, 6, false);
        extra = is.a(7, false);
        headers = (Map<String, StringValue>) is.a(cache_headers, 8, false);
    }
}
