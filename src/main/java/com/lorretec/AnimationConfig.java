/*
 * Holds the timing settings for a view tween and turns a TranslateConfig's start and end
 * coordinates into an android TranslateAnimation. Callers set duration, interpolator or fillAfter
 * and then call createAnimation. It applies those settings, puts them back to the defaults and
 * finally runs the subclass's onPrepare hook, so each setting lasts for one build only.
 */
package com.lorretec;

import android.content.res.Resources;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public abstract class AnimationConfig {
    /**
     * Medium animation time from the system resources, read once when the class loads.
     */
    public static final long defaultDuration = Resources.getSystem().getInteger(android.R.integer.config_mediumAnimTime);
    public static final AccelerateDecelerateInterpolator defaultInterpolator = new AccelerateDecelerateInterpolator();
    public final String tag = getClass().getSimpleName();
    public AccelerateDecelerateInterpolator interpolator = defaultInterpolator;
    public long duration = defaultDuration;
    public boolean fillAfter = true;
    public final boolean restoreOnce;
    public final boolean runPrepare;

    public AnimationConfig() {
        this.restoreOnce = true;
        this.runPrepare = true;
    }

    public final TranslateAnimation createAnimation() {
        if (DebugLog.enabled.get()) {
            Object[] objArr = new Object[2];
            StringBuilder sb = new StringBuilder("BaseConfig{interpolator=");
            AccelerateDecelerateInterpolator currentInterpolator = this.interpolator;
            objArr[0] = sb.append(currentInterpolator == null ? "null" : currentInterpolator.getClass().getSimpleName())
                    .append(", duration=").append(this.duration)
                    .append(", pivotX=0.0, pivotY=0.0, fillBefore=false, fillAfter=").append(this.fillAfter).append('}')
                    .toString();
            objArr[1] = toString();
            DebugLog.debug(this.tag, objArr);
        }
        // The cast means only TranslateConfig instances can build an animation; any other subclass
        // fails here with ClassCastException.
        TranslateConfig config = (TranslateConfig) this;
        // RELATIVE_TO_SELF reads a value as a fraction of the view's own size, ABSOLUTE as pixels:
        // toX 1.0 with toXRelative moves the view right by its full width, without it by one
        // pixel.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                config.fromXRelative ? Animation.RELATIVE_TO_SELF : Animation.ABSOLUTE, config.fromX,
                config.toXRelative ? Animation.RELATIVE_TO_SELF : Animation.ABSOLUTE, config.toX,
                config.fromYRelative ? Animation.RELATIVE_TO_SELF : Animation.ABSOLUTE, config.fromY,
                config.toYRelative ? Animation.RELATIVE_TO_SELF : Animation.ABSOLUTE, config.toY);
        translateAnimation.setFillBefore(false);
        translateAnimation.setFillAfter(config.fillAfter);
        translateAnimation.setDuration(config.duration);
        translateAnimation.setInterpolator(config.interpolator);
        // Return to the default settings once the animation has been built
        if (this.restoreOnce) {
            this.duration = defaultDuration;
            this.interpolator = defaultInterpolator;
            this.fillAfter = true;
        }
        if (this.runPrepare) {
            // Runs after the reset, so values onPrepare assigns to duration, interpolator or
            // fillAfter last until the next build.
            onPrepare();
        }
        return translateAnimation;
    }

    /**
     * Hashes the Class's toString, "class " plus the qualified name, so all instances of one class
     * give the same value.
     */
    public final int typeHash() {
        return String.valueOf(getClass()).hashCode();
    }

    public abstract void onPrepare();
}
