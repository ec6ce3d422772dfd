package com.tencent.transfer.ui.component;

/**
 * Holds a global flag for the transfer UI.
 */
public class TransferFlags {
	/**
	 * Mutable static flag shared by the whole process. It starts false.
	 */
	public static boolean enabled;

	static {
		enabled = false;
	}
}
