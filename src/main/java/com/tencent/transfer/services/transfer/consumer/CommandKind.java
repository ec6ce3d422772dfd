package com.tencent.transfer.services.transfer.consumer;

/**
 * Kind of a Command: a state transition, a data command, a procedure command (acknowledged), or a
 * plain control command.
 */
public enum CommandKind {
    CMD_TYPE_TRANSITION,
    CMD_TYPE_DATA,
    CMD_TYPE_PROCEDURE,
    CMD_TYPE_CMD
}
