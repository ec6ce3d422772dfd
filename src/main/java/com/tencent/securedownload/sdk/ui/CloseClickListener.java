/*
 * Closes the ShortCutGroupActivity it was built with whenever the view it is attached to is
 * clicked, whichever view that is.
 */
package com.tencent.securedownload.sdk.ui;

import android.view.View;

final class CloseClickListener
  implements View.OnClickListener
{
  private ShortCutGroupActivity activity;

  CloseClickListener(ShortCutGroupActivity paramShortCutGroupActivity)
  {
    this.activity = paramShortCutGroupActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.finish();
  }
}
