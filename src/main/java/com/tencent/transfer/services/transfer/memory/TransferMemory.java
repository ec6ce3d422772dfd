package com.tencent.transfer.services.transfer.memory;

/**
 * Heap use sampled over a run: at the start, on average, at the peak, and the heap limit.
 */
public class TransferMemory {
    public long memoryTransferBegin;
    public long memoryTransferAverage;
    public long memoryTransferMax;
    public long memoryMax;
}
