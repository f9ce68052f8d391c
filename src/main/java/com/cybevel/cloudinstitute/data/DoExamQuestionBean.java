/*
 * Wraps a question-page response as a code plus one DoExameBean data object, mirroring the
 * code/data/msg sample above. Only code and data are held; the sample's msg has no field here.
 */
package com.cybevel.cloudinstitute.data;

public class DoExamQuestionBean {

    /**
     * code : 2
     * data : {"chapter_title":"会计科目","cource_id":"失败","detail_list":[{"detail_id":"1732","detail_index":0,"parent_id":"0","question_tree":"1","title":"会计科目","title_num":"0","type":"1"},{"detail_id":"1733","detail_index":0,"parent_id":"1732","question_tree":"1.1","title":"第一节 会计科目概述 ","title_num":"0","type":"2"},{"detail_id":"1733#1","detail_index":1,"parent_id":"1732","question_tree":"1.1","title":"第一题 综合分析选择题","title_num":"5","type":"4"},{"detail_id":"1733#2","detail_index":2,"parent_id":"1732","question_tree":"1.1","title":"第二题 不定项选择题","title_num":"10","type":"5"},{"detail_id":"1733#3","detail_index":3,"parent_id":"1732","question_tree":"1.1","title":"第三题 判断题 ","title_num":"5","type":"6"},{"detail_id":"3998","detail_index":4,"parent_id":"1732","question_tree":"1.1","title":"精题强化练习","title_num":"1","type":"7"},{"detail_id":"4115","detail_index":5,"parent_id":"1732","question_tree":"1.1","title":"精题强化练习","title_num":"1","type":"7"},{"detail_id":"4410","detail_index":6,"parent_id":"1732","question_tree":"1.1","title":"精题强化练习","title_num":"1","type":"7"}],"img_info":"www.img.com/xxx","question_info":{"add_time":"1490409585","answer_option":"A,B,C,D","answer_submit":"1001","captain":[{"answer_option":"A,B,C,D","content":"子题目1：多选题","explan":"子解析1","id":"1","image":"www.img.com/test1","is_details":"0","ke_id":"1","ke_point":"1","type":"0"},{"answer_option":"A,B,C,D","content":"子题目1：多选题","explan":"子解析2","id":"2","image":"www.img.com/test1","is_details":"0","ke_id":"1","ke_point":"1","type":"0"}],"content":"以下项目，哪个属于短期偿债能力指标：","cost_time":null,"explan":"流动比率属于短期偿债比率","id":"1","ke_point":"1","mark":"标识","type":"0"}}
     * msg : success
     */



    private int code;
    /**
     * Everything in the sample's data object, such as the chapter title, detail list and question
     * info, sits behind DoExameBean. This class reaches it only through getData, which returns
     * null until setData runs.
     */
    private DoExameBean data;

    /**
     * A plain int returned as set. The sample shows 2, and an instance whose code is never set
     * reports 0.
     */
    public int getCode() {
        return code;
    }

    public DoExameBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DoExameBean data) {
        this.data = data;
    }


}
