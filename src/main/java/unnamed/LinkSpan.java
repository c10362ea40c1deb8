/*
 * ClickableSpan whose click handler does nothing.
 */
package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan
{
  @Override
  public void onClick(View view)
  {
  }
}
