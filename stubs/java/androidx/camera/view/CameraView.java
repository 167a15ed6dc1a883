// Stand-in for CameraX's alpha androidx.camera.view.CameraView, not the real one: no camera here;
// it only remembers its lifecycle owner and which lens is on.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public class CameraView extends View {

    // Same values as CameraSelector.LENS_FACING_FRONT / LENS_FACING_BACK.
    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;

    private LifecycleOwner lifecycleOwner;
    private int lensFacing = LENS_FACING_BACK;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindToLifecycle(LifecycleOwner owner) {
        lifecycleOwner = owner;
    }

    public void toggleCamera() {
        lensFacing = lensFacing == LENS_FACING_BACK ? LENS_FACING_FRONT : LENS_FACING_BACK;
    }

    public Integer getCameraLensFacing() {
        return lensFacing;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }
}
