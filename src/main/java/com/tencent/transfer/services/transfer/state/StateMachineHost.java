/*
 * Operations offered to drive a transfer state machine: queueing sessions, setting the running
 * flag, and reading the current message, command and result code. It also covers flagging a cancel
 * and passing each result to handleEvent.
 */
package com.tencent.transfer.services.transfer.state;

import com.tencent.transfer.services.transfer.consumer.Command;
import com.tencent.transfer.services.transfer.consumer.CommandResponse;
import com.tencent.transfer.services.transfer.consumer.TransferResult2;
import com.tencent.transfer.services.transfer.consumer.TransferSession;

import java.util.Queue;

public interface StateMachineHost {

    public Queue getPendingQueue();

    public void addMessage(TransferSession transferSession);

    public void setRunning(boolean running);

    public CommandResponse getCurrentMessage();

    /**
     * 方法功能： 处理结果。
     */
    public boolean handleEvent(TransferResult2 lastResult2);

    public int getResultCode();

    public void setCancelRequested(boolean cancelRequested);

    public Command getCurrentCommand();

}
