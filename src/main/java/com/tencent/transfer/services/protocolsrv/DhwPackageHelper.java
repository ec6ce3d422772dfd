/*
 * Converts transfer data between in-memory entities and ConfigBlob requests, in both directions.
 * buildPackage chooses a packer by request type. Each packer maps the entities onto protocol
 * records and serializes them into the blob's checksum bytes. It also fills a fresh header whose
 * weight names the data type and whose width and height carry step and total. unpack reads that
 * weight back, runs the matching reader and stores the original request type in
 * PacketState.readPos, so a pack followed by an unpack returns both the data and its type. Most
 * serialization and outer parse failures are logged and become null instead of being thrown.
 */
package com.tencent.transfer.services.protocolsrv;

import app.protocol.BytesValue;
import app.protocol.ClientConfig;
import app.protocol.ConfigBlob;
import app.protocol.Endpoint;
import app.protocol.EntryBlob;
import app.protocol.ItemDetail;
import app.protocol.ItemList;
import app.protocol.ItemWithBlob;
import app.protocol.ListResult;
import app.protocol.LoginRecord;
import app.protocol.NameRecord;
import app.protocol.NamedList;
import app.protocol.OptionalPayload;
import app.protocol.PayloadData;
import app.protocol.RawData;
import app.protocol.ServerInfo;
import app.protocol.ServerList;
import app.protocol.SignatureData;
import app.protocol.TextValue;
import com.b.b.a.d_2;
import com.tencent.transfer.services.dataprovider.entity.BinaryRecord;
import com.tencent.transfer.services.dataprovider.entity.CategoryInfo;
import com.tencent.transfer.services.dataprovider.entity.DataList;
import com.tencent.transfer.services.dataprovider.entity.ExtendedItem;
import com.tencent.transfer.services.dataprovider.entity.ItemBase;
import com.tencent.transfer.services.dataprovider.entity.PacketData;
import com.tencent.transfer.services.dataprovider.entity.TransferItem;
import com.tencent.transfer.services.protocolsrv.model.PacketState;
import com.tencent.wscl.common.EncryptTool;
import com.tencent.wscl.common.PLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Packs transfer data into ConfigBlob requests and unpacks them again. config.weight carries the
 * data type on the wire, so each packer's weight must match the case that unpack switches
 * on.
 */
public class DhwPackageHelper extends SignalCodec {
    /**
     * Read only through getCachedName, which replaces null with the empty string. Nothing else in
     * this class assigns it, so every header tag written here is the empty string.
     */
    private String cachedName = null;
    private ProtocolSetting protocolType; // the setting, under the name the packers read it by

    @Override
    public void setSetting(ProtocolSetting setting) {
        super.setSetting(setting);
        // Must run before any packer is called, because each header is built from protocolType. A
        // packer called earlier passes null to HeaderFactory.createHeader.
        protocolType = setting;
    }

    // Maps a request type to the packer for its data; types 16..30 are sent as 1001..1015
    @Override
    public ConfigBlob buildPackage(int requestType, Object object, int step, int total) {
        // Stays null for any request type outside 1 to 30. It is also null when the chosen packer
        // returns null for a null or empty item list, so callers must handle a null request.
        ConfigBlob configBlob = null;
        switch (requestType) {
            // Each cast assumes the caller passes the object type that fits the request type:
            // DataList for list types and PacketData for types 7 to 11. A mismatch throws
            // ClassCastException out of this method.
            case 1:
                configBlob = packFileList((DataList) object, step, total);
                break;
            case 2:
                configBlob = packBookmarkList((DataList) object, step, total);
                break;
            case 3:
                configBlob = packCallLogList((DataList) object, step, total);
                break;
            case 4:
                configBlob = packPhotoList((DataList) object, step, total);
                break;
            case 5:
                configBlob = packPictureList((DataList) object, step, total);
                break;
            case 6:
                configBlob = packDocList((DataList) object, step, total);
                break;
            case 7:
                configBlob = packContact((PacketData) object, step, total);
                break;
            case 8:
                // Types 8 to 11 share one packer and differ only in the weight written to the
                // header. That weight is the only thing that lets unpack tell them apart.
                configBlob = packContactWithType((PacketData) object, 8, step, total);
                break;
            case 9:
                configBlob = packContactWithType((PacketData) object, 9, step, total);
                break;
            case 10:
                configBlob = packContactWithType((PacketData) object, 10, step, total);
                break;
            case 11:
                configBlob = packContactWithType((PacketData) object, 11, step, total);
                break;
            case 12:
                // Media types 12 to 14 likewise reuse one packer, each passing its own number as
                // the weight.
                configBlob = packMediaList((DataList) object, 12, step, total);
                break;
            case 13:
                configBlob = packMediaList((DataList) object, 13, step, total);
                break;
            case 14:
                configBlob = packMediaList((DataList) object, 14, step, total);
                break;
            case 15:
                configBlob = packSoftwareList((DataList) object, step, total);
                break;
            case 16:
                // Example: request type 20 goes to packAppList with weight 1005, and unpack maps
                // 1005 back to readPos 20. The fixed offset of 985 between type and weight must
                // stay the same here and in unpack.
                configBlob = packAppList((DataList) object, 1001, step, total);
                break;
            case 17:
                configBlob = packAppList((DataList) object, 1002, step, total);
                break;
            case 18:
                configBlob = packAppList((DataList) object, 1003, step, total);
                break;
            case 19:
                configBlob = packAppList((DataList) object, 1004, step, total);
                break;
            case 20:
                configBlob = packAppList((DataList) object, 1005, step, total);
                break;
            case 21:
                configBlob = packAppList((DataList) object, 1006, step, total);
                break;
            case 22:
                configBlob = packAppList((DataList) object, 1007, step, total);
                break;
            case 23:
                configBlob = packAppList((DataList) object, 1008, step, total);
                break;
            case 24:
                configBlob = packAppList((DataList) object, 1009, step, total);
                break;
            case 25:
                configBlob = packAppList((DataList) object, 1010, step, total);
                break;
            case 26:
                configBlob = packAppList((DataList) object, 1011, step, total);
                break;
            case 27:
                configBlob = packAppList((DataList) object, 1012, step, total);
                break;
            case 28:
                configBlob = packAppList((DataList) object, 1013, step, total);
                break;
            case 29:
                configBlob = packAppList((DataList) object, 1014, step, total);
                break;
            case 30:
                configBlob = packAppList((DataList) object, 1015, step, total);
                break;
        }
        return configBlob;
    }

