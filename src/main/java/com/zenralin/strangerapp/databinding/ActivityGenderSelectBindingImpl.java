/*
 * Concrete binding for the gender selection layout. It gives GenderSelectActivity typed access to
 * both gender images, the continue button, the progress text and two more text views. mapBindings
 * walks the root and fills a 7-entry array by id, and the private constructor casts each entry
 * into the base-class fields. With no variables, the dirty flag only records that the first rebind
 * has not run yet: invalidateAll raises it and executeBindings clears it.
 */
package com.zenralin.strangerapp.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenralin.strangerapp.R;

@SuppressWarnings("unused")
public class ActivityGenderSelectBindingImpl extends ActivityGenderSelectBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    // Slot 0 is the root; ids take 1 to 6.
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.img_male, 1);
        sViewsWithIds.put(R.id.img_female, 2);
        sViewsWithIds.put(R.id.btn_continue, 3);
        sViewsWithIds.put(R.id.tv_searching, 4);
        sViewsWithIds.put(R.id.tv_terms, 5);
        sViewsWithIds.put(R.id.tv_privacy, 6);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public ActivityGenderSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 7 has to cover the highest slot in the table plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityGenderSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast in the order the base constructor takes its views, not in slot order;
        // slot 2, img_female, is passed before slot 1, img_male.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Slot 0 must be the layout's root LinearLayout, or this cast fails.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Raises the dirty flag right away, so a rebind is queued as soon as the binding exists.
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
            // Any set bit counts as pending, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id, though no variable is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the only work, since there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
