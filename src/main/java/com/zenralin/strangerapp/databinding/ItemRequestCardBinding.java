/*
 * Declares the seven views of the request card layout and static factories that return a binding
 * for it. Every inflate overload ends in inflateInternal with the item_request_card layout id. The
 * bind overloads wrap a view that is already inflated. Overloads without a component argument fill
 * in DataBindingUtil's default. The concrete subclass passes all seven views through the protected
 * constructor, and each is kept in a final field.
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

import com.zenralin.strangerapp.R;

@SuppressWarnings("unused")
public abstract class ItemRequestCardBinding extends ViewDataBinding {

  /**
   * The accept control is typed as LinearLayout, not Button, so only container methods are
   * available on it.
   */
  @NonNull
  public final LinearLayout btnAccept;

  @NonNull
  public final Button btnDecline;

  @NonNull
  public final ImageView imgBg;

  @NonNull
  public final TextView tvAcceptLabel;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvName;

  /**
   * Parameters run accept, decline, background image, accept label, age, location, name, and the
   * subclass must pass its slots in exactly this order.
   */
  protected ItemRequestCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnAccept, Button btnDecline, ImageView imgBg, TextView tvAcceptLabel,
      TextView tvAge, TextView tvLocation, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAccept = btnAccept;
    this.btnDecline = btnDecline;
    this.imgBg = imgBg;
    this.tvAcceptLabel = tvAcceptLabel;
    this.tvAge = tvAge;
    this.tvLocation = tvLocation;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemRequestCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and hands parent and attach handling to the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRequestCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemRequestCardBinding>inflateInternal(inflater, R.layout.item_request_card, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRequestCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRequestCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false for attaching, so the caller places the returned root.
    return ViewDataBinding.<ItemRequestCardBinding>inflateInternal(inflater, R.layout.item_request_card, null, false, component);
  }

  @NonNull
  public static ItemRequestCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRequestCardBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemRequestCardBinding)bind(component, view, R.layout.item_request_card);
  }
}
