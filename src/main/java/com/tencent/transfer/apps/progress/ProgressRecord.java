/*
 * Per-data-type animation state for ProgressSimulator: the percentage shown, the value to catch up
 * to quickly, the value to creep toward, and the milliseconds counted toward the next creep step.
 */
package com.tencent.transfer.apps.progress;

public class ProgressRecord {
    final ProgressSimulator owner;
    public int current;
    public int previous;
    public int target;
    public int elapsed;
    
    public ProgressRecord(ProgressSimulator outer) {
        owner = outer;
        
        current = 0;
        previous = 0;
        target = 0;
        elapsed = 0;
    }
}
