// Stand-in for Fotoapparat's CameraView (io.fotoapparat.view.CameraView). The camera is not rebuilt: a plain
// frame where the preview would be.
package io.fotoapparat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraView extends FrameLayout {
    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
