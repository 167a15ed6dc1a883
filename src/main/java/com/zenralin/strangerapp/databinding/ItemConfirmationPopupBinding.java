package com.zenralin.strangerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenralin.strangerapp.R;

@SuppressWarnings("unused")
public abstract class ItemConfirmationPopupBinding extends ViewDataBinding {

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnYes;

  @NonNull
  public final TextView tvMessage;

  /**
   * The local field count goes straight to ViewDataBinding, and the three views are kept in the
   * order given, so the subclass must pass cancel, yes and message in that order.
   */
  protected ItemConfirmationPopupBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnCancel, Button btnYes, TextView tvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnYes = btnYes;
    this.tvMessage = tvMessage;
  }

  @NonNull
  public static ItemConfirmationPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component, so both paths inflate
    // the same layout id.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemConfirmationPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemConfirmationPopupBinding>inflateInternal(inflater, R.layout.item_confirmation_popup, root, attachToRoot, component);
  }

  @NonNull
  public static ItemConfirmationPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemConfirmationPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false for attaching, so the root comes back standalone and the caller
    // must add it to a container.
    return ViewDataBinding.<ItemConfirmationPopupBinding>inflateInternal(inflater, R.layout.item_confirmation_popup, null, false, component);
  }

  @NonNull
  public static ItemConfirmationPopupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemConfirmationPopupBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemConfirmationPopupBinding)bind(component, view, R.layout.item_confirmation_popup);
  }
}
