/*
 * Builds the concrete binding for the request notification layout. mapBindings puts the root and
 * four tagged views into a five-slot array, and the private constructor casts them into the
 * parent's two buttons, image and label. The single mDirtyFlags value is set by invalidateAll and
 * cleared by executeBindings. There are no variables or expressions, so no view content is ever
 * written here.
 */
package com.zenralin.strangerapp.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenralin.strangerapp.R;

@SuppressWarnings("unused")
public class ActivityRequestNotificationBindingImpl extends ActivityRequestNotificationBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root, so the four ids take slots 1 to 4, and the array is five entries long.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.img_bg_blur, 1);
        sViewsWithIds.put(R.id.tv_requester_name, 2);
        sViewsWithIds.put(R.id.btn_accept, 3);
        sViewsWithIds.put(R.id.btn_decline, 4);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public ActivityRequestNotificationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityRequestNotificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // btnAccept comes from slot 3 and btnDecline from slot 4, while imgBgBlur, third in the
        // parent's list, is slot 1.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing under the lock makes hasPendingBindings report false until the next
        // invalidateAll. No views are touched because there are no expressions to apply.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
