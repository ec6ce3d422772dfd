package com.tencent.transfer.services.transfer.consumer;

/**
 * Groups of commands. Data commands 1 to 15 carry data from the sender; 16 to 30 are the
 * receiver's operation results for the same types (code + 15).
 */
public class CommandHelper {

    private static final int OPRET_OFFSET = 15;

    /**
     * Operation-result commands: sent by the receiver once, without waiting for an ack.
     */
    public static boolean isOpretCommand(Command command) {
        return command.getType() == CommandKind.CMD_TYPE_DATA && command.getCode() > OPRET_OFFSET;
    }

    /**
     * The data command that follows an operation result.
     */
    public static Command getDataResponse(Command command) {
        return byCode(command.getCode() - OPRET_OFFSET);
    }

    /**
     * The operation result that answers a data command.
     */
    public static Command getResponse(Command command) {
        return byCode(command.getCode() + OPRET_OFFSET);
    }

    private static Command byCode(int code) {
        for (Command c : Command.values()) {
            if (c.getType() == CommandKind.CMD_TYPE_DATA && c.getCode() == code) {
                return c;
            }
        }
        return Command.CMD_TRANSITION_NONE;
    }

    private static Command dataOf(Command command) {
        return isOpretCommand(command) ? getDataResponse(command) : command;
    }

    public static boolean isWaitCommand(Command command) {
        return command != null && command.name().startsWith("CMD_COMMAND_WAIT_");
    }

    public static boolean isContactCommand(Command command) {
        return dataOf(command) == Command.CMD_DATA_CONTACT;
    }

    public static boolean isHeadStreamCommand(Command command) {
        return dataOf(command) == Command.CMD_DATA_TRANS_STREAM_HEAD;
    }

    public static boolean isMediaStreamCommand(Command command) {
        switch (dataOf(command)) {
            case CMD_DATA_PICTURE_STREAM:
            case CMD_DATA_VIDEO_STREAM:
            case CMD_DATA_AUDIO_STREAM:
            case CMD_DATA_SOFTWARE_STREAM:
                return true;
            default:
                return false;
        }
    }

    /**
     * Commands that read large chunks of files into memory.
     */
    public static boolean isMemoryBoundCommand(Command command) {
        return isMediaStreamCommand(command) || isHeadStreamCommand(command);
    }

    /**
     * Record data: contacts, groups, calendar, SMS, bookmarks and call logs.
     */
    public static boolean isSyncDataCommand(Command command) {
        switch (dataOf(command)) {
            case CMD_DATA_CONTACT:
            case CMD_DATA_GROUP:
            case CMD_DATA_CALENDAR:
            case CMD_DATA_SMS:
            case CMD_DATA_BOOKMARK:
            case CMD_DATA_CALLLOG:
                return true;
            default:
                return false;
        }
    }

    /**
     * The media and software lists sent ahead of their streams.
     */
    public static boolean isStreamDataCommand(Command command) {
        switch (dataOf(command)) {
            case CMD_DATA_PICTURE_LIST:
            case CMD_DATA_VIDEO_LIST:
            case CMD_DATA_AUDIO_LIST:
            case CMD_DATA_SOFTWARE_LIST:
                return true;
            default:
                return false;
        }
    }
}
