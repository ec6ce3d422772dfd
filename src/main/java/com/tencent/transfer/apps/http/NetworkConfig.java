/*
 * Adds an initialized flag and fixed connection-refused and unknown-host messages to NetworkUtil's
 * network lookup.
 */
package com.tencent.transfer.apps.http;

public class NetworkConfig extends NetworkUtil
{
	private static boolean initialized = false;
	
	private static String connectionRefusedMessage = "Connection refused";
	private static String unknownHostMessage = "UnknownHostException";
}
