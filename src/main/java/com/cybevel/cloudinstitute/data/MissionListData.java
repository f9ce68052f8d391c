/*
 * A status code and a list of MyMemberShipItemData entries, returned as the stored ArrayList and
 * null when absent.
 */
package com.cybevel.cloudinstitute.data;

import java.util.ArrayList;

/** Server data, Gson-mapped by field name: mission list data. */
public class MissionListData {
    private int code;
    private ArrayList<MyMemberShipItemData> data;

    public int getCode() {
        return code;
    }

    public ArrayList<MyMemberShipItemData> getData() {
        return data;
    }
}
