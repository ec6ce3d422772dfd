// Stand-in for the crash-report SDK's entry point (com.tencent.feedback.eup): the app calls it at
// start to enable crash reporting and to name the folder for native crash dumps. Nothing is
// uploaded; the settings are only kept.
package com.tencent.feedback.eup;

import android.content.Context;

public class b_2 {
    static Context context;
    static String nativeDumpDir;

    public static void a(Context context) {
        b_2.context = context;
    }

    public static void a(Context context, String nativeDumpDir, boolean uploadAtOnce) {
        b_2.context = context;
        b_2.nativeDumpDir = nativeDumpDir;
    }
}
