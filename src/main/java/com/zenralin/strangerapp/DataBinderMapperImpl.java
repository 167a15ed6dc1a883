/*
 * Maps the app's layout resources to their view binding classes, and maps layout tag strings back
 * to resource ids. A static table turns each registered R.layout id into a small local number from
 * 1 to 36. getDataBinder uses that number to pick a switch case, checks the root view's tag
 * against the one expected string for that layout, and builds the matching binding. getLayoutId
 * does the reverse lookup from tag string to resource id, and convertBrIdToString names binding
 * variable ids. collectDependencies hands back the base adapters mapper, so layouts this mapper
 * does not know can be looked up elsewhere.
 */
package com.zenralin.strangerapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenralin.strangerapp.databinding.ActivityCallBindingImpl;
import com.zenralin.strangerapp.databinding.ActivityEditProfileBindingImpl;
import com.zenralin.strangerapp.databinding.ActivityEmailLoginBindingImpl;
import com.zenralin.strangerapp.databinding.ActivityFakeUserProfileBindingImpl;
import com.zenralin.strangerapp.databinding.ActivityFakeVideoBindingImpl;
import com.zenralin.strangerapp.databinding.ActivityGenderSelectBindingImpl;
import com.zenralin.strangerapp.databinding.ActivityIncomingFakeCallBindingImpl;
import com.zenralin.strangerapp.databinding.ActivityLoginBindingImpl;
import com.zenralin.strangerapp.databinding.ActivityMainBindingImpl;
import com.zenralin.strangerapp.databinding.ActivityOnlineUsersBindingImpl;
import com.zenralin.strangerapp.databinding.ActivityOutgoingFakeCallBindingImpl;
import com.zenralin.strangerapp.databinding.ActivityProfileBindingImpl;
import com.zenralin.strangerapp.databinding.ActivityRegisterBindingImpl;
import com.zenralin.strangerapp.databinding.ActivityReportBindingImpl;
import com.zenralin.strangerapp.databinding.ActivityRequestNotificationBindingImpl;
import com.zenralin.strangerapp.databinding.ActivityRequestProfileBindingImpl;
import com.zenralin.strangerapp.databinding.ActivityRequestsListBindingImpl;
import com.zenralin.strangerapp.databinding.ActivitySearchingBindingImpl;
import com.zenralin.strangerapp.databinding.ActivitySplashBindingImpl;
import com.zenralin.strangerapp.databinding.ActivityVipUserBindingImpl;
import com.zenralin.strangerapp.databinding.ActivityWalletBindingImpl;
import com.zenralin.strangerapp.databinding.AnswerCallBindingImpl;
import com.zenralin.strangerapp.databinding.DialogBlockBindingImpl;
import com.zenralin.strangerapp.databinding.DialogInsufficientBalanceBindingImpl;
import com.zenralin.strangerapp.databinding.DialogLowCoinWarningBindingImpl;
import com.zenralin.strangerapp.databinding.DialogVipAccessBindingImpl;
import com.zenralin.strangerapp.databinding.ItemCoinPackagesBindingImpl;
import com.zenralin.strangerapp.databinding.ItemConfirmationPopupBindingImpl;
import com.zenralin.strangerapp.databinding.ItemForgotPassBindingImpl;
import com.zenralin.strangerapp.databinding.ItemFreeCoinPopupBindingImpl;
import com.zenralin.strangerapp.databinding.ItemLoaderBindingImpl;
import com.zenralin.strangerapp.databinding.ItemOnlineUserCircleBindingImpl;
import com.zenralin.strangerapp.databinding.ItemOnlineUserGridBindingImpl;
import com.zenralin.strangerapp.databinding.ItemRequestCardBindingImpl;
import com.zenralin.strangerapp.databinding.ItemVipUserBindingImpl;
import com.zenralin.strangerapp.databinding.LoadrLoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The mapper keeps no instance state; every table is static and filled once, so one instance can
 * be shared across threads after class initialization.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1, not 0, because SparseIntArray.get returns 0 for a missing
   * key; getDataBinder reads 0 as "not one of ours", so no layout may use 0.
   */
  private static final int LAYOUT_ACTIVITYCALL = 1;

  private static final int LAYOUT_ACTIVITYEDITPROFILE = 2;

  private static final int LAYOUT_ACTIVITYEMAILLOGIN = 3;

  private static final int LAYOUT_ACTIVITYFAKEUSERPROFILE = 4;

  private static final int LAYOUT_ACTIVITYFAKEVIDEO = 5;

  private static final int LAYOUT_ACTIVITYGENDERSELECT = 6;

  private static final int LAYOUT_ACTIVITYINCOMINGFAKECALL = 7;

  private static final int LAYOUT_ACTIVITYLOGIN = 8;

  private static final int LAYOUT_ACTIVITYMAIN = 9;

  private static final int LAYOUT_ACTIVITYONLINEUSERS = 10;

  private static final int LAYOUT_ACTIVITYOUTGOINGFAKECALL = 11;

  private static final int LAYOUT_ACTIVITYPROFILE = 12;

  private static final int LAYOUT_ACTIVITYREGISTER = 13;

  private static final int LAYOUT_ACTIVITYREPORT = 14;

  private static final int LAYOUT_ACTIVITYREQUESTNOTIFICATION = 15;

  private static final int LAYOUT_ACTIVITYREQUESTPROFILE = 16;

  private static final int LAYOUT_ACTIVITYREQUESTSLIST = 17;

  private static final int LAYOUT_ACTIVITYSEARCHING = 18;

  private static final int LAYOUT_ACTIVITYSPLASH = 19;

  private static final int LAYOUT_ACTIVITYVIPUSER = 20;

  private static final int LAYOUT_ACTIVITYWALLET = 21;

  private static final int LAYOUT_ANSWERCALL = 22;

  private static final int LAYOUT_DIALOGBLOCK = 23;

  private static final int LAYOUT_DIALOGINSUFFICIENTBALANCE = 24;

  private static final int LAYOUT_DIALOGLOWCOINWARNING = 25;

  private static final int LAYOUT_DIALOGVIPACCESS = 26;

  private static final int LAYOUT_ITEMCOINPACKAGES = 27;

  private static final int LAYOUT_ITEMCONFIRMATIONPOPUP = 28;

  private static final int LAYOUT_ITEMFORGOTPASS = 29;

  private static final int LAYOUT_ITEMFREECOINPOPUP = 30;

  private static final int LAYOUT_ITEMLOADER = 31;

  private static final int LAYOUT_ITEMONLINEUSERCIRCLE = 32;

  private static final int LAYOUT_ITEMONLINEUSERGRID = 33;

  private static final int LAYOUT_ITEMREQUESTCARD = 34;

  private static final int LAYOUT_ITEMVIPUSER = 35;

  private static final int LAYOUT_LOADRLOUT = 36;

  /**
   * Maps R.layout resource ids to the LAYOUT_ constants above; the initial capacity of 36 matches
   * the 36 entries put in the static block, so the array does not grow while it is filled.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(36);

  static {
    // Each resource id needs its own key here and a matching case in getDataBinder; a layout left
    // out of this block gets null from getDataBinder even if it has a case below.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_call, LAYOUT_ACTIVITYCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_profile, LAYOUT_ACTIVITYEDITPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_email_login, LAYOUT_ACTIVITYEMAILLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fake_user_profile, LAYOUT_ACTIVITYFAKEUSERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fake_video, LAYOUT_ACTIVITYFAKEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gender_select, LAYOUT_ACTIVITYGENDERSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_incoming_fake_call, LAYOUT_ACTIVITYINCOMINGFAKECALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_online_users, LAYOUT_ACTIVITYONLINEUSERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_outgoing_fake_call, LAYOUT_ACTIVITYOUTGOINGFAKECALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile, LAYOUT_ACTIVITYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_report, LAYOUT_ACTIVITYREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_request_notification, LAYOUT_ACTIVITYREQUESTNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_request_profile, LAYOUT_ACTIVITYREQUESTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_requests_list, LAYOUT_ACTIVITYREQUESTSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_searching, LAYOUT_ACTIVITYSEARCHING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vip_user, LAYOUT_ACTIVITYVIPUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wallet, LAYOUT_ACTIVITYWALLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.answer_call, LAYOUT_ANSWERCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_block, LAYOUT_DIALOGBLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_insufficient_balance, LAYOUT_DIALOGINSUFFICIENTBALANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_low_coin_warning, LAYOUT_DIALOGLOWCOINWARNING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_vip_access, LAYOUT_DIALOGVIPACCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_coin_packages, LAYOUT_ITEMCOINPACKAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_confirmation_popup, LAYOUT_ITEMCONFIRMATIONPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_forgot_pass, LAYOUT_ITEMFORGOTPASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_free_coin_popup, LAYOUT_ITEMFREECOINPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_loader, LAYOUT_ITEMLOADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_online_user_circle, LAYOUT_ITEMONLINEUSERCIRCLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_online_user_grid, LAYOUT_ITEMONLINEUSERGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_request_card, LAYOUT_ITEMREQUESTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vip_user, LAYOUT_ITEMVIPUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loadr_lout, LAYOUT_LOADRLOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId that was never registered reads back as 0 and skips the whole block. For example,
    // a layout from a library gets null here instead of an exception.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the root view identifies which layout the view was inflated from, and the cases
      // below compare it by string equality.
      final Object tag = view.getTag();
      if(tag == null) {
        // A registered layout whose root view has no tag cannot be checked, so this fails at once
        // with a RuntimeException rather than returning null.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, "layout/<name>_0", and anything else throws
      // IllegalArgumentException naming the layout and the received tag. So a registered layout
      // never yields null from this switch, only a binding or an exception.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCALL: {
          // equals is called on the string literal, so a tag that is not a String (say an Integer)
          // simply fails the match and reaches the throw below instead of causing a
          // ClassCastException.
          if ("layout/activity_call_0".equals(tag)) {
            return new ActivityCallBindingImpl(component, view);
          }
          // The tag is appended with string concatenation, so the message shows the tag's toString
          // value, whatever type it has.
          throw new IllegalArgumentException("The tag for activity_call is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEDITPROFILE: {
          if ("layout/activity_edit_profile_0".equals(tag)) {
            return new ActivityEditProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEMAILLOGIN: {
          if ("layout/activity_email_login_0".equals(tag)) {
            return new ActivityEmailLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_email_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFAKEUSERPROFILE: {
          if ("layout/activity_fake_user_profile_0".equals(tag)) {
            return new ActivityFakeUserProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_fake_user_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFAKEVIDEO: {
          if ("layout/activity_fake_video_0".equals(tag)) {
            return new ActivityFakeVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_fake_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGENDERSELECT: {
          if ("layout/activity_gender_select_0".equals(tag)) {
            return new ActivityGenderSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gender_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINCOMINGFAKECALL: {
          if ("layout/activity_incoming_fake_call_0".equals(tag)) {
            return new ActivityIncomingFakeCallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_incoming_fake_call is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYONLINEUSERS: {
          if ("layout/activity_online_users_0".equals(tag)) {
            return new ActivityOnlineUsersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_online_users is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOUTGOINGFAKECALL: {
          if ("layout/activity_outgoing_fake_call_0".equals(tag)) {
            return new ActivityOutgoingFakeCallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_outgoing_fake_call is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROFILE: {
          if ("layout/activity_profile_0".equals(tag)) {
            return new ActivityProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTER: {
          if ("layout/activity_register_0".equals(tag)) {
            return new ActivityRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREPORT: {
          if ("layout/activity_report_0".equals(tag)) {
            return new ActivityReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREQUESTNOTIFICATION: {
          if ("layout/activity_request_notification_0".equals(tag)) {
            return new ActivityRequestNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_request_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREQUESTPROFILE: {
          if ("layout/activity_request_profile_0".equals(tag)) {
            return new ActivityRequestProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_request_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREQUESTSLIST: {
          if ("layout/activity_requests_list_0".equals(tag)) {
            return new ActivityRequestsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_requests_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHING: {
          if ("layout/activity_searching_0".equals(tag)) {
            return new ActivitySearchingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_searching is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIPUSER: {
          if ("layout/activity_vip_user_0".equals(tag)) {
            return new ActivityVipUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_vip_user is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWALLET: {
          if ("layout/activity_wallet_0".equals(tag)) {
            return new ActivityWalletBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wallet is invalid. Received: " + tag);
        }
        // The cases are not all named activity_*; answer_call and the dialog_, item_ and
        // loadr_lout layouts go through the same tag check.
        case  LAYOUT_ANSWERCALL: {
          if ("layout/answer_call_0".equals(tag)) {
            return new AnswerCallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for answer_call is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBLOCK: {
          if ("layout/dialog_block_0".equals(tag)) {
            return new DialogBlockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_block is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGINSUFFICIENTBALANCE: {
          if ("layout/dialog_insufficient_balance_0".equals(tag)) {
            return new DialogInsufficientBalanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_insufficient_balance is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOWCOINWARNING: {
          if ("layout/dialog_low_coin_warning_0".equals(tag)) {
            return new DialogLowCoinWarningBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_low_coin_warning is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGVIPACCESS: {
          if ("layout/dialog_vip_access_0".equals(tag)) {
            return new DialogVipAccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_vip_access is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOINPACKAGES: {
          if ("layout/item_coin_packages_0".equals(tag)) {
            return new ItemCoinPackagesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_coin_packages is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONFIRMATIONPOPUP: {
          if ("layout/item_confirmation_popup_0".equals(tag)) {
            return new ItemConfirmationPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_confirmation_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFORGOTPASS: {
          if ("layout/item_forgot_pass_0".equals(tag)) {
            return new ItemForgotPassBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_forgot_pass is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFREECOINPOPUP: {
          if ("layout/item_free_coin_popup_0".equals(tag)) {
            return new ItemFreeCoinPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_free_coin_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOADER: {
          if ("layout/item_loader_0".equals(tag)) {
            return new ItemLoaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_loader is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMONLINEUSERCIRCLE: {
          if ("layout/item_online_user_circle_0".equals(tag)) {
            return new ItemOnlineUserCircleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_online_user_circle is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMONLINEUSERGRID: {
          if ("layout/item_online_user_grid_0".equals(tag)) {
            return new ItemOnlineUserGridBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_online_user_grid is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREQUESTCARD: {
          if ("layout/item_request_card_0".equals(tag)) {
            return new ItemRequestCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_request_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIPUSER: {
          if ("layout/item_vip_user_0".equals(tag)) {
            return new ItemVipUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_vip_user is invalid. Received: " + tag);
        }
        // This is the last case, for local number 36, which is the highest number in the table.
        case  LAYOUT_LOADRLOUT: {
          if ("layout/loadr_lout_0".equals(tag)) {
            return new LoadrLoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for loadr_lout is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper cannot bind the layout, either because layoutId is unknown or because
    // the lookup returned 0.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same 0-means-unknown rule applies here as in the single-view overload.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; any other views in the array are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // As in the single-view overload, a registered layout with an untagged first view throws
        // instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no cases, so even a registered, tagged layout falls through and this
      // overload returns null for every input.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 directly, because HashMap.get(null) would only report that no entry
    // exists.
    if (tag == null) {
      return 0;
    }
    // The lookup is exact string equality on the whole tag. For example, "layout/activity_main_0"
    // yields R.layout.activity_main, while "layout/activity_main" or "layout/activity_main_1"
    // yield 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, because auto-unboxing a null Integer would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance is made on each call; this method keeps no reference to it.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * This holder class is initialized by the JVM only when sKeys is first read, so the table is
   * built lazily and under the class-initialization lock.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 1 matches the single entry added below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Variable id 0 is the only entry, named "_all"; convertBrIdToString has nothing else to
      // return for other ids.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Reverse table from tag string to resource id for getLayoutId. Its keys must match the strings
   * tested in getDataBinder, or the two directions will disagree for a layout.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Sized for the 36 tags put below; like the other tables it is filled in the static
     * initializer and only read afterward.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(36);

    static {
      // Every key has the form "layout/" + resource name + "_0", the same string that
      // getDataBinder requires on the root view's tag.
      sKeys.put("layout/activity_call_0", com.zenralin.strangerapp.R.layout.activity_call);
      sKeys.put("layout/activity_edit_profile_0", com.zenralin.strangerapp.R.layout.activity_edit_profile);
      sKeys.put("layout/activity_email_login_0", com.zenralin.strangerapp.R.layout.activity_email_login);
      sKeys.put("layout/activity_fake_user_profile_0", com.zenralin.strangerapp.R.layout.activity_fake_user_profile);
      sKeys.put("layout/activity_fake_video_0", com.zenralin.strangerapp.R.layout.activity_fake_video);
      sKeys.put("layout/activity_gender_select_0", com.zenralin.strangerapp.R.layout.activity_gender_select);
      sKeys.put("layout/activity_incoming_fake_call_0", com.zenralin.strangerapp.R.layout.activity_incoming_fake_call);
      sKeys.put("layout/activity_login_0", com.zenralin.strangerapp.R.layout.activity_login);
      sKeys.put("layout/activity_main_0", com.zenralin.strangerapp.R.layout.activity_main);
      sKeys.put("layout/activity_online_users_0", com.zenralin.strangerapp.R.layout.activity_online_users);
      sKeys.put("layout/activity_outgoing_fake_call_0", com.zenralin.strangerapp.R.layout.activity_outgoing_fake_call);
      sKeys.put("layout/activity_profile_0", com.zenralin.strangerapp.R.layout.activity_profile);
      sKeys.put("layout/activity_register_0", com.zenralin.strangerapp.R.layout.activity_register);
      sKeys.put("layout/activity_report_0", com.zenralin.strangerapp.R.layout.activity_report);
      sKeys.put("layout/activity_request_notification_0", com.zenralin.strangerapp.R.layout.activity_request_notification);
      sKeys.put("layout/activity_request_profile_0", com.zenralin.strangerapp.R.layout.activity_request_profile);
      sKeys.put("layout/activity_requests_list_0", com.zenralin.strangerapp.R.layout.activity_requests_list);
      sKeys.put("layout/activity_searching_0", com.zenralin.strangerapp.R.layout.activity_searching);
      sKeys.put("layout/activity_splash_0", com.zenralin.strangerapp.R.layout.activity_splash);
      sKeys.put("layout/activity_vip_user_0", com.zenralin.strangerapp.R.layout.activity_vip_user);
      sKeys.put("layout/activity_wallet_0", com.zenralin.strangerapp.R.layout.activity_wallet);
      sKeys.put("layout/answer_call_0", com.zenralin.strangerapp.R.layout.answer_call);
      sKeys.put("layout/dialog_block_0", com.zenralin.strangerapp.R.layout.dialog_block);
      sKeys.put("layout/dialog_insufficient_balance_0", com.zenralin.strangerapp.R.layout.dialog_insufficient_balance);
      sKeys.put("layout/dialog_low_coin_warning_0", com.zenralin.strangerapp.R.layout.dialog_low_coin_warning);
      sKeys.put("layout/dialog_vip_access_0", com.zenralin.strangerapp.R.layout.dialog_vip_access);
      sKeys.put("layout/item_coin_packages_0", com.zenralin.strangerapp.R.layout.item_coin_packages);
      sKeys.put("layout/item_confirmation_popup_0", com.zenralin.strangerapp.R.layout.item_confirmation_popup);
      sKeys.put("layout/item_forgot_pass_0", com.zenralin.strangerapp.R.layout.item_forgot_pass);
      sKeys.put("layout/item_free_coin_popup_0", com.zenralin.strangerapp.R.layout.item_free_coin_popup);
      sKeys.put("layout/item_loader_0", com.zenralin.strangerapp.R.layout.item_loader);
      sKeys.put("layout/item_online_user_circle_0", com.zenralin.strangerapp.R.layout.item_online_user_circle);
      sKeys.put("layout/item_online_user_grid_0", com.zenralin.strangerapp.R.layout.item_online_user_grid);
      sKeys.put("layout/item_request_card_0", com.zenralin.strangerapp.R.layout.item_request_card);
      sKeys.put("layout/item_vip_user_0", com.zenralin.strangerapp.R.layout.item_vip_user);
      // This is the 36th entry, matching the 36 entries in INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/loadr_lout_0", com.zenralin.strangerapp.R.layout.loadr_lout);
    }
  }
}
