package com.tencent.securedownload.sdk.base;

import android.content.Context;

/** The download SDK's application context, set by its activity and service at their start. */
public class AppContext {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }
}
