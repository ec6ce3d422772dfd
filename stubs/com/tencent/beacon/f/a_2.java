// Stand-in for the analytics SDK (com.tencent.beacon): init at start and user-action events. Events
// go to logcat instead of a server.
package com.tencent.beacon.f;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class a_2 {
    static Context context;

    public static void a(Context context) {
        a_2.context = context;
    }

    public static boolean a(String event, boolean success, long elapse, long size, Map<String, String> params,
            boolean realTime) {
        Log.i("beacon", event + " success=" + success + " " + params);
        return true;
    }
}
