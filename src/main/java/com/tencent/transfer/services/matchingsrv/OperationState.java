/*
 * Steps the Wi-Fi sequencer can run or have queued; IDLE means none.
 */
package com.tencent.transfer.services.matchingsrv;

enum OperationState {
    IDLE, OPEN_WIFI, CLOSE_WIFI, OPEN_AP, CLOSE_AP, CONN_AP,
}
