/*
 * Opens and closes the hotspot through ApLogicHelper under the encoded user name, and passes init,
 * start and stop straight to the HTTP service taken from the framework registry. Hotspot results
 * come back through an HttpLogicListener, which sends numbered messages to the observer set with
 * setObserver.
 */
package com.tencent.transfer.sdk.clientshift;

import android.content.Context;

import com.tencent.transfer.matching.MatchingCallback;
import com.tencent.transfer.matching.MatchingClientApi;
import com.tencent.transfer.sdk.access.IHttpLogic;
import com.tencent.transfer.sdk.access.ILogicObsv;
import com.tencent.transfer.sdk.state.AccountNameStore;
import com.tencent.transfer.services.httpserver.HttpServiceProviderApi;
import com.tencent.transfer.services.httpserver.ResourceResolver;
import com.tencent.wscl.wsframework.access.WsServiceContext;
import com.tencent.wscl.wsframework.services.sys.background.BackgroundManager;

public class HttpLogic extends BaseLogic implements IHttpLogic {
	protected volatile MatchingClientApi transferApi = null;
	protected BackgroundManager background = null;
	private ApLogicHelper apLogicHelper = null;
	private volatile HttpLogicListener logic;
	private final HttpServiceProviderApi httpService;

	public HttpLogic(Context pContext) {
		this.context = pContext;
		background = (BackgroundManager) WsServiceContext.getService("WsBackground");
		// Both services are looked up by name from WsServiceContext; the listener is built here
		// through getLogic before any hotspot call.
		httpService = (HttpServiceProviderApi) WsServiceContext.getService("WsHttpService");
		apLogicHelper = new ApLogicHelper(background, getLogic());
	}

	@Override
	public void openAP() {
		apLogicHelper.openAP(AccountNameStore.getEncodedUserName());
	}

	@Override
	public void closeAP() {
		apLogicHelper.closeAP();
	}

	/**
	 * Lazily creates one listener with double-checked locking; the volatile field makes the
	 * finished object visible across threads.
	 */
	protected MatchingCallback getLogic() {
		if (logic == null) {
			synchronized (ServerShiftLogic.class) {
				if (logic == null) {
					logic = new HttpLogicListener(this);
				}
			}
		}
		return logic;
	}

	@Override
	public void setObserver(ILogicObsv pLogicObsv) {
		setLogicObsv(pLogicObsv);
	}

	@Override
	public void init(int pPort, String pBasePath, ResourceResolver pResourceResolver) {
		httpService.init(pPort, pBasePath, pResourceResolver);
	}

	@Override
	public void start() {
		httpService.start();
	}

	@Override
	public void stop() {
		httpService.stop();
	}
}
