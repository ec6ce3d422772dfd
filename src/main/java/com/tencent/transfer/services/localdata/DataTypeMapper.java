/*
 * Translates a data type code into the codec type that EntityFileReader and EntityFileWriter pass
 * to VCardCodec2.getInstance.
 */
package com.tencent.transfer.services.localdata;

public class DataTypeMapper
{
    public static int mapDataType(int util)
    {
        int mapUtil = 0;
        switch (util)
        {
            case 2:
                mapUtil = 2;
                break;
            case 3:
                mapUtil = 4;
                break;
            case 4:
                mapUtil = 5;
                break;
            case 5:
                mapUtil = 6;
                break;
            // Any input not listed, such as 0 or 1, maps to 0.
            default:
        }
        return mapUtil;
    }
}
