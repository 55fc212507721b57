// Stand-in for LinearTimer (no registry serves it): a countdown of the given duration whose
// progress its LinearTimerView draws. getState().getStaus() is 0 before the first start, 1 while
// it runs and 2 once it has finished.
package io.github.krtkush.lineartimer;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

public class LinearTimer {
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

    private final LinearTimerView view;
    private final long duration;
    private ValueAnimator animator;
    private State state = State.INITIALIZED;

    private LinearTimer(LinearTimerView view, long duration) {
        this.view = view;
        this.duration = duration;
    }

    public State getState() {
        return state;
    }

    public void startTimer() {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            float value = (float) a.getAnimatedValue();
            view.setProgress(value);
            if (value >= 1f) {
                state = State.FINISHED;
            }
        });
        state = State.ACTIVE;
        animator.start();
    }

    public void resetTimer() {
        if (animator != null) {
            animator.cancel();
        }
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
