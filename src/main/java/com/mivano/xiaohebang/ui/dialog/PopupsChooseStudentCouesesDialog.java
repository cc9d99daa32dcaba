package com.mivano.xiaohebang.ui.dialog;

import android.content.Context;

import com.mivano.xiaohebang.bean.StuCheckIngBean;
import com.mivano.xiaohebang.utils.InterfaceBack;

import java.util.List;

/**
 * After a face check-in: which of the student's courses the class is recorded on. Confirm gives
 * the picked PopupsChooseStudentCouesesBean (or null); cancel calls onErrorResponse.
 */
public class PopupsChooseStudentCouesesDialog extends ChoiceListDialog {

    public PopupsChooseStudentCouesesDialog(Context context, String studentName, String studentCheckOnLogId,
                                            List<StuCheckIngBean.ResultDataBean.PopupsChooseStudentCouesesBean> items, InterfaceBack back) {
        super(context, "选择记上课的课程", studentName, items, back);
    }
}
