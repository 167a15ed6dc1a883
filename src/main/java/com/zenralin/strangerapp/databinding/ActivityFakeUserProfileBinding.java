/*
 * Holds typed references to the views of the activity_fake_user_profile layout, along with the
 * static factories that create a binding for it. The inflate overloads build views from the layout
 * resource, and the bind overloads wrap views that already exist. In both cases ViewDataBinding
 * builds the concrete subclass, which fills each field through the protected constructor.
 * Overloads without a component argument fill in DataBindingUtil.getDefaultComponent() and
 * delegate to the component-taking ones, which are the only ones that name the layout id.
 */
package com.zenralin.strangerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenralin.strangerapp.R;

/**
 * Abstract because ActivityFakeUserProfileBindingImpl finds the views in the inflated tree and
 * supplies them; this class only exposes them.
 */
@SuppressWarnings("unused")
public abstract class ActivityFakeUserProfileBinding extends ViewDataBinding {

  /**
   * Every view field is final and set once in the constructor, so a binding's references stay
   * fixed for its lifetime.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnHeart;

  @NonNull
  public final ImageView btnMenu;

  @NonNull
  public final LinearLayout btnMiddleVideoCall;

  @NonNull
  public final LinearLayout btnUnlockWhatsapp;

  @NonNull
  public final ImageView imgBadgeIcon;

  @NonNull
  public final ImageView imgBg;

  @NonNull
  public final ImageView imgGenderIcon;

  @NonNull
  public final ImageView imgVerifiedCheckmark;

  @NonNull
  public final FrameLayout imgVideoCallContainer;

  @NonNull
  public final FrameLayout imgWhatsappContainer;

  @NonNull
  public final LinearLayout layoutBadgeCapsule;

  @NonNull
  public final TextView tvAgeBio;

  @NonNull
  public final TextView tvBadgeText;

  @NonNull
  public final TextView tvBioParagraph;

  @NonNull
  public final TextView tvGenderBio;

  @NonNull
  public final TextView tvLikesCount;

  @NonNull
  public final TextView tvLocationBio;

  @NonNull
  public final TextView tvLocationHeader;

  @NonNull
  public final TextView tvMatchesCount;

  @NonNull
  public final TextView tvNameHeader;

  @NonNull
  public final TextView tvStatusText;

  @NonNull
  public final TextView tvVideoCallsCount;

  @NonNull
  public final TextView tvWhatsappNumber;

  @NonNull
  public final View viewStatusDot;

  /**
   * The view parameters after _localFieldCount follow alphabetical field order, not layout order,
   * so a subclass must pass views in exactly this sequence. Swapping two views of the same type,
   * such as two TextViews, would still compile and bind the wrong view.
   */
  protected ActivityFakeUserProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBack, ImageView btnHeart, ImageView btnMenu, LinearLayout btnMiddleVideoCall,
      LinearLayout btnUnlockWhatsapp, ImageView imgBadgeIcon, ImageView imgBg,
      ImageView imgGenderIcon, ImageView imgVerifiedCheckmark, FrameLayout imgVideoCallContainer,
      FrameLayout imgWhatsappContainer, LinearLayout layoutBadgeCapsule, TextView tvAgeBio,
      TextView tvBadgeText, TextView tvBioParagraph, TextView tvGenderBio, TextView tvLikesCount,
      TextView tvLocationBio, TextView tvLocationHeader, TextView tvMatchesCount,
      TextView tvNameHeader, TextView tvStatusText, TextView tvVideoCallsCount,
      TextView tvWhatsappNumber, View viewStatusDot) {
    // The base class gets the root view and the number of observable fields to track; the views
    // themselves are stored only in the assignments below.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnHeart = btnHeart;
    this.btnMenu = btnMenu;
    this.btnMiddleVideoCall = btnMiddleVideoCall;
    this.btnUnlockWhatsapp = btnUnlockWhatsapp;
    this.imgBadgeIcon = imgBadgeIcon;
    this.imgBg = imgBg;
    this.imgGenderIcon = imgGenderIcon;
    this.imgVerifiedCheckmark = imgVerifiedCheckmark;
    this.imgVideoCallContainer = imgVideoCallContainer;
    this.imgWhatsappContainer = imgWhatsappContainer;
    this.layoutBadgeCapsule = layoutBadgeCapsule;
    this.tvAgeBio = tvAgeBio;
    this.tvBadgeText = tvBadgeText;
    this.tvBioParagraph = tvBioParagraph;
    this.tvGenderBio = tvGenderBio;
    this.tvLikesCount = tvLikesCount;
    this.tvLocationBio = tvLocationBio;
    this.tvLocationHeader = tvLocationHeader;
    this.tvMatchesCount = tvMatchesCount;
    this.tvNameHeader = tvNameHeader;
    this.tvStatusText = tvStatusText;
    this.tvVideoCallsCount = tvVideoCallsCount;
    this.tvWhatsappNumber = tvWhatsappNumber;
    this.viewStatusDot = viewStatusDot;
  }

  @NonNull
  public static ActivityFakeUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so callers need not pass one; root and attachToRoot behave as in
    // LayoutInflater.inflate, with root supplying layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFakeUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFakeUserProfileBinding>inflateInternal(inflater, R.layout.activity_fake_user_profile, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFakeUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFakeUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the returned tree is detached and the caller must add
    // it, for example with setContentView(binding.getRoot()).
    return ViewDataBinding.<ActivityFakeUserProfileBinding>inflateInternal(inflater, R.layout.activity_fake_user_profile, null, false, component);
  }

  @NonNull
  public static ActivityFakeUserProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFakeUserProfileBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The lookup is keyed by this layout's id, so the view must have been inflated from
    // activity_fake_user_profile.
    return (ActivityFakeUserProfileBinding)bind(component, view, R.layout.activity_fake_user_profile);
  }
}
