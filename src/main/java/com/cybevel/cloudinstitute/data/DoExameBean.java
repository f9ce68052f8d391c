/*
 * Describes one exam question: its options, picture fields, the user's answer and mark,
 * correctness and accuracy, its type and links to the test paper it belongs to. Nested types carry
 * the options (OptsBean), an id and shop_name pair (IntakeShopBean), a reading paper
 * (ReadTestPaperBean) and a list of test items (TestItems) with a lock flag. Most fields have
 * setters, so callers fill or overwrite them after loading, while position, isSeeButtonChecked and
 * OptsBean's checked and is_do are public fields written directly. Each of this file's nested
 * types is Serializable too, since serializing the outer object serializes what it holds.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;
import java.util.List;

/** Server data, Gson-mapped by field name: do exame bean. */
public class DoExameBean implements Serializable {
    /**
     * accuracy and is_correct have getters but no setters, so within this class they keep whatever
     * value was loaded, or 0.
     */
    private float accuracy;
    private List<String> coverImg;
    private String create_time;
    private int id;
    private DoExameBean.IntakeShopBean intakeShop;
    private int is_correct;
    /**
     * Public and outside any getter or setter, so any caller can change it directly; being
     * non-transient, its value is serialized with the object.
     */
    public boolean isSeeButtonChecked;
    /**
     * mark and myanswer are plain Strings with setters; nothing here parses or validates them.
     */
    private String mark;
    private String myanswer;
    private List<DoExameBean.OptsBean> opts;
    private String pic_answer;
    private String pic_explain;
    private String pic_standpoint;
    private String pic_title;
    /**
     * Public int written directly by callers; it defaults to 0, so an unset position reads the
     * same as one set to 0.
     */
    public int position;
    private DoExameBean.ReadTestPaperBean readTestpaper;
    private int status;
    private List<DoExameBean.TestItems> testitemsList;
    private DoExameListBean.TestPaperBean testpaper;
    /**
     * testpaper_id and testpaper_pid are separate ints with their own setters; nothing here checks
     * them against the testpaper object.
     */
    private int testpaper_id;
    private int testpaper_pid;
    private int type;
    private String type_name;

    public void setCoverImg(List<String> coverImg) {
        this.coverImg = coverImg;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public DoExameBean.IntakeShopBean getIntakeShop() {
        return intakeShop;
    }

    public int getIs_correct() {
        return is_correct;
    }

    public String getPic_explain() {
        return pic_explain;
    }

    public String getPic_standpoint() {
        return pic_standpoint;
    }

    public void setIntakeShop(DoExameBean.IntakeShopBean intakeShop) {
        this.intakeShop = intakeShop;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMyanswer() {
        return myanswer;
    }

    public void setMyanswer(String myanswer) {
        this.myanswer = myanswer;
    }

    public List<DoExameBean.OptsBean> getOpts() {
        return opts;
    }

    /**
     * Keeps the caller's list itself, not a copy, so edits made to that list after the call show
     * through getOpts.
     */
    public void setOpts(List<DoExameBean.OptsBean> opts) {
        this.opts = opts;
    }

    public String getPic_answer() {
        return pic_answer;
    }

    public void setPic_answer(String pic_answer) {
        this.pic_answer = pic_answer;
    }

    public void setPic_explain(String pic_explain) {
        this.pic_explain = pic_explain;
    }

    public void setPic_standpoint(String pic_standpoint) {
        this.pic_standpoint = pic_standpoint;
    }

    public String getPic_title() {
        return pic_title;
    }

    public void setPic_title(String pic_title) {
        this.pic_title = pic_title;
    }

    public DoExameBean.ReadTestPaperBean getReadTestpaper() {
        return readTestpaper;
    }

    public void setReadTestpaper(DoExameBean.ReadTestPaperBean readTestpaper) {
        this.readTestpaper = readTestpaper;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<DoExameBean.TestItems> getTestitemsList() {
        return testitemsList;
    }

    public void setTestitemsList(List<DoExameBean.TestItems> testitemsList) {
        this.testitemsList = testitemsList;
    }

    public DoExameListBean.TestPaperBean getTestpaper() {
        return testpaper;
    }

    public void setTestpaper(DoExameListBean.TestPaperBean testpaper) {
        this.testpaper = testpaper;
    }

    public int getTestpaper_id() {
        return testpaper_id;
    }

    public void setTestpaper_id(int testpaper_id) {
        this.testpaper_id = testpaper_id;
    }

    public int getTestpaper_pid() {
        return testpaper_pid;
    }

    public void setTestpaper_pid(int testpaper_pid) {
        this.testpaper_pid = testpaper_pid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    /** Item of DoExameBean. */
    public static class IntakeShopBean implements Serializable {
        private int id;
        private String shop_name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }
    }

    /** Item of DoExameBean. */
    public static class OptsBean implements Serializable {
        /**
         * checked and is_do are public and written directly, unlike opt and pic_title, which go
         * through getters and setters; both are serialized with the option.
         */
        public boolean checked;
        /**
         * is_do is an int flag that stays 0 until something writes it.
         */
        public int is_do;
        private String opt;
        private String pic_title;

        public String getOpt() {
            return opt;
        }

        public void setOpt(String opt) {
            this.opt = opt;
        }

        public String getPic_title() {
            return pic_title;
        }

        public void setPic_title(String pic_title) {
            this.pic_title = pic_title;
        }
    }

    /** Item of DoExameBean. */
    public static class ReadTestPaperBean implements Serializable {
        private int id;
        private String pic_name;

        public void setId(int id) {
            this.id = id;
        }

        public String getPic_name() {
            return pic_name;
        }

        public void setPic_name(String pic_name) {
            this.pic_name = pic_name;
        }
    }

    /** Item of DoExameBean. */
    public static class TestItems implements Serializable {
        private int id;
        private int is_elite;
        /**
         * lock is a plain boolean read by isLock and written by setLock, false until set; is_elite
         * is an int with a setter, while id and name have getters only.
         */
        private boolean lock;
        private String name;

        public int getId() {
            return id;
        }

        public int getIs_elite() {
            return is_elite;
        }

        public void setIs_elite(int is_elite) {
            this.is_elite = is_elite;
        }

        public boolean isLock() {
            return lock;
        }

        public void setLock(boolean lock) {
            this.lock = lock;
        }

        public String getName() {
            return name;
        }
    }
}
