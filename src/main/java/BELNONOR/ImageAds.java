package BELNONOR;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

public final class ImageAds extends g
{

    public ImageAds()
    {
        picurl = "";
        linkurl = "";
        location = 0;
        showtime = 0;
        title = "";
    }

    public ImageAds(String picurl, String linkurl, int location, int showtime, String title)
    {
        this.picurl = "";
        this.linkurl = "";
        this.location = 0;
        this.showtime = 0;
        this.title = "";
        this.picurl = picurl;
        this.linkurl = linkurl;
        this.location = location;
        this.showtime = showtime;
        this.title = title;
    }

    /**
     * title is passed only when non-null. The other fields are passed as they are, even null
     * strings.
     */
    public void writeTo(f_2 _os)
    {
        _os.a(picurl, 0);
        _os.a(linkurl, 1);
        _os.a(location, 2);
        _os.a(showtime, 3);
        if(title != null)
            _os.a(title, 4);
    }

    /**
     * Each field uses the same number (0 to 4) here as in writeTo, so keep the two methods paired
     * when fields are added or reordered.
     */
    public void readFrom(d_2 _is)
    {
        picurl = _is.a(0, true);
        linkurl = _is.a(1, true);
        location = _is.a(location, 2, false);
        showtime = _is.a(showtime, 3, false);
        title = _is.a(4, false);
    }

    public String picurl;
    public String linkurl;
    public int location;
    public int showtime;
    public String title;
}
