/*
 * Declares the close icon, email field and send button of the forgot-password layout, together
 * with static factories that return a binding for it. Every inflate overload ends in
 * inflateInternal with the item_forgot_pass layout id. The bind overloads wrap a view that is
 * already inflated. Overloads without a component use DataBindingUtil's default. The concrete
 * subclass passes the views through the protected constructor, and each one is kept in a final
 * field.
 */
package com.zenralin.strangerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenralin.strangerapp.R;

@SuppressWarnings("unused")
public abstract class ItemForgotPassBinding extends ViewDataBinding {

  @NonNull
  public final Button btnSend;

  @NonNull
  public final EditText edtEmail;

  @NonNull
  public final ImageView ivClose;

  /**
   * The parameter order is send button, email field, close icon, which the subclass must follow
   * when it hands over its slots.
   */
  protected ItemForgotPassBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSend, EditText edtEmail, ImageView ivClose) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSend = btnSend;
    this.edtEmail = edtEmail;
    this.ivClose = ivClose;
  }

  @NonNull
  public static ItemForgotPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and leaves parent and attach handling to the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemForgotPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemForgotPassBinding>inflateInternal(inflater, R.layout.item_forgot_pass, root, attachToRoot, component);
  }

  @NonNull
  public static ItemForgotPassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemForgotPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, not attached: the returned root has no layout params from a container.
    return ViewDataBinding.<ItemForgotPassBinding>inflateInternal(inflater, R.layout.item_forgot_pass, null, false, component);
  }

  @NonNull
  public static ItemForgotPassBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemForgotPassBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemForgotPassBinding)bind(component, view, R.layout.item_forgot_pass);
  }
}
