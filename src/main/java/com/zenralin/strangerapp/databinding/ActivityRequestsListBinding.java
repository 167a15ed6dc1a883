/*
 * Declares the typed view handles for the requests-list screen and the static ways to obtain them.
 * Every inflate overload ends in inflateInternal with R.layout.activity_requests_list, and both
 * bind overloads go through ViewDataBinding.bind with the same layout id. Overloads without a
 * component argument fill in DataBindingUtil.getDefaultComponent(). A subclass constructor
 * supplies the five views, which stay final for the life of the binding.
 */
package com.zenralin.strangerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenralin.strangerapp.R;

@SuppressWarnings("unused")
public abstract class ActivityRequestsListBinding extends ViewDataBinding {

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnRefresh;

  @NonNull
  public final TextView layoutEmpty;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView rvRequests;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. This constructor only
   * forwards it, together with the component and root, to ViewDataBinding.
   */
  protected ActivityRequestsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBack, TextView btnRefresh, TextView layoutEmpty, ProgressBar progress,
      RecyclerView rvRequests) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnRefresh = btnRefresh;
    this.layoutEmpty = layoutEmpty;
    this.progress = progress;
    this.rvRequests = rvRequests;
  }

  @NonNull
  public static ActivityRequestsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so callers only choose the parent and whether to
    // attach to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRequestsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root; the binding still wraps the
    // inflated layout's own root view.
    return ViewDataBinding.<ActivityRequestsListBinding>inflateInternal(inflater, R.layout.activity_requests_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRequestsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRequestsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root view is not added to any
    // ViewGroup.
    return ViewDataBinding.<ActivityRequestsListBinding>inflateInternal(inflater, R.layout.activity_requests_list, null, false, component);
  }

  @NonNull
  public static ActivityRequestsListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRequestsListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from activity_requests_list, because bind
    // chooses the implementation by that layout id.
    return (ActivityRequestsListBinding)bind(component, view, R.layout.activity_requests_list);
  }
}
