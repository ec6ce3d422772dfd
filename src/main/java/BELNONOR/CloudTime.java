package BELNONOR;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

/** The time a cloud answer is valid until, in seconds since 1970. */
public final class CloudTime extends g
{

    public CloudTime()
    {
        validEndTime = 0;
    }

    public void writeTo(f_2 _os)
    {
        _os.a(validEndTime, 0);
    }

    public void readFrom(d_2 _is)
    {
        validEndTime = _is.a(validEndTime, 0, true);
    }

    public long validEndTime;
}
