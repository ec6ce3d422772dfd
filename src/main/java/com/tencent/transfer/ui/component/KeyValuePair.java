package com.tencent.transfer.ui.component;

import java.io.Serializable;

/**
 * Generic key - based value structure
 * 
 */
public class KeyValuePair implements Serializable {
	/**
	 * No equals override, so two instances compare by identity only.
	 */
	public String key;
	public String value;
}
