/*
 * Pairs one TestItems entry with a rightIf int from the same reply row; testitems is null when
 * absent.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: test item data. */
public class TestItemData {
    private int rightIf;
    private TestItems testitems;

    public int getRightIf() {
        return rightIf;
    }

    public TestItems getTestitems() {
        return testitems;
    }
}
