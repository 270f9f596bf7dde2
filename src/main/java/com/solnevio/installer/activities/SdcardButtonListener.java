/*
 * Sends every click on the view it is attached to, whichever view that is, to the owning
 * ActSelectSdcard's onButtonClick.
 */
package com.solnevio.installer.activities;

import android.view.View;

final class SdcardButtonListener
  implements View.OnClickListener
{
  final ActSelectSdcard activity;

  SdcardButtonListener(ActSelectSdcard activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    this.activity.onButtonClick();
  }
}
