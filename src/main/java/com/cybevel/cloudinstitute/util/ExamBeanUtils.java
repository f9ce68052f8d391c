/*
 * Classifies question beans by their paper ids and marks answers for the result sheet. A question
 * with a positive testpaper_pid counts as a reading-passage question and is grouped under that
 * pid. markAnswers walks a list, compares each user answer with the right one and writes the
 * outcome onto the first option.
 */
package com.cybevel.cloudinstitute.util;

import android.text.TextUtils;

import com.cybevel.cloudinstitute.data.DoExameBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers on the question beans. A material (reading) question belongs to a passage,
 * the sub-paper testpaper_id under the paper testpaper_pid, and is shown below that passage.
 */
public class ExamBeanUtils {

    /** Whether the question is a question of a reading passage. */
    public static boolean isMaterial(DoExameBean bean) {
        // A pid of 0 or less means a standalone question.
        return bean.getTestpaper_pid() > 0;
    }

    /** Whether the question carries a passage, so its page shows the passage with the question below. */
    public static boolean hasChildQuestions(DoExameBean bean) {
        return bean.getReadTestpaper() != null;
    }

    /** Whether the question is grouped on the answer sheet under its passage rather than its type. */
    public static boolean hasGroup(DoExameBean bean) {
        return isMaterial(bean);
    }

    /** The paper the question's group belongs to. */
    public static int getGroupId(DoExameBean bean) {
        // For a question that is not material this returns a pid of 0 or less, so hasGroup should
        // be checked first.
        return bean.getTestpaper_pid();
    }

    public static int getTestpaperId(DoExameBean bean) {
        return bean.getTestpaper_id();
    }

    /**
     * Marks each answered question on its first option for the result sheet: is_do is 1 when the
     * user's answer equals the right one, 0 when it differs and -1 when it is empty. A question
     * without options gets one option to carry the mark. Returns the number of right answers.
     */
    public static int markAnswers(List<DoExameBean> beans) {
        int right = 0;
        for (DoExameBean bean : beans) {
            String myAnswer = bean.getMyanswer();
            String rightAnswer = bean.getPic_answer();
            int isDo = -1;
            // The comparison is exact and case-sensitive: "A" against "A" gives 1, and "B" against
            // "A" gives 0. An empty answer on either side gives -1 and is not counted as right.
            if (!TextUtils.isEmpty(myAnswer) && !TextUtils.isEmpty(rightAnswer)) {
                isDo = myAnswer.equals(rightAnswer) ? 1 : 0;
            }
            if (isDo == 1) {
                right++;
            }
            List<DoExameBean.OptsBean> opts = bean.getOpts();
            // The bean is changed in place, and the is_do of every option after the first is left
            // as it was.
            if (opts == null || opts.size() == 0) {
                opts = new ArrayList<>();
                opts.add(new DoExameBean.OptsBean());
                bean.setOpts(opts);
            }
            opts.get(0).is_do = isDo;
        }
        return right;
    }
}
