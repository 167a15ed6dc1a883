/*
 * Abstract binding for the request notification layout, giving typed access to the accept and
 * decline buttons, the background image and the requester name label. Inflation comes in attached
 * and standalone forms, plus bind for an existing root. Each non-deprecated method supplies the
 * default DataBindingComponent to a deprecated overload, which calls the library with the
 * activity_request_notification layout id.
 */
package com.zenralin.strangerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenralin.strangerapp.R;

@SuppressWarnings("unused")
public abstract class ActivityRequestNotificationBinding extends ViewDataBinding {

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnDecline;

  @NonNull
  public final ImageView imgBgBlur;

  @NonNull
  public final TextView tvRequesterName;

  protected ActivityRequestNotificationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnAccept, Button btnDecline, ImageView imgBgBlur,
      TextView tvRequesterName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAccept = btnAccept;
    this.btnDecline = btnDecline;
    this.imgBgBlur = imgBgBlur;
    this.tvRequesterName = tvRequesterName;
  }

  @NonNull
  public static ActivityRequestNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so all attached inflation goes through the deprecated
    // overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRequestNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRequestNotificationBinding>inflateInternal(inflater, R.layout.activity_request_notification, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRequestNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflate: the overload below passes a null parent and attachToRoot false, so the
    // caller must add the returned root to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRequestNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityRequestNotificationBinding>inflateInternal(inflater, R.layout.activity_request_notification, null, false, component);
  }

  @NonNull
  public static ActivityRequestNotificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRequestNotificationBinding bind(@NonNull View view, @Nullable Object component) {
    // The component may be null, and the cast holds only when the view is the root of an
    // activity_request_notification tree.
    return (ActivityRequestNotificationBinding)bind(component, view, R.layout.activity_request_notification);
  }
}
