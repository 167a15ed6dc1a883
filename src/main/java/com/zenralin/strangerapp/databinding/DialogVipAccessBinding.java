/*
 * Declares the typed handles for the VIP-access dialog and its static factory methods. The inflate
 * overloads call inflateInternal with R.layout.dialog_vip_access, and both bind overloads go
 * through ViewDataBinding.bind with that id. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(). A subclass constructor provides the two buttons and the
 * message TextView, which stay final afterwards.
 */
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
public abstract class DialogVipAccessBinding extends ViewDataBinding {

  @NonNull
  public final Button btnBuyCoins;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final TextView tvVipMessage;

  /**
   * The view arguments follow the alphabetical field order; _localFieldCount and the component are
   * only forwarded to ViewDataBinding.
   */
  protected DialogVipAccessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnBuyCoins, Button btnCancel, TextView tvVipMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBuyCoins = btnBuyCoins;
    this.btnCancel = btnCancel;
    this.tvVipMessage = tvVipMessage;
  }

  @NonNull
  public static DialogVipAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, so callers only pass the parent and the attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogVipAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogVipAccessBinding>inflateInternal(inflater, R.layout.dialog_vip_access, root, attachToRoot, component);
  }

  @NonNull
  public static DialogVipAccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogVipAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false return a detached root view.
    return ViewDataBinding.<DialogVipAccessBinding>inflateInternal(inflater, R.layout.dialog_vip_access, null, false, component);
  }

  @NonNull
  public static DialogVipAccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogVipAccessBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only when the view was inflated from dialog_vip_access, since bind picks
    // the implementation from that layout id.
    return (DialogVipAccessBinding)bind(component, view, R.layout.dialog_vip_access);
  }
}
