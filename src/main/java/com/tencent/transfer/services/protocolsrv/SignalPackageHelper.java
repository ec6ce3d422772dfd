/*
 * Builds outgoing signalling packets for a sync session and decodes incoming ones. On the way out,
 * buildPackage picks a builder by message id. Each builder gets a ClientConfig header from
 * HeaderFactory.createConfig(context), stamps it with a depth type code and weight 2001,
 * serializes one payload object, and zips and encrypts it into the blob's checksum field. On the
 * way in, parseResponse switches on config.depth, decrypts and unzips the payload, and returns a
 * ProtocolDataPacket. It also writes the matching message id into packetState.readPos. The
 * id/depth pairs are 112↔1, 118↔1001, 115↔2, 116↔6, 113↔3, 120↔1003, 122↔1002, 114↔13, 121↔1013
 * and 123↔1006.
 */
package com.tencent.transfer.services.protocolsrv;

import com.tencent.transfer.services.protocolsrv.model.MessageHeader;
import com.tencent.transfer.services.protocolsrv.model.PacketState;
import com.tencent.transfer.services.protocolsrv.model.ProtocolDataPacket;
import com.tencent.wscl.crypto.ZipUtil;
import com.tencent.wscl.common.EncryptTool;
import com.tencent.wscl.common.PLog;

import app.protocol.ClientConfig;
import app.protocol.ConfigBlob;
import app.protocol.CountValue;
import app.protocol.CountedValue;
import app.protocol.DeviceInfo;
import app.protocol.DeviceRequest;
import app.protocol.IntValue;
import app.protocol.ResultItem;
import app.protocol.SeqValue;
import app.protocol.StatusValue;
import app.protocol.TaskRecord;

class SignalPackageHelper extends SignalCodec {
	
	/**
	 * Session key sent as the header tag by most builders, and as the TaskRecord reason by
	 * buildCSSyncPackage.
	 */
	private String sessionKey = ""; 
	
	/**
	 * Only ids 115, 116, 122 and 123 read param1, which must then be an Integer: a null throws on
	 * unboxing and another type throws ClassCastException. Only 112, 118, 113 and 120 use width
	 * and height. Any other id returns null. Example: messageId 123 with param1 7 calls
	 * buildSeqPackage(7), giving a blob whose header depth is 1006.
	 */
	@Override
	public ConfigBlob buildPackage(int messageId, Object param1, int width, int height) {
		// 按消息类型构建对应的数据包
		ConfigBlob configBlob = null;
		switch (messageId) {
		case 112:
			configBlob = buildCSSyncInitPackage(width, height);
			break;
		case 118:
			configBlob = buildCSSyncPackage(width, height);
			break;
		case 115:
			configBlob = buildCSReConnectPackage((Integer) param1);
			break;
		case 116:
			configBlob = buildCSStuffPackage((Integer) param1);
			break;
		case 113:
			configBlob = buildSCSyncInitPackage(width, height);
			break;
		case 120:
			configBlob = buildSCSyncRequest(width, height);
			break;
		case 122:
			configBlob = buildSCReConnectPackage((Integer) param1);
			break;
		case 114:
			configBlob = buildSCStuffPackage();
			break;
		case 121:
			configBlob = buildSCStuffRequest();
			break;
		case 123:
			configBlob = buildSeqPackage((Integer) param1);
			break;
		default:
			break;
		}
		return configBlob;
	}

	/**
	 * The result is always a ProtocolDataPacket or null, returned as Object to match the
	 * overridden signature.
	 */
	@Override
	public Object unpack(ConfigBlob cfb, PacketState packetState) {
		// 解包
		return parseResponse(cfb, packetState);
	}

	public SignalPackageHelper() {
	};

	/**
	 * Repairs a null key to the empty string and stores it back, so header tags are never null.
	 */
	private String getSessionKey() {
		if (sessionKey == null) {
			sessionKey = "";
		}

		return sessionKey;
	}

