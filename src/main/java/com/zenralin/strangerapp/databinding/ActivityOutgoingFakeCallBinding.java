/*
 * Abstract binding for the outgoing fake call layout, giving typed access to the hang-up button,
 * the user image and the name and status labels. Callers get it through inflate or bind, both of
 * which use the default DataBindingComponent and the activity_outgoing_fake_call layout id. The
 * protected constructor sets the fields once, and they never change.
 */
package com.zenralin.strangerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenralin.strangerapp.R;

@SuppressWarnings("unused")
public abstract class ActivityOutgoingFakeCallBinding extends ViewDataBinding {

  @NonNull
  public final ImageView btnHangUp;

  @NonNull
  public final ImageView imgUser;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStatus;

  protected ActivityOutgoingFakeCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnHangUp, ImageView imgUser, TextView tvName, TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnHangUp = btnHangUp;
    this.imgUser = imgUser;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
  }

  @NonNull
  public static ActivityOutgoingFakeCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params, and the caller must add the
    // returned root view itself.
    return ViewDataBinding.<ActivityOutgoingFakeCallBinding>inflateInternal(inflater, R.layout.activity_outgoing_fake_call, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityOutgoingFakeCallBinding bind(@NonNull View view) {
    return (ActivityOutgoingFakeCallBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_outgoing_fake_call);
  }
}
