/*
 * Requests the image ad with client id 11 and turns the ServerCmdInfo reply into an ImageAdResult.
 * Parsing walks every cloud info and every command in it. Each command with id 302 is decoded into
 * ImageAds, and its show time, picture and link are copied along with the cloud info's valid end
 * time.
 */
package com.tencent.transfer.apps.cloud;

import BELNONOR.CloudCmd;
import BELNONOR.CloudInfo;
import BELNONOR.ImageAds;
import BELNONOR.ServerCmdInfo;

import com.tencent.transfer.apps.interact.ImageAdResult;
import com.tencent.wscl.common.PLog;

public class ImageAdInteract extends CloudCmdInteract {
    
    @Override
    protected Object parseResponse(Object result) {
        // The base class decodes the raw bytes first; this override then extracts the ad.
        ServerCmdInfo cmdinfo = (ServerCmdInfo) super.parseResponse(result);
        return parseImageAds(cmdinfo);
    }
    
    public void requestImageAds(InteractCallback callback) {
        request(buildRequest(), callback);
    }
    
    private InteractRequest buildRequest() {
        return new ClientInfoRequest(11);
    }
    
    private ImageAdResult parseImageAds(ServerCmdInfo cmdinfo) {
        // This result is returned non-null even when no command matches, so InteractHandler
        // reports onResult, not onFail, and its fields may stay unset.
        ImageAdResult imageAdsData = new ImageAdResult(this);

        if (cmdinfo != null) {
            // get all cloud info
            if (cmdinfo.cloudinfos != null) {
                for (Object cloudInfoObj : cmdinfo.cloudinfos) {
                    CloudInfo cloudinfo = (CloudInfo) cloudInfoObj;
                    if (cloudinfo != null) {
                        // for each cloud info,get cmd
                        for (Object cloudcmdObj : cloudinfo.cloudcmds) {
                            CloudCmd cloudcmd = (CloudCmd) cloudcmdObj;
                            if (cloudcmd != null) {
                                // When several 302 commands are present, each later one overwrites
                                // the fields set by earlier ones.
                                if (cloudcmd.cmdid == 302) {
                                    if (cloudcmd != null && cloudcmd.param != null && cloudcmd.param.length > 0) {
                                        try {
                                            com.b.a.a.d_2 decoder = new com.b.a.a.d_2();
                                            decoder.a(cloudcmd.param);
                                            ImageAds imgAds = (ImageAds) decoder.b("cloudcmd");
                                            imageAdsData.showTime = imgAds.showtime;
                                            imageAdsData.validEndTime = cloudinfo.time.validEndTime;
                                            imageAdsData.picUrl = imgAds.picurl;
                                            imageAdsData.linkUrl = imgAds.linkurl;
                                        } catch (Throwable t) {
                                            PLog.e("ImageAdInteract", "handleImageAdsd throwable = " + t.toString());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return imageAdsData;
    }
}
