/*
 * What an activator may do with its context: register or unregister a service by id.
 */
package com.tencent.wscl.wsframework.access;

public interface IBundleContext {
	void registerService(String id, Object service);

	void unRegisterService(String id);
}
