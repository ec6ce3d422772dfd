/*
 * Holds one received photo: its file name and its joined bytes.
 */
package com.tencent.transfer.services.dataprovider.dataProcess;

class PhotoData
{
    PhotoData(PhotoDataProvider provider)
    {
        this.provider = provider;
    }

    final PhotoDataProvider provider;
    public String photoMd5;
    public byte[] photoBytes;
}
