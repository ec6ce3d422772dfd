package com.tencent.transfer.services.transfer.model2;

/**
 * Sequence numbers carried by a stuff reply (the peer's last received number) or by a reconnect
 * (the peer's last received number before the break).
 */
public class StuffInfo {
    private int ackSeqNo;
    private int seqNo;

    public void setAckSeqNo(int ackSeqNo) {
        this.ackSeqNo = ackSeqNo;
    }

    public int getAckSeqNo() {
        return ackSeqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public int getSeqNo() {
        return seqNo;
    }
}
