/*
 * Abstract binding for the main screen layout that exposes its coins label, three buttons and user
 * list as public final fields. The static inflate and bind helpers both use the default
 * DataBindingComponent and the activity_main layout id, and the library builds the concrete
 * subclass. That subclass fills the fields once through the protected constructor.
 */
package com.zenralin.strangerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenralin.strangerapp.R;

@SuppressWarnings("unused")
public abstract class ActivityMainBinding extends ViewDataBinding {

  @NonNull
  public final Button btnRandomChat;

  @NonNull
  public final Button btnRequests;

  @NonNull
  public final Button btnWallet;

  @NonNull
  public final RecyclerView rvUsers;

  @NonNull
  public final TextView tvCoins;

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnRandomChat, Button btnRequests, Button btnWallet, RecyclerView rvUsers, TextView tvCoins) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRandomChat = btnRandomChat;
    this.btnRequests = btnRequests;
    this.btnWallet = btnWallet;
    this.rvUsers = rvUsers;
    this.tvCoins = tvCoins;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View view) {
    // The view must be the root of an inflated activity_main tree, since the library picks which
    // binding to build by this layout id.
    return (ActivityMainBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_main);
  }
}
