package com.solnevio.installer.activities;

import android.view.View;

/**
 * Forwards every click to the owning activity's onButtonClick, whichever view was clicked.
 */
final class SdcardButtonListener
  implements View.OnClickListener
{
  final ActSelectSdcard activity;

  SdcardButtonListener(ActSelectSdcard paramActSelectSdcard)
  {
    this.activity = paramActSelectSdcard;
  }

  public final void onClick(View paramView)
  {
    this.activity.onButtonClick();
  }
}
