package com.tencent.transfer.apps.cloud;

/**
 * 和云端交互请求对象的基类接口
 *
 */
public interface InteractRequest {

}
