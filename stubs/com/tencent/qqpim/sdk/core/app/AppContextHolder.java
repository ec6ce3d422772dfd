// Stand-in for the outside SDK's application-context holder (com.tencent.qqpim.sdk): one static
// Context that the app sets at its start and reads everywhere.
package com.tencent.qqpim.sdk.core.app;

import android.content.Context;

public class AppContextHolder {

    public static Context context;
}
