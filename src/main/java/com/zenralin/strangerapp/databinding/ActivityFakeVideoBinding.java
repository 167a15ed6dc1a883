/*
 * Holds typed references to the views of the activity_fake_video layout, along with the static
 * factories that produce a binding for it. The views come from several libraries: a media3
 * PlayerView, a CameraX CameraView, a Lottie animation view, CircleImageView avatars and CardView
 * containers, next to plain Android widgets. inflate creates the view tree from
 * R.layout.activity_fake_video, and bind wraps an existing tree. In both cases ViewDataBinding
 * builds the concrete subclass, which fills every field through the protected constructor.
 * Overloads without a component use DataBindingUtil.getDefaultComponent() and delegate to the
 * deprecated ones that name the layout id.
 */
package com.zenralin.strangerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.camera.view.CameraView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;

import com.airbnb.lottie.LottieAnimationView;
import com.zenralin.strangerapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Abstract: ActivityFakeVideoBindingImpl finds the views and passes them in, while this class only
 * exposes them as public final fields.
 */
@SuppressWarnings("unused")
public abstract class ActivityFakeVideoBinding extends ViewDataBinding {

  /**
   * Fields use the layout's view types directly, so callers get CardView, PlayerView and the rest
   * without casting. A view type changed in the layout must also be changed here and in the
   * subclass casts.
   */
  @NonNull
  public final CardView activityVideoChatView;

  @NonNull
  public final ImageView btnBackToHome;

  @NonNull
  public final ImageView btnCall;

  @NonNull
  public final AppCompatButton btnConnect;

  @NonNull
  public final ImageView btnMute;

  @NonNull
  public final ImageView btnSwitchCamera;

  @NonNull
  public final RelativeLayout controlPanel;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final RelativeLayout iconPadding;

  @NonNull
  public final CircleImageView imgFakeUser;

  @NonNull
  public final CircleImageView imgUser;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final RelativeLayout loadingContainer;

  @NonNull
  public final CardView localVideoViewContainer;

  @NonNull
  public final LottieAnimationView lottieAnimation;

  /**
   * The binding only holds this PlayerView, so attaching and releasing a player is left to the
   * code that uses the field.
   */
  @NonNull
  public final PlayerView playerview;

  @NonNull
  public final RelativeLayout remoteVideoViewContainer;

  /**
   * As with playerview, starting the camera for this CameraView is left to the caller; the binding
   * only stores the reference.
   */
  @NonNull
  public final CameraView surfaceCamera;

  @NonNull
  public final LinearLayout topUserInfoContainer;

  @NonNull
  public final TextView tvConnectingStatus;

  @NonNull
  public final TextView tvFakeUserDistance;

  @NonNull
  public final TextView tvFakeUserName;

  @NonNull
  public final TextView tvLoadingText;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvUserLocation;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final View viewBlurOverlay;

  @NonNull
  public final View viewPulse;

  /**
   * The 29 views after _localFieldCount follow alphabetical field order. Many of them share a
   * type, such as seven TextViews and five RelativeLayouts, so a subclass must keep this order
   * exactly or views land in the wrong fields without a compile error.
   */
  protected ActivityFakeVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView activityVideoChatView, ImageView btnBackToHome, ImageView btnCall,
      AppCompatButton btnConnect, ImageView btnMute, ImageView btnSwitchCamera,
      RelativeLayout controlPanel, RelativeLayout headerContainer, RelativeLayout iconPadding,
      CircleImageView imgFakeUser, CircleImageView imgUser, ImageView ivMenu,
      LinearLayout llButtons, RelativeLayout loadingContainer, CardView localVideoViewContainer,
      LottieAnimationView lottieAnimation, PlayerView playerview,
      RelativeLayout remoteVideoViewContainer, CameraView surfaceCamera,
      LinearLayout topUserInfoContainer, TextView tvConnectingStatus, TextView tvFakeUserDistance,
      TextView tvFakeUserName, TextView tvLoadingText, TextView tvTimer, TextView tvUserLocation,
      TextView tvUserName, View viewBlurOverlay, View viewPulse) {
    // Passes the root and the tracked-field count up; the views are stored only in the assignments
    // that follow.
    super(_bindingComponent, _root, _localFieldCount);
    this.activityVideoChatView = activityVideoChatView;
    this.btnBackToHome = btnBackToHome;
    this.btnCall = btnCall;
    this.btnConnect = btnConnect;
    this.btnMute = btnMute;
    this.btnSwitchCamera = btnSwitchCamera;
    this.controlPanel = controlPanel;
    this.headerContainer = headerContainer;
    this.iconPadding = iconPadding;
    this.imgFakeUser = imgFakeUser;
    this.imgUser = imgUser;
    this.ivMenu = ivMenu;
    this.llButtons = llButtons;
    this.loadingContainer = loadingContainer;
    this.localVideoViewContainer = localVideoViewContainer;
    this.lottieAnimation = lottieAnimation;
    this.playerview = playerview;
    this.remoteVideoViewContainer = remoteVideoViewContainer;
    this.surfaceCamera = surfaceCamera;
    this.topUserInfoContainer = topUserInfoContainer;
    this.tvConnectingStatus = tvConnectingStatus;
    this.tvFakeUserDistance = tvFakeUserDistance;
    this.tvFakeUserName = tvFakeUserName;
    this.tvLoadingText = tvLoadingText;
    this.tvTimer = tvTimer;
    this.tvUserLocation = tvUserLocation;
    this.tvUserName = tvUserName;
    this.viewBlurOverlay = viewBlurOverlay;
    this.viewPulse = viewPulse;
  }

  @NonNull
  public static ActivityFakeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component; root and attachToRoot keep their LayoutInflater meaning.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFakeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_fake_video and returns the binding that
    // ViewDataBinding creates for it.
    return ViewDataBinding.<ActivityFakeVideoBinding>inflateInternal(inflater, R.layout.activity_fake_video, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFakeVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFakeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the returned root is detached and the caller must add
    // it, for example with setContentView(binding.getRoot()).
    return ViewDataBinding.<ActivityFakeVideoBinding>inflateInternal(inflater, R.layout.activity_fake_video, null, false, component);
  }

  @NonNull
  public static ActivityFakeVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFakeVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by activity_fake_video, so the view passed in must come from that
    // layout.
    return (ActivityFakeVideoBinding)bind(component, view, R.layout.activity_fake_video);
  }
}