	/**
	 * 加密方法
	 */
	private byte[] encryptPayload(byte[] src) {
		// Zips first, then encrypts with the shared key. Every parse method undoes this in reverse
		// order (decrypt, then unZip), so changing the order here breaks decoding on the other
		// side. The whole encrypted payload goes into the field named checksum.
		byte[] tmpByteArray = EncryptTool.encryptWithKey(ZipUtil.zip(src), EncryptTool.getKey());
		return tmpByteArray;
	}

	
	//seq 包
	private ConfigBlob buildSeqPackage(int seq){
		// A reply with depth 1006 is read back as an IntValue into ProtocolDataPacket.value with
		// code 123.
		ConfigBlob mConfigBlob = new ConfigBlob();
		ClientConfig mConfig = HeaderFactory.createConfig(context);
		mConfig.tag = getSessionKey();
		mConfig.depth = 1006;
		mConfig.weight = 2001;
		IntValue mField = new IntValue();
		mField.value = seq;
		byte[] tmpByteArray = mField.toByteArray();
		byte[] checksum = encryptPayload(tmpByteArray);
		mConfigBlob.config = mConfig;
		mConfigBlob.checksum = checksum;
		return mConfigBlob;
		
	}

	/**
	 * The sequence is nested as ResultItem.detail. parseSCReConnectResponse reads it back from
	 * detail.value into reconnectSeqNo.
	 */
	private ConfigBlob buildSCReConnectPackage(int lastSeq) {
		PLog.info("SignalPackageHelper", "getSCReConnetPackage() lastSeqNo = " + lastSeq);
		ConfigBlob mConfigBlob = new ConfigBlob();
		ClientConfig mConfig = HeaderFactory.createConfig(context);
		mConfig.tag = getSessionKey();
		mConfig.depth = 1002;
		mConfig.weight = 2001;
		ResultItem mField = new ResultItem();
		IntValue fs = new IntValue();
		fs.value = lastSeq;
		mField.detail = fs;
		byte[] tmpByteArray = mField.toByteArray();
				
		byte[] checksum = encryptPayload(tmpByteArray);
		mConfigBlob.config = mConfig;
		mConfigBlob.checksum = checksum;

		return mConfigBlob;
	}

	/**
	 * Sends an empty CountValue under depth 1013. The matching reply is not decoded and only
	 * yields code 121.
	 */
	private ConfigBlob buildSCStuffRequest(){
		ConfigBlob mConfigBlob = new ConfigBlob();
		ClientConfig mConfig = HeaderFactory.createConfig(context);
		mConfig.tag = getSessionKey();
		mConfig.depth = 1013;
		mConfig.weight = 2001;

		CountValue mField = new CountValue();
		byte[] tmpByteArray = mField.toByteArray();
		byte[] checksum = encryptPayload(tmpByteArray);
		mConfigBlob.config = mConfig;
		mConfigBlob.checksum = checksum;
		return mConfigBlob;
	}

	/**
	 * Same empty StatusValue payload as buildSCSyncInitPackage; only the depth differs (1003 vs
	 * 3). The reply to 1003 is decoded as a SeqValue.
	 */
	private ConfigBlob buildSCSyncRequest(int width, int height) {
		ConfigBlob mConfigBlob = new ConfigBlob();
		ClientConfig mConfig = HeaderFactory.createConfig(context);
		mConfig.tag = getSessionKey();
		mConfig.depth = 1003;
		mConfig.weight = 2001;
		mConfig.width = width;
		mConfig.height = height;
		StatusValue mField = new StatusValue();
		byte[] tmpByteArray = mField.toByteArray();
		byte[] checksum = encryptPayload(tmpByteArray);
		mConfigBlob.config = mConfig;
		mConfigBlob.checksum = checksum;
		return mConfigBlob;
	}

	/**
	 * A depth 6 reply is decoded as an IntValue into value with code 116.
	 */
	private ConfigBlob buildCSStuffPackage(int stuffID){
		ConfigBlob mConfigBlob = new ConfigBlob();
		ClientConfig mConfig = HeaderFactory.createConfig(context);
		mConfig.tag = getSessionKey();
		mConfig.depth = 6;
		mConfig.weight = 2001;
		IntValue mField = new IntValue();
		mField.value = stuffID;
		byte[] tmpByteArray = mField.toByteArray();
		byte[] checksum = encryptPayload(tmpByteArray);
		mConfigBlob.config = mConfig;
		mConfigBlob.checksum = checksum;
		return mConfigBlob;
		
	}
	
