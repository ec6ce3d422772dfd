package com.tencent.transfer.apps.cloud;

import com.tencent.wscl.common.EncryptTool;
import com.tencent.wscl.crypto.ZipUtil;

/**
 * 日志上传: sends one log file, zipped, to the report servant and waits for the answer.
 */
public class LogUploadInteract extends ServerInteractBase {

    static class LogRequest implements InteractRequest {
        final String name;
        final byte[] content;

        LogRequest(String name, byte[] content) {
            this.name = name;
            this.content = content;
        }
    }

    @Override
    protected String getServerUrl() {
        return ServerUrls.getMainServerUrl();
    }

    @Override
    protected byte[] buildRequestBody(InteractRequest req) {
        LogRequest request = (LogRequest) req;
        byte[] zipped = ZipUtil.zip(request.content);
        if (zipped == null) {
            return null;
        }
        com.b.a.a.e_2 encoder = createEncoder("report", "uploadLog", 1, "UTF-8");
        encoder.a("name", request.name);
        encoder.a("log", zipped);
        return EncryptTool.encrypt(encoder.a());
    }

    /** @return true when the server took the file */
    public boolean upload(String name, byte[] content) {
        return buildMessage(new LogRequest(name, content)).what == 5;
    }
}
