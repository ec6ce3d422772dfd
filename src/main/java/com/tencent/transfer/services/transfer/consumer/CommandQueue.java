package com.tencent.transfer.services.transfer.consumer;

import java.util.LinkedList;

/**
 * FIFO of responses waiting to be handled by the engine.
 */
public class CommandQueue {
    private final LinkedList<CommandResponse> queue = new LinkedList<CommandResponse>();

    public void add(CommandResponse response) {
        queue.add(response);
    }

    public CommandResponse poll() {
        return queue.poll();
    }

    public void reset() {
        queue.clear();
    }
}
