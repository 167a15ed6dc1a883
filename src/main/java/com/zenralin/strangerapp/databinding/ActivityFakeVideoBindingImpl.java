/*
 * Concrete binding for activity_fake_video that finds 29 views with ids plus the root and hands
 * them to ActivityFakeVideoBinding. mapBindings walks the inflated tree and puts each view in the
 * array slot that sViewsWithIds gives its id. The private constructor then casts every slot to the
 * type the parent expects. Beyond that, the only state is mDirtyFlags: invalidateAll sets it and
 * requests a rebind, executeBindings clears it without touching any view, and hasPendingBindings
 * reports whether that has happened yet.
 */
package com.zenralin.strangerapp.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenralin.strangerapp.R;

@SuppressWarnings("unused")
public class ActivityFakeVideoBindingImpl extends ActivityFakeVideoBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view id to array slot, 1 through 29; slot 0 is kept for the root and is not in this
     * table.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Example: R.id.activity_video_chat_view maps to slot 1, so that CardView lands in
        // bindings[1]. That is the first view argument in the constructor below, and it becomes
        // activityVideoChatView.
        sViewsWithIds.put(R.id.activity_video_chat_view, 1);
        sViewsWithIds.put(R.id.remote_video_view_container, 2);
        sViewsWithIds.put(R.id.playerview, 3);
        sViewsWithIds.put(R.id.icon_padding, 4);
        sViewsWithIds.put(R.id.header_container, 5);
        sViewsWithIds.put(R.id.top_user_info_container, 6);
        sViewsWithIds.put(R.id.img_user, 7);
        sViewsWithIds.put(R.id.tv_UserName, 8);
        sViewsWithIds.put(R.id.tv_UserLocation, 9);
        sViewsWithIds.put(R.id.iv_menu, 10);
        sViewsWithIds.put(R.id.local_video_view_container, 11);
        sViewsWithIds.put(R.id.surface_camera, 12);
        sViewsWithIds.put(R.id.control_panel, 13);
        sViewsWithIds.put(R.id.btn_call, 14);
        sViewsWithIds.put(R.id.btn_switch_camera, 15);
        sViewsWithIds.put(R.id.btn_mute, 16);
        sViewsWithIds.put(R.id.view_blur_overlay, 17);
        sViewsWithIds.put(R.id.loading_container, 18);
        sViewsWithIds.put(R.id.btn_back_to_home, 19);
        sViewsWithIds.put(R.id.tv_timer, 20);
        sViewsWithIds.put(R.id.lottie_animation, 21);
        sViewsWithIds.put(R.id.tv_loading_text, 22);
        sViewsWithIds.put(R.id.view_pulse, 23);
        sViewsWithIds.put(R.id.img_fake_user, 24);
        sViewsWithIds.put(R.id.tv_fake_user_name, 25);
        sViewsWithIds.put(R.id.tv_fake_user_distance, 26);
        sViewsWithIds.put(R.id.tv_connecting_status, 27);
        sViewsWithIds.put(R.id.ll_buttons, 28);
        sViewsWithIds.put(R.id.btn_connect, 29);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public ActivityFakeVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 30 slots: the root at 0 plus the 29 entries of sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private ActivityFakeVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match sViewsWithIds. For instance, tvTimer takes bindings[20] because
        // R.id.tv_timer maps to 20. If a view of another type sat in that slot, the cast would
        // throw ClassCastException at runtime.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatButton) bindings[29]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[24]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.RelativeLayout) bindings[18]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (com.airbnb.lottie.LottieAnimationView) bindings[21]
            , (androidx.media3.ui.PlayerView) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.camera.view.CameraView) bindings[12]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[23]
            );
        // Slot 0 is the root, a RelativeLayout in this layout.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Removes the marker tag that mapBindings used to recognise the root.
        this.rootLayout.setTag(null);
        // Records this binding on the root so later lookups on that view return the same instance.
        setRootTag(root);
        // Sets the dirty flag and schedules the first binding pass, which here only clears the
        // flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial value, which the field initializer set just before
                // the constructor body ran.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it on this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings has run after the last invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and keeps nothing, as there is no variable field to assign.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, since the constructor passed zero local fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flag only; no view is changed by a binding pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
