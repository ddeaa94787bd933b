/*
 * Connects a PostInfoCommentHeaderProvider.ViewHolder to its layout. The constructor fills
 * tvDescription from tv_description, and unbind clears it again; unbind is allowed once per
 * binding.
 */
package com.dorvinia.lizhifm.station.postinfo.providers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.station.R;

public class PostInfoCommentHeaderProvider$ViewHolder_ViewBinding
  implements Unbinder
{
  private PostInfoCommentHeaderProvider.ViewHolder target;

  @UiThread
  public PostInfoCommentHeaderProvider$ViewHolder_ViewBinding(PostInfoCommentHeaderProvider.ViewHolder paramViewHolder, View paramView)
  {
    this.target = paramViewHolder;
    // Throws if tv_description is missing from the view or is not a TextView.
    paramViewHolder.tvDescription = Utils.findRequiredViewAsType(paramView, R.id.tv_description, "field 'tvDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    PostInfoCommentHeaderProvider.ViewHolder localViewHolder = this.target;
    // A second unbind finds target already null and throws.
    if (localViewHolder == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    localViewHolder.tvDescription = null;
  }
}
