package com.tencent.transfer.tool;

/**
 * 空的标记接口
 */
public interface Marker {
}
