package BELNONOR;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

/** The asking phone and app: ids, channel, model, product, version and build number. */
public final class UserInfo extends g
{

    public UserInfo()
    {
        imei = "";
        imsi = "";
        lc = "";
        channelid = "";
        ua = "";
        product = 0;
        version = null;
        sdkversion = 0;
        buildno = 0;
    }

    public void writeTo(f_2 _os)
    {
        _os.a(imei, 0);
        _os.a(imsi, 1);
        _os.a(lc, 2);
        _os.a(channelid, 3);
        _os.a(ua, 4);
        _os.a(product, 5);
        if(version != null)
            _os.a(version, 6);
        _os.a(sdkversion, 7);
        _os.a(buildno, 8);
    }

    public void readFrom(d_2 _is)
    {
        imei = _is.a(0, false);
        imsi = _is.a(1, false);
        lc = _is.a(2, false);
        channelid = _is.a(3, false);
        ua = _is.a(4, false);
        product = _is.a(product, 5, true);
        version = (ProductVersion)_is.a(cache_version, 6, false);
        sdkversion = _is.a(sdkversion, 7, false);
        buildno = _is.a(buildno, 8, false);
    }

    static ProductVersion cache_version = new ProductVersion();
    public String imei;
    public String imsi;
    public String lc;
    public String channelid;
    public String ua;
    public int product;
    public ProductVersion version;
    public int sdkversion;
    public int buildno;
}
