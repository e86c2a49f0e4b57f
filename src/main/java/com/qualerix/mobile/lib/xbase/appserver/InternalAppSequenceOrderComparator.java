/*
 * Sorts InternalAppBean objects in ascending order of getSequence. Equal values compare as 0, so a
 * stable sort keeps their input order.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;

import java.util.Comparator;

final class InternalAppSequenceOrderComparator implements Comparator {

    private AppConfigHelper appConfigHelper;

    InternalAppSequenceOrderComparator(AppConfigHelper appConfigHelper) {
        this.appConfigHelper = appConfigHelper;
    }

    @Override
    public int compare(Object o1, Object o2) {
        InternalAppBean obj1 = (InternalAppBean) o1;
        InternalAppBean obj2 = (InternalAppBean) o2;
        // Comparing 5 with 2 gives 1, and 2 with 5 gives -1. The raw Comparator casts without a
        // check, so list elements must be InternalAppBean.
        return obj1.getSequence() > obj2.getSequence() ? 1 : (obj1.getSequence() < obj2.getSequence() ? -1 : 0);
    }
}
