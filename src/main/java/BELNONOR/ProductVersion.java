package BELNONOR;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

public final class ProductVersion extends g
{

    public ProductVersion()
    {
        major = 0;
        minor = 0;
        fix = 0;
    }

    public ProductVersion(int major, int minor, int fix)
    {
        this.major = major;
        this.minor = minor;
        this.fix = fix;
    }

    public void writeTo(f_2 _os)
    {
        _os.a(major, 0);
        _os.a(minor, 1);
        _os.a(fix, 2);
    }

    public void readFrom(d_2 _is)
    {
        major = _is.a(major, 0, true);
        minor = _is.a(minor, 1, false);
        fix = _is.a(fix, 2, false);
    }

    public int major;
    public int minor;
    public int fix;
}
