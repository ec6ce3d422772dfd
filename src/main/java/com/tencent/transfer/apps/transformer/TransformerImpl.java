/*
 * Adapts the transfer engine to the TransformerApi interface and turns the engine's callbacks into
 * status messages for the listener. initialize fills a TransferItem from the HeaderBuilder, and
 * setTransformers and setTransferType store the task list and role. start looks up the engine
 * service, registers this object as its callback and queues every non-null task before starting
 * it. Each onResult call becomes a TransferStatusMsg posted to a VirtualProgress, which smooths
 * the percentage before the listener sees it. initialize must run before start, and setListener
 * before the first callback, because onResult posts to the VirtualProgress that only setListener
 * creates.
 */
package com.tencent.transfer.apps.transformer;

import android.content.Context;

import com.tencent.transfer.sdk.access.TransferResult;
import com.tencent.transfer.sdk.access.TransferStatusMsg;
import com.tencent.transfer.sdk.access.UTransferDataType;
import com.tencent.transfer.sdk.access.UTransferRes;
import com.tencent.transfer.sdk.access.UTransferState;
import com.tencent.transfer.services.transfer.ProcedureHandler;
import com.tencent.transfer.services.transfer.DataType;
import com.tencent.transfer.services.transfer.EngineResult;
import com.tencent.transfer.services.transfer.EngineRole;
import com.tencent.transfer.services.transfer.TransferCallback;
import com.tencent.transfer.services.transfer.TransferEngine;
import com.tencent.transfer.services.transfer.TransferResult2;
import com.tencent.transfer.services.transfer.model.TransferItem;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.access.WsServiceContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TransformerImpl implements TransformerApi, TransferCallback{

	private Context context = null;

	private TransferEngine serviceEngine= null ;
	private TransferItem transferItem = null;
	private VirtualProgress virtualProgress;
	private List transformers = new ArrayList();
	/**
	 * Client is the role unless setTransferType picks another; start passes whatever role is set
	 * at that moment to the engine.
	 */
	private EngineRole engineType = EngineRole.ETEngineClinet;


	/***
	 * 初始化整个迁移框架
	 */
	@Override
	public void initialize(final Context context,final HeaderBuilder builder){

		this.context = context;
		// A new TransferItem is built on each call, so calling initialize again replaces the
		// device and package details rather than merging them.
		this.transferItem = new com.tencent.transfer.services.transfer.model.TransferItem();

		transferItem.setPaths(builder.getImsi(),builder.getImei(),builder.getManufacturer(),builder.getModel());

		transferItem.setFileInfo(builder.getLc(),builder.getChannel(),builder.getVersionCode(),builder.getKey());
		transferItem.setPackageInfo(context.getPackageName(),(short) builder.getVersionCode(),0);
		// Any tasks set before initialize are discarded here, so setTransformers must be called
		// after it.
		clearTransformers();

	}


	public void setTransferType(TransferType type){
		// Only the client constant maps to the client role; any other value, including null,
		// selects the server role.
		if(TransferType.ETransferTypeClinet==type){
			this.engineType =  EngineRole.ETEngineClinet;
		}else{
			this.engineType = EngineRole.ETEngineServer;
		}
	}
	@Override
	public void start() {

		// The engine is fetched again on each start and initialized with the current context, role
		// and transferItem, so initialize and setTransferType must already have run.
		serviceEngine = (TransferEngine) WsServiceContext.getService("WsTransferEngine");
		serviceEngine.init(context,engineType,TransformerImpl.this, transferItem);
		// add tasks to engine
		Iterator  itr = transformers.iterator();
		while(itr.hasNext()){
			Object obj = itr.next();
			// Null entries are skipped; every other entry is cast to DataProviderBinding.
			if(null!=obj){
				DataProviderBinding task = ((DataProviderBinding)obj);
				PLog.i("Transformers", "task type is " + task.getDataType());
				serviceEngine.addTransferTask(task);
			}
		}
		// start the engine.
		serviceEngine.start();
	}

	/**
	 * Set all the tasks of the manager.
	 * @param trans
	 * @return false if the list is null or empty, true otherwise
	 */
	@Override
	public boolean setTransformers(List trans) {
		// A null or empty list is rejected and the previously stored tasks stay in place.
		if(null==trans||trans.size() == 0){
			return false;
		}
		if(null==transformers){
			transformers = new ArrayList();
		}
		if(null!=transformers){
			transformers.clear();
		}
		// Element references are copied into this object's own list, so later changes to the
		// caller's list do not change what start queues; passing [a, b] and then clearing it still
		// starts a and b.
		Iterator itr = trans.iterator();
		while(itr.hasNext()){
			transformers.add(itr.next());
		}

		return true;
	}

	private void clearTransformers() {
		if(null==transformers){
			transformers = new ArrayList();
		}
		transformers.clear();
	}

	@Override
	public void setListener(final TransformerListener listener) {
		// The VirtualProgress is created once and reused; a later call only swaps the listener and
		// clears the stopped flag, so messages flow again after a stop.
		if(null==virtualProgress){
			virtualProgress = new VirtualProgress();
		}
		virtualProgress.setListener(listener);
	}

	@Override
	public void stop() {
		// The progress layer is marked first, so from then on only the final ALL_END message
		// reaches the listener while the engine winds down.
		if(null!=virtualProgress){
			virtualProgress.setStopped(true);
		}
		if(null!=serviceEngine){
			serviceEngine.stop();
		}

	}

	@Override
	public void onResult(TransferResult2 status) {
		// Null results are ignored; for a state not listed below msg stays null, and post drops
		// null messages.
		if(null==status){
			return;
		}
		TransferStatusMsg msg = null;
		switch(status.getState()){
			case ETState_ALL_BEGIN:
				PLog.v("Transformers","ETState_ALL_BEGIN ---------------------------------------------");
				msg = new TransferStatusMsg();
				msg.setStatus(UTransferState.TRANSFER_ALL_BEGIN);
				msg.setProgress(status.getProgress());

				break;
			case ETSTATE_DATA_BEGIN:
				msg = new TransferStatusMsg();
				msg.setStatus(UTransferState.TRANSFER_DATA_BEGIN);
				msg.setProgress(status.getProgress());

				// Progress here is the engine's raw percentage; VirtualProgress later records it
				// and shows its own smoothed value instead.
				msg.setDataType(toTransferDataType(status.getDataType()));
				break;
			case ETSTATE_DATA_TRANSFERING:
				msg = new TransferStatusMsg();
				msg.setStatus(UTransferState.TRANSFER_DATA_TRANSFERING);

				msg.setProgress(status.getProgress());

				// The engine's index becomes current, its total the total, and its message (the
				// item being moved) the file name.
				msg.setCurrent(status.getIndex());

				msg.setTotal(status.getTotal());

				msg.setDataType(toTransferDataType(status.getDataType()));
				msg.setFileName(status.getMessage());
				break;

			case ETSTATE_DATA_END:
				msg = new TransferStatusMsg();
				msg.setStatus(UTransferState.TRANSFER_DATA_END);

				msg.setProgress(status.getProgress());

				msg.setDataType(toTransferDataType(status.getDataType()));
				break;

			case ETState_ALL_END:
				PLog.v("Transformers","ETState_ALL_END ---------------------------------------------");
				msg = new TransferStatusMsg();
				msg.setStatus(UTransferState.TRANSFER_ALL_END);

				msg.setProgress(status.getProgress());

				// The final message carries the summary: result code, exception text, overall
				// result, the progress index as the cancelled data type, the sync key and the
				// statistics.
				msg.setResultCode(status.getResultCode());

				msg.setException(status.getExceptionMessage());


				msg.setFinalResult(toTransferRes(status.getResult()));//整体的结果


				msg.setCancelDataType(status.getProgressIndex());

				msg.setSyncKey(status.getSyncKey());

				msg.settMemory(status.getStatistics());

				// Each task list entry must be a ProcedureHandler; its counts and flow figures
				// become one TransferResult per task, in list order, and a null list leaves the
				// result list unset.
				List list = status.getTaskList();
				if (list != null)
				{
					List results = new ArrayList();
					Iterator itr = list.iterator();
					while(itr.hasNext()){
						ProcedureHandler result = (ProcedureHandler)itr.next();

						TransferResult tr = new TransferResult();
						tr.setSuccNum(result.succNum);
						tr.setAddNum(result.addNum);
						tr.setUpdateNum(result.updateNum);
						tr.setRepeatNum(result.repeatNum);
						tr.setAll(result.all);

						tr.setDataType(toTransferDataType(result.dataType));
						tr.setFlow(result.flow);
						tr.setAllFlow(result.allFlow);
						tr.setLocalDataRecord(result.localDataRecord);
						tr.setTime(result.time);
						tr.setTransferEd((result.transferEd));

						// Only cancel and failed are carried over; any other engine result,
						// including null, is reported as success.
						if (result.result == com.tencent.transfer.services.transfer.EngineResult.ETRANSENGINE_CANCEL)
						{
							tr.setResult(UTransferRes.TRANSFER_CANCEL);
						}
						else if (result.result == com.tencent.transfer.services.transfer.EngineResult.ETRANSENGINE_FAILED)
						{
							tr.setResult(UTransferRes.TRANSFER_FAILED);
						}
						else
						{
							tr.setResult(UTransferRes.TRANSFER_SUCC);
						}
						results.add(tr);
					}
					msg.setResult(results);
				}
				break;
			default: break;
		}
		// virtualProgress exists only once setListener has been called.
		virtualProgress.post(msg);
	}
	private UTransferDataType toTransferDataType(DataType type)
	{
		// TRANSFER_NONE is returned for null and for any engine type not listed in the switch.
		UTransferDataType dataType = UTransferDataType.TRANSFER_NONE;

		if (type != null)
		{
			switch (type)
			{
				case DATATYPE_CONTACT:
					dataType = UTransferDataType.TRANSFER_CONTACT;
					break;
				case DATATYPE_CONTACT_PHOTO:
					dataType = UTransferDataType.TRANSFER_CONTACT_PHOTO;
					break;
				case DATATYPE_SMS:
					dataType = UTransferDataType.TRANSFER_SMS;
					break;
				case DATATYPE_CALLLOG:
					dataType = UTransferDataType.TRANSFER_CALLLOG;
					break;
				case DATATYPE_BOOKMARK:
					dataType = UTransferDataType.TRANSFER_BOOKMARK;
					break;
				case DATATYPE_SOFTWARE:
					dataType = UTransferDataType.TRANSFER_SOFTWARE;
					break;
				case DATATYPE_CALENDAR:
					dataType = UTransferDataType.TRANSFER_CALENDAR;
					break;
				case DATATYPE_PHOTO:
					dataType = UTransferDataType.TRANSFER_PHOTO;
					break;
				case DATATYPE_MUSIC:
					dataType = UTransferDataType.TRANSFER_MUSIC;
					break;
				case DATATYPE_VIDEO:
					dataType = UTransferDataType.TRANSFER_VIDEO;
					break;
			}
		}

		return dataType;
	}
	private UTransferRes toTransferRes(EngineResult result)
	{
		// Any constant not covered by the three cases leaves the result null.
		UTransferRes res = null;
		switch (result)
		{
			case ETRANSENGINE_SUCC:
				res = UTransferRes.TRANSFER_SUCC;
				break;
			case ETRANSENGINE_FAILED:
				res = UTransferRes.TRANSFER_FAILED;
				break;
			case ETRANSENGINE_CANCEL:
				res = UTransferRes.TRANSFER_CANCEL;
		}

		return res;
	}




}
