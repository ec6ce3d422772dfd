/*
 * Search state read by ShiftMessageHandler; only SEARCH lets a new receiver list refresh the
 * screen.
 */
package com.tencent.transfer.ui;

enum ShiftState {
    SEARCH, STOP
}