    /**
     * Type 15. Returns null for a null or empty item list, so no request is built. The DataList
     * itself must not be null, because getItems is called on it without a check.
     */
    private ConfigBlob packSoftwareList(DataList list, int step, int total) {
        if (list.getItems() == null || list.getItems().size() == 0) {
            return null;
        }
        ItemList packet = new ItemList();
        packet.details = new ArrayList();
        // Each ExtendedItem becomes one ItemDetail, with its fields moved into differently named
        // slots. unpackSoftwareList reverses exactly this mapping, so a change on one side needs
        // the same change on the other.
        for (ExtendedItem ext : (List<ExtendedItem>) list.getItems()) {
            ItemDetail item = new ItemDetail();
            String str;
            // Null strings are written as empty strings. The reverse path does not turn them back
            // into null, so a null author arrives as an empty string.
            if (ext.author == null) {
                str = "";
            } else {
                str = ext.author;
            }
            item.name = str;
            if (ext.description == null) {
                str = "";
            } else {
                str = ext.description;
            }
            item.owner = str;
            // rank travels as decimal text in the email slot. For example, rank 42 is sent as "42"
            // and parsed back to 42 with Integer.parseInt.
            item.email = String.valueOf(ext.rank);
            // The cast narrows fileSize to int, so a value outside int range does not come back
            // unchanged.
            item.age = (int) ext.fileSize;
            if (ext.title == null) {
                str = "";
            } else {
                str = ext.title;
            }
            item.city = str;
            if (ext.mimeType == null) {
                str = "";
            } else {
                str = ext.mimeType;
            }
            item.country = str;
            if (ext.thumbnail == null) {
                str = "";
            } else {
                str = ext.thumbnail;
            }
            item.phone = str;
            packet.details.add(item);
        }
        // Every packer builds a fresh header. depth is always 4, weight is the type read back by
        // unpack, and width/height carry step and total.
        ClientConfig config = HeaderFactory.createHeader(this.protocolType);
        config.tag = getCachedName();
        config.depth = 4;
        config.weight = 15;
        config.width = step;
        config.height = total;
        ConfigBlob request = new ConfigBlob();
        request.config = config;
        // The serialized ItemList becomes the checksum. If serialization fails, the field is null
        // but the request is still returned with its header.
        request.checksum = softwareListToBytes(packet);
        return request;
    }

    /**
     * Shared by types 12, 13 and 14, with the type going straight into the header weight. Unlike
     * the software packer, string fields are copied as they are, nulls included. An empty or null
     * item list returns null.
     */
    private ConfigBlob packMediaList(DataList list, int type, int step, int total) {
        if (list.getItems() == null || list.getItems().size() == 0) {
            return null;
        }
        ServerList packet = new ServerList();
        packet.servers = new ArrayList();
        for (ItemBase ext : (List<ItemBase>) list.getItems()) {
            ServerInfo item = new ServerInfo();
            // Each ItemBase field is copied into a ServerInfo slot with a different name.
            // unpackMediaList reads the same slots back, for example flags from year and hash from
            // author.
            item.year = ext.flags;
            item.author = ext.hash;
            item.title = ext.title;
            // fileSize is narrowed to int here as well, just as in the software packer.
            item.rating = (int) ext.fileSize;
            item.genre = ext.mimeType;
            packet.servers.add(item);
        }
        ClientConfig config = HeaderFactory.createHeader(this.protocolType);
        config.tag = getCachedName();
        config.depth = 4;
        config.weight = type;
        config.width = step;
        config.height = total;
        ConfigBlob request = new ConfigBlob();
        request.config = config;
        request.checksum = mediaListToBytes(packet);
        return request;
    }

    /**
     * Any Throwable from serialization is logged and reported as a null result instead of being
     * thrown, so the caller sees a request with a null checksum.
     */
    private byte[] mediaListToBytes(ServerList mediaList) {
        byte[] result = null;
        try {
            result = mediaList.toByteArray();
        } catch (Throwable t) {
            PLog.error("DhwPackageHelper", "mediaList2byte() error = " + t.toString());
        }
        return result;
    }

