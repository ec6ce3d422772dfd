package protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

/**
 * A string wrapped as a struct, the value type of ServerRequest.headers.
 */
public final class StringValue extends g {

    public StringValue() {
    }

    public StringValue(String value) {
        this.value = value;
    }

    public String value = "";

    @Override
    public void writeTo(f_2 os) {
        if (value != null) {
            os.a(value, 0);
        }
    }

    @Override
    public void readFrom(d_2 is) {
        value = is.a(0, false);
    }
}