	/**
	 * Same empty CountValue as buildSCStuffRequest; only the depth (13) differs.
	 */
	private ConfigBlob buildSCStuffPackage(){
		ConfigBlob mConfigBlob = new ConfigBlob();
		ClientConfig mConfig = HeaderFactory.createConfig(context);
		mConfig.tag = getSessionKey();
		mConfig.depth = 13;
		mConfig.weight = 2001;
		CountValue mField = new CountValue();
		byte[] tmpByteArray = mField.toByteArray();
		byte[] checksum = encryptPayload(tmpByteArray);
		mConfigBlob.config = mConfig;
		mConfigBlob.checksum = checksum;
		return mConfigBlob;
	}

	/**
	 * The depth 3 reply is not decoded: parseResponse returns an empty packet with code 113.
	 */
	private ConfigBlob buildSCSyncInitPackage(int width, int height) {
		ConfigBlob mConfigBlob = new ConfigBlob();
		ClientConfig mConfig = HeaderFactory.createConfig(context);
		mConfig.tag = getSessionKey();
		mConfig.depth = 3;
		mConfig.weight = 2001;
		mConfig.width = width;
		mConfig.height = height;
		StatusValue mField = new StatusValue();
		byte[] tmpByteArray = mField.toByteArray();
		byte[] checksum = encryptPayload(tmpByteArray);
		mConfigBlob.config = mConfig;
		mConfigBlob.checksum = checksum;
		return mConfigBlob;
	}

	/**
	 * Wraps the last sequence in CountedValue.item together with a normalized count index. The
	 * reply side reads back only item.value.
	 */
	private ConfigBlob buildCSReConnectPackage(int lastSeq) {
		PLog.info("SignalPackageHelper", "getCSReConnetPackage() lastSeqNo = " + lastSeq);
		ConfigBlob mConfigBlob = new ConfigBlob();
		ClientConfig mConfig = HeaderFactory.createConfig(context);
		mConfig.tag = getSessionKey();
		mConfig.depth = 2;
		mConfig.weight = 2001;
		CountedValue mField = new CountedValue();
		IntValue fs = new IntValue();
		fs.value = lastSeq;
		mField.item = fs;
		// Uses the same normalization as DeviceInfo.count in the two sync builders, so all three
		// packets carry the count in one form.
		mField.index = PackageUtil.normalizeType(context.getCount());
		byte[] tmpByteArray = mField.toByteArray();
		
		byte[] checksum = encryptPayload(tmpByteArray);
		mConfigBlob.config = mConfig;
		mConfigBlob.checksum = checksum;

		return mConfigBlob;
	}

	/**
	 * CSyncInit
	 */
	private ConfigBlob buildCSSyncInitPackage(int width, int height) {
		ConfigBlob mConfigBlob = new ConfigBlob();
		ClientConfig mConfig = HeaderFactory.createConfig(context);
		// This builder always sends an empty tag and does not use getSessionKey.
		mConfig.tag = "";
		mConfig.depth = 1;
		mConfig.weight = 2001;
		mConfig.width = width;
		mConfig.height = height;

		// Copies the device fields from context one by one. level is fixed at 2.
		// parseCSSyncInitResponse maps these same fields into a MessageHeader, so adding a field
		// means updating both sides.
		DeviceInfo mField = new DeviceInfo();
		mField.timestamp = context.getTimestamp();
		mField.author = context.getAuthor();
		mField.note = context.getNote();
		mField.versionCode = context.getVersionCode();
		mField.title = context.getTitle();
		mField.url = context.getUrl();
		mField.summary = context.getSummary();
		mField.count = PackageUtil.normalizeType(context.getCount());
		mField.sizeBytes = context.getSizeBytes();
		mField.category = context.getCategory();
		mField.level = 2;

		// The sync type travels in the field named sequence, and the receiver reads it back as
		// syncType.
		DeviceRequest request = new DeviceRequest();
		request.device = mField;
		request.sequence = context.getSyncType();
		request.priority = context.getPriority();
		PLog.info("SignalPackageHelper", "send csSyncInit.sync_Type = " + request.sequence);
		byte[] tmpByteArray = request.toByteArray();
		
		byte[] checksum = encryptPayload(tmpByteArray);
		// If encryption yields null, no blob is sent, and buildPackage returns null for id 112.
		if (checksum==null) { 
			return null;
		}
		mConfigBlob.config = mConfig;
		mConfigBlob.checksum = checksum;

		return mConfigBlob;
	}

