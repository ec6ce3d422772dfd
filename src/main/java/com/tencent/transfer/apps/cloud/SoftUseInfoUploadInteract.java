/*
 * Uploads a SoftUseInfoRequest to the main server URL as the encrypted entries suikey and suilist.
 * parseResponse is inherited as a pass-through, so a non-null raw reply reaches the callback's
 * onResult unchanged.
 */
package com.tencent.transfer.apps.cloud;

import com.tencent.wscl.common.EncryptTool;
import com.tencent.wscl.common.PLog;

public class SoftUseInfoUploadInteract extends ServerInteractBase {
	
    protected String getCommandName() {
        return "reportSoftUsageInfo_V001";
    }

    protected String getServantName() {
        return "report";
    }

    @Override
    protected String getServerUrl() {
        return ServerUrls.getMainServerUrl();
    }

    @Override
    protected byte[] buildRequestBody(InteractRequest req) {
        // Precondition: the request must be a SoftUseInfoRequest.
        SoftUseInfoRequest request = (SoftUseInfoRequest)req;
        com.b.a.a.e_2 encoder = createEncoder(getServantName(), getCommandName(), 1, "UTF-8");
        encoder.a("suikey", request.getSuiKey());
        encoder.a("suilist", request.getSuiList());
        PLog.i("SoftUseInfoUploadInteract", "before encrypt");
        return EncryptTool.encrypt(encoder.a());
    }

}
