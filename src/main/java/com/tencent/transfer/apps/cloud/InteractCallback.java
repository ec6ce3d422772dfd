/*
 * InteractHandler calls at most one of these per delivered message, on its thread.
 */
package com.tencent.transfer.apps.cloud;

/**
 * 和云端交互请求结果对应的回调接口
 *
 */
public interface InteractCallback {
    
    public void onParamError();
    
    public void onResult(Object result);

    public void onFail();
    
}
