/*
 * Marker implementation that only keeps a reference to the DataProcess that created it.
 */
package com.tencent.transfer.apps.data;

import com.tencent.transfer.tool.Marker;

class DataProcessBridge implements Marker {
    final DataProcess outer;

    
    DataProcessBridge(DataProcess dp) {
        outer = dp;
    }
}
