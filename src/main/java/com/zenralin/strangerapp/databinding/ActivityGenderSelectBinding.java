/*
 * Binds the activity_gender_select layout to six typed view fields and gives it the same inflate
 * and bind factories as the other layouts' bindings. ViewDataBinding creates the concrete
 * subclass, which passes the button, the two ImageViews and the three TextViews to the protected
 * constructor in alphabetical field order.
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

/**
 * Abstract holder: a subclass finds the views, and the public final fields keep them for the
 * binding's lifetime.
 */
@SuppressWarnings("unused")
public abstract class ActivityGenderSelectBinding extends ViewDataBinding {

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ImageView imgFemale;

  @NonNull
  public final ImageView imgMale;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvSearching;

  @NonNull
  public final TextView tvTerms;

  /**
   * The arguments run btnContinue, imgFemale, imgMale, then the three TextViews. imgFemale and
   * imgMale share a type, so swapping them in a subclass would still compile.
   */
  protected ActivityGenderSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnContinue, ImageView imgFemale, ImageView imgMale, TextView tvPrivacy,
      TextView tvSearching, TextView tvTerms) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.imgFemale = imgFemale;
    this.imgMale = imgMale;
    this.tvPrivacy = tvPrivacy;
    this.tvSearching = tvSearching;
    this.tvTerms = tvTerms;
  }

  @NonNull
  public static ActivityGenderSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component; root only supplies layout parameters unless attachToRoot is
    // true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGenderSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityGenderSelectBinding>inflateInternal(inflater, R.layout.activity_gender_select, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGenderSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGenderSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must add the returned root, for example with
    // setContentView(binding.getRoot()).
    return ViewDataBinding.<ActivityGenderSelectBinding>inflateInternal(inflater, R.layout.activity_gender_select, null, false, component);
  }

  @NonNull
  public static ActivityGenderSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGenderSelectBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_gender_select, since the lookup is keyed by that layout id.
    return (ActivityGenderSelectBinding)bind(component, view, R.layout.activity_gender_select);
  }
}
