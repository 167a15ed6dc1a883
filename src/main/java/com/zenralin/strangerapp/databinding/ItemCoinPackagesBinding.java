/*
 * Declares the typed handles for one coin-package item, a coins TextView and a price TextView, and
 * the static ways to get them. Each inflate overload ends in inflateInternal with
 * R.layout.item_coin_packages, and the bind overloads cast the result of ViewDataBinding.bind for
 * that id. Overloads without a component fill in DataBindingUtil.getDefaultComponent(). A subclass
 * constructor supplies both views, which stay final.
 */
package com.zenralin.strangerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenralin.strangerapp.R;

@SuppressWarnings("unused")
public abstract class ItemCoinPackagesBinding extends ViewDataBinding {

  @NonNull
  public final TextView tvCoins;

  @NonNull
  public final TextView tvPrice;

  /**
   * Only forwards the component, root and _localFieldCount to ViewDataBinding before storing the
   * two views.
   */
  protected ItemCoinPackagesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCoins, TextView tvPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCoins = tvCoins;
    this.tvPrice = tvPrice;
  }

  @NonNull
  public static ItemCoinPackagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent and attachToRoot false, the item's layout parameters come from that parent
    // while the view stays detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCoinPackagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCoinPackagesBinding>inflateInternal(inflater, R.layout.item_coin_packages, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCoinPackagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCoinPackagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the item view is returned detached, with no parent to resolve its layout
    // parameters against.
    return ViewDataBinding.<ItemCoinPackagesBinding>inflateInternal(inflater, R.layout.item_coin_packages, null, false, component);
  }

  @NonNull
  public static ItemCoinPackagesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCoinPackagesBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for views inflated from item_coin_packages, because bind selects the
    // implementation by layout id.
    return (ItemCoinPackagesBinding)bind(component, view, R.layout.item_coin_packages);
  }
}
