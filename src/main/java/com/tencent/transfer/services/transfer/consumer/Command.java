/*
 * Enumerates the commands a transfer consumer acts on, pairing each with a CommandKind and an
 * integer code fixed at construction. The kind is what ServerCommandConsumer.processCommand checks
 * first: CMD_TYPE_DATA constants go to packet send or receive handling, and other kinds are
 * dispatched constant by constant. Codes are grouped by range: 1 to 30 for data, codes from 101
 * for the CS-named procedure and wait commands, codes from 201 for the SC-named ones, 301 and 302
 * for the resend pair, and 0 and 501 for the two transition constants.
 */
package com.tencent.transfer.services.transfer.consumer;

/**
 * 指令定义
 */
public enum Command {

    // ================= 状态转换指令 ===================== //
    CMD_PROCEDURE_START(CommandKind.CMD_TYPE_TRANSITION, 0),

    // =================Data命令行 ================================//
    CMD_DATA_CONTACT(CommandKind.CMD_TYPE_DATA, 1),

    CMD_DATA_GROUP(CommandKind.CMD_TYPE_DATA, 2),

    CMD_DATA_CALENDAR(CommandKind.CMD_TYPE_DATA, 3),

    CMD_DATA_SMS(CommandKind.CMD_TYPE_DATA, 4),

    CMD_DATA_BOOKMARK(CommandKind.CMD_TYPE_DATA, 5),

    CMD_DATA_CALLLOG(CommandKind.CMD_TYPE_DATA, 6),

    CMD_DATA_TRANS_STREAM_HEAD(CommandKind.CMD_TYPE_DATA, 7),

    CMD_DATA_PICTURE_STREAM(CommandKind.CMD_TYPE_DATA, 8),

    CMD_DATA_VIDEO_STREAM(CommandKind.CMD_TYPE_DATA, 9),

    CMD_DATA_AUDIO_STREAM(CommandKind.CMD_TYPE_DATA, 10),

    CMD_DATA_SOFTWARE_STREAM(CommandKind.CMD_TYPE_DATA, 11),

    CMD_DATA_PICTURE_LIST(CommandKind.CMD_TYPE_DATA, 12),

    CMD_DATA_VIDEO_LIST(CommandKind.CMD_TYPE_DATA, 13),

    CMD_DATA_AUDIO_LIST(CommandKind.CMD_TYPE_DATA, 14),

    CMD_DATA_SOFTWARE_LIST(CommandKind.CMD_TYPE_DATA, 15),

    /**
     * Codes 16 to 30 are the OPERATE_RET data constants, and they keep CMD_TYPE_DATA, so
     * processCommand tells them apart from codes 1 to 15 through CommandHelper.isOpretCommand
     * rather than by kind.
     */
    CMD_DATA_CONTACT_OPERATE_RET(CommandKind.CMD_TYPE_DATA, 16),

    CMD_DATA_GROUP_OPERATE_RET(CommandKind.CMD_TYPE_DATA, 17),

    CMD_DATA_CALENDAR_OPERATE_RET(CommandKind.CMD_TYPE_DATA, 18),

    CMD_DATA_SMS_OPERATE_RET(CommandKind.CMD_TYPE_DATA, 19),

    CMD_DATA_BOOKMARK_OPERATE_RET(CommandKind.CMD_TYPE_DATA, 20),

    CMD_DATA_CALLLOG_OPERATE_RET(CommandKind.CMD_TYPE_DATA, 21),

    CMD_DATA_HEAD_OPERATE_RET(CommandKind.CMD_TYPE_DATA, 22),

    CMD_DATA_PICTURE_OPERATE_RET(CommandKind.CMD_TYPE_DATA, 23),

    CMD_DATA_VIDEO_OPERATE_RET(CommandKind.CMD_TYPE_DATA, 24),

    CMD_DATA_AUDIO_OPERATE_RET(CommandKind.CMD_TYPE_DATA, 25),

    CMD_DATA_SOFTWARE_OPERATE_RET(CommandKind.CMD_TYPE_DATA, 26),

    CMD_DATA_PICTURE_LIST_OPERATE_RET(CommandKind.CMD_TYPE_DATA, 27),

    CMD_DATA_VIDEO_LIST_OPERATE_RET(CommandKind.CMD_TYPE_DATA, 28),

    CMD_DATA_AUDIO_LIST_OPERATE_RET(CommandKind.CMD_TYPE_DATA, 29),

    CMD_DATA_SOFTWARE_LIST_OPERATE_RET(CommandKind.CMD_TYPE_DATA, 30),

