/*
 * Handles a wake-up broadcast by reading SDK and caller-app extras from the intent and logging
 * them. It then checks the request by decoding the We_Share_SDK_KEY extra with ByteCodec,
 * decrypting it with EncryptTool's key and comparing the UTF-8 text to a fixed string. A missing
 * key, a failed decode, a failed decryption or an unsupported charset each ends the method early.
 * When the key matches and the action extra equals ACTION_UPLOAD_ALL, that case is logged, and no
 * other action value is looked at.
 */
package com.tencent.transfer.ui.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.wscl.common.EncryptTool;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.crypto.ByteCodec;

import java.io.UnsupportedEncodingException;

public class BelnoNorSecureWakeUpReceiver extends BroadcastReceiver {
    /**
     * These are the action codes for the We_Share_SDK_Action extra. onReceive compares against
     * ACTION_UPLOAD_ALL only.
     */
    private static int ACTION_UPLOAD_ALL = 1;
    private static int ACTION_TYPE_2 = 2;
    private static int ACTION_TYPE_3 = 3;
    private static int ACTION_TYPE_4 = 4;

    @Override
    public void onReceive(Context context, Intent intent) {
        PLog.info("BelnoNorSecureWakeUpReceiver", "onReceive");
        if (intent == null)
            return;

        String lc = intent.getStringExtra("We_Share_SDK_LC");
        String versionName = intent.getStringExtra("We_Share_SDK_Version_Name");
        // A missing int extra defaults to 0, and 0 matches none of the action codes.
        int versionCode = intent.getIntExtra("We_Share_SDK_Version_Code", 0);
        int action = intent.getIntExtra("We_Share_SDK_Action", 0);

        PLog.info("BelnoNorSecureWakeUpReceiver", "LC = " + lc);
        PLog.info("BelnoNorSecureWakeUpReceiver", "versionName = " + versionName);
        PLog.info("BelnoNorSecureWakeUpReceiver", "buildNum = " + versionCode);
        PLog.info("BelnoNorSecureWakeUpReceiver", "action = " + action);

        String signatureMd5 = intent.getStringExtra("BelnoNor_Secure_Signature_Md5");
        String packageName = intent.getStringExtra("BelnoNor_Secure_Package");
        String appVersionName = intent.getStringExtra("BelnoNor_Secure_Version_Name");

        PLog.info("BelnoNorSecureWakeUpReceiver", "signatureMd5 = " + signatureMd5);
        PLog.info("BelnoNorSecureWakeUpReceiver", "packageName = " + packageName);
        PLog.info("BelnoNorSecureWakeUpReceiver", "appVersionName = " + appVersionName);

        String sdkKey = intent.getStringExtra("We_Share_SDK_KEY");
        // Without a key the broadcast is dropped after logging, whatever action it carries.
        if (sdkKey == null) {
            return;
        }
        // A null from decode or from decryption means the key text could not be turned back into
        // plain bytes, and the broadcast is ignored.
        byte[] paramByte = ByteCodec.decode(sdkKey);
        if (paramByte == null) {
            return;
        }
        byte[] destBytes = EncryptTool.decryptWithKey(paramByte, EncryptTool.getKey());
        if (destBytes == null) {
            return;
        }
        String decryptStr = "";
        try {
            decryptStr = new String(destBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            PLog.error("BelnoNorSecureWakeUpReceiver", "onReceive()" + e.toString());
            // Returning here means a charset failure is treated the same as a key mismatch.
            return;
        }
        // Only the length of the decrypted text goes to the log, not its content.
        PLog.info("BelnoNorSecureWakeUpReceiver", "decryptStr length = " + decryptStr.length());
        // The comparison is exact and case-sensitive, so any padding or extra characters left
        // after decryption fail the match.
        if (decryptStr.equals("wheretheoceanmeetthesky")) {
            PLog.info("BelnoNorSecureWakeUpReceiver", "KEY match");
            if (action == ACTION_UPLOAD_ALL) {
                PLog.info("BelnoNorSecureWakeUpReceiver", "action == ACTION_UPLOAD_ALL");
            }
        }
    }
}
