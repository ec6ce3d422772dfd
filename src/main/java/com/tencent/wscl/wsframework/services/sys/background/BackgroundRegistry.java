/*
 * Keeps one static app-id-to-BackgroundProvider map shared by all subclasses; register replaces
 * any provider already under that id, and getFactory returns null for unknown ids.
 */
package com.tencent.wscl.wsframework.services.sys.background;

import android.util.SparseArray;

public abstract class BackgroundRegistry {
	protected static final SparseArray factories = new SparseArray();

	public static BackgroundProvider getFactory(int appId) {
		return (BackgroundProvider) factories.get(appId);
	}
	
	/**
	 * Used by subclass
	 * 
	 * @param appId
	 * @param factory
	 */
	protected void register(int appId, BackgroundProvider factory) {
		factories.put(appId, factory);
	}
}
