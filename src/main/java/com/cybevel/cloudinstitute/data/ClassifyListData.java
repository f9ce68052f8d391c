/*
 * Wraps a response made of a code, a msg and a data object whose anncla_list holds the
 * second-level categories, matching the JSON sample below. All access is plain get/set with no
 * validation.
 */
package com.cybevel.cloudinstitute.data;

import java.util.ArrayList;

/**
 * 分类公告页，二级分类列表数据
 */
public class ClassifyListData {

    /**
     * code : 2
     * data : {"anncla_list":[{"anncla_id":"1","name":"会计类"},{"anncla_id":"2","name":"审计类"}]}
     * msg : success
     */

    private int code;
    private ClassifyListBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public ClassifyListBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(ClassifyListBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * An inner, non-static class, so creating one by hand needs an enclosing ClassifyListData
     * instance. Its list is null until set.
     */
    public class ClassifyListBean {
        private ArrayList<ClassfyList> anncla_list;

        public ArrayList<ClassfyList> getAnncla_list() {
            return anncla_list;
        }

        public void setAnncla_list(ArrayList<ClassfyList> anncla_list) {
            this.anncla_list = anncla_list;
        }
    }
}
