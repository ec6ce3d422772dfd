/*
 * Phases of a connection, held in PrepareActivity.state and tested by PrepareHandler.
 */
package com.tencent.transfer.ui;

enum ConnectStatus {
    SEARCH, CONNECTTING, CONNECTTED, STOP
}
