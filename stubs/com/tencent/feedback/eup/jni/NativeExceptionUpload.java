// Stand-in for the crash-report SDK's native-crash part (com.tencent.feedback.eup.jni): the app
// sets how much native crash detail is logged; the level is only kept.
package com.tencent.feedback.eup.jni;

public class NativeExceptionUpload {
    static int nativeLogMode;

    public static void setNativeLogMode(int mode) {
        nativeLogMode = mode;
    }
}
