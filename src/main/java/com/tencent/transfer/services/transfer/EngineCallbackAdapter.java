package com.tencent.transfer.services.transfer;

import com.tencent.transfer.services.transfer.state.StateMachineCallback;
import com.tencent.transfer.services.transfer.state.StateResult;
import com.tencent.wscl.common.PLog;

/**
 * Forwards state machine events to the engine, which passes each one to the transfer callback on
 * the same thread.
 */
class EngineCallbackAdapter implements StateMachineCallback {
	final DefaultTransferEngine engine;

	EngineCallbackAdapter(DefaultTransferEngine defaultTransferEngine) {
		this.engine = defaultTransferEngine;
	}
	@Override
	public void onInitBegin() {
	    PLog.info("TransferEngine", "onInitBegin()");
	    engine.notifyState(TransferState.ETSTATE_INIT, DataType.DATATYPE_NONE);

	}
	@Override
	public void onInitEnd() {
	    PLog.info("TransferEngine", "onInitEnd()");
	    engine.notifyState(TransferState.ETSTATE_INIT_END, DataType.DATATYPE_NONE);

	}
	@Override
	public void onDataBegin(DataType dataType) {
	    PLog.info("TransferEngine", "onDataBegin() dataType = " + dataType);
	    engine.notifyState(TransferState.ETSTATE_DATA_BEGIN, dataType);

	}
	@Override
	public void onDataEnd(DataType dataType, StateResult result, int currentIndex, int size) {
	    PLog.info("TransferEngine", "onDataEnd() dataType = " + dataType);
	    engine.notifyState(TransferState.ETSTATE_DATA_END, dataType);
	}
	@Override
	public void onDataHandling(DataType dataType, int currentIndex, int totalSize, String msg) {
	    PLog.info("TransferEngine", "onDataHandling() dataType = " + dataType + " curentIndex = "
	        + currentIndex + " size = " + totalSize);
	    engine.notifyProgress(TransferState.ETSTATE_DATA_TRANSFERING, dataType, currentIndex, totalSize, msg);
	}
	@Override
	public void onEndRequest() {
	    PLog.info("TransferEngine", "onEndRequest()");
	    engine.notifyState(TransferState.ETSTATE_SYNCEND, DataType.DATATYPE_NONE);

	}
	@Override
	public void onEndConfirm() {
	    PLog.info("TransferEngine", "onEndConfirm");
	    engine.notifyState(TransferState.ETSTATE_SYNCEND_CONFIRM, DataType.DATATYPE_NONE);
	}

}
