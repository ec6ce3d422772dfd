/*
 * Sends the app's channel id to the check server URL through the cloud-command request flow, using
 * its own command name and result key.
 */
package com.tencent.transfer.apps.cloud;

import com.tencent.transfer.tool.ReleaseConfig;

public class ChannelInfoReporter extends CloudCmdInteract {
	
	@Override
	protected String getUpdatesCommandName() {
		return "reportChannelInfo";
	}
	
	@Override
	protected String getResultKey() {
		return "channelinfo";
	}
	
	@Override
	protected String getServerUrl() {
		return ServerUrls.getCheckServerUrl();
	}
	
	public void reportChannelInfo() {
		ChannelInfoRequest request = new ChannelInfoRequest(String.valueOf(ReleaseConfig.getChannelId()));
		// With a null callback, InteractHandler does nothing when the reply arrives.
		request(request, null);
	}
	
}