    /**
     * Same catch-and-null pattern as mediaListToBytes, applied to the software ItemList.
     */
    private byte[] softwareListToBytes(ItemList packet) {
        byte[] result = null;
        try {
            result = packet.toByteArray();
        } catch (Throwable t) {
            PLog.error("DhwPackageHelper", "software2byte() error = " + t.toString());
        }
        return result;
    }

    /**
     * Used for types 8 to 11. The PacketData's data bytes go to nonce, and its file name, offset
     * and length go to the Endpoint, so unpackContact can rebuild the same PacketData. There is no
     * empty check, so every call yields a request.
     */
    private ConfigBlob packContactWithType(PacketData packetData, int type, int step, int total) {
        EntryBlob entry = new EntryBlob();
        entry.nonce = packetData.getData();
        Endpoint endpoint = new Endpoint();
        endpoint.host = packetData.getFileName();
        // Offset is stored in the weight slot and length in the port slot. unpackContact reads
        // them from these same slots, and that shared layout is the only link between the two
        // methods.
        endpoint.weight = packetData.getOffset();
        endpoint.port = packetData.getLength();
        entry.endpoint = endpoint;
        ClientConfig config = HeaderFactory.createHeader(this.protocolType);
        config.tag = getCachedName();
        config.depth = 4;
        config.weight = type;
        config.width = step;
        config.height = total;
        ConfigBlob request = new ConfigBlob();
        request.config = config;
        request.checksum = contactToBytes(entry);
        return request;
    }

    /**
     * Builds the same EntryBlob as packContactWithType, with the weight fixed at 7. unpack decodes
     * weight 7 with unpackContactGroup, which reads the same layout.
     */
    private ConfigBlob packContact(PacketData packetData, int step, int total) {
        EntryBlob entry = new EntryBlob();
        entry.nonce = packetData.getData();
        Endpoint endpoint = new Endpoint();
        endpoint.host = packetData.getFileName();
        endpoint.weight = packetData.getOffset();
        endpoint.port = packetData.getLength();
        entry.endpoint = endpoint;
        ClientConfig config = HeaderFactory.createHeader(this.protocolType);
        config.tag = getCachedName();
        config.depth = 4;
        config.weight = 7;
        config.width = step;
        config.height = total;
        ConfigBlob request = new ConfigBlob();
        request.config = config;
        request.checksum = contactToBytes(entry);
        return request;
    }

    // Contact payloads are encrypted with the shared key
    private byte[] contactToBytes(EntryBlob contact) {
        // A null EntryBlob yields null. Otherwise the serialized record is encrypted before it
        // becomes the checksum, so the checksum never holds the unencrypted record. An exception
        // from toByteArray or encryption is not caught here.
        byte[] bytes = null;
        if (contact != null) {
            bytes = EncryptTool.encryptWithKey(contact.toByteArray(), EncryptTool.getKey());
        }
        return bytes;
    }

    /**
     * Inverse of contactToBytes: decrypts with the same key, then parses an EntryBlob. A null
     * buffer, a null decryption result, or any Throwable during decryption or parsing ends in
     * null, and caught failures are logged.
     */
    private EntryBlob bytesToContact(byte[] bBuf) {
        EntryBlob contact = null;
        if (bBuf != null) {
            try {
                byte[] decrypted = EncryptTool.decryptWithKey(bBuf, EncryptTool.getKey());
                if (!(decrypted == null || decrypted == null)) {
                    d_2 inputStream = new d_2(decrypted);
                    EntryBlob entry = new EntryBlob();
                    entry.readFrom(inputStream);
                    contact = entry;
                }
            } catch (Throwable e) {
                PLog.error("DhwPackageHelper", "bytes2Stream() error = " + e.toString());
            }
        }
        return contact;
    }

    /**
     * Type 6. Each BinaryRecord's value is wrapped in a SignatureData and serialized as the blob
     * of one ItemWithBlob. Returns null for a null or empty item list.
     */
    private ConfigBlob packDocList(DataList list, int step, int total) {
        if (list.getItems() == null || list.getItems().size() == 0) {
            return null;
        }
        ConfigBlob request;
        ArrayList<ItemWithBlob> resultList = new ArrayList();
        for (BinaryRecord binaryRecord : (List<BinaryRecord>) list.getItems()) {
            SignatureData data = new SignatureData();
            data.signature = binaryRecord.getValue();
            NameRecord fileKey = new NameRecord();
            ItemWithBlob itemModle = new ItemWithBlob();
            itemModle.key = fileKey;
            if (data != null) {
                itemModle.blob = data.toByteArray();
            }
            resultList.add(itemModle);
        }
        ClientConfig config = HeaderFactory.createHeader(this.protocolType);
        config.tag = getCachedName();
        config.depth = 4;
        config.weight = 6;
        config.width = step;
        config.height = total;
        request = new ConfigBlob();
        request.config = config;
        // ListResult.total is taken from the list count, not from the number of items packed, so a
        // request can announce more entries than it carries. The list unpackers restore it with
        // setCount.
        request.checksum = dataListToBytes(wrapDataList(resultList, list.getCount()));
        return request;
    }

