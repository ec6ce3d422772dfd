package com.tencent.wscl.wsframework.services.sys.tcp;

/**
 * Where a TcpNetTask connects to: host, port and the connect timeout in seconds.
 */
public class HeaderBuilder {
	private final String host;
	private final int port;
	private final int timeout;

	public HeaderBuilder(String host, int port, int timeout) {
		this.host = host;
		this.port = port;
		this.timeout = timeout;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public int getTimeout() {
		return timeout;
	}
}
