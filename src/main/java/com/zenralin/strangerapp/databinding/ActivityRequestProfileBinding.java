/*
 * Abstract binding for the request profile layout, exposing the back image, the video call button,
 * the background image and the age, location and name labels as final fields. It has three entry
 * points: attached inflate, standalone inflate and bind on an existing root. Each public one
 * passes the default DataBindingComponent to a deprecated overload that targets
 * activity_request_profile. The protected constructor fills the fields once for the concrete
 * subclass.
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
public abstract class ActivityRequestProfileBinding extends ViewDataBinding {

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final Button btnVideoCall;

  @NonNull
  public final ImageView imgBgBlur;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvName;

  protected ActivityRequestProfileBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnBack, Button btnVideoCall, ImageView imgBgBlur,
      TextView tvAge, TextView tvLocation, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnVideoCall = btnVideoCall;
    this.imgBgBlur = imgBgBlur;
    this.tvAge = tvAge;
    this.tvLocation = tvLocation;
    this.tvName = tvName;
  }

  @NonNull
  public static ActivityRequestProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so attached inflation always ends in the deprecated
    // overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRequestProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRequestProfileBinding>inflateInternal(inflater, R.layout.activity_request_profile, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRequestProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflate: the overload below uses a null parent and attachToRoot false, so the
    // returned root has no parent yet.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRequestProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityRequestProfileBinding>inflateInternal(inflater, R.layout.activity_request_profile, null, false, component);
  }

  @NonNull
  public static ActivityRequestProfileBinding bind(@NonNull View view) {
    // The view must be the root of an activity_request_profile tree, since bind resolves the
    // binding by that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRequestProfileBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityRequestProfileBinding)bind(component, view, R.layout.activity_request_profile);
  }
}
