/*
 * View click listener type that adds no members to View.OnClickListener.
 */
package com.tencent.transfer.services.download;

import android.view.View;

public interface ButtonClickListener extends View.OnClickListener {

}
