/*
 * Keeps one data provider at a time and routes each transfer command's read or write through it.
 * Before every access, prepareProvider keeps the current provider if its data type matches the
 * command; otherwise it builds a new one from the factory, initialises it with read and write
 * sizes and the transfer args of the matching binding, registers this object as its listener, and
 * hands it MD5 data cached earlier. After non-operate-record reads and after every write,
 * cacheMd5Lists stores MD5 data from contact and media list providers, so those commands must run
 * before the matching head-photo or media stream commands for the data to be non-null. Provider
 * events come back through onDataEvent and go to the TransferListener set by onEvent. open
 * discards the provider, close cancels it, and release drops every reference.
 */
package com.tencent.transfer.services.transfer.model2;

import android.content.Context;

import com.tencent.transfer.apps.transformer.DataProviderBinding;
import com.tencent.transfer.services.dataprovider.access.DataListener;
import com.tencent.transfer.services.dataprovider.access.DataProviderFactory;
import com.tencent.transfer.services.dataprovider.access.DataResponse;
import com.tencent.transfer.services.dataprovider.access.DataTransferArgs;
import com.tencent.transfer.services.dataprovider.access.DataType;
import com.tencent.transfer.services.dataprovider.access.DataWrapper;
import com.tencent.transfer.services.dataprovider.access.IContactDataProvider;
import com.tencent.transfer.services.dataprovider.access.IDataProvider;
import com.tencent.transfer.services.dataprovider.access.IHeadPhotoDataProvider;
import com.tencent.transfer.services.dataprovider.access.IMediaListProvider;
import com.tencent.transfer.services.dataprovider.access.IMediaProvider;
import com.tencent.transfer.services.dataprovider.access.ProgressInfo;
import com.tencent.transfer.services.dataprovider.access.ResultStatus;
import com.tencent.transfer.services.transfer.EngineResult;
import com.tencent.transfer.services.transfer.consumer.Command;
import com.tencent.transfer.services.transfer.consumer.CommandHelper;
import com.tencent.wscl.common.PLog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 数据子模块。
 * 实现接口数据提供者（IDataProvider）实例的生成、复用、替换及释放。
 */
public class SubModelData implements DataListener, TransferController {
    
    /** 保存各个数据类型的回调队列 */
    private Queue bindings;
    
    /** App服务的上下文 */
    private Context context;
    
    /** 数据提供者对象（实例） */
    private IDataProvider dataProvider;

    /** 数据事件回调 */
    private TransferListener callback;
    
    /** MD5 ID Map */
    private LinkedList photoMd5IdMap;
    /**
     * Picture, audio, video and software lists are filled from the getNeedShiftList result of the
     * matching list provider. They are later given to the stream provider of the same media.
     */
    private List pictureMd5List;
    private List audioMd5List;
    private List videoMd5List;
    private List softwareMd5List;
    
    /**
     * No provider is created here; the first command builds one. The queue is only searched later,
     * when a provider is initialised.
     */
    public SubModelData(Context paramContext, Queue paramQueue) {
        this.context = paramContext;
        this.bindings = paramQueue;
    }
    
    /**
     * 从指定数据类型和端口内读数据响应并应答 
     */
    @Override
    public DataResponse getDataAccess(Command paramCommand) {
        // Must run before getProvider so that the provider returned matches this command's data
        // type.
        this.prepareProvider(paramCommand);
        // An operate-record command asks the provider for its operation record data instead of a
        // batch of items, so readSize is used only in the other branch.
        boolean isOpret = CommandHelper.isOpretCommand(paramCommand);
        IDataProvider localDelegator = this.getProvider();
        // For example, a contact command gives 200, a picture stream command gives 256 * 1024, and
        // an SMS command gives 8 * 1024.
        int readSize = getReadSize(paramCommand);
        DataResponse localResponse;
        if (isOpret) {
            // 操作记录型数据
            localResponse = localDelegator.getOpretData();
        }
        else {
            // 非操作记录型数据
            localResponse = localDelegator.getData(readSize);
            // Caching after the read means that, for example, reading DATA_PICTURE_LIST stores the
            // picture MD5 list before a later picture stream provider is built.
            this.cacheMd5Lists(localDelegator);
        }
        return localResponse;
    }
    
