package com.tencent.wscl.wsframework.access;

/**
 * Starts a bundle by registering its service in the context, and stops it by unregistering it.
 */
public interface IWsActivator {
	void start(IBundleContext context);

	void stop(IBundleContext context);
}
