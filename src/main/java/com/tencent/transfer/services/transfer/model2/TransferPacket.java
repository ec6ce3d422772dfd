/*
 * Holds one packet to be sent along with its delivery bookkeeping. The sequence number and bytes
 * come from the two-argument constructor, or the bytes from setData later. Network state, error
 * message, progress, a flag and a finished marker are updated by callers as sending proceeds.
 */
package com.tencent.transfer.services.transfer.model2;

/**
 * 需要发送的数据包
 */
public class TransferPacket {

    private String errorMessage;

    private int sequence = 0;

    private byte[] data = null;

    /**
     * Starts as EStateNone until a caller records a network state.
     */
    private NetState state = NetState.EStateNone;

    private int progress = 0;

    private boolean flagged = false;

    private boolean finished = false;

    public TransferPacket() {
    }

    public TransferPacket(final int sequence, final byte[] data) {
        setSequence(sequence);
        setData(data);
    }

    public int getSequence() {
        return sequence;
    }

    /**
     * Private, so the sequence can be set only through the two-argument constructor; the
     * no-argument constructor leaves it at 0.
     */
    private void setSequence(final int sequence) {
        this.sequence = sequence;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(final byte[] data) {
        this.data = data;
    }

    public void setProgress(final int progress) {
        this.progress = progress;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(final boolean flagged) {
        this.flagged = flagged;
    }

    public NetState getState() {
        return state;
    }

    public void setState(final NetState state) {
        this.state = state;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(final String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(final boolean finished) {
        this.finished = finished;
    }

}
