/*
 * Supplies a new MatchingBackClient and MatchingBackServer to the background framework; the
 * Context given at construction is kept so each server can build its MatchingServiceImpl with it.
 */
package com.tencent.transfer.matching;

import android.content.Context;

import com.tencent.wscl.wsframework.services.sys.background.BackgroundProvider;
import com.tencent.wscl.wsframework.services.sys.background.BaseBackClient;
import com.tencent.wscl.wsframework.services.sys.background.BaseBackServer;

public class MatchingBackClientFactory extends BackgroundProvider {
    private Context context;

    public MatchingBackClientFactory(Context context){
    	this.context = context; 
    }
    
    @Override
    public BaseBackClient getClient() {
        return new MatchingBackClient();
    }

    @Override
    public BaseBackServer getServer() {
        return new MatchingBackServer(context);
    }
}