    /**
     * 向指定数据类型和端口写数据
     */
    @Override
    public ResultStatus getDataAccessFor(Object paramObject, Command paramCommand) {
        this.prepareProvider(paramCommand);
        boolean isOpret = CommandHelper.isOpretCommand(paramCommand);
        IDataProvider localDelegator = this.getProvider();
        // The provider's write methods take a DataWrapper, so the incoming object is wrapped
        // before it is handed over.
        DataWrapper localWrapper = new DataWrapper();
        localWrapper.setValue(paramObject);
        ResultStatus ret;
        if (isOpret) {
            // 操作记录型数据
            ret = localDelegator.writeBackOpret(localWrapper);
            // Unlike getDataAccess, writing caches MD5 data in both branches, so operate-record
            // writes can also refresh the cached lists.
            this.cacheMd5Lists(localDelegator);
        }
        else {
            // 非操作记录型数据
            ret = localDelegator.writeBack(localWrapper);
            this.cacheMd5Lists(localDelegator);
        }
        return ret;
    }
    
    /**
     * 准备数据提供者
     */
    private void prepareProvider(Command paramCommand) {
        // A provider is replaced only when none exists or its type differs. Repeated commands of
        // one type, including its operate-record variant, reuse one provider and its progress.
        IDataProvider localProvider = this.getProvider();
        // Command --> DataCtrlType
        DataType localDataType = this.toDataCtrlType(paramCommand);
        
        // Reuse or replace?
        if ((localProvider == null) || (localDataType != localProvider.getDataCtrlType())) {
            // Replace
            this.dataProvider = DataProviderFactory.getDataProvider(localDataType, this.context);
            // If the factory returns null, the field stays null, so the next command of any type
            // goes back to the factory.
            if (this.dataProvider != null) {
                // init and register
                this.dataProvider.init(this.getReadSize(paramCommand), this.getWriteSize(paramCommand),
                        this.findCallback(localDataType, this.bindings));
                // Registering this object is what routes the provider's events into onDataEvent.
                this.dataProvider.registerListener(this);
                // Only the head-photo stream and the four media stream types receive cached MD5
                // data. Whatever the field holds at this moment is passed, which is null if the
                // matching contact or list command has not run since the last release.
                if (localDataType == DataType.DATA_TRANS_STREAM_HEAD) {
                    ((IHeadPhotoDataProvider) this.dataProvider).
                        setPhotoMd5IdMap(this.photoMd5IdMap);
                }
                else if (localDataType == DataType.DATA_PICTURE_STREAM) {
                    ((IMediaProvider) this.dataProvider).
                        setMediaMd5(this.pictureMd5List);
                }
                else if (localDataType == DataType.DATA_VIDEO_STREAM) {
                    ((IMediaProvider) this.dataProvider).
                        setMediaMd5(this.videoMd5List);
                }
                else if (localDataType == DataType.DATA_AUDIO_STREAM) {
                    ((IMediaProvider) this.dataProvider).
                        setMediaMd5(this.audioMd5List);
                }
                else if (localDataType == DataType.DATA_SOFTWARE_STREAM) {
                    ((IMediaProvider) this.dataProvider).
                        setMediaMd5(this.softwareMd5List);
                }
            }
        }
    }
    
    /**
     * 在注册的回调中查找符合条件的回调
     */
    private DataTransferArgs findCallback(DataType paramDataType, Queue paramQueue) {
        // Returns the transfer args of the first binding whose type matches. For example,
        // DATA_PICTURE_STREAM becomes DATATYPE_PHOTO, and the first DATATYPE_PHOTO binding is
        // used. Returns null when the queue is null or empty, or when no binding matches.
        DataTransferArgs localDataTransferArgs = null;
        if ((paramQueue != null) && (paramQueue.size() != 0)) {
            // 查找
            com.tencent.transfer.services.transfer.DataType paramDataType1 = toDataType(paramDataType);

            Iterator localIterator = paramQueue.iterator();
            while (localIterator.hasNext()) {
                DataProviderBinding localBinding = (DataProviderBinding)localIterator.next();
                if (localBinding.getDataType() == paramDataType1) {
                    localDataTransferArgs = localBinding.getTransferArgs();
                    break;
                }
            }
        }
        return localDataTransferArgs;
    }
    
