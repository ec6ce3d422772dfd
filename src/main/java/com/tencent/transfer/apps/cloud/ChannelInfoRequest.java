package com.tencent.transfer.apps.cloud;

/**
 * 渠道上报请求: the request of CloudCmdInteract whose value under the result key is the channel id
 * instead of the client version list.
 */
public class ChannelInfoRequest extends ClientInfoRequest {

    private final String channelId;

    public ChannelInfoRequest(String channelId) {
        super(0);
        this.channelId = channelId;
    }

    @Override
    public Object toClientVersionList() {
        return channelId;
    }
}
