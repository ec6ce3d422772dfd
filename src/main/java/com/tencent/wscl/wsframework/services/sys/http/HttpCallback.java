package com.tencent.wscl.wsframework.services.sys.http;

import android.os.Message;

/**
 * Gets the result of an HttpService request: what 1 success with the reply bytes in obj, 2
 * failure; arg2 is the request type given to HttpService.request.
 */
public interface HttpCallback {
	void onHttpResult(Message message);
}
