/*
 * Holds one token, written under tag 0 only when not null and read back from the same tag.
 */
package protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

/**
 * The client's token in a download-server request.
 */
public final class ClientInfo extends g {

    public String token = "";

    @Override
    public void writeTo(f_2 os) {
        if (token != null) {
            os.a(token, 0);
        }
    }

    @Override
    public void readFrom(d_2 is) {
        token = is.a(0, false);
    }
}
