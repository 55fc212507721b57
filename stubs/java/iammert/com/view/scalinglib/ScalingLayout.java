// Stand-in for ScalingLayout (no registry serves it): a layout that expand() grows to its full
// size and collapse() shrinks.
package iammert.com.view.scalinglib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScalingLayout extends FrameLayout {
    private static final float COLLAPSED_SCALE = 0.85f;

    public ScalingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void expand() {
        animate().scaleX(1f).scaleY(1f);
    }

    public void collapse() {
        animate().scaleX(COLLAPSED_SCALE).scaleY(COLLAPSED_SCALE);
    }
}
