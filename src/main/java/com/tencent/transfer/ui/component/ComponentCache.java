package com.tencent.transfer.ui.component;

import java.util.HashMap;

/**
 * Static map shared by components in this package.
 */

public class ComponentCache {

	/**
	 * Raw, unsynchronized static map; its entries live as long as the class does.
	 */
	static HashMap cache = new HashMap();

}
