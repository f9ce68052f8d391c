/*
 * Describes a package: ids, an integral value, a share count, totals of test items and essence
 * test items, a title, a cover image link and a float weight. Every field is a primitive or a
 * String, so Java serialization needs nothing more.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** Server data, Gson-mapped by field name: package info. */
public class PackageInfo implements Serializable {
    private int category_id;
    private int id;
    /**
     * An int that is 0 when absent.
     */
    private int integral;
    private int share_num;
    private int testitemsCount;
    /**
     * A separate total from testitemsCount; nothing here relates the two.
     */
    private int testitemsEssenceCount;
    private String title;
    private String video_cover_image;
    /**
     * A float, so values such as 0.1 are stored only approximately.
     */
    private float weight;

    public int getCategory_id() {
        return category_id;
    }

    public int getId() {
        return id;
    }

    public int getIntegral() {
        return integral;
    }

    public int getShare_num() {
        return share_num;
    }

    public int getTestitemsCount() {
        return testitemsCount;
    }

    public int getTestitemsEssenceCount() {
        return testitemsEssenceCount;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_cover_image() {
        return video_cover_image;
    }

    public float getWeight() {
        return weight;
    }
}