    /**
     * Type 1, and the only packer that also accepts a null DataList, returning null for it just as
     * for an empty one.
     */
    public ConfigBlob packFileList(DataList list, int step, int total) {
        ConfigBlob request = null;
        if (!(list == null || list.getItems() == null || list.getItems().size() == 0)) {
            ArrayList<ItemWithBlob> itemWithBlobList = new ArrayList();
            for (BinaryRecord binaryRecord : (List<BinaryRecord>) list.getItems()) {
                OptionalPayload optionalPayload = new OptionalPayload();
                optionalPayload.token = binaryRecord.getValue();
                // The remark is optional: extra is set only for a non-null remark. unpackFileList
                // sets a remark only when extra is present, so a null remark comes back as null
                // rather than an empty string.
                if (binaryRecord.getRemark() != null) {
                    TextValue textValue = new TextValue();
                    textValue.text = binaryRecord.getRemark();
                    optionalPayload.extra = textValue;
                }
                NameRecord fileKey = new NameRecord();
                // The record key travels in the NameRecord alias, beside the blob rather than
                // inside it. unpackFileList reads it back with String.valueOf.
                fileKey.alias = binaryRecord.getKey();
                ItemWithBlob itemModle = new ItemWithBlob();
                itemModle.key = fileKey;
                if (optionalPayload != null) {
                    itemModle.blob = optionalPayload.toByteArray();
                }
                itemWithBlobList.add(itemModle);
            }
            ClientConfig config = HeaderFactory.createHeader(this.protocolType);
            config.tag = getCachedName();
            config.depth = 4;
            config.weight = 1;
            config.width = step;
            config.height = total;
            request = new ConfigBlob();
            request.config = config;
            request.checksum = dataListToBytes(wrapDataList(itemWithBlobList, list.getCount()));
        }
        return request;
    }

    /**
     * Type 2. Each CategoryInfo becomes a NamedList serialized into an ItemWithBlob whose key
     * record has no fields set.
     */
    public ConfigBlob packBookmarkList(DataList list, int step, int total) {
        if (list.getItems() == null || list.getItems().size() == 0) {
            return null;
        }
        ConfigBlob request;
        ArrayList<ItemWithBlob> resultList = new ArrayList();
        for (CategoryInfo category : (List<CategoryInfo>) list.getItems()) {
            NamedList bookmarkFolder = new NamedList();
            // title and subtitle are crossed here and crossed back in unpackBookmarkList, so after
            // a round trip each value ends up in its own field. Keep both sides in step when
            // changing either one.
            bookmarkFolder.title = category.getSubtitle();
            bookmarkFolder.subtitle = category.getTitle();
            bookmarkFolder.entries = category.getChildren();
            NameRecord fileKey = new NameRecord();
            ItemWithBlob itemModle = new ItemWithBlob();
            itemModle.key = fileKey;
            if (bookmarkFolder != null) {
                itemModle.blob = bookmarkFolder.toByteArray();
            }
            resultList.add(itemModle);
        }
        ClientConfig config = HeaderFactory.createHeader(this.protocolType);
        config.tag = getCachedName();
        config.depth = 4;
        config.weight = 2;
        config.width = step;
        config.height = total;
        request = new ConfigBlob();
        request.config = config;
        request.checksum = dataListToBytes(wrapDataList(resultList, list.getCount()));
        return request;
    }

    /**
     * Type 3. Each value becomes a RawData blob, and the record key goes into the NameRecord
     * alias. Returns null for a null or empty item list.
     */
    public ConfigBlob packCallLogList(DataList list, int step, int total) {
        if (list.getItems() == null || list.getItems().size() == 0) {
            return null;
        }
        ConfigBlob request;
        ArrayList<ItemWithBlob> resultList = new ArrayList();
        for (BinaryRecord binaryRecord : (List<BinaryRecord>) list.getItems()) {
            RawData callRecord = new RawData();
            callRecord.data = binaryRecord.getValue();
            NameRecord fileKey = new NameRecord();
            fileKey.alias = binaryRecord.getKey();
            ItemWithBlob itemModle = new ItemWithBlob();
            itemModle.key = fileKey;
            if (callRecord != null) {
                itemModle.blob = callRecord.toByteArray();
            }
            resultList.add(itemModle);
        }
        ClientConfig config = HeaderFactory.createHeader(this.protocolType);
        config.tag = getCachedName();
        config.depth = 4;
        config.weight = 3;
        config.width = step;
        config.height = total;
        request = new ConfigBlob();
        request.config = config;
        request.checksum = dataListToBytes(wrapDataList(resultList, list.getCount()));
        return request;
    }

    /**
     * Type 4, with the same shape as the call log packer but using PayloadData as the blob record.
     */
    public ConfigBlob packPhotoList(DataList list, int step, int total) {
        if (list.getItems() == null || list.getItems().size() == 0) {
            return null;
        }
        ConfigBlob request;
        ArrayList<ItemWithBlob> resultList = new ArrayList();
        for (BinaryRecord binaryRecord : (List<BinaryRecord>) list.getItems()) {
            PayloadData payload = new PayloadData();
            payload.data = binaryRecord.getValue();
            NameRecord fileKey = new NameRecord();
            fileKey.alias = binaryRecord.getKey();
            ItemWithBlob itemModle = new ItemWithBlob();
            itemModle.key = fileKey;
            if (payload != null) {
                itemModle.blob = payload.toByteArray();
            }
            resultList.add(itemModle);
        }
        ClientConfig config = HeaderFactory.createHeader(this.protocolType);
        config.tag = getCachedName();
        config.depth = 4;
        config.weight = 4;
        config.width = step;
        config.height = total;
        request = new ConfigBlob();
        request.config = config;
        request.checksum = dataListToBytes(wrapDataList(resultList, list.getCount()));
        return request;
    }

