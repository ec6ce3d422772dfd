package com.tencent.transfer.services.transfer.model2;

import com.tencent.transfer.services.transfer.consumer.Command;
import com.tencent.transfer.services.transfer.consumer.CommandKind;

/**
 * Maps commands to the package types of the protocol service and back. Data commands keep their
 * code (1 to 30); 101/102 are the stream-end procedure markers; 112 to 123 are the signals.
 */
class CommandCodec {

    private static final Object[][] SIGNALS = {
        {Command.CMD_COMMAND_CSStreamDataEnd, 101},
        {Command.CMD_COMMAND_SCStreamDataEnd, 102},
        {Command.CMD_COMMAND_CSSyncInit, 112},
        {Command.CMD_COMMAND_SCSyncInit, 118},
        {Command.CMD_COMMAND_CSSyncEnd, 113},
        {Command.CMD_COMMAND_SCSyncEnd, 120},
        {Command.CMD_COMMAND_CSSyncCancel, 114},
        {Command.CMD_COMMAND_SCSyncCancel, 121},
        {Command.CMD_COMMAND_CSRECONNECT, 115},
        {Command.CMD_COMMAND_SCRECONNECT, 122},
        {Command.CMD_COMMAND_CSGetStuff, 116},
        {Command.CMD_COMMAND_SCGetStuff, 123},
        {Command.CMD_COMMAND_RESEND_CSSyncInit, 112},
        {Command.CMD_COMMAND_RESEND_SCSyncInit, 118},
    };

    /**
     * 0 when the command is not sent on the wire.
     */
    static int toCode(Command command) {
        if (command.getType() == CommandKind.CMD_TYPE_DATA) {
            return command.getCode();
        }
        for (Object[] row : SIGNALS) {
            if (row[0] == command) {
                return (Integer) row[1];
            }
        }
        return 0;
    }

    /**
     * null for an unknown package type.
     */
    static Command fromCode(int code) {
        for (Command c : Command.values()) {
            if (c.getType() == CommandKind.CMD_TYPE_DATA && c.getCode() == code) {
                return c;
            }
        }
        for (Object[] row : SIGNALS) {
            if ((Integer) row[1] == code) {
                return (Command) row[0];
            }
        }
        return null;
    }
}
