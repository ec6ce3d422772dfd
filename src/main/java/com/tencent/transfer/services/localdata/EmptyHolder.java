/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.tencent.transfer.services.localdata;

class EmptyHolder // 空占位符类
{
}
