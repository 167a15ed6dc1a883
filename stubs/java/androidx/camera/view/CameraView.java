// Stand-in for CameraX's alpha androidx.camera.view.CameraView, not the real one: no camera here;
// it only remembers its lifecycle owner and which lens is on.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public class CameraView extends View {

    private LifecycleOwner lifecycleOwner;
    private boolean frontLens;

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
        frontLens = !frontLens;
    }
}