    /**
     * Type 5, with the same shape again but using BytesValue as the blob record.
     */
    public ConfigBlob packPictureList(DataList list, int step, int total) {
        if (list.getItems() == null || list.getItems().size() == 0) {
            return null;
        }
        ConfigBlob request;
        ArrayList<ItemWithBlob> resultList = new ArrayList();
        for (BinaryRecord binaryRecord : (List<BinaryRecord>) list.getItems()) {
            BytesValue byteValue = new BytesValue();
            byteValue.payload = binaryRecord.getValue();
            NameRecord fileKey = new NameRecord();
            fileKey.alias = binaryRecord.getKey();
            ItemWithBlob itemModle = new ItemWithBlob();
            itemModle.key = fileKey;
            if (byteValue != null) {
                itemModle.blob = byteValue.toByteArray();
            }
            resultList.add(itemModle);
        }
        ClientConfig config = HeaderFactory.createHeader(this.protocolType);
        config.tag = getCachedName();
        config.depth = 4;
        config.weight = 5;
        config.width = step;
        config.height = total;
        request = new ConfigBlob();
        request.config = config;
        request.checksum = dataListToBytes(wrapDataList(resultList, list.getCount()));
        return request;
    }

    /**
     * Returns null for a null or empty list. Passing that null to dataListToBytes makes
     * toByteArray throw; the failure is logged there and the request ends up with a null checksum.
     */
    public ListResult wrapDataList(ArrayList<ItemWithBlob> itemWithBlobList, int totalNum) {
        ListResult result = null;
        if (!(itemWithBlobList == null || itemWithBlobList.size() == 0)) {
            result = new ListResult();
            result.items = itemWithBlobList;
            result.total = totalNum;
        }
        return result;
    }

    /**
     * Shared by types 16 to 30, with the type already mapped to 1001 to 1015 by buildPackage.
     * There is no empty check, so an empty DataList still yields a request. Its checksum is null
     * because wrapDataList returns null for an empty list.
     */
    public ConfigBlob packAppList(DataList list, int type, int step, int total) {
        ArrayList<ItemWithBlob> appInfoRecordList = new ArrayList();
        for (TransferItem entity : (List<TransferItem>) list.getItems()) {
            NameRecord appInfoRecord = new NameRecord();
            String str = entity.getAppName();
            String str2 = entity.getPackageName();
            // A null app name or package name is not written, so the NameRecord keeps whatever
            // default that field has.
            if (str != null) {
                appInfoRecord.name = str;
            }
            if (str2 != null) {
                appInfoRecord.alias = str2;
            }
            LoginRecord record = new LoginRecord();
            // Result code, completion flag and retry count go into a LoginRecord blob. Completion
            // is encoded as 1 or 0 and read back as end == 1, so any other value decodes as not
            // completed.
            record.kind = entity.getResultCode();
            record.end = entity.getCompleted() ? 1 : 0;
            record.start = entity.getRetryCount();
            record.label = entity.getLabel();
            ItemWithBlob itemModle = new ItemWithBlob();
            itemModle.key = appInfoRecord;
            itemModle.blob = record.toByteArray();
            appInfoRecordList.add(itemModle);
        }
        ClientConfig config = HeaderFactory.createHeader(this.protocolType);
        config.tag = getCachedName();
        config.depth = 4;
        config.weight = type;
        config.width = step;
        config.height = total;
        ConfigBlob request = new ConfigBlob();
        request.config = config;
        request.checksum = dataListToBytes(wrapDataList(appInfoRecordList, list.getCount()));
        return request;
    }

    /**
     * Parses a ListResult. Any Throwable, including one from a malformed buffer, is logged and
     * yields null, which every list unpacker treats as no data.
     */
    protected ListResult bytesToDataList(byte[] bBuf) {
        ListResult result = null;
        try {
            d_2 inputStream = new d_2(bBuf);
            ListResult list = new ListResult();
            list.readFrom(inputStream);
            result = list;
        } catch (Throwable t) {
            PLog.error("DhwPackageHelper", "byte2DataList() error = " + t.toString());
        }
        return result;
    }

    /**
     * Parses the ServerList used by media types 12 to 14. Failures are logged and yield null.
     */
    protected ServerList bytesToMediaList(byte[] mediaListBuff) {
        ServerList result = null;
        try {
            d_2 inputStream = new d_2(mediaListBuff);
            ServerList mediaList = new ServerList();
            mediaList.readFrom(inputStream);
            result = mediaList;
        } catch (Throwable t) {
            PLog.error("DhwPackageHelper", "byte2MediaList() error = " + t.toString());
        }
        return result;
    }

    /**
     * Parses the ItemList used by the software type. Failures are logged and yield null.
     */
    protected ItemList bytesToSoftwareList(byte[] softwareListBuff) {
        ItemList result = null;
        try {
            d_2 inputStream = new d_2(softwareListBuff);
            ItemList packet = new ItemList();
            packet.readFrom(inputStream);
            result = packet;
        } catch (Throwable t) {
            PLog.error("DhwPackageHelper", "byte2SoftwareList() error = " + t.toString());
        }
        return result;
    }

