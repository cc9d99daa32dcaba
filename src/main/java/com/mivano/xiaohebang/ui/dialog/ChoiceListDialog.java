package com.mivano.xiaohebang.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.utils.InterfaceBack;

import java.util.List;

/**
 * A single choice from a list (layout dialog_list, one line per item's toString). Confirm calls
 * back.onResponse with the picked item, or null when none is picked, and leaves the dialog open
 * (the caller dismisses it once the choice is saved); cancel calls back.onErrorResponse and closes it.
 */
class ChoiceListDialog extends Dialog {

    ChoiceListDialog(Context context, String title, String studentName, List<?> items, InterfaceBack back) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.dialog_list);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(studentName);
        ListView list = findViewById(R.id.lv_dialog_list);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items));
        findViewById(R.id.btn_dialog_confirm).setOnClickListener(v -> {
            int picked = list.getCheckedItemPosition();
            back.onResponse(picked == ListView.INVALID_POSITION ? null : items.get(picked));
        });
        findViewById(R.id.btn_dialog_cancel).setOnClickListener(v -> {
            back.onErrorResponse(null);
            dismiss();
        });
    }
}
