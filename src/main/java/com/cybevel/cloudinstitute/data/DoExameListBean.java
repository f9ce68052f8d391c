/*
 * Wraps a response code, a data holder with the DoExameBean list, and the paper's details in
 * testpaper. The outer type and both nested types implement Serializable. The whole tree can
 * therefore be written with Java serialization, provided DoExameBean is serializable too.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;
import java.util.List;

/** Server data, Gson-mapped by field name: do exame list bean. */
public class DoExameListBean implements Serializable {
    private int code;
    /**
     * The question list sits one level down, in data.list, not on this object itself.
     */
    private DoExameListBean.DataBean data;
    /**
     * Has a getter but no setter on the outer type, while name and type can still be changed
     * through TestPaperBean's own setters.
     */
    private DoExameListBean.TestPaperBean testpaper;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DoExameListBean.DataBean getData() {
        return data;
    }

    public void setData(DoExameListBean.DataBean data) {
        this.data = data;
    }

    public DoExameListBean.TestPaperBean getTestpaper() {
        return testpaper;
    }

    /** Item of DoExameListBean. */
    public static class DataBean implements Serializable {
        private List<DoExameBean> list;

        public List<DoExameBean> getList() {
            return list;
        }

        public void setList(List<DoExameBean> list) {
            this.list = list;
        }
    }

    /** Item of DoExameListBean. */
    public static class TestPaperBean implements Serializable {
        /**
         * Kept as the received String; nothing here parses it into a number or time.
         */
        private String answer_time;
        private int integral;
        /**
         * An int flag read as given, 0 when the key is absent; no boolean conversion is done here.
         */
        private int isBuy;
        private String name;
        private int type;

        public String getAnswer_time() {
            return answer_time;
        }

        public int getIntegral() {
            return integral;
        }

        public int getIsBuy() {
            return isBuy;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
