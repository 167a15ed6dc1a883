/*
 * Declares the typed view handles for the wallet screen and the static factory methods for them.
 * The inflate overloads all call inflateInternal with R.layout.activity_wallet, and the bind
 * overloads call ViewDataBinding.bind with the same id. Versions without a component argument use
 * DataBindingUtil.getDefaultComponent(). A subclass constructor supplies the seven views, which
 * stay fixed for the binding's lifetime. rewardAds is exposed as a LinearLayout container, and the
 * other handles are a Button, an ImageView, a RecyclerView and three TextViews.
 */
package com.zenralin.strangerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenralin.strangerapp.R;

@SuppressWarnings("unused")
public abstract class ActivityWalletBinding extends ViewDataBinding {

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final LinearLayout rewardAds;

  @NonNull
  public final TextView tvCoinPlans;

  @NonNull
  public final TextView tvCoins;

  @NonNull
  public final TextView tvDescription;

  /**
   * The view arguments arrive in alphabetical field order, so a subclass must map its slot indices
   * onto that order rather than onto layout order.
   */
  protected ActivityWalletBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnContinue, ImageView imgBack, RecyclerView recyclerview, LinearLayout rewardAds,
      TextView tvCoinPlans, TextView tvCoins, TextView tvDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.imgBack = imgBack;
    this.recyclerview = recyclerview;
    this.rewardAds = rewardAds;
    this.tvCoinPlans = tvCoinPlans;
    this.tvCoins = tvCoins;
    this.tvDescription = tvDescription;
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so callers choose only the parent and whether to attach.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree becomes a child of root, but the returned binding
    // still refers to the inflated layout.
    return ViewDataBinding.<ActivityWalletBinding>inflateInternal(inflater, R.layout.activity_wallet, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the new root view detached, so the caller must
    // add it somewhere.
    return ViewDataBinding.<ActivityWalletBinding>inflateInternal(inflater, R.layout.activity_wallet, null, false, component);
  }

  @NonNull
  public static ActivityWalletBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWalletBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view coming from activity_wallet, because bind selects the
    // implementation from that layout id.
    return (ActivityWalletBinding)bind(component, view, R.layout.activity_wallet);
  }
}
