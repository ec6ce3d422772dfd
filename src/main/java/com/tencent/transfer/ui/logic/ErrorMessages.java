/*
 * Turns numeric error codes into localized text from string resources.
 */
package com.tencent.transfer.ui.logic;

import android.content.Context;

import com.shouji.xziliaogiwtewtewtopt.R;

/**
 * @ClassName: ErrorMessages
 * @Description: 错误码提示文字工具类
 */
public class ErrorMessages {
    /**
     * @Title: getErrorMessage
     * @Description: 获取错误码对应的提示文字
     * @param @param context 上下文
     * @param @param code 错误码
     * @param @return
     */
    public static String getErrorMessage(Context context, int code) {
        String retMsg;

        // Codes 19000, 10000, 10001 and 10002 have their own messages; for example 10000 gives the
        // network-timeout text. Code 4 and every code without a case both fall back to the generic
        // error string. The context must be non-null, since every branch reads a string from it.
        switch (code) {
            case 19000: {
                // 内部异常
                retMsg = context.getString(R.string.engin_exception);
            }
                break;
            case 4: {
                retMsg = context.getString(R.string.error);
            }
                break;
            case 10000: {
                // 网络超时
                retMsg = context.getString(R.string.net_error_timeout);
            }
                break;
            case 10001: {
                // 关闭socket
                retMsg = context.getString(R.string.net_error_socket_close);
            }
                break;
            case 10002: {
                // 网络不可用
                retMsg = context.getString(R.string.net_error_socket_unreachable);
            }
                break;
            default:
                retMsg = context.getString(R.string.error);
                break;
        }
        return retMsg;

    }

}