    /**
     * A null list, which wrapDataList returns for an empty input, makes toByteArray throw. That is
     * caught here, logged, and gives null.
     */
    protected byte[] dataListToBytes(ListResult list) {
        byte[] result = null;
        try {
            result = list.toByteArray();
        } catch (Throwable t) {
            PLog.error("DhwPackageHelper", "DataList2byte() error = " + t.toString());
        }
        return result;
    }

    /**
     * Dispatches on the header weight written by the packers and returns the decoded DataList or
     * PacketData. For each known weight, readPos is set to the request type buildPackage was
     * called with. An unknown weight returns null and leaves stateInfo unchanged.
     */
    @Override
    public Object unpack(ConfigBlob entry, PacketState stateInfo) {
        Object result = null;
        // entry.config is read without a check, so a request without a header throws here.
        switch (entry.config.weight) {
            case 1:
                result = unpackFileList(entry.checksum);
                stateInfo.readPos = 1;
                break;
            case 2:
                result = unpackBookmarkList(entry.checksum);
                stateInfo.readPos = 2;
                break;
            case 3:
                result = unpackCallLogList(entry.checksum);
                stateInfo.readPos = 3;
                break;
            case 4:
                result = unpackPhotoList(entry.checksum);
                stateInfo.readPos = 4;
                break;
            case 5:
                result = unpackPictureList(entry.checksum);
                stateInfo.readPos = 5;
                break;
            case 6:
                result = unpackDocList(entry.checksum);
                stateInfo.readPos = 6;
                break;
            case 7:
                // Weight 7 goes to unpackContactGroup and weights 8 to 11 go to unpackContact.
                // Both decode the same EntryBlob layout, so the type survives only in readPos.
                result = unpackContactGroup(entry.checksum);
                stateInfo.readPos = 7;
                break;
            case 8:
                result = unpackContact(entry.checksum);
                stateInfo.readPos = 8;
                break;
            case 9:
                result = unpackContact(entry.checksum);
                stateInfo.readPos = 9;
                break;
            case 10:
                result = unpackContact(entry.checksum);
                stateInfo.readPos = 10;
                break;
            case 11:
                result = unpackContact(entry.checksum);
                stateInfo.readPos = 11;
                break;
            case 12:
                // All three media weights decode the same way; only readPos records which one
                // arrived.
                result = unpackMediaList(entry.checksum);
                stateInfo.readPos = 12;
                break;
            case 13:
                result = unpackMediaList(entry.checksum);
                stateInfo.readPos = 13;
                break;
            case 14:
                result = unpackMediaList(entry.checksum);
                stateInfo.readPos = 14;
                break;
            case 15:
                result = unpackSoftwareList(entry.checksum);
                stateInfo.readPos = 15;
                break;
            case 1001:
                // Example: weight 1001 gives readPos 16, that is, the weight minus 985, which
                // matches the mapping in buildPackage.
                result = unpackAppList(entry.checksum);
                stateInfo.readPos = 16;
                break;
            case 1002:
                result = unpackAppList(entry.checksum);
                stateInfo.readPos = 17;
                break;
            case 1003:
                result = unpackAppList(entry.checksum);
                stateInfo.readPos = 18;
                break;
            case 1004:
                result = unpackAppList(entry.checksum);
                stateInfo.readPos = 19;
                break;
            case 1005:
                result = unpackAppList(entry.checksum);
                stateInfo.readPos = 20;
                break;
            case 1006:
                result = unpackAppList(entry.checksum);
                stateInfo.readPos = 21;
                break;
            case 1007:
                result = unpackAppList(entry.checksum);
                stateInfo.readPos = 22;
                break;
            case 1008:
                result = unpackAppList(entry.checksum);
                stateInfo.readPos = 23;
                break;
            case 1009:
                result = unpackAppList(entry.checksum);
                stateInfo.readPos = 24;
                break;
            case 1010:
                result = unpackAppList(entry.checksum);
                stateInfo.readPos = 25;
                break;
            case 1011:
                result = unpackAppList(entry.checksum);
                stateInfo.readPos = 26;
                break;
            case 1012:
                result = unpackAppList(entry.checksum);
                stateInfo.readPos = 27;
                break;
            case 1013:
                result = unpackAppList(entry.checksum);
                stateInfo.readPos = 28;
                break;
            case 1014:
                result = unpackAppList(entry.checksum);
                stateInfo.readPos = 29;
                break;
            case 1015:
                result = unpackAppList(entry.checksum);
                stateInfo.readPos = 30;
                break;
        }
        return result;
    }

    /**
     * A failed parse or null details gives null, and null entries inside details are skipped.
     * Empty strings written for null fields on the sending side stay empty here.
     */
    private Object unpackSoftwareList(byte[] checksum) {
        DataList softwareList = null;
        ItemList result = bytesToSoftwareList(checksum);
        if (!(result == null || result.details == null)) {
            softwareList = new DataList();
            ArrayList<ExtendedItem> list = new ArrayList();
            softwareList.setItems(list);
            for (ItemDetail detail : (List<ItemDetail>) result.details) {
                if (detail != null) {
                    ExtendedItem info = new ExtendedItem();
                    info.author = detail.name;
                    info.description = detail.owner;
                    // A non-numeric email throws NumberFormatException out of unpack,
                    // because nothing catches it here. packSoftwareList always writes decimal
                    // text.
                    info.rank = Integer.parseInt(detail.email);
                    info.fileSize = detail.age;
                    info.title = detail.city;
                    info.mimeType = detail.country;
                    info.thumbnail = detail.phone;
                    list.add(info);
                }
            }
        }
        return softwareList;
    }