    /**
     * DataCtrlType --> DataType
     */
    private com.tencent.transfer.services.transfer.DataType 
            toDataType(DataType paramDataCtrlType) {
        // Maps the provider-side type to the transfer-side type used by the bindings. Any type not
        // listed maps to DATATYPE_NONE, which can only match a binding registered with
        // DATATYPE_NONE.
        com.tencent.transfer.services.transfer.DataType localDataType;
        switch (paramDataCtrlType) {
        case DATA_CONTACT:
            localDataType = com.tencent.transfer.services.transfer.DataType.DATATYPE_CONTACT;
            break;
        case DATA_GROUP:
            localDataType = com.tencent.transfer.services.transfer.DataType.DATATYPE_CONTACT_GROUP;
            break;
        case DATA_TRANS_STREAM_HEAD:
            localDataType = com.tencent.transfer.services.transfer.DataType.DATATYPE_CONTACT_PHOTO;
            break;
        case DATA_SMS:
            localDataType = com.tencent.transfer.services.transfer.DataType.DATATYPE_SMS;
            break;
        case DATA_CALLLOG:
            localDataType = com.tencent.transfer.services.transfer.DataType.DATATYPE_CALLLOG;
            break;
        case DATA_BOOKMARK:
            localDataType = com.tencent.transfer.services.transfer.DataType.DATATYPE_BOOKMARK;
            break;
        case DATA_CALENDAR:
            localDataType = com.tencent.transfer.services.transfer.DataType.DATATYPE_CALENDAR;
            break;
        case DATA_PICTURE_STREAM:
            localDataType = com.tencent.transfer.services.transfer.DataType.DATATYPE_PHOTO;
            break;
        case DATA_VIDEO_STREAM:
            localDataType = com.tencent.transfer.services.transfer.DataType.DATATYPE_VIDEO;
            break;
        case DATA_AUDIO_STREAM:
            localDataType = com.tencent.transfer.services.transfer.DataType.DATATYPE_MUSIC;
            break;
        case DATA_SOFTWARE_STREAM:
            localDataType = com.tencent.transfer.services.transfer.DataType.DATATYPE_SOFTWARE;
            break;
        case DATA_PICTURE_LIST:
            localDataType = com.tencent.transfer.services.transfer.DataType.DATATYPE_PHOTO_LIST;
            break;
        case DATA_VIDEO_LIST:
            localDataType = com.tencent.transfer.services.transfer.DataType.DATATYPE_VIDEO_LIST;
            break;
        case DATA_AUDIO_LIST:
            localDataType = com.tencent.transfer.services.transfer.DataType.DATATYPE_MUSIC_LIST;
            break;
        case DATA_SOFTWARE_LIST:
            localDataType = com.tencent.transfer.services.transfer.DataType.DATATYPE_SOFTWARE_LIST;
            break;
        default:
            localDataType = com.tencent.transfer.services.transfer.DataType.DATATYPE_NONE;
        }
        return localDataType;
    }
    
