package BELNONOR;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

import java.util.ArrayList;

/** The cloud's answer for one client id: its base, validity, tip and commands. */
public final class CloudInfo extends g
{

    public CloudInfo()
    {
        base = new CloudBase();
        time = new CloudTime();
        tips = null;
        cloudcmds = new ArrayList();
    }

    public void writeTo(f_2 _os)
    {
        _os.a(base, 0);
        _os.a(time, 1);
        if(tips != null)
            _os.a(tips, 2);
        _os.a(cloudcmds, 3);
    }

    public void readFrom(d_2 _is)
    {
        base = (CloudBase)_is.a(cache_base, 0, true);
        time = (CloudTime)_is.a(cache_time, 1, true);
        tips = (CloudTips)_is.a(cache_tips, 2, false);
        cloudcmds = (ArrayList)_is.a((Object)cache_cloudcmds, 3, true);
    }

    static CloudBase cache_base = new CloudBase();
    static CloudTime cache_time = new CloudTime();
    static CloudTips cache_tips = new CloudTips();
    static ArrayList cache_cloudcmds = new ArrayList();
    static
    {
        cache_cloudcmds.add(new CloudCmd());
    }
    public CloudBase base;
    public CloudTime time;
    public CloudTips tips;
    public ArrayList cloudcmds;
}
