/*
 * Declares typed handles for the insufficient-balance dialog and the static ways to create them.
 * All inflate overloads end in inflateInternal with R.layout.dialog_insufficient_balance, and the
 * bind overloads cast the result of ViewDataBinding.bind for that same id. Overloads without a
 * component use DataBindingUtil.getDefaultComponent(). The two buttons and the pulse view are
 * supplied once by a subclass constructor and stay final.
 */
package com.zenralin.strangerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenralin.strangerapp.R;

@SuppressWarnings("unused")
public abstract class DialogInsufficientBalanceBinding extends ViewDataBinding {

  @NonNull
  public final Button btnBuyCoins;

  @NonNull
  public final Button btnCancel;

  /**
   * Typed only as View, so callers get plain View methods unless they cast it.
   */
  @NonNull
  public final View viewCoinPulse;

  /**
   * _localFieldCount is forwarded unchanged to ViewDataBinding, along with the component and the
   * root.
   */
  protected DialogInsufficientBalanceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnBuyCoins, Button btnCancel, View viewCoinPulse) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBuyCoins = btnBuyCoins;
    this.btnCancel = btnCancel;
    this.viewCoinPulse = viewCoinPulse;
  }

  @NonNull
  public static DialogInsufficientBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, so callers choose only the parent and the attach mode.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogInsufficientBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogInsufficientBalanceBinding>inflateInternal(inflater, R.layout.dialog_insufficient_balance, root, attachToRoot, component);
  }

  @NonNull
  public static DialogInsufficientBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogInsufficientBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the dialog's root view is returned detached,
    // ready to be set as dialog content.
    return ViewDataBinding.<DialogInsufficientBalanceBinding>inflateInternal(inflater, R.layout.dialog_insufficient_balance, null, false, component);
  }

  @NonNull
  public static DialogInsufficientBalanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogInsufficientBalanceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from dialog_insufficient_balance, because bind picks
    // the implementation by layout id.
    return (DialogInsufficientBalanceBinding)bind(component, view, R.layout.dialog_insufficient_balance);
  }
}
