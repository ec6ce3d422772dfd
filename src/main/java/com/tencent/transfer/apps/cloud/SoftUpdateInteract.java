/*
 * Checks for an app update, using client id 7 in debug mode or 4 otherwise. The ServerCmdInfo
 * reply is reduced to a SoftUpdateResult holding a state, the tip title and message, and the
 * decoded SoftUpdateInfo.
 */
package com.tencent.transfer.apps.cloud;

import BELNONOR.CloudCmd;
import BELNONOR.CloudInfo;
import BELNONOR.ServerCmdInfo;
import BELNONOR.SoftUpdateInfo;

public class SoftUpdateInteract extends CloudCmdInteract {
	
	public void requestSoftUpdate(boolean isDebug, InteractCallback callback) {
	    request(buildRequest(isDebug), callback);
	}
	
	private InteractRequest buildRequest(boolean isDebug) {
	    int clientId = isDebug ? 7 : 4;
		return new ClientInfoRequest(clientId);
	}
	
	@Override
	protected Object parseResponse(Object result) {
	    ServerCmdInfo cmdinfo = (ServerCmdInfo) super.parseResponse(result);
		return parseSoftUpdateResult(cmdinfo);
	}
	
	private SoftUpdateResult parseSoftUpdateResult(ServerCmdInfo cmdinfo) {
	    SoftUpdateResult result = new SoftUpdateResult(this);
		result.state = 0;
		if (cmdinfo != null) {
			if (cmdinfo.cloudinfos != null) {
				for (Object cloudinfoObj : cmdinfo.cloudinfos) {
					CloudInfo cloudinfo = (CloudInfo) cloudinfoObj;
					if (cloudinfo == null) {
						continue;
					}
					// A default.no.update tip sets state 0 and stops the scan of all remaining
					// cloud infos, not just this one.
					if ("default.no.update".equals(cloudinfo.base.tipsid)) {
						result.state = 0;
						break;
					}
					for (Object cloudcmdObj : cloudinfo.cloudcmds) {
						CloudCmd cloudcmd = (CloudCmd) cloudcmdObj;
						if (cloudcmd != null) {
							// Commands apply in order, so later ones win. A 200 with tip type 1
							// sets state 2, and a following 0 command resets state to 0 while
							// updateInfo stays set.
							switch (cloudcmd.cmdid) {
							case 200: {
								if (cloudcmd.param != null && cloudcmd.param.length > 0) {
									com.b.a.a.d_2 decoder = new com.b.a.a.d_2();
									((com.b.a.a.c_2) decoder).a("UTF-8");
									decoder.a(cloudcmd.param);
									// Unlike the image ad parser, this code does not catch a
									// decode failure, so it propagates out of parseResponse.
									result.updateInfo = (SoftUpdateInfo)decoder.b("cloudcmd");
									if (cloudinfo.tips != null) {
										if (cloudinfo.tips.atype == 1) {
											result.state = 2;
										} else if (cloudinfo.tips.atype == 2) {
											result.state = 1;
										}
										result.title = cloudinfo.tips.title;
										result.msg = cloudinfo.tips.msg;
									}
								}
								break;
							}
							case 0: {
								result.state = 0;
								break;
							}
							}
						}
					}
				}
			}
		}
		return result;
	}

}
