/*
 * Translation settings for an animation, held in mutable fields and cleared by onPrepare.
 */
package com.lorretec;

/**
 * A move from (fromX, fromY) to (toX, toY). A Relative flag measures that value in the view's
 * own size instead of pixels.
 */
public class TranslateConfig extends AnimationConfig {
    public float fromX;
    public float toX;
    public float fromY;
    public float toY;
    public boolean fromXRelative;
    public boolean toXRelative;
    public boolean fromYRelative;
    public boolean toYRelative;

    // Like the base settings, the move is used once and then set back for the next animation
    @Override
    public void onPrepare() {
        // With toXRelative set, a toX of 1 means one view width; clearing the flags returns every
        // value to pixels.
        this.fromX = this.toX = this.fromY = this.toY = 0f;
        this.fromXRelative = this.toXRelative = this.fromYRelative = this.toYRelative = false;
    }
}
