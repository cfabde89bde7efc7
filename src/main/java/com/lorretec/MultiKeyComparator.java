/*
 * One Comparator for four kinds of objects, chosen by mode. Modes 0 and 1 order WebDAV resources
 * by modification time, mode 2 orders home tabs by tabIndex and any other mode orders reflected
 * constructors by parameter count.
 */
package com.lorretec;

import com.github.tvbox.osc.bean.HomeTabBean;
import com.thegrizzlylabs.sardineandroid.DavResource;

import java.lang.reflect.Constructor;
import java.util.Comparator;

public final class MultiKeyComparator implements Comparator {
    public final int mode;

    @Override
    public final int compare(Object o1, Object o2) {
        switch (this.mode) {
            case 0:
                // o2 is passed first, so the order is the reverse of compareValues; modes 0 and 1
                // are identical.
                return AppUtils.compareValues(((DavResource) o2).getModified(), ((DavResource) o1).getModified());
            case 1:
                return AppUtils.compareValues(((DavResource) o2).getModified(), ((DavResource) o1).getModified());
            case 2:
                HomeTabBean homeTabBean = (HomeTabBean) o1;
                HomeTabBean homeTabBean2 = (HomeTabBean) o2;
                // Ascending: tabIndex 1 against 3 gives a negative result, so tab 1 sorts first.
                return Integer.compare(homeTabBean.tabIndex, homeTabBean2.tabIndex);
            default:
                // Constructors with more parameters come first
                Constructor constructor = (Constructor) o2;
                Constructor constructor2 = (Constructor) o1;
                return AppUtils.compareValues(constructor.getParameterTypes().length, constructor2.getParameterTypes().length);
        }
    }

    public MultiKeyComparator(int i) {
        this.mode = i;
    }
}