    /**
     * 根据[上层指令]判断[数据类型] 
     */
    private DataType toDataCtrlType(Command paramCommand) {
        // A command not listed below falls through the empty default and gets a contact provider.
        DataType localDataType = DataType.DATA_CONTACT;
        // Each data command and its OPERATE_RET counterpart give the same type, so switching
        // between them keeps the same provider.
        switch (paramCommand) {
        case CMD_DATA_CONTACT:
        case CMD_DATA_CONTACT_OPERATE_RET:
            // contact
            localDataType = DataType.DATA_CONTACT;
            break;
        case CMD_DATA_GROUP:
        case CMD_DATA_GROUP_OPERATE_RET:
            // group
            localDataType = DataType.DATA_GROUP;
            break;    
        case CMD_DATA_SMS:
        case CMD_DATA_SMS_OPERATE_RET:
            // sms
            localDataType = DataType.DATA_SMS;
            break;
        case CMD_DATA_CALLLOG:
        case CMD_DATA_CALLLOG_OPERATE_RET:
            // call log
            localDataType = DataType.DATA_CALLLOG;
            break;
        case CMD_DATA_BOOKMARK:
        case CMD_DATA_BOOKMARK_OPERATE_RET:
            // bookmark
            localDataType = DataType.DATA_BOOKMARK;
            break;
        case CMD_DATA_CALENDAR:
        case CMD_DATA_CALENDAR_OPERATE_RET:
            // calendar
            localDataType = DataType.DATA_CALENDAR;
            break;
        case CMD_DATA_TRANS_STREAM_HEAD:
        case CMD_DATA_HEAD_OPERATE_RET:
            // photo in contact
            localDataType = DataType.DATA_TRANS_STREAM_HEAD;
            break;
        case CMD_DATA_PICTURE_STREAM:
        case CMD_DATA_PICTURE_OPERATE_RET:
            // picture
            localDataType = DataType.DATA_PICTURE_STREAM;
            break;
        case CMD_DATA_VIDEO_STREAM:
        case CMD_DATA_VIDEO_OPERATE_RET:
            // video
            localDataType = DataType.DATA_VIDEO_STREAM;
            break;
        case CMD_DATA_AUDIO_STREAM:
        case CMD_DATA_AUDIO_OPERATE_RET:
            // audio 
            localDataType = DataType.DATA_AUDIO_STREAM;
            break;
        case CMD_DATA_SOFTWARE_STREAM:
        case CMD_DATA_SOFTWARE_OPERATE_RET:
            // software
            localDataType = DataType.DATA_SOFTWARE_STREAM;
            break;
        case CMD_DATA_PICTURE_LIST:
        case CMD_DATA_PICTURE_LIST_OPERATE_RET:
            // picture list
            localDataType = DataType.DATA_PICTURE_LIST;
            break;
        case CMD_DATA_VIDEO_LIST:
        case CMD_DATA_VIDEO_LIST_OPERATE_RET:
            // video list
            localDataType = DataType.DATA_VIDEO_LIST;
            break;
        case CMD_DATA_AUDIO_LIST:
        case CMD_DATA_AUDIO_LIST_OPERATE_RET:
            // audio list
            localDataType = DataType.DATA_AUDIO_LIST;
            break;
        case CMD_DATA_SOFTWARE_LIST:
        case CMD_DATA_SOFTWARE_LIST_OPERATE_RET:
            // software list
            localDataType = DataType.DATA_SOFTWARE_LIST;
            break;
        default:
        }
        return localDataType;
    }
    
    /**
     * 返回数据提供者（实例）。</p>
     * 若尚未创建或者已被清空，则返回空。
     */
    private IDataProvider getProvider() {
        return this.dataProvider;
    }
    
    /**
     * 返回读取数据时的一次读个数（读尺寸）
     */
    private int getReadSize(Command paramCommand) {
        // The starting value is always overwritten by one of the three branches below.
        int readSize = (256 * 1024);
        if (CommandHelper.isContactCommand(paramCommand)) {
            // For contacts the size is an item count (200 contacts). The other branches give byte
            // sizes for stream data and for other non-stream data.
            readSize = 200; // 读联系人每次200个
        }
        else if (CommandHelper.isMediaStreamCommand(paramCommand) || CommandHelper.isHeadStreamCommand(paramCommand)) {
            readSize = (256 * 1024); // 读非联系人字节流数据
        }
        else {
            readSize = (8 * 1024); // 读[其他非字节流]数据
        }
        return readSize;
    }
    
    /**
     * 返回接收数据时的一次写入个数（写尺寸）
     */
    private int getWriteSize(Command paramCommand) {
        // Writes allow 512K for streams, twice the 256K used for reads. Contact and other data use
        // the same sizes as reading.
        int writeSize = (512 * 1024); // 一次可写512K
        if (CommandHelper.isContactCommand(paramCommand)) {
            writeSize = 200; // 写联系人每次200个
        }
        else if(CommandHelper.isMediaStreamCommand(paramCommand) || CommandHelper.isHeadStreamCommand(paramCommand)) {
            writeSize = (512 * 1024); // 写非联系人字节流数据
        }
        else {
            writeSize = (8 * 1024); // 写[其他非字节流]数据
        }
        return writeSize;
    }
    
