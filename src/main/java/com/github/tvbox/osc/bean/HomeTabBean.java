/*
 * Mutable holder for one home tab's index, with no behavior.
 */
package com.github.tvbox.osc.bean;

public final class HomeTabBean {
    public int tabIndex;
}