	/**
	 * Carries the same DeviceInfo as the init packet but wraps it in a TaskRecord under depth
	 * 1001. status is fixed at 1.
	 */
	private ConfigBlob buildCSSyncPackage(int width, int height) {
		ConfigBlob mConfigBlob = new ConfigBlob();
		ClientConfig mConfig = HeaderFactory.createConfig(context);
		mConfig.tag = "";
		mConfig.depth = 1001;
		mConfig.weight = 2001;
		mConfig.width = width;
		mConfig.height = height;

		DeviceInfo dev = new DeviceInfo();
		dev.timestamp = context.getTimestamp();
		dev.author = context.getAuthor();
		dev.note = context.getNote();
		dev.versionCode = context.getVersionCode();
		dev.title = context.getTitle();
		dev.url = context.getUrl();
		dev.summary = context.getSummary();
		dev.count = PackageUtil.normalizeType(context.getCount());
		dev.sizeBytes = context.getSizeBytes();
		dev.category = context.getCategory();
		dev.level = 2;

		TaskRecord mField = new TaskRecord();
		mField.device = dev;
		// Reads the field directly rather than through getSessionKey, so the key is sent exactly
		// as stored.
		mField.reason = sessionKey;
		mField.status = 1; 
		// The sync type goes into retries, and parseCSSyncResponse copies retries back into
		// syncType.
		mField.retries = context.getSyncType();
		byte[] tmpByteArray = mField.toByteArray();
		byte[] checksum = encryptPayload(tmpByteArray);
		if (checksum==null) { 
			return null;
		}
		mConfigBlob.config = mConfig;
		mConfigBlob.checksum = checksum;

		return mConfigBlob;
	}

	/**
	 * 根据返回码返回对应的数据包
	 */
	public ProtocolDataPacket parseResponse(ConfigBlob recvConfigBlob, PacketState packetState) {
		ProtocolDataPacket co = null;
		if (recvConfigBlob != null) {
			int tag = recvConfigBlob.config.depth;
			byte[] data = recvConfigBlob.checksum;
			if (data != null) {
				switch (tag) {
				case 1001:
					co = parseCSSyncResponse(data);
					packetState.readPos = 118;
					break;
				
				case 2:
					co = parseCSReConnectResponse(data);
					packetState.readPos = 115;
					break;
				
				case 6:
					co = parseCSStuffResponse(data);
					packetState.readPos = 116;
					break;
				
				case 1:
					co = parseCSSyncInitResponse(data);
					packetState.readPos = 112;
					break;
					
				case 1003:
					co = parseSCSyncResponse(data);
					packetState.readPos = 120;
					break;
					
				case 1002:
					co = parseSCReConnectResponse(data);
					packetState.readPos = 122;
					break;
				
				case 3:
					// Depths 3, 13 and 1013 do not decrypt the payload at all.
					co = emptySCSyncResult();
					packetState.readPos = 113;
					break;
				
				// Depths 13 and 1013 share emptyStuffResult, so the packet code is 121 for both,
				// while readPos still tells them apart (114 vs 121).
				case 13:
					co = emptyStuffResult();
					packetState.readPos = 114;
					break;
					
				case 1013:
					co = emptyStuffResult();
					packetState.readPos = 121;
					break;
					
				case 1006:
					co = parseSCStuffResponse(data);
					packetState.readPos = 123;
					break;
					
				default:
					break;
				}
			}
		}

		return co;
	}
	
