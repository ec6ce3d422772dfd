package com.tencent.transfer.apps.cloud;

import com.tencent.wscl.common.EncryptTool;
import com.tencent.wscl.crypto.ZipUtil;
import com.tencent.wscl.wsframework.access.WsServiceContext;
import com.tencent.wscl.wsframework.services.sys.http.HttpService;

/**
 * 日志上传: sends one log file, zipped, to the report servant and waits for the answer. It runs on
 * the upload tasks' worker thread, which has no Looper, so it sends without a result handler.
 */
public class LogUploadInteract {

    /** @return true when the server took the file */
    public boolean upload(String name, byte[] content) {
        byte[] zipped = ZipUtil.zip(content);
        if (zipped == null) {
            return false;
        }
        com.b.a.a.e_2 encoder = ServerInteractBase.createEncoder("report", "uploadLog", 1, "UTF-8");
        encoder.a("name", name);
        encoder.a("log", zipped);
        HttpService http = (HttpService) WsServiceContext.getService("WsHTTP");
        return http.sendSync(ServerUrls.getMainServerUrl(), EncryptTool.encrypt(encoder.a())).what == 1;
    }
}
