package com.tencent.transfer.services.dataprovider.dao.dataaccess;

import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;

import java.io.IOException;

/**
 * serialization/deserialization of data items to/from serial format
 * 
 * 
 */
public interface DataSerializer {

    /**
     * Serialize the DataSet to bytes
     * 
     * @param data DataSet to be encoded
     * @return Serialized bytes
     */
    public byte[] serialize(DataSet data);

    /**
     * deserialize the bytes to DataSet
     * 
     * @param content Bytes to be decoded
     * @return DataSet
     * @exception IOException
     */
    public DataSet deserialize(byte[] content) throws IOException;
}
