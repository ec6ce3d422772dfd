/*
 * Carries a file's path, name, type and MD5 under tags 0 to 3 for writeTo and readFrom.
 */
package protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

/**
 * The file a download report or request is about: path, name, type and MD5.
 */
public final class ExtraInfo extends g {

    public String path = "";
    public String name = "";
    public int type = 0;
    public String md5 = "";

    @Override
    public void writeTo(f_2 os) {
        // Null strings are skipped on write; the int type is always written.
        if (path != null) {
            os.a(path, 0);
        }
        if (name != null) {
            os.a(name, 1);
        }
        os.a(type, 2);
        if (md5 != null) {
            os.a(md5, 3);
        }
    }

    @Override
    public void readFrom(d_2 is) {
        path = is.a(0, false);
        name = is.a(1, false);
        type = is.a(type, 2, false);
        md5 = is.a(3, false);
    }
}
