/*
 * Base for the codecs; it holds the ProtocolSetting stored by setSetting, which subclasses such as
 * ProcedureHandler read when building headers.
 */
package com.tencent.transfer.services.protocolsrv;

public abstract class SignalCodec implements ContactGroupDao
{
    
    /**
     * 设置
     */
    protected ProtocolSetting context = null;
    
    public void setSetting(ProtocolSetting setting)
    {
        this.context = setting;
    }
    
}
