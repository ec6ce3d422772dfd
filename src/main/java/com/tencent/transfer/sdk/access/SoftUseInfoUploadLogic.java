/*
 * Static helpers that turn transfer events into records for an UploadTaskScheduler, which is
 * fetched once from WsServiceContext when the class loads. Most record methods join seven fields
 * with '|' (two numbers, a sender or type number, a result, a device id, an error code and a text)
 * and hand the string to the scheduler together with a tag or a data type. The upload methods only
 * tell the scheduler when to send. Every path that touches the scheduler first checks it for null,
 * so if the lookup fails these calls do nothing.
 */
package com.tencent.transfer.sdk.access;

import android.content.Context;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.services.upload.UploadTaskScheduler;
import com.tencent.wscl.common.AppVersion;
import com.tencent.wscl.common.DeviceInfo;
import com.tencent.wscl.common.FileLogger;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.access.WsServiceContext;

import java.util.List;
import java.util.Map;

public class SoftUseInfoUploadLogic
{

  /**
   * Error code written by updateLastItemResultSucc.
   */
  public static final int DEFAULT_ERROR_CODE = 0;

  /**
   * Error code used by the two-argument addFeatureFail, where the caller gives none.
   */
  public static final int DEFAULT_PRE_ERROR_CODE = 444;

  /**
   * Placeholder text for the exception field when no exception is passed.
   */
  public static final String DEFAULT_EXCEPTION = "none";

  /**
   * Result values: SUCC 1, FAIL 0, CANCEL 2. CANCEL also serves as an error code in
   * updateLastItemResultCancel.
   */
  public static final int SUCC = 1;

  public static final int FAIL = 0;

  public static final int CANCEL = 2;

  /**
   * Custom record kinds; each one becomes the first field of a uploadCustomInfo string.
   */
  private static final int CUSTOM_UPLOAD_TYPE_MEMORY_USE = 1;

  private static final int CUSTOM_UPLOAD_TYPE_CANT_INSTALL_APK = 2;

  private static final int CUSTOM_UPLOAD_TYPE_AP_CONN_CODE = 3;

  /**
   * Shared scheduler. It stays null if the lookup in the static block returns null, and then every
   * public call becomes a no-op.
   */
  private static UploadTaskScheduler softUseInfoUploadService = null;

  private static final String TAG = "SoftUseInfoUploadLogic";

  static
  {
    // Runs once, when the class is first used, and the field is never reassigned, so a service
    // registered later is not seen by this class.
    softUseInfoUploadService = (UploadTaskScheduler) WsServiceContext.getService("WsSoftUseInfoUploadService");
  }

  /**
   * Records a bare tag with no result and no extra string.
   */
  public static void add(int tagId)
  {
    if (softUseInfoUploadService != null)
    {
      softUseInfoUploadService.scheduleRecord(tagId);
    }
  }

  /**
   * Records a tag with a result value but a null extra string.
   */
  public static void addOnlyFeatureWithSuccValue(int tagId, int succResult)
  {
    if (softUseInfoUploadService != null)
    {
      softUseInfoUploadService.scheduleRecordWithType(tagId, succResult, null);
    }
  }

  public static void addOnlyFeatureSucc(int tagId)
  {
    addOnlyFeatureWithSuccValue(tagId, SUCC);
  }

  public static void addOnlyFeatureFail(int tagId)
  {
    addOnlyFeatureWithSuccValue(tagId, FAIL);
  }

  public static void addOnlyFeatureCancel(int tagId)
  {
    addOnlyFeatureWithSuccValue(tagId, CANCEL);
  }

  /**
   * Shortcut that reports a failure with error code 444 and exception text none.
   */
  public static void addFeatureFail(boolean isSender, int tagId)
  {
    addFeatureFail(isSender, tagId, DEFAULT_PRE_ERROR_CODE, DEFAULT_EXCEPTION);
  }

  public static void addFeatureFail(boolean isSender, int tagId, int errorCode, String exception)
  {
    // extraParameterStr_with_transferdata_success的格式
    // DateType|curNum|TotalSize|TotalCount|IMEI|ErrorCode|Exception
    add(isSender, tagId, FAIL, errorCode, exception);
  }

