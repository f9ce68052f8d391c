/*
 * One page of AskPage entries with a lastPage flag and a totalRow count. The flag reads false and
 * the count reads 0 when the reply omits them.
 */
package com.cybevel.cloudinstitute.data;

import java.util.ArrayList;

/** Server data, Gson-mapped by field name: question ask page. */
public class QuestionAskPage {
    private ArrayList<AskPage> list;
    private boolean lastPage;
    private int totalRow;

    public ArrayList<AskPage> getList() {
        return list;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public int getTotalRow() {
        return totalRow;
    }
}
