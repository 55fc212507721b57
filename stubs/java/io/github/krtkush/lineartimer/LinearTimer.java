// Stand-in for LinearTimer (no registry serves it): a countdown of the given duration whose
// progress its LinearTimerView draws. getState().getStaus() is 0 before the first start, 1 while
// it runs and 2 once it has finished.
package io.github.krtkush.lineartimer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Recomputes progress from elapsed uptime every 250 ms on the main looper and passes it only to
 * the view; the builder takes no listener, and resetTimer empties the bar and returns to
 * INITIALIZED.
 */
public class LinearTimer {
    private static final long STEP = 250;

    public enum State {
        INITIALIZED(0), ACTIVE(1), FINISHED(2);

        private final int status;

        State(int status) {
            this.status = status;
        }

        public int getStaus() {
            return status;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinearTimerView view;
    private final long duration;
    private long startTime;
    private State state = State.INITIALIZED;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            float progress = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) duration);
            view.setProgress(progress);
            if (progress < 1f) {
                handler.postDelayed(this, STEP);
            } else {
                state = State.FINISHED;
            }
        }
    };

    private LinearTimer(LinearTimerView view, long duration) {
        this.view = view;
        this.duration = duration;
    }

    public State getState() {
        return state;
    }

    public void startTimer() {
        handler.removeCallbacks(tick);
        startTime = SystemClock.uptimeMillis();
        state = State.ACTIVE;
        tick.run();
    }

    public void resetTimer() {
        handler.removeCallbacks(tick);
        view.setProgress(0f);
        state = State.INITIALIZED;
    }

    public static class Builder {
        private LinearTimerView view;
        private long duration;

        public Builder linearTimerView(LinearTimerView view) {
            this.view = view;
            return this;
        }

        public Builder duration(long millis) {
            duration = millis;
            return this;
        }

        public LinearTimer build() {
            return new LinearTimer(view, duration);
        }
    }
}
