/*
 * Empty callback interface; DataProcess accepts an implementation through setListener.
 */
package com.tencent.transfer.apps.data;

public interface DataProcessListener {
    
}
