/*
 * Checked error of the service framework; BundleContext catches and prints it.
 */
package com.tencent.wscl.wsframework.access;

public class WsServiceException extends Exception {
	public WsServiceException(String message) {
		super(message);
	}
}
