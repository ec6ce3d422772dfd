/*
 * Carries a phone's model and its counts (contacts, memory, root state, system and user apps)
 * under tags 0 to 5, the same tags on write and read.
 */
package protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

/**
 * The phone described in a download-server request.
 */
public final class DeviceInfo extends g {

    public String model = "";
    public int contactCount = 0;
    public int totalMemory = 0;
    public int rootState = 0;
    public int systemAppCount = 0;
    public int userAppCount = 0;

    @Override
    public void writeTo(f_2 os) {
        // Only the model can be null; it is skipped when it is, while the five ints are always
        // written.
        if (model != null) {
            os.a(model, 0);
        }
        os.a(contactCount, 1);
        os.a(totalMemory, 2);
        os.a(rootState, 3);
        os.a(systemAppCount, 4);
        os.a(userAppCount, 5);
    }

    @Override
    public void readFrom(d_2 is) {
        model = is.a(0, false);
        contactCount = is.a(contactCount, 1, false);
        totalMemory = is.a(totalMemory, 2, false);
        rootState = is.a(rootState, 3, false);
        systemAppCount = is.a(systemAppCount, 4, false);
        userAppCount = is.a(userAppCount, 5, false);
    }
}