  /**
   * Builds 0|0|<1 if sender, else 0>|<succResult>|<device id>|<errorCode>|<exception>. For a
   * failing sender with the defaults this is 0|0|1|0|<device id>|444|none.
   */
  public static void add(boolean is_sender, int tagId, int succResult, int errorCode, String exception)
  {
    if (softUseInfoUploadService != null)
    {
      StringBuffer sbf = new StringBuffer();

      sbf.append(0); // DateType 没有数据类型，所以默认为0
      sbf.append('|');
      sbf.append(0); // curNum 没有数据言
      sbf.append('|');
      // The third field holds the sender flag, 1 or 0, and the fourth holds succResult.
      sbf.append(is_sender ? 1 : 0);
      sbf.append('|');
      sbf.append(succResult); // TotalSize 没有数据大小
      sbf.append('|');
      sbf.append(DeviceInfo.getDeviceId(AppContextHolder.context)); // IMEI
      sbf.append('|');
      sbf.append(errorCode); // errorCode
      sbf.append('|');
      sbf.append(exception); // Exception
      String extraParameterStr = sbf.toString();
      softUseInfoUploadService.scheduleRecordWithType(tagId, succResult, extraParameterStr);
    }
  }

  /**
   * Same layout as the overload above, but the third field is fixed at 2 instead of a sender flag.
   */
  public static void add(int tagId, int succResult, int errorCode, String exception)
  {
    if (softUseInfoUploadService != null)
    {
      StringBuffer sbf = new StringBuffer();

      sbf.append(0); // DateType 没有数据类型，所以默认为0
      sbf.append('|');
      sbf.append(0); // curNum 没有数据言
      sbf.append('|');
      sbf.append(2);
      sbf.append('|');
      sbf.append(succResult); // TotalSize 没有数据大小
      sbf.append('|');
      sbf.append(DeviceInfo.getDeviceId(AppContextHolder.context)); // IMEI
      sbf.append('|');
      sbf.append(errorCode); // errorCode
      sbf.append('|');
      sbf.append(exception); // Exception
      String extraParameterStr = sbf.toString();
      softUseInfoUploadService.scheduleRecordWithType(tagId, succResult, extraParameterStr);
    }
  }

  /**
   * Also carries the whole pipe-joined string built by addTransferDetail and addContactDetail,
   * passed in the package-name argument.
   */
  public static void add(int tagId, String packageName)
  {
    if (softUseInfoUploadService != null)
    {
      softUseInfoUploadService.scheduleRecordWithPackage(tagId, packageName);
    }
  }

  public static void updateLastItemResultSucc(boolean is_sender, int datatype)
  {
    updateLastItem(is_sender, datatype, SUCC, DEFAULT_ERROR_CODE, DEFAULT_EXCEPTION);
  }

  /**
   * A cancel is recorded as result FAIL with error code CANCEL, which gives ...|0|<device
   * id>|2|none.
   */
  public static void updateLastItemResultCancel(boolean is_sender, int datatype)
  {
    updateLastItem(is_sender, datatype, FAIL, CANCEL, DEFAULT_EXCEPTION);
  }

  public static void updateLastItemResultFail(boolean is_sender, int datatype, int errorCode)
  {
    updateLastItem(is_sender, datatype, FAIL, errorCode, DEFAULT_EXCEPTION);
  }

  public static void updateLastItemResultFail(boolean is_sender, int datatype, int errorCode, String exception)
  {
    updateLastItem(is_sender, datatype, FAIL, errorCode, exception);
  }

  /**
   * Unlike the add overloads, this passes the string to scheduleInsert keyed by dataType rather
   * than by a tag. Example: a successful sender gives 0|0|1|1|<device id>|0|none.
   */
  public static void updateLastItem(boolean is_sender, int dataType, int succValue, int errorCode, String exception)
  {
    if (softUseInfoUploadService != null)
    {
      int curNum = 0;
      int totalSize = 0;
      String IMEI = DeviceInfo.getDeviceId(AppContextHolder.context);
      String extraParameterStr = toExtraParameterStr(curNum, totalSize, is_sender ? 1 : 0, succValue, IMEI, errorCode, exception);
      softUseInfoUploadService.scheduleInsert(dataType, succValue, extraParameterStr);
    }
  }

