package com.tencent.transfer.services.transfer.model2;

/**
 * socket 包的缓存队列。
 */
public interface PacketQueue {

    /**
     * 发送去头的数据。
     *
     * @param pack 网络数据
     * @return 是否成功
     */
    boolean sendPack(TransferPacket pack);

    /**
     * 重发一波包。
     *
     * @param startPackSeqNo 起始包序号
     * @return 重发包个数
     */
    int resendPacks(int startPackSeqNo);

    /**
     * 移除已确认的包。
     *
     * @param startPackSeqNo 已确认的包序号
     * @return 去除包的个数
     */
    int removeAckedPacks(int startPackSeqNo);

    /**
     * 即时取包。
     *
     * @return 可能返回为null的恢复为原始数据的包。
     */
    TransferPacket pollRecvPack();

    /**
     * 阻塞取包。
     *
     * @return 可能返回为null的恢复为原始数据的包。
     */
    TransferPacket blockingPollRecvPack();
    int reconnect();
    /**
     * Counts received packets not yet taken by a poll. BaseSubModelNet adds the received queue to
     * the priority-ordered waiting list, so packets not yet moved are included.
     */
    int getPendingCount();
    /**
     * 设置网络状态。
     *
     * @param connected 连接有效状态
     */
    void setConnected(boolean connected);

    boolean isRunning();

    boolean isPaused();
    void reset();
}