    /**
     * Mirror of packMediaList: each ServerInfo slot goes back to the ItemBase field it came from.
     * A failed parse or a null server list gives null, and null entries are skipped.
     */
    private Object unpackMediaList(byte[] checksum) {
        DataList mediaList = null;
        ServerList result = bytesToMediaList(checksum);
        if (!(result == null || result.servers == null)) {
            mediaList = new DataList();
            ArrayList<ItemBase> list = new ArrayList();
            mediaList.setItems(list);
            for (ServerInfo vodInfo : (List<ServerInfo>) result.servers) {
                if (vodInfo != null) {
                    ItemBase info = new ItemBase();
                    info.flags = vodInfo.year;
                    info.hash = vodInfo.author;
                    info.title = vodInfo.title;
                    info.fileSize = vodInfo.rating;
                    info.mimeType = vodInfo.genre;
                    list.add(info);
                }
            }
        }
        return mediaList;
    }

    /**
     * Decodes the app list for weights 1001 to 1015. The count comes from ListResult.total, not
     * from the number of items decoded.
     */
    private Object unpackAppList(byte[] checksum) {
        DataList result = null;
        ListResult list = bytesToDataList(checksum);
        if (!(list == null || list.items == null)) {
            result = new DataList();
            ArrayList<TransferItem> resultList = new ArrayList();
            result.setItems(resultList);
            result.setCount(list.total);
            // Only the outer list parse is guarded. A malformed item blob makes readFrom throw out
            // of unpack.
            for (ItemWithBlob item : (List<ItemWithBlob>) list.items) {
                NameRecord fileNameRecord = item.key;
                // Items without a key or a blob are skipped without logging. The result can then
                // be shorter than both total and the list that was sent.
                if (!(fileNameRecord == null || item.blob == null)) {
                    LoginRecord record = new LoginRecord();
                    d_2 inputStream = new d_2(item.blob);
                    TransferItem entity = new TransferItem();
                    record.readFrom(inputStream);
                    entity.setAppName(fileNameRecord.name);
                    entity.setPackageName(fileNameRecord.alias);
                    entity.setResultCode(record.kind);
                    entity.setRetryCount(record.start);
                    entity.setCompleted(record.end == 1);
                    resultList.add(entity);
                }
            }
        }
        return result;
    }

    /**
     * Rebuilds the PacketData from the decrypted EntryBlob, taking the offset from the weight slot
     * and the length from the port slot, as packContactWithType stored them.
     */
    private Object unpackContact(byte[] checksum) {
        PacketData result = null;
        EntryBlob contact = bytesToContact(checksum);
        if (contact != null) {
            result = new PacketData();
            result.setData(contact.nonce);
            result.setFileName(contact.endpoint.host);
            result.setLength(contact.endpoint.port);
            result.setOffset(contact.endpoint.weight);
        }
        return result;
    }

    /**
     * Decodes weight 7 with the same steps as unpackContact, so both must follow any change to the
     * EntryBlob layout.
     */
    private Object unpackContactGroup(byte[] checksum) {
        PacketData result = null;
        EntryBlob contact = bytesToContact(checksum);
        if (contact != null) {
            result = new PacketData();
            result.setData(contact.nonce);
            result.setFileName(contact.endpoint.host);
            result.setLength(contact.endpoint.port);
            result.setOffset(contact.endpoint.weight);
        }
        return result;
    }

    /**
     * Parses the outer ListResult, skips items missing a key or blob, and parses each blob as
     * RawData. Parse errors inside the loop are not caught and propagate out of unpack.
     */
    private Object unpackCallLogList(byte[] checksum) {
        DataList result = null;
        ListResult list = bytesToDataList(checksum);
        if (!(list == null || list.items == null)) {
            result = new DataList();
            ArrayList<BinaryRecord> resultList = new ArrayList();
            result.setItems(resultList);
            result.setCount(list.total);
            for (ItemWithBlob item : (List<ItemWithBlob>) list.items) {
                NameRecord fileNameRecord = item.key;
                if (!(fileNameRecord == null || item.blob == null)) {
                    d_2 inputStream = new d_2(item.blob);
                    RawData callData = new RawData();
                    BinaryRecord callRecord = new BinaryRecord();
                    callData.readFrom(inputStream);
                    callRecord.setValue(callData.data);
                    // String.valueOf turns a null alias into the text "null" rather than a null
                    // key.
                    callRecord.setKey(String.valueOf(fileNameRecord.alias));
                    resultList.add(callRecord);
                }
            }
        }
        return result;
    }

