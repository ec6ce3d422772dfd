/*
 * Holds the MediaDataLogic that made it; MediaDataLoader installs it as DataProcess's listener.
 */
package com.tencent.transfer.ui.logic;

import com.tencent.transfer.apps.data.DataProcessListener;

class ManagerListener implements DataProcessListener {

    final MediaDataLogic owner;

    ManagerListener(MediaDataLogic logic) {
        owner = logic;
    }
}