    /**
     * 缓存MD5相关列表 
     */
    private void cacheMd5Lists(IDataProvider paramKenerl) {
        // The casts use this.dataProvider, which is the same object as the argument when called
        // from this class. Contact providers supply the photo-MD5-to-contact-id map that the
        // head-photo stream provider receives later.
        if (paramKenerl.getDataCtrlType() == DataType.DATA_CONTACT) {
            // 缓存头像MD5
            this.photoMd5IdMap = ((IContactDataProvider) this.dataProvider).
                    getPhotoMd52ContactIds();
        }
        else if (paramKenerl.getDataCtrlType() == DataType.DATA_PICTURE_LIST) {
            // 缓存图片MD5
            this.pictureMd5List = ((IMediaListProvider) this.dataProvider).
                    getNeedShiftList();
        }
        else if (paramKenerl.getDataCtrlType() == DataType.DATA_AUDIO_LIST) {
            // 缓存声音MD5
            this.audioMd5List = ((IMediaListProvider) this.dataProvider).
                    getNeedShiftList();
        }
        else if (paramKenerl.getDataCtrlType() == DataType.DATA_VIDEO_LIST) {
            // 缓存视频MD5
            this.videoMd5List = ((IMediaListProvider) this.dataProvider).
                    getNeedShiftList();
        }
        else if (paramKenerl.getDataCtrlType() == DataType.DATA_SOFTWARE_LIST) {
            // 缓存软件MD5
            this.softwareMd5List = ((IMediaListProvider) this.dataProvider).
                    getNeedShiftList();
        }
    }
    
    /**
     * 注册数据传输事件回调
     */
    @Override
    public void onEvent(TransferListener paramCallback) {
        // Only one listener is kept; a later call replaces the earlier one, and passing null stops
        // forwarding.
        this.callback = paramCallback;
    }
    
    /**
     * 数据事件回调
     */
    @Override
    public void onDataEvent(DataType dataType, int eventType, int itemId,
            int result, Object object, String data) {
        // 传递回调到上层
        if (callback != null) {
            // Event codes are forwarded as follows: 1 success, 4 error, 10 cancel, 12 progress
            // with a success result, and 13 progress with a cancel result. Any other code is
            // dropped.
            if (eventType == 1) {
                callback.onSuccess(dataType, itemId, result, object, data);
            }
            else if (eventType == 4) {
                callback.onError(dataType, itemId, result, object, data);
            }
            else if (eventType == 10) {
                callback.onCancel(dataType, itemId, result, object, data);
            }
            else if (eventType == 12) {
                // For codes 12 and 13 the event object is cast to ProgressInfo, so providers must
                // send that type with these codes.
                callback.onResponse(dataType, EngineResult.ETRANSENGINE_SUCC, (ProgressInfo) object);
            }
            else if (eventType == 13) {
                callback.onResponse(dataType, EngineResult.ETRANSENGINE_CANCEL, (ProgressInfo) object);
            }
        } // if
    }
    
    /**
     * 释放资源
     */
    @Override
    public void release() {
        // Only references are dropped: the provider is neither cleared nor cancelled. The context
        // and the bindings queue are kept, so later commands can build new providers.
        PLog.i("SubModelData", "clear()");
        this.dataProvider = null;
        this.callback = null;
        this.photoMd5IdMap = null;
        this.pictureMd5List = null;
        this.audioMd5List = null;
        this.videoMd5List = null;
        this.softwareMd5List = null;
    }
    
    @Override
    public void open() {
        // Clears the current provider and forgets it, so the next command builds a fresh one. The
        // cached MD5 data is kept for that next provider.
        IDataProvider localKenerl = this.getProvider();
        if (localKenerl != null) {
        	localKenerl.clear();
        	dataProvider = null;
        }
    }
    
    @Override
    public void close() {
        // Cancels the current provider's tasks but keeps the reference, so a later command of the
        // same type reuses the cancelled provider rather than building a new one.
        IDataProvider localKenerl = this.getProvider();
        if (localKenerl != null) {
         // 取消数据读写任务
        	localKenerl.cancel();
        }
    }
    
}