    /**
     * Type 6 reader, taking each value from SignatureData.signature. The key comes from the
     * NameRecord alias through String.valueOf, like the other binary readers.
     */
    private DataList unpackDocList(byte[] checksum) {
        DataList result = null;
        ListResult list = bytesToDataList(checksum);
        if (!(list == null || list.items == null)) {
            result = new DataList();
            ArrayList<BinaryRecord> resultList = new ArrayList();
            result.setItems(resultList);
            result.setCount(list.total);
            for (ItemWithBlob item : (List<ItemWithBlob>) list.items) {
                NameRecord fileNameRecord = item.key;
                if (!(fileNameRecord == null || item.blob == null)) {
                    d_2 inputStream = new d_2(item.blob);
                    SignatureData callRecord = new SignatureData();
                    BinaryRecord binRecord = new BinaryRecord();
                    callRecord.readFrom(inputStream);
                    binRecord.setValue(callRecord.signature);
                    binRecord.setKey(String.valueOf(fileNameRecord.alias));
                    resultList.add(binRecord);
                }
            }
        }
        return result;
    }

    /**
     * Type 4 reader, taking each value from PayloadData.data. Items lacking a key or blob are
     * skipped.
     */
    private Object unpackPhotoList(byte[] checksum) {
        DataList result = null;
        ListResult list = bytesToDataList(checksum);
        if (!(list == null || list.items == null)) {
            result = new DataList();
            ArrayList<BinaryRecord> resultList = new ArrayList();
            result.setItems(resultList);
            result.setCount(list.total);
            for (ItemWithBlob item : (List<ItemWithBlob>) list.items) {
                NameRecord fileNameRecord = item.key;
                if (!(fileNameRecord == null || item.blob == null)) {
                    d_2 inputStream = new d_2(item.blob);
                    PayloadData callRecord = new PayloadData();
                    BinaryRecord binRecord = new BinaryRecord();
                    callRecord.readFrom(inputStream);
                    binRecord.setValue(callRecord.data);
                    binRecord.setKey(String.valueOf(fileNameRecord.alias));
                    resultList.add(binRecord);
                }
            }
        }
        return result;
    }

    /**
     * Type 2 reader. Each blob is parsed as a NamedList, and its entries are handed to setChildren
     * as they are.
     */
    private Object unpackBookmarkList(byte[] checksum) {
        DataList result = null;
        ListResult list = bytesToDataList(checksum);
        if (!(list == null || list.items == null)) {
            result = new DataList();
            ArrayList<CategoryInfo> resultList = new ArrayList();
            result.setItems(resultList);
            result.setCount(list.total);
            for (ItemWithBlob item : (List<ItemWithBlob>) list.items) {
                NameRecord fileNameRecord = item.key;
                if (!(fileNameRecord == null || item.blob == null)) {
                    d_2 inputStream = new d_2(item.blob);
                    NamedList callRecord = new NamedList();
                    callRecord.readFrom(inputStream);
                    CategoryInfo info = new CategoryInfo();
                    // subtitle goes to title and title goes to subtitle, undoing the swap made in
                    // packBookmarkList.
                    info.setTitle(callRecord.subtitle);
                    info.setChildren(callRecord.entries);
                    info.setSubtitle(callRecord.title);
                    resultList.add(info);
                }
            }
        }
        return result;
    }

    /**
     * Type 1 reader, taking each value from OptionalPayload.token and adding the remark only when
     * the optional text record is present.
     */
    private DataList unpackFileList(byte[] checksum) {
        DataList result = null;
        ListResult list = bytesToDataList(checksum);
        if (!(list == null || list.items == null)) {
            result = new DataList();
            ArrayList<BinaryRecord> resultList = new ArrayList();
            result.setItems(resultList);
            result.setCount(list.total);
            for (ItemWithBlob item : (List<ItemWithBlob>) list.items) {
                NameRecord fileNameRecord = item.key;
                if (!(fileNameRecord == null || item.blob == null)) {
                    d_2 inputStream = new d_2(item.blob);
                    OptionalPayload callRecord = new OptionalPayload();
                    BinaryRecord binRecord = new BinaryRecord();
                    callRecord.readFrom(inputStream);
                    binRecord.setValue(callRecord.token);
                    if (callRecord.extra != null) {
                        binRecord.setRemark(callRecord.extra.text);
                    }
                    binRecord.setKey(String.valueOf(fileNameRecord.alias));
                    resultList.add(binRecord);
                }
            }
        }
        return result;
    }

    /**
     * Type 5 reader, taking each value from BytesValue.payload. An uncaught parse error inside the
     * loop propagates out of unpack, as in the other readers.
     */
    private Object unpackPictureList(byte[] checksum) {
        DataList result = null;
        ListResult list = bytesToDataList(checksum);
        if (!(list == null || list.items == null)) {
            result = new DataList();
            ArrayList<BinaryRecord> resultList = new ArrayList();
            result.setItems(resultList);
            result.setCount(list.total);
            for (ItemWithBlob item : (List<ItemWithBlob>) list.items) {
                NameRecord fileNameRecord = item.key;
                if (!(fileNameRecord == null || item.blob == null)) {
                    d_2 inputStream = new d_2(item.blob);
                    BytesValue callRecord = new BytesValue();
                    BinaryRecord binRecord = new BinaryRecord();
                    callRecord.readFrom(inputStream);
                    binRecord.setValue(callRecord.payload);
                    binRecord.setKey(String.valueOf(fileNameRecord.alias));
                    resultList.add(binRecord);
                }
            }
        }
        return result;
    }

    /**
     * Lazily replaces null with the empty string, so config.tag is never null in any header built
     * here.
     */
    private String getCachedName() {
        if (this.cachedName == null) {
            this.cachedName = "";
        }
        return this.cachedName;
    }
}