  /**
   * 添加3g上传的数据，成功数目，总流量，总数目等信息
   * 
   * @param result
   */
  public static void addTransferDetail(boolean isReceiver, Map<UTransferDataType, Integer> countResult, TransferStatusMsg result)
  {
    // Nothing is recorded when the status or its result list is missing.
    if (result == null || result.getResult() == null)
    {
      return;
    } else
    {
      // Only a fully successful transfer is reported; any other final result records nothing.
      if (result.getFinalResult() == UTransferRes.TRANSFER_SUCC)
      {
        List<TransferResult> trList = result.getResult();
        for (TransferResult tr : trList)
        {
          if (tr != null)
          {
            PLog.info(TAG, "upload data type is " + tr.getDataType());
            // Types that have no count in countResult are skipped.
            Integer totalCountInteger = countResult.get(tr.getDataType());
            if (totalCountInteger != null)
            {
              // For contacts, the total is contacts plus photos: 100 contacts and 20 photos give
              // 120. A missing photo count adds 0.
              if( tr.getDataType() == UTransferDataType.TRANSFER_CONTACT ){
                // 联系人的总数目为联系人加头像数目和
                Integer totalPhotoCountI = countResult.get(UTransferDataType.TRANSFER_CONTACT_PHOTO);
                int totalPhotoCount = totalPhotoCountI == null ? 0 : totalPhotoCountI.intValue();
                addTransferDetail(isReceiver, UTransferDataType.TRANSFER_CONTACT, tr.getSuccNum(), tr.getFlow(), totalCountInteger.intValue() + totalPhotoCount );
              }else{
                addTransferDetail(isReceiver, tr.getDataType(), tr.getSuccNum(), tr.getFlow(), totalCountInteger.intValue());
              }
            }
          }
        }
      }
    }
  }

  /**
   * 添加3g上报的数据
   * 
   * @param dataType 数据类型
   * @param succCount 成功数目
   * @param flow 总流量
   * @param totalCount 总共数据数目
   */
  private static void addTransferDetail(boolean isReceiver, UTransferDataType dataType, int succCount, int flow, int totalCount)
  {
    // The error code is always 0 for these records.
    int errorCode = 0;
    String extraParameterStr = toExtraParameterStr(convertDataTypeTo3gFormat(dataType), succCount, flow, totalCount, DeviceInfo.getDeviceId(AppContextHolder.context), errorCode, DEFAULT_EXCEPTION);
    // Uses tag 90030 when isReceiver is true and 90031 otherwise; the string goes through add(int,
    // String).
    add(isReceiver ? 90030 : 90031, extraParameterStr);
  }

  /**
   * 添加联系人结果上传，此接口需要输入头像的的个数等字段
   * 
   * @param dataType
   * @param succCount
   * @param flow
   * @param totalCount
   * @param totalPhotoCount
   */
  public static void addContactDetail(UTransferDataType dataType, int succCount, int flow, int totalCount, int totalPhotoCount )
  {
    // Fields in order: type code, successes, flow, total, device id, the photo count in the sixth
    // slot, and none.
    String extraParameterStr = toExtraParameterStr(convertDataTypeTo3gFormat(dataType), succCount, flow, totalCount, DeviceInfo.getDeviceId(AppContextHolder.context), totalPhotoCount, DEFAULT_EXCEPTION);
    PLog.info(TAG, "addContactDetail () extraParamStr = " + extraParameterStr );
    // Unlike addTransferDetail, this always uses tag 90101, whichever side calls it.
    add(90101, extraParameterStr);
  }
  
  /**
   * Joins the seven arguments with '|' purely by position, whatever the parameter names say.
   * Callers decide what each slot holds, so swapping two arguments silently changes the record.
   */
  private static String toExtraParameterStr(int curNum, int totalSize, int is_sender, int totalCount, String IMEI, int errorCode, String exception)
  {
    // extraParameterStr_with_transferdata_success的格式
    // DateType|curNum|TotalSize|TotalCount|IMEI|ErrorCode|Exception
    StringBuffer sbf = new StringBuffer();
    sbf.append(curNum); // DateType
    sbf.append('|');
    sbf.append(totalSize); // curNum
    sbf.append('|');
    sbf.append(is_sender); // TotalSize
    sbf.append('|');
    sbf.append(totalCount); // TotalCount
    sbf.append('|');
    sbf.append(IMEI); // IMEI
    sbf.append('|');
    sbf.append(errorCode); // errorCode
    sbf.append('|');
    sbf.append(exception); // Exception
    return sbf.toString();
  }

