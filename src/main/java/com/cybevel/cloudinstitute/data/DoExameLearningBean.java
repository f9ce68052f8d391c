/*
 * Holds a response code and the list of DoExameBean items that the response returns.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: do exame learning bean. */
public class DoExameLearningBean {
    private int code;
    /**
     * Null when the response has no list key, so check it before iterating.
     */
    private List<DoExameBean> list;

    public int getCode() {
        return code;
    }

    public List<DoExameBean> getList() {
        return list;
    }
}
