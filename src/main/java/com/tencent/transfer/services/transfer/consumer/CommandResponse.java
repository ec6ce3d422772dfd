package com.tencent.transfer.services.transfer.consumer;

/**
 * The next command chosen by a state machine, bound to the session that runs it. getEvent runs the
 * command and returns its result.
 */
public class CommandResponse {
    private final TransferSession session;
    private Command command;

    public CommandResponse(TransferSession session, Command command) {
        this.session = session;
        this.command = command;
    }

    public void setCommand(Command command) {
        this.command = command;
    }

    public Command getCommand() {
        return command;
    }

    public TransferResult2 getEvent() {
        return session.processCommand(command);
    }
}