	/**
	 * Any failure in decrypting, unzipping or reading is caught as Throwable, logged, and turned
	 * into a null result. The other parse methods follow the same pattern.
	 */
	private ProtocolDataPacket parseSCSyncResponse(byte[] data){
		ProtocolDataPacket co = null;
		try {
			byte[] psid = EncryptTool.decryptWithKey(data, EncryptTool.getKey());
			byte[] unzip = ZipUtil.unZip(psid);			
			// Reads from the unzipped bytes.
			com.b.b.a.d_2 bis = new com.b.b.a.d_2(unzip);
			SeqValue fs = new SeqValue();
			fs.readFrom(bis);
							
			co = new ProtocolDataPacket();
			co.code = 120;
			co.sequence = fs.sequence;
		} catch (Throwable e) {
			PLog.error("SignalPackageHelper", "unPackageSCReConnet() error = " + e.toString());
			e.printStackTrace();
			co = null;
		}
		return co;
	}
	
	/**
	 * If detail is absent, reading detail.value throws, and the catch turns this into null.
	 */
	private ProtocolDataPacket parseSCReConnectResponse(byte[] data) {
		ProtocolDataPacket co = null;
		try {
			byte[] psid = EncryptTool.decryptWithKey(data, EncryptTool.getKey());
			byte[] unzip = ZipUtil.unZip(psid);			
			com.b.b.a.d_2 bis = new com.b.b.a.d_2(unzip);
			ResultItem fs = new ResultItem();
			fs.readFrom(bis);
							
			co = new ProtocolDataPacket();
			co.code = 122;
			co.reconnectSeqNo = fs.detail.value;
			PLog.info("SignalPackageHelper", "unPackageSCReConnet() co.reconnectSeqNo = " + co.reconnectSeqNo);
		} catch (Throwable e) {
			PLog.error("SignalPackageHelper", "unPackageSCReConnet() error = " + e.toString());
			e.printStackTrace();
			co = null;
		}
		return co;
	}

	/**
	 * Only item.value is kept; the index sent with the request is not copied into the packet.
	 */
	private ProtocolDataPacket parseCSReConnectResponse(byte[] data) {
		ProtocolDataPacket co = null;
		try {
			byte[] psid = EncryptTool.decryptWithKey(data, EncryptTool.getKey());
			byte[] unzip = ZipUtil.unZip(psid);
			com.b.b.a.d_2 bis = new com.b.b.a.d_2(unzip);
			CountedValue fs = new CountedValue();
			fs.readFrom(bis);
							
			co = new ProtocolDataPacket();
			co.code = 115;
			co.reconnectSeqNo = fs.item.value;
			PLog.info("SignalPackageHelper", "unPackageCSReConnet() reconnectSeqNo = " + co.reconnectSeqNo);
		} catch (Throwable e) {
			PLog.error("SignalPackageHelper", "unPackageSCReConnet() error = " + e.toString());
			e.printStackTrace();
			co = null;
		}
		return co;
	}
	
	/**
	 * Answers depth 1006, the reply to buildSeqPackage, and stores the integer in value with code
	 * 123.
	 */
	private ProtocolDataPacket parseSCStuffResponse(byte[] data){
		ProtocolDataPacket co = null;
		try {
			byte[] psid = EncryptTool.decryptWithKey(data, EncryptTool.getKey());
			byte[] unzip = ZipUtil.unZip(psid);
			com.b.b.a.d_2 bis = new com.b.b.a.d_2(unzip);
			IntValue fs = new IntValue();
			fs.readFrom(bis);
			
			co = new ProtocolDataPacket();
			co.code = 123;
			co.value = fs.value;
		} catch (Throwable e) {
			PLog.error("SignalPackageHelper", "unPackageSCGetStuff() error = " + e.toString());
			e.printStackTrace();
			co = null;
		}
		return co;
	}

