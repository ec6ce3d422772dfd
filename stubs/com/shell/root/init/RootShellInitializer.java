// Stand-in for the root-shell library's initialiser (com.shell.root): the app hands it its context
// and a command timeout at start. No root shell exists on the host; the values are only kept.
package com.shell.root.init;

import android.content.Context;

public class RootShellInitializer {
    static Context context;
    static int timeout;

    public static void init(Context context, int timeout) {
        RootShellInitializer.context = context;
        RootShellInitializer.timeout = timeout;
    }
}
