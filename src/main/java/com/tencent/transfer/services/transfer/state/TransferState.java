/*
 * Holds one machine's transfer record: owner, current data type, sequence number, counters,
 * MachineState phase and StateResult. A new record starts at DATATYPE_NONE with zero counters,
 * EMACHINE_STATE_NONE and EDATA_SUCC.
 */
package com.tencent.transfer.services.transfer.state;

import com.tencent.transfer.services.transfer.DataType;

/**
 * Data entity class to hold the state of the machine.
 */
public class TransferState {
    /**
     * Set once at construction, so each record stays bound to a single machine.
     */
    final BaseTransferStateMachine machine;
    private DataType dataType;
    private int sequenceNumber;
    private int dataCount;
    private int errorCount;
    private MachineState state;
    private StateResult result;

    /**
     * Protected, so only subclasses and classes in this package can create records.
     */
    protected TransferState(BaseTransferStateMachine myStateMachine) {
        this.machine = myStateMachine;
        this.dataType = DataType.DATATYPE_NONE;
        this.sequenceNumber = 0;
        this.dataCount = 0;
        this.errorCount = 0;
        this.state = MachineState.EMACHINE_STATE_NONE;
        this.result = StateResult.EDATA_SUCC;
    }

    public StateResult getResult() {
        return this.result;
    }

    /**
     * A function to reset the data entity.
     */
    public void reset() {
        // Returns data type, sequence number, error count and phase to their starting values, but
        // leaves dataCount and result as they are.
        setDataType(DataType.DATATYPE_NONE);
        setSequenceNumber(0);
        setErrorCount(0);
        setState(MachineState.EMACHINE_STATE_NONE);
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public void setSequenceNumber(int sequence_number) {
        this.sequenceNumber = sequence_number;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public MachineState getState() {
        return state;
    }

    public void setState(MachineState newState) {
        this.state = newState;
    }

    public int getDataCount() {
        return dataCount;
    }

}
