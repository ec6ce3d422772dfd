package BELNONOR;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

/** The base of a cloud answer; tipsid "default.no.update" means there is nothing new. */
public final class CloudBase extends g
{

    public CloudBase()
    {
        tipsid = "";
    }

    public void writeTo(f_2 _os)
    {
        _os.a(tipsid, 0);
    }

    public void readFrom(d_2 _is)
    {
        tipsid = _is.a(0, false);
    }

    public String tipsid;
}
