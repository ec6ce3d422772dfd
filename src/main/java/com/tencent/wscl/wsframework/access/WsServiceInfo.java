package com.tencent.wscl.wsframework.access;

/**
 * Describes one bundle: its symbolic name (the service id it registers), the class name of its
 * activator, the bundles it references and, for bundles started by ServiceActivator, the class
 * name of the service itself.
 */
public class WsServiceInfo {
	private final String symbolicName;
	private final String activator;
	private final String[] references;
	private final String service;

	public WsServiceInfo(String symbolicName, String activator, String[] references, String service) {
		this.symbolicName = symbolicName;
		this.activator = activator;
		this.references = references;
		this.service = service;
	}

	public String getSymbolicName() {
		return symbolicName;
	}

	public String getActivator() {
		return activator;
	}

	public String[] getReferences() {
		return references;
	}

	public String getService() {
		return service;
	}
}
