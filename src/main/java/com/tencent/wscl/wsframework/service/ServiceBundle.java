/*
 * Handle for one configured service. It holds the service's lifecycle state code, its activator,
 * the context handed to that activator, and a reference count. Its public start, stop and
 * uninstall hand the work to the owning ServiceManager, which drives the package-private setters.
 */
package com.tencent.wscl.wsframework.service;

import com.tencent.wscl.wsframework.access.IBundleContext;
import com.tencent.wscl.wsframework.access.IWsActivator;
import com.tencent.wscl.wsframework.access.IWsService;
import com.tencent.wscl.wsframework.access.WsServiceException;
import com.tencent.wscl.wsframework.access.WsServiceInfo;

public class ServiceBundle implements IWsService {
	/**
	 * Raised when another bundle starts with this one as a reference and lowered when that
	 * reference is released. It must be 0 before cleanup can drop this bundle or remove its
	 * service.
	 */
	private int					refCount	= 0;
	private ServiceManager		manager;
	private IWsActivator		activator;
	private WsServiceInfo		serviceInfo;
	private int					state;
	private IBundleContext		context;

	public ServiceBundle(ServiceManager _manager, WsServiceInfo _serviceInfo) {
		this.manager = _manager;
		this.serviceInfo = _serviceInfo;
	}

	@Override
	public int getState() {
		return state;
	}

	void setState(int state) {
		this.state = state;
	}

	IWsActivator getActivator() {
		return activator;
	}

	void setActivator(IWsActivator _activator) {
		this.activator = _activator;
	}

	@Override
	public IBundleContext getContext() {
		return context;
	}

	void setContext(IBundleContext _context) {
		this.context = _context;
	}

	@Override
	public void start() throws WsServiceException {
		manager.startBundle(this);
	}

	@Override
	public void stop() {
		manager.stopBundle(this);
	}

	@Override
	public void uninstall() {
		manager.uninstallBundle(this);
	}

	@Override
	public WsServiceInfo getServiceInfo() {
		return serviceInfo;
	}

	void incrementRef() {
		refCount = (1 + refCount);
	}

	void decrementRef() {
		refCount = (-1 + refCount);
	}

	int getRefCount() {
		return this.refCount;
	}
}
