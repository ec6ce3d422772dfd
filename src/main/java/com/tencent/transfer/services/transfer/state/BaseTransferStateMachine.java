/*
 * Base for the state machines that drive one transfer session: the subclass decides each next
 * protocol command, and this class turns that decision into a reused CommandResponse and reports
 * session events to a TransferCallback. A session starts with addMessage, which resets the
 * machine. Each getCurrentMessage call then runs resolveTransition and the enter/exit hooks. The
 * pending queue of data types is drained by pollDataCommand, one data command per call. Pause and
 * cancel are plain flags for subclasses to consult, and the cancel flag is volatile so that a
 * write from another thread is seen.
 */
package com.tencent.transfer.services.transfer.state;

import com.tencent.transfer.services.transfer.DataType;
import com.tencent.transfer.services.transfer.PackageType;
import com.tencent.transfer.services.transfer.consumer.Command;
import com.tencent.transfer.services.transfer.consumer.CommandResponse;
import com.tencent.transfer.services.transfer.consumer.SyncTypeConvert;
import com.tencent.transfer.services.transfer.consumer.TransferResult2;
import com.tencent.transfer.services.transfer.consumer.TransferSession;
import com.tencent.wscl.common.PLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public abstract class BaseTransferStateMachine implements StateMachineHost
{
	/**
	 * The command handed to resolveTransition on every getCurrentMessage call; addMessage puts it
	 * back to CMD_PROCEDURE_START.
	 */
	protected Command command = Command.CMD_PROCEDURE_START;

	protected Command transition = Command.CMD_TRANSITION_NONE;

	protected Command pendingTransition = Command.CMD_TRANSITION_NONE;

	/**
	 * Starts as the ERROR package code, so getResultCode reports an error until setErrorCode
	 * records another value.
	 */
	private int errorCode = PackageType.ERROR.getCode(); // 错误码

	private boolean paused = false; // 暂停

	private volatile boolean cancelRequested = false; // 本端请求取消

	protected Queue taskQueue; // 任务队列

	/**
	 * Copy of the normalized task items, kept whole while taskQueue is consumed by
	 * pollDataCommand.
	 */
	protected List taskList;

	protected TransferSession request;

	protected TransferCallback callback = null;

	protected TransferState machine = null;

	protected CommandResponse response = null;

	protected Command currentCommand; // 当前数据，VCard/语音/图片....

	protected Command nextCommand;

	public BaseTransferStateMachine(TransferCallback callbk)
	{
		callback = callbk;
		// The state tracker gets this host, so it can read the queue and commands back through the
		// StateMachineHost methods.
		machine = new TransferState(this);
	}

	public abstract Command resolveTransition(Command command);

	protected abstract void onExitState(Command lastCommand, Command nextCommand);

	protected abstract void onEnterState(Command lastCommand, Command nextCommand);

	@Override
	public void addMessage(TransferSession req)
	{
		// Restart from the procedure start and drop the old response, so the next
		// getCurrentMessage builds a response that carries the new request.
		command = Command.CMD_PROCEDURE_START;
		request = req;
		response = null;
		machine.reset();
	}

	@Override
	public Queue getPendingQueue()
	{
		return taskQueue;
	}
	
	/**
	 * The queue is converted into one protocol sync-type int and back, so taskQueue becomes the
	 * freshly built queue from that int, not the argument. On a null argument taskList becomes
	 * empty and taskQueue keeps its earlier value.
	 */
	public void setTaskList(Queue taskQueue)
	{
		taskList = new ArrayList();
		if(taskQueue != null){
			int pbSyncType = SyncTypeConvert.transferTypeQueueToProtocolType(taskQueue);
			Queue pbTaskQueue = SyncTypeConvert.protocolTypeToTransferTypes(pbSyncType);
			this.taskQueue = pbTaskQueue;
			PLog.info("BaseTransferStateMachine", "setTaskList mTaskList size = " + this.taskQueue.size());
			taskList.addAll(pbTaskQueue);
		}
	}

	@Override
	public CommandResponse getCurrentMessage()
	{
		Command next = resolveTransition(command);
		// The enter hook runs before the exit hook, and both receive the same pair: the command
		// that was resolved and its result.
		onEnterState(command, next);
		onExitState(command, next);

		// The response is built once per session, with that session's request. Later calls only
		// change its command, so callers keep getting the same object.
		if (response == null)
		{
			response = new CommandResponse(request, next);
		}
		else
		{
			response.setCommand(next);
		}

		return response;
	}

	/**
	 * Takes the head of the queue and turns it into the matching data command, for example
	 * DATATYPE_PHOTO to CMD_DATA_PICTURE_STREAM.
	 */
	protected Command pollDataCommand()
	{
		DataType datatype = null;
		Command type = Command.CMD_TRANSITION_NONE;

		// With no queue or an empty one, the method returns CMD_TRANSITION_NONE and leaves
		// currentCommand unchanged.
		if (null != taskQueue && null != taskQueue.peek())
		{
			datatype = (DataType) taskQueue.poll();
			if (datatype != null)
			{
				switch (datatype)
				{
					case DATATYPE_CONTACT:
						type = Command.CMD_DATA_CONTACT;
						break;
					case DATATYPE_CONTACT_GROUP:
						type = Command.CMD_DATA_GROUP;
						break;
					case DATATYPE_CONTACT_PHOTO:
						type = Command.CMD_DATA_TRANS_STREAM_HEAD;
						break;
					case DATATYPE_SMS:
						type = Command.CMD_DATA_SMS;
						break;
					case DATATYPE_CALLLOG:
						type = Command.CMD_DATA_CALLLOG;
						break;
					case DATATYPE_BOOKMARK:
						type = Command.CMD_DATA_BOOKMARK;
						break;
					case DATATYPE_CALENDAR:
						type = Command.CMD_DATA_CALENDAR;
						break;
					case DATATYPE_PHOTO:
						type = Command.CMD_DATA_PICTURE_STREAM;
						break;
					case DATATYPE_MUSIC:
						type = Command.CMD_DATA_AUDIO_STREAM;
						break;
					case DATATYPE_VIDEO:
						type = Command.CMD_DATA_VIDEO_STREAM;
						break;
					case DATATYPE_SOFTWARE:// ESoftware->ESTREAM
						type = Command.CMD_DATA_SOFTWARE_STREAM;
						break;
					case DATATYPE_PHOTO_LIST:
						type = Command.CMD_DATA_PICTURE_LIST;
						break;
					case DATATYPE_MUSIC_LIST:
						type = Command.CMD_DATA_AUDIO_LIST;
						break;
					case DATATYPE_VIDEO_LIST:
						type = Command.CMD_DATA_VIDEO_LIST;
						break;
					case DATATYPE_SOFTWARE_LIST:
						type = Command.CMD_DATA_SOFTWARE_LIST;
						break;
					// A data type without a mapping still counts as consumed: currentCommand
					// becomes CMD_TRANSITION_NONE.
					default:
						type = Command.CMD_TRANSITION_NONE;
						break;
				}
			}
			
			setCurrentCommand(type);
		}
		return type;
	}
	
	/**
	 * Turns the tracker's current state into one callback; the data-end state also passes the
	 * tracker's result and counts, and states without a case raise no event.
	 */
	protected void dispatchEvent()
	{
		MachineState state = machine.getState();

		switch (state)
		{
		case EMACHINE_STATE_INIT_BEGIN:
			callback.onStarted();
			break;
		case EMACHINE_STATE_INIT_END:
			callback.onInitEnd();
			break;
		case EMACHINE_STATE_DATA_BEGIN:
			callback.onDataTypeSet(machine.getDataType());
			break;
		case EMACHINE_STATE_DATA_END:
			callback.onResult(machine.getDataType(), machine.getResult(), machine.getDataCount(), machine.getErrorCount());
			break;
		case EMACHINE_STATE_END_REQUEST:
			callback.onEndRequest();
			break;
		case EMACHINE_STATE_END_CONFIRM:
			callback.onCompleted();
			break;
		default:
			break;
		}
	}

	protected void setErrorCode(int errCode)
	{
		errorCode = errCode;
	}

	@Override
	public int getResultCode()
	{
		return errorCode;
	}

	public void setCurrentCommand(Command data)
	{
		currentCommand = data;
	}

	@Override
	public Command getCurrentCommand()
	{
		return currentCommand;
	}
	
	public void setNextCommand(Command data)
	{
		nextCommand = data;
	}

	protected Command getNextCommand()
	{
		return nextCommand;
	}

	@Override
	public void setRunning(boolean running)
	{
		paused = !running;
	}

	public boolean isPaused()
	{
		return paused;
	}

	@Override
	public void setCancelRequested(boolean cancelRequested)
	{
		this.cancelRequested = cancelRequested;
	}

	public boolean isCancelRequested()
	{
		return cancelRequested;
	}

	/**
	 * Only commands that mapToDataType recognizes start a data phase and become nextCommand;
	 * others, such as list or group commands, are ignored apart from the log line.
	 */
	protected void handleDataBegin(Command command)
	{
		PLog.info("BaseTransferStateMachine", "handleDataBegin() begin new data = " + command);

		DataType dataType = mapToDataType(command);
		if (dataType != null)
		{
			callback.onDataTypeSet(dataType);
			setNextCommand(command);
		}
	}

	protected void handleDataEnd(Command command)
	{
		PLog.info("BaseTransferStateMachine", "handleDataEnd() end data = " + command);

		DataType dataType = mapToDataType(command);
		if (dataType != null)
		{
			// No result object or counts are known here, so null and zeros are reported.
			callback.onResult(dataType, null, 0, 0);
		}
	}

	/**
	 * Maps single-record and stream commands back to their data type. CMD_DATA_GROUP and the list
	 * commands have no case and give null. The null check is needed because a switch on a null
	 * enum throws.
	 */
	private DataType mapToDataType(Command command)
	{
		DataType dataType = null;

		if (command != null)
		{
			switch (command)
			{
				case CMD_DATA_CONTACT:
					dataType = DataType.DATATYPE_CONTACT;
					break;
				case CMD_DATA_TRANS_STREAM_HEAD:
					dataType = DataType.DATATYPE_CONTACT_PHOTO;
					break;
				case CMD_DATA_SMS:
					dataType = DataType.DATATYPE_SMS;
					break;
				case CMD_DATA_CALLLOG:
					dataType = DataType.DATATYPE_CALLLOG;
					break;
				case CMD_DATA_BOOKMARK:
					dataType = DataType.DATATYPE_BOOKMARK;
					break;
				case CMD_DATA_CALENDAR:
					dataType = DataType.DATATYPE_CALENDAR;
					break;
				case CMD_DATA_SOFTWARE_STREAM:
					dataType = DataType.DATATYPE_SOFTWARE;
					break;
				case CMD_DATA_PICTURE_STREAM:
					dataType = DataType.DATATYPE_PHOTO;
					break;
				case CMD_DATA_AUDIO_STREAM:
					dataType = DataType.DATATYPE_MUSIC;
					break;
				case CMD_DATA_VIDEO_STREAM:
					dataType = DataType.DATATYPE_VIDEO;
					break;
			}
		}

		return dataType;
	}

	/**
	 * Record types (contacts, SMS, call log, bookmarks, calendar, contact photos) are reported
	 * with a null extra, and stream types (software, picture, audio, video) pass extra on.
	 * Commands without a case raise no callback.
	 */
	private void notifyDataProgress(Command command, int currentIndex, int total, String extra)
	{
		switch (command)
		{
			case CMD_DATA_CONTACT:
				callback.onDataProgress(DataType.DATATYPE_CONTACT, currentIndex, total, null);
				break;
			case CMD_DATA_TRANS_STREAM_HEAD:
				callback.onDataProgress(DataType.DATATYPE_CONTACT_PHOTO, currentIndex, total, null);
				break;
			case CMD_DATA_SMS:
				callback.onDataProgress(DataType.DATATYPE_SMS, currentIndex, total, null);
				break;
			case CMD_DATA_CALLLOG:
				callback.onDataProgress(DataType.DATATYPE_CALLLOG, currentIndex, total, null);
				break;
			case CMD_DATA_BOOKMARK:
				callback.onDataProgress(DataType.DATATYPE_BOOKMARK, currentIndex, total, null);
				break;
			case CMD_DATA_CALENDAR:
				callback.onDataProgress(DataType.DATATYPE_CALENDAR, currentIndex, total, null);
				break;
			case CMD_DATA_SOFTWARE_STREAM:
				callback.onDataProgress(DataType.DATATYPE_SOFTWARE, currentIndex, total, extra);
				break;
			case CMD_DATA_PICTURE_STREAM:
				callback.onDataProgress(DataType.DATATYPE_PHOTO, currentIndex, total, extra);
				break;
			case CMD_DATA_AUDIO_STREAM:
				callback.onDataProgress(DataType.DATATYPE_MUSIC, currentIndex, total, extra);
				break;
			case CMD_DATA_VIDEO_STREAM:
				callback.onDataProgress(DataType.DATATYPE_VIDEO, currentIndex, total, extra);
				break;
		}
	}

	/**
	 * Attributes the progress to currentCommand rather than to ret.command, but still requires
	 * ret.command to be non-null.
	 */
	protected void reportCurrentProgress(TransferResult2 ret)
	{
		if (ret != null && ret.progress != null && ret.progress.hasProgress && ret.command != null)
		{
			PLog.info("BaseTransferStateMachine", "ret.progress.currentIndex = " + ret.progress.currentIndex + " ret.progress.total = "
					+ ret.progress.total);
			notifyDataProgress(getCurrentCommand(), ret.progress.currentIndex, ret.progress.total, ret.progress.extra);
		}
	}
	
	/**
	 * Same checks as reportCurrentProgress, but the progress goes to the data type of the command
	 * carried in the result itself.
	 */
	protected void reportProgress(TransferResult2 ret)
	{
		if (ret != null && ret.progress != null && ret.progress.hasProgress && ret.command != null)
		{
			PLog.info("BaseTransferStateMachine", "ret.progress.currentIndex = " + ret.progress.currentIndex + " ret.progress.total = "
					+ ret.progress.total);
			notifyDataProgress(ret.command, ret.progress.currentIndex, ret.progress.total, ret.progress.extra);
		}
	}

}
