/*
 * Reply with a status code, a list of ErrorCategory entries, and a ResultBean of counts and a
 * right rate. ResultBean is Serializable as well, so the nested result travels with the outer bean
 * under Java serialization.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;
import java.util.List;

/** Server data, Gson-mapped by field name: smart learning post bean. */
public class SmartLearningPostBean implements Serializable {
    private int code;
    private List<ErrorCategory> errorCategoryList;
    private SmartLearningPostBean.ResultBean result;

    public int getCode() {
        return code;
    }

    public List<ErrorCategory> getErrorCategoryList() {
        return errorCategoryList;
    }

    public SmartLearningPostBean.ResultBean getResult() {
        return result;
    }

    /** Item of SmartLearningPostBean. */
    public static class ResultBean implements Serializable {
        /**
         * Unlike Result elsewhere in this package, it also holds not_count. right_rate is taken
         * from the reply rather than worked out from the counts.
         */
        private int error_count;
        private int not_count;
        private int right_count;
        private float right_rate;

        public int getError_count() {
            return error_count;
        }

        public int getNot_count() {
            return not_count;
        }

        public int getRight_count() {
            return right_count;
        }

        public float getRight_rate() {
            return right_rate;
        }
    }
}
