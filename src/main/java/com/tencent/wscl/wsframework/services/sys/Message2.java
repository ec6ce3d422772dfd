package com.tencent.wscl.wsframework.services.sys;

/**
 * An event of the tcp and scheduler tasks: what is the event id, arg1 and arg2 its codes, obj its
 * payload.
 */
public class Message2 {
	public int what;
	public int arg1;
	public int arg2;
	public Object obj;

	public static Message2 create(int what, int arg1, int arg2, Object obj) {
		Message2 msg = new Message2();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		return msg;
	}
}
