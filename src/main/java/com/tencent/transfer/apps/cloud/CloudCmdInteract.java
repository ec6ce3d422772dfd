/*
 * Builds and decodes the cloud-command exchange. The request body holds a phone type, user info
 * and a client version list taken from a ClientInfoRequest, and is encrypted before sending.
 * Replies are decoded into a ServerCmdInfo under the key cmdinfo. Subclasses change the command
 * name, result key and URL by overriding the protected hooks.
 */
package com.tencent.transfer.apps.cloud;

import BELNONOR.ServerCmdInfo;

import android.os.Message;

import com.tencent.wscl.common.EncryptTool;

public class CloudCmdInteract extends ServerInteractBase {
    
	protected String getUpdatesCommandName() {
	    return "getUpdatesV2";
	}
	
	protected String getInfoKey() {
	    return "info";
	}
	
	protected String getResultKey() {
	    return "vecclient";
	}

	public CloudCmdInteract() {
	    responseKey = "cmdinfo";
	}
	
	@Override
	protected String getServerUrl() {
		return ServerUrls.getFixedServerUrl();
	}
	
	@Override
	protected byte[] buildRequestBody(InteractRequest req) {
	    // Precondition: any other request type throws ClassCastException here.
	    ClientInfoRequest request = (ClientInfoRequest)req;
		com.b.a.a.e_2 encoder = createEncoder(getInfoKey(), getUpdatesCommandName(), 1, "UTF-8");
		encoder.a("phonetype", request.toPhoneType());
		encoder.a("userinfo", request.toUserInfo());
		encoder.a(getResultKey(), request.toClientVersionList());
		byte[] data = encoder.a();
		return EncryptTool.encrypt(data);
	}
	
	@Override
	public Message buildMessage(InteractRequest req) {
		Message message = super.buildMessage(req);
		// On the synchronous path, the raw reply bytes in obj are replaced by the decoded
		// ServerCmdInfo before the message is returned.
		message.obj = decodeResponse((byte[])message.obj, responseKey, new ServerCmdInfo());
		return message;
	}
	
	@Override
	protected Object parseResponse(Object result) {
	    return decodeResponse((byte[]) result, responseKey, new ServerCmdInfo());
	}

}
