/*
 * Builds the ClientConfig header for outgoing packets by copying the setting's name into
 * description and its token into label; createConfig does the same.
 */
package com.tencent.transfer.services.protocolsrv;

import app.protocol.ClientConfig;

public class HeaderFactory
{
    
    public static ClientConfig createHeader(ProtocolSetting setting)
    {
        ClientConfig header = new ClientConfig();
        
        // With a null setting, the header is returned with these fields left unset.
        if (null != setting)
        {
            header.description = setting.getName();
            header.label = setting.getToken();
        }
        
        return header;
    }

    public static ClientConfig createConfig(ProtocolSetting setting)
    {
        return createHeader(setting);
    }
}