  /** 转成给3g的上报格式 */
  private static int convertDataTypeTo3gFormat(UTransferDataType dataType)
  {
    // Maps each known type to 0 or a power of two, from contact at 1 up to music at 128. Any other
    // type, null included, gives -1. Example: TRANSFER_SMS gives 4.
    if (dataType == UTransferDataType.TRANSFER_SOFTWARE)
    {
      return 0;
    } else if (dataType == UTransferDataType.TRANSFER_CONTACT)
    {
      return 1;
    } else if (dataType == UTransferDataType.TRANSFER_CALENDAR)
    {
      return 2;
    } else if (dataType == UTransferDataType.TRANSFER_SMS)
    {
      return 4;
    } else if (dataType == UTransferDataType.TRANSFER_BOOKMARK)
    {
      return 8;
    } else if (dataType == UTransferDataType.TRANSFER_CALLLOG)
    {
      return 16;
    } else if (dataType == UTransferDataType.TRANSFER_PHOTO)
    {
      return 32;
    } else if (dataType == UTransferDataType.TRANSFER_VIDEO)
    {
      return 64;
    } else if (dataType == UTransferDataType.TRANSFER_MUSIC)
    {
      return 128;
    }
    return -1;
  }

  /** 只告诉上传服务，传送已经结束 */
  public static void upload(boolean isSender)
  {
    if (softUseInfoUploadService != null)
    {
      // Only schedules a delayed upload; the records themselves are added by the methods above.
      softUseInfoUploadService.scheduleDelayedUpload(isSender);
    }
  }

  /** App退出时，安排立即上传 */
  public static void uploadAfterAppExit(Context context)
  {
    PLog.info(TAG, "uploadAfterAppExit() context = " + context);
    if (softUseInfoUploadService != null)
    {
      // The three upload triggers differ only in these two numbers: (1, 0) here, (0, 1) on a
      // network change and (0, 2) on an alarm.
      softUseInfoUploadService.scheduleUploadAfterExit(1, 0, context);
    }
  }

  /** 网络改变，安排立即上传 */
  public static void uploadAfterNetChange(Context context)
  {
    PLog.info(TAG, "uploadAfterNetChange() context = " + context);
    if (softUseInfoUploadService != null)
    {
      softUseInfoUploadService.scheduleUploadAfterExit(0, 1, context);
    }
  }

  /** 定时唤醒，安排立即上传 */
  public static void uploadAfterAlarm(Context context)
  {
    PLog.info(TAG, "uploadAfterAlarm() context = " + context);
    if (softUseInfoUploadService != null)
    {
      softUseInfoUploadService.scheduleUploadAfterExit(0, 2, context);
    }
  }

  public static void uploadLastVersion()
  {
    if (softUseInfoUploadService != null)
    {
      // Forwards only to scheduleLocalDeleteAll.
      softUseInfoUploadService.scheduleLocalDeleteAll();
    }
  }

  /** 把SyncDataType转成FeatureId 这里的FeatureId，指的是要上报的表ID中的FeatureId */
  public static int convertSyncTypeToFeatureId(UTransferDataType dataType)
  {
    // Types without a case, such as contact photos, keep the default 90000. A null dataType throws
    // NullPointerException at the switch, as any Java switch on an enum does.
    int FeatureId = 90000;
    switch (dataType)
    {
      case TRANSFER_SOFTWARE:
      {
        FeatureId = 90023;
        break;
      }
      case TRANSFER_CONTACT:
      {
        FeatureId = 90016;
        break;
      }
      case TRANSFER_CALLLOG:
      {
        FeatureId = 90018;
        break;
      }
      case TRANSFER_SMS:
      {
        FeatureId = 90017;
        break;
      }
      case TRANSFER_BOOKMARK:
      {
        FeatureId = 90019;
        break;
      }
      case TRANSFER_VIDEO:
      {
        FeatureId = 90020;
        break;
      }
      case TRANSFER_MUSIC:
      {
        FeatureId = 90022;
        break;
      }
      case TRANSFER_PHOTO:
      {
        FeatureId = 90021;
        break;
      }
      case TRANSFER_CALENDAR:
      {
        FeatureId = 90024;
        break;
      }
      default:
    }
    return FeatureId;
  }

