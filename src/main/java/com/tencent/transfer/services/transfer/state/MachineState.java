/*
 * Phases a transfer passes through: idle, init begin and end, data begin and end, end request and
 * end confirmation.
 */
package com.tencent.transfer.services.transfer.state;

public enum MachineState {
    /**
     * 初始状态
     */
    EMACHINE_STATE_NONE, /**
     * 同步数据开始
     */
    EMACHINE_STATE_INIT_BEGIN, /**
     * 同步数据结束
     */
    EMACHINE_STATE_INIT_END, /**
     * 传输数据开始
     */
    EMACHINE_STATE_DATA_BEGIN, /**
     * 传输数据结束
     */
    EMACHINE_STATE_DATA_END, /**
     * 请求传输结束
     */
    EMACHINE_STATE_END_REQUEST,

    /**
     * 结束指令已发出
     */
    EMACHINE_STATE_END_CONFIRM,
}
