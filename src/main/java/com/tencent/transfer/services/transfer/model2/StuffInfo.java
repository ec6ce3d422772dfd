package com.tencent.transfer.services.transfer.model2;

/**
 * Sequence numbers carried by a stuff reply (the peer's last received number) or by a reconnect
 * (the peer's last received number before the break).
 */
public class StuffInfo {
    private int stuff;
    private int reconnectData;

    public void setStuff(int stuff) {
        this.stuff = stuff;
    }

    public int getAckSeqNo() {
        return stuff;
    }

    public void setReconnectData(int reconnectData) {
        this.reconnectData = reconnectData;
    }

    public int getSeqNo() {
        return reconnectData;
    }
}
