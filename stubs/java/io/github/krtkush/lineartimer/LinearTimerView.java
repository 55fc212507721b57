// Stand-in for LinearTimer's LinearTimerView (no registry serves LinearTimer): a bar that draws
// how much of the countdown has passed.
package io.github.krtkush.lineartimer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LinearTimerView extends View {
    private final Paint track = new Paint();
    private final Paint progressPaint = new Paint();
    private float progress;

    public LinearTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setColor(0xFFDDDDDD);
        progressPaint.setColor(0xFF8D1B3D);
    }

    void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), track);
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), progressPaint);
    }
}