	/**
	 * Answers depth 6, the reply to buildCSStuffPackage. The payload layout matches
	 * parseSCStuffResponse, and only the code differs (116).
	 */
	private ProtocolDataPacket parseCSStuffResponse(byte[] data) {
		ProtocolDataPacket co = null;
		try {
			byte[] psid = EncryptTool.decryptWithKey(data, EncryptTool.getKey());
			byte[] unzip = ZipUtil.unZip(psid);
			
			com.b.b.a.d_2 bis = new com.b.b.a.d_2(unzip);
			IntValue fs = new IntValue();
			fs.readFrom(bis);
			
			co = new ProtocolDataPacket();
			co.code = 116;
			co.value = fs.value;
		} catch (Throwable e) {
			PLog.error("SignalPackageHelper", "unPackageCSGetStuff() error = " + e.toString());
			e.printStackTrace();
			co = null;
		}
		return co;
	}
	
	//此处目前忽略掉了返回内容
	private ProtocolDataPacket emptySCSyncResult() {
		ProtocolDataPacket co = new ProtocolDataPacket();
		co.code = 113;
		return co;
	}
	
	//此处同样忽略返回内容
	private ProtocolDataPacket emptyStuffResult() {
		ProtocolDataPacket co = new ProtocolDataPacket();
		co.code = 121;
		
		return co;
	}

	/**
	 * Maps DeviceInfo fields onto MessageHeader: author→appKey, note→deviceId, versionCode→type,
	 * title→appId, url→userName, summary→password, count→length, sizeBytes→version,
	 * category→token. timestamp and level are not copied. If the record has no device, header
	 * stays null but the packet is still returned.
	 */
	private ProtocolDataPacket parseCSSyncResponse(byte[] data) {
		ProtocolDataPacket co = null;
		try {
			byte[] psid = EncryptTool.decryptWithKey(data, EncryptTool.getKey());
			byte[] unzip = ZipUtil.unZip(psid);
			com.b.b.a.d_2 bis = new com.b.b.a.d_2(unzip);
			TaskRecord fs = new TaskRecord();
			fs.readFrom(bis);
							
			co = new ProtocolDataPacket();
			co.reason = fs.reason;
			co.code = 118;
			co.syncType = fs.retries;
			if (fs.device != null) { 
				MessageHeader mh = new MessageHeader();
				mh.appKey = fs.device.author;
				mh.deviceId = fs.device.note;
				mh.type = fs.device.versionCode;
				mh.appId = fs.device.title;
				mh.userName = fs.device.url;
				mh.password = fs.device.summary;
				mh.length = fs.device.count;
				mh.version= fs.device.sizeBytes;
				mh.token = fs.device.category;
				
				co.header = mh;
			}
		} catch (Throwable e) {
			PLog.error("SignalPackageHelper", "unPackageCSSync() error = " + e.toString());
			e.printStackTrace();
			co = null;
		}
		return co;
	}

	/**
	 * Uses the same field mapping as parseCSSyncResponse and also copies priority. There is no
	 * device null check: an absent device throws inside the try and the method returns null.
	 * Unlike the other parsers, the catch block logs nothing through PLog.
	 */
	private ProtocolDataPacket parseCSSyncInitResponse(byte[] data) {
		ProtocolDataPacket co = null;
		try {
			byte[] psid = EncryptTool.decryptWithKey(data, EncryptTool.getKey());

			byte[] unzip = ZipUtil.unZip(psid);

			com.b.b.a.d_2 bis = new com.b.b.a.d_2(unzip);
			DeviceRequest fs = new DeviceRequest();
			fs.readFrom(bis);
							
			co = new ProtocolDataPacket();
			co.code = 112;
			co.syncType = fs.sequence;
			PLog.info("SignalPackageHelper", "receive cssyncInit.sync_Type = " + fs.sequence);
			MessageHeader mh = new MessageHeader();
			mh.appKey = fs.device.author;
			mh.deviceId = fs.device.note;
			mh.type = fs.device.versionCode;
			mh.appId = fs.device.title;
			mh.userName = fs.device.url;
			mh.password = fs.device.summary;
			mh.length = fs.device.count;
			mh.version= fs.device.sizeBytes;
			mh.token = fs.device.category;
			
			co.header = mh;
			
			co.priority = fs.priority;

		} catch (Throwable e) {
			e.printStackTrace();
			co = null;
		}
		return co;
	}

}
