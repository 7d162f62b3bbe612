package cn.zenrevik.base.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

public class ViewChangeAnimationUtils {
    private static final long DURATION = 200;

    /**
     * Cross-fades from hide to show (show also grows from 80%) and starts the animation. At the end
     * hide is GONE when hideGone, else INVISIBLE (still taking its place in the layout).
     */
    public static ValueAnimator animationSwitch(final View show, final View hide, final boolean hideGone) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        show.setAlpha(0f);
        show.setVisibility(View.VISIBLE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                show.setAlpha(f);
                show.setScaleX(0.8f + 0.2f * f);
                show.setScaleY(0.8f + 0.2f * f);
                hide.setAlpha(1f - f);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                show.setAlpha(1f);
                show.setScaleX(1f);
                show.setScaleY(1f);
                hide.setVisibility(hideGone ? View.GONE : View.INVISIBLE);
                hide.setAlpha(1f);
            }
        });
        animator.start();
        return animator;
    }
}