    // =================proccess命令行 ================================//
    CMD_COMMAND_CSStreamDataEnd(CommandKind.CMD_TYPE_PROCEDURE, 101),

    /**
     * Within the CS group only StreamDataEnd, SyncInit and SyncEnd carry CMD_TYPE_PROCEDURE; the
     * cancel, get, reconnect and WAIT constants are CMD_TYPE_CMD.
     */
    CMD_COMMAND_CSSyncInit(CommandKind.CMD_TYPE_PROCEDURE, 102),

    CMD_COMMAND_CSSyncEnd(CommandKind.CMD_TYPE_PROCEDURE, 103),

    CMD_COMMAND_CSSyncCancel(CommandKind.CMD_TYPE_CMD, 104),

    CMD_COMMAND_CSGetStuff(CommandKind.CMD_TYPE_CMD, 106),

    CMD_COMMAND_CSRECONNECT(CommandKind.CMD_TYPE_CMD, 107),

    CMD_COMMAND_WAIT_CSSyncInit(CommandKind.CMD_TYPE_CMD, 108),

    CMD_COMMAND_WAIT_CSSyncEnd(CommandKind.CMD_TYPE_CMD, 109),

    CMD_COMMAND_WAIT_CSSyncCancel(CommandKind.CMD_TYPE_CMD, 110),

    CMD_COMMAND_WAIT_CSGetStuff(CommandKind.CMD_TYPE_CMD, 111),

    CMD_COMMAND_WAIT_CSStreamDataEnd(CommandKind.CMD_TYPE_CMD, 112),

    CMD_COMMAND_WAIT_CSRECONNECT(CommandKind.CMD_TYPE_CMD, 113),

    CMD_COMMAND_SCStreamDataEnd(CommandKind.CMD_TYPE_PROCEDURE, 201),

    CMD_COMMAND_SCSyncInit(CommandKind.CMD_TYPE_PROCEDURE, 202),

    CMD_COMMAND_SCSyncEnd(CommandKind.CMD_TYPE_PROCEDURE, 203),

    CMD_COMMAND_SCSyncCancel(CommandKind.CMD_TYPE_CMD, 204),

    CMD_COMMAND_SCGetStuff(CommandKind.CMD_TYPE_CMD, 206),

    CMD_COMMAND_SCRECONNECT(CommandKind.CMD_TYPE_CMD, 207),

    CMD_COMMAND_WAIT_SCSyncInit(CommandKind.CMD_TYPE_CMD, 208),

    CMD_COMMAND_WAIT_SCSyncEnd(CommandKind.CMD_TYPE_CMD, 209),

    CMD_COMMAND_WAIT_SCSyncCancel(CommandKind.CMD_TYPE_CMD, 2010),

    CMD_COMMAND_WAIT_SCGetStuff(CommandKind.CMD_TYPE_CMD, 211),

    CMD_COMMAND_WAIT_SCStreamDataEnd(CommandKind.CMD_TYPE_CMD, 212),

    CMD_COMMAND_WAIT_SCRECONNECT(CommandKind.CMD_TYPE_CMD, 213),

    CMD_COMMAND_WAIT_SCSyncEnd_SENDED(CommandKind.CMD_TYPE_CMD, 214),

    CMD_COMMAND_WAIT_SCCancel_SENDED(CommandKind.CMD_TYPE_CMD, 215),

    /**
     * The two resend constants are procedure-kind but have no case in ServerCommandConsumer, so
     * there they leave the reset result unchanged.
     */
    CMD_COMMAND_RESEND_CSSyncInit(CommandKind.CMD_TYPE_PROCEDURE, 301),

    CMD_COMMAND_RESEND_SCSyncInit(CommandKind.CMD_TYPE_PROCEDURE, 302),

    // =======================状态转换指令==================================//
    // 架空指令
    CMD_TRANSITION_NONE(CommandKind.CMD_TYPE_TRANSITION, 501),;

    /**
     * The constructor overwrites the initializers on these two fields for every constant, so the
     * initial values never show.
     */
    private int mCode = 0;

    private CommandKind mType = CommandKind.CMD_TYPE_PROCEDURE;

    Command(CommandKind type, int code) {
        mCode = code;
        mType = type;
    }

    public int getCode() {
        return mCode;
    }

    /**
     * Kind drives the first branch in processCommand, so a new constant given CMD_TYPE_DATA
     * bypasses its switch entirely.
     */
    public CommandKind getType() {
        return mType;
    }
}
