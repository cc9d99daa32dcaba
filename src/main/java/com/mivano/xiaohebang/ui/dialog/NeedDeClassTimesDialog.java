package com.mivano.xiaohebang.ui.dialog;

import android.content.Context;

import com.mivano.xiaohebang.bean.StuCheckIngBean;
import com.mivano.xiaohebang.utils.InterfaceBack;

import java.util.List;

/**
 * After a face check-in: which of today's class sessions the class is recorded on. Confirm gives
 * the picked NeedDeClassTimesBean (or null); cancel calls onErrorResponse.
 */
public class NeedDeClassTimesDialog extends ChoiceListDialog {

    public NeedDeClassTimesDialog(Context context, String studentName, String studentCheckOnLogId,
                                  List<StuCheckIngBean.ResultDataBean.NeedDeClassTimesBean> items, InterfaceBack back) {
        super(context, "选择记上课的课次", studentName, items, back);
    }
}
