/*
 * Immutable event pairing a boolean testType with an OverYearPopwindowData.TypeListBean, both
 * taken from the constructor; the bean is kept by reference, so later changes to it are visible to
 * subscribers.
 */
package com.cybevel.cloudinstitute.event;

import com.cybevel.cloudinstitute.data.OverYearPopwindowData;

/** EventBus event: exam over year popwindow refresh. */
public class ExamOverYearPopwindowRefresh {
    private boolean testType;
    private OverYearPopwindowData.TypeListBean typeListBean;

    public ExamOverYearPopwindowRefresh(boolean testType, OverYearPopwindowData.TypeListBean typeListBean) {
        this.testType = testType;
        this.typeListBean = typeListBean;
    }

    public boolean isTestType() {
        return testType;
    }

    public OverYearPopwindowData.TypeListBean getTypeListBean() {
        return typeListBean;
    }
}
