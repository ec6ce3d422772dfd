/*
 * Adapts the state machine's callback interface to the engine: each hook logs and forwards to
 * notifyState with the matching TransferState, except onDataProgress, which forwards its counts to
 * notifyProgress. The engine is fixed at construction, and every event reaches the engine's
 * TransferCallback on the thread the state machine calls from.
 */
package com.tencent.transfer.services.transfer;

import com.tencent.transfer.services.transfer.state.TransferCallback;
import com.tencent.transfer.services.transfer.state.StateResult;
import com.tencent.wscl.common.PLog;

class EngineCallbackAdapter implements TransferCallback {
	final DefaultTransferEngine engine;

	EngineCallbackAdapter(DefaultTransferEngine defaultTransferEngine) {
		this.engine = defaultTransferEngine;
	}
	@Override
	public void onStarted() {
	    PLog.info("TransferEngine", "onInitBegin()");
	    engine.notifyState(TransferState.ETSTATE_INIT, DataType.DATATYPE_NONE);

	}
	@Override
	public void onInitEnd() {
	    PLog.info("TransferEngine", "onInitEnd()");
	    engine.notifyState(TransferState.ETSTATE_INIT_END, DataType.DATATYPE_NONE);

	}
	@Override
	public void onDataTypeSet(DataType dataType) {
	    PLog.info("TransferEngine", "onDataBegin() dataType = " + dataType);
	    engine.notifyState(TransferState.ETSTATE_DATA_BEGIN, dataType);

	}
	@Override
	public void onResult(DataType dataType, StateResult result, int dataCount, int errorCount) {
	    PLog.info("TransferEngine", "onDataEnd() dataType = " + dataType);
	    engine.notifyState(TransferState.ETSTATE_DATA_END, dataType);
	}
	@Override
	public void onDataProgress(DataType dataType, int currentIndex, int totalSize, String msg) {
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
	public void onCompleted() {
	    PLog.info("TransferEngine", "onEndConfirm");
	    engine.notifyState(TransferState.ETSTATE_SYNCEND_CONFIRM, DataType.DATATYPE_NONE);
	}

}
