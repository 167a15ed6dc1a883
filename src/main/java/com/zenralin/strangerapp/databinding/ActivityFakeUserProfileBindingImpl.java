/*
 * Concrete binding for activity_fake_user_profile: it finds each view by id in the inflated tree,
 * hands the views to the abstract parent's constructor and keeps the root layout. The static
 * sViewsWithIds table gives each view id a slot in an array that mapBindings fills while walking
 * the tree, and slot 0 holds the root. The only state is mDirtyFlags. The constructor sets it
 * through invalidateAll, requestRebind schedules executeBindings, and executeBindings clears it
 * without updating any view. hasPendingBindings reports whether that clearing has happened.
 */
package com.zenralin.strangerapp.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenralin.strangerapp.R;

@SuppressWarnings("unused")
public class ActivityFakeUserProfileBindingImpl extends ActivityFakeUserProfileBinding {

    /**
     * No included layouts are mapped, so mapBindings creates no nested bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keys are view ids and values are array slots 1 to 25; the private constructor reads the
     * array at these same numbers.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Example: R.id.img_bg maps to slot 1, so mapBindings stores that view in bindings[1],
        // which the constructor passes as the imgBg argument.
        sViewsWithIds.put(R.id.img_bg, 1);
        sViewsWithIds.put(R.id.btn_back, 2);
        sViewsWithIds.put(R.id.btn_menu, 3);
        sViewsWithIds.put(R.id.layout_badge_capsule, 4);
        sViewsWithIds.put(R.id.img_badge_icon, 5);
        sViewsWithIds.put(R.id.tv_badge_text, 6);
        sViewsWithIds.put(R.id.btn_heart, 7);
        sViewsWithIds.put(R.id.tv_name_header, 8);
        sViewsWithIds.put(R.id.img_verified_checkmark, 9);
        sViewsWithIds.put(R.id.tv_location_header, 10);
        sViewsWithIds.put(R.id.view_status_dot, 11);
        sViewsWithIds.put(R.id.tv_status_text, 12);
        sViewsWithIds.put(R.id.img_whatsapp_container, 13);
        sViewsWithIds.put(R.id.tv_whatsapp_number, 14);
        sViewsWithIds.put(R.id.btn_unlock_whatsapp, 15);
        sViewsWithIds.put(R.id.tv_bio_paragraph, 16);
        sViewsWithIds.put(R.id.tv_age_bio, 17);
        sViewsWithIds.put(R.id.img_gender_icon, 18);
        sViewsWithIds.put(R.id.tv_gender_bio, 19);
        sViewsWithIds.put(R.id.tv_location_bio, 20);
        sViewsWithIds.put(R.id.img_video_call_container, 21);
        sViewsWithIds.put(R.id.btn_middle_video_call, 22);
        sViewsWithIds.put(R.id.tv_matches_count, 23);
        sViewsWithIds.put(R.id.tv_video_calls_count, 24);
        sViewsWithIds.put(R.id.tv_likes_count, 25);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public ActivityFakeUserProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the array size: slot 0 for the root plus the 25 id entries above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ActivityFakeUserProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing observable is tracked, which matches onFieldChange
        // returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.FrameLayout) bindings[21]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[11]
            );
        // Slot 0 holds the root view, which is a LinearLayout in this layout.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the marker tag that mapBindings used on the root, leaving the view's tag free for
        // other use.
        this.rootLayout.setTag(null);
        // Stores this binding on the root, so a later bind or DataBindingUtil.getBinding on the
        // same view returns this instance instead of mapping again.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This runs after the field initializer, so the all-ones starting value is
                // replaced by 1 during construction.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidateAll until executeBindings clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variable id and stores nothing, since this class has no variable fields.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change triggers a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag is cleared; views keep whatever content the code using the public
            // fields gives them.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
