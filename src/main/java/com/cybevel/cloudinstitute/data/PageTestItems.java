/*
 * One page of test items as TestItemData entries, alongside a separate list of integer ids and the
 * totalRow count. Either list is null when the reply leaves it out.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: page test items. */
public class PageTestItems {
    private List<Integer> testitemsIdList;
    private List<TestItemData> testitemsList;
    private int totalRow;

    public List<Integer> getTestitemsIdList() {
        return testitemsIdList;
    }

    public List<TestItemData> getTestitemsList() {
        return testitemsList;
    }

    public int getTotalRow() {
        return totalRow;
    }
}
