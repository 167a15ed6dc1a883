/*
 * Base binding for the incoming simulated call layout. It exposes accept and decline buttons, the
 * caller image, an accept container, two pulse ring views and name and timer text. Subclasses pass
 * these views to the protected constructor, which stores them in final fields. The inflate
 * overloads inflate activity_incoming_fake_call through ViewDataBinding, under a parent or
 * standalone. bind wraps a view already inflated from that layout. Overloads without a component
 * use DataBindingUtil's default.
 */
package com.zenralin.strangerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenralin.strangerapp.R;

@SuppressWarnings("unused")
public abstract class ActivityIncomingFakeCallBinding extends ViewDataBinding {

  @NonNull
  public final ImageView btnAccept;

  @NonNull
  public final ImageView btnDecline;

  @NonNull
  public final ImageView imgCaller;

  @NonNull
  public final LinearLayout lytAccept;

  /**
   * Typed only as View, so callers can use View methods such as animation without casting.
   */
  @NonNull
  public final View pulseRing1;

  @NonNull
  public final View pulseRing2;

  @NonNull
  public final TextView tvCallerName;

  @NonNull
  public final TextView tvTimer;

  /**
   * Eight views are stored in parameter order, so a subclass must pass them in exactly this
   * sequence.
   */
  protected ActivityIncomingFakeCallBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnAccept, ImageView btnDecline, ImageView imgCaller,
      LinearLayout lytAccept, View pulseRing1, View pulseRing2, TextView tvCallerName,
      TextView tvTimer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAccept = btnAccept;
    this.btnDecline = btnDecline;
    this.imgCaller = imgCaller;
    this.lytAccept = lytAccept;
    this.pulseRing1 = pulseRing1;
    this.pulseRing2 = pulseRing2;
    this.tvCallerName = tvCallerName;
    this.tvTimer = tvTimer;
  }

  @NonNull
  public static ActivityIncomingFakeCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so callers do not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIncomingFakeCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view joins root; with false root only shapes its layout
    // parameters.
    return ViewDataBinding.<ActivityIncomingFakeCallBinding>inflateInternal(inflater, R.layout.activity_incoming_fake_call, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityIncomingFakeCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIncomingFakeCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false create the view detached, with no container layout parameters.
    return ViewDataBinding.<ActivityIncomingFakeCallBinding>inflateInternal(inflater, R.layout.activity_incoming_fake_call, null, false, component);
  }

  @NonNull
  public static ActivityIncomingFakeCallBinding bind(@NonNull View view) {
    // Uses the default component, the same as the inflate overloads without one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIncomingFakeCallBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout's id to bind and casts the result to this binding type.
    return (ActivityIncomingFakeCallBinding)bind(component, view, R.layout.activity_incoming_fake_call);
  }
}
