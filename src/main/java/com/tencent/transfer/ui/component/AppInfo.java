/*
 * Plain holder for an app's package, name, size, icon and installed state.
 */
package com.tencent.transfer.ui.component;

import android.graphics.drawable.Drawable;

public class AppInfo {
	public String packageName;
	public String name;
	public long size;
	public Drawable icon;
	public boolean installed;
}
