/*
 * Top level of an information reply: a status code plus an InformationListData that holds one page
 * of entries.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: information base data. */
public class InformationBaseData {
    private int code;
    /**
     * Null if the reply has no data object.
     */
    private InformationListData data;

    public int getCode() {
        return code;
    }

    public InformationListData getData() {
        return data;
    }
}