  /** 上传log文件 */
  public static void uploadImportLog(boolean isSender)
  {
    // 只在允许写日志时才上传
    if (FileLogger.isEnabled())
    {
      if (softUseInfoUploadService != null)
      {
        softUseInfoUploadService.scheduleUploadOnNetChange(isSender);
      }
    }
  }

  /** 不上传log文件 */
  public static void deleteImportantLog()
  {
    // 只在允许写日志时才执行
    if (FileLogger.isEnabled())
    {
      if (softUseInfoUploadService != null)
      {
        softUseInfoUploadService.scheduleSilentUpload();
      }
    }
  }

  /** 上传或记录小助手内存信息和型号 */
  public static void uploadTransferMemory(boolean isSender, long memoryTransferBegin, long memoryTransferAverage, long memoryTransferMax, long memoryMax)
  {
    // Dash-joined memory figures: a sender with 10, 12, 15 and 20 gives client-10-12-15-20.
    String extra = (isSender ? "client" : "server") + "-" + memoryTransferBegin + "-" + memoryTransferAverage + "-" + memoryTransferMax + "-" + memoryMax;
    // Sent as custom kind 1, with zeros in the numeric slots and this text as the extra field.
    uploadCustomInfo(CUSTOM_UPLOAD_TYPE_MEMORY_USE, 0, 0, 0, DeviceInfo.getDeviceId(AppContextHolder.context), 0, extra);
  }

  /** 上传对于某些无法安装apk的机型的信息以及相关的错误信息 */
  public static void uploadRomCantInstallApk(String romInfo, String err_msg)
  {
    // romInfo fills the device-id slot, so no device id is sent in this record.
    uploadCustomInfo(CUSTOM_UPLOAD_TYPE_CANT_INSTALL_APK, 0, 0, 0, romInfo, 0, err_msg);
  }

  /**
   * 上传AP联通的情况
   * 客户端连接AP部分
   *  001: client connect ap success
   *  002: client connect ap failed. cause:  没有接收到任何热点
   *  003: client connect ap failed. cause:  connecting time out.
   *  004: 手机版本不支持
   *  005: 此接收端此次未经确认连接
   *  006: 客户端连接用户输入AP名字找不到ap
   * 服务器端开启AP部分 ：
   *  001: 服务器端用户手动开启热点，太低版本用户开启热点。。。
   *  002: 当前版本支持开启热点的情况下，开启热点。 
   * @param code
   */
  public static void uploadApConnectCode( int code ){
    // The code goes in the second field and the app version name in the last.
    uploadCustomInfo(CUSTOM_UPLOAD_TYPE_AP_CONN_CODE, code, 0, 0, DeviceInfo.getDeviceId(AppContextHolder.context), 0, AppVersion.getVersionName() );
  }
  
  /**
   * 发送定制的一些功能的上传信息
   * @param uploadType
   * @param argument3
   * @param argument4
   * @param argument5
   * @param imei
   * @param errorCode
   * @param extra
   */
  private static void uploadCustomInfo(int uploadType, int argument3, int argument4, int argument5, String imei, int errorCode, String extra)
  {
    if (softUseInfoUploadService != null)
    {
      StringBuffer sbf = new StringBuffer();
      sbf.append(uploadType); // DateType
      sbf.append('|');
      sbf.append(argument3);
      sbf.append('|');
      sbf.append(argument4);
      sbf.append('|');
      sbf.append(argument5);
      sbf.append('|');
      sbf.append(imei); // IMEI
      sbf.append('|');
      sbf.append(errorCode); // errorCode
      sbf.append('|');
      sbf.append(extra);
      String extraParameterStr = sbf.toString();
      // Every custom record goes out under tag 90107 with result SUCC, whatever its kind. For
      // example, kind 3 with code 2 gives 3|2|0|0|<device id>|0|<version name>.
      softUseInfoUploadService.scheduleRecordWithType(90107, SUCC, extraParameterStr);
    }
  }
}
