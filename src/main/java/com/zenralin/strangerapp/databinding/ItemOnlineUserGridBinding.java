/*
 * Declares the image and name views of the online-user grid cell, plus two static factories.
 * inflate always inflates the item_online_user_grid layout with the default component. bind wraps
 * a view that is already inflated and casts the result. The concrete subclass supplies the two
 * views through the protected constructor.
 */
package com.zenralin.strangerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenralin.strangerapp.R;

@SuppressWarnings("unused")
public abstract class ItemOnlineUserGridBinding extends ViewDataBinding {

  @NonNull
  public final ImageView imgUser;

  @NonNull
  public final TextView tvName;

  protected ItemOnlineUserGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgUser, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgUser = imgUser;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemOnlineUserGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Has no overload that takes a component or omits the parent, so every inflation here uses the
    // default component.
    return ViewDataBinding.<ItemOnlineUserGridBinding>inflateInternal(inflater, R.layout.item_online_user_grid, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemOnlineUserGridBinding bind(@NonNull View view) {
    return (ItemOnlineUserGridBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_online_user_grid);
  }
}
