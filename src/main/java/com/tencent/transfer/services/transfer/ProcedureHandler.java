package com.tencent.transfer.services.transfer;

import java.util.List;

/**
 * Result of one data type in a run: counts and flow reported by its data provider, the time it
 * took, and whether it ran to its end.
 */
public class ProcedureHandler {
    public DataType dataType = DataType.DATATYPE_NONE;
    public EngineResult result;
    /** items moved: added + updated + repeated */
    public int succNum;
    public int addNum;
    public int updateNum;
    public int repeatNum;
    /** items to move */
    public int all;
    /** KB moved */
    public int flow;
    /** KB to move */
    public int allFlow;
    public List localDataRecord;
    /** ms from the type's begin to its end */
    public long time;
    public boolean transferEd = true;
}
