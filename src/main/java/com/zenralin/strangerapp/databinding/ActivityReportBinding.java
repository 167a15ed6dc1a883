/*
 * Abstract binding for the report layout, exposing the back image, the submit button and the
 * reasons RadioGroup as final fields. The inflate and bind helpers use the default
 * DataBindingComponent and the activity_report layout id, and the library then builds the concrete
 * subclass, which fills the fields once through the protected constructor.
 */
package com.zenralin.strangerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenralin.strangerapp.R;

@SuppressWarnings("unused")
public abstract class ActivityReportBinding extends ViewDataBinding {

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final RadioGroup rgReasons;

  protected ActivityReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBack, Button btnSubmit, RadioGroup rgReasons) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnSubmit = btnSubmit;
    this.rgReasons = rgReasons;
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityReportBinding>inflateInternal(inflater, R.layout.activity_report, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityReportBinding bind(@NonNull View view) {
    // The view must be the root of an inflated activity_report tree for the library to build this
    // binding.
    return (ActivityReportBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_report);
  }
}
