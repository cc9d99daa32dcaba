/*
 * Collects a date range from two DatePickers and hands it to an InterfaceBack. Confirm builds a
 * map with keys "start" and "end", formatted as yyyy-MM-dd, and passes it to onResponse; cancel
 * passes null to onErrorResponse. Neither button closes the dialog, so the caller must dismiss it.
 * Nothing checks that the end date falls after the start date.
 */
package com.mivano.xiaohebang.custom;

import android.app.Dialog;
import android.content.Context;
import android.widget.DatePicker;

import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.utils.InterfaceBack;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Picks a date range: confirm hands back a map with "start" and "end" (yyyy-MM-dd), cancel calls
 * onErrorResponse.
 */
public class SelectDateDialogView extends Dialog {

    public SelectDateDialogView(Context context, boolean cancelable, boolean canceledOnTouchOutside, InterfaceBack back) {
        super(context);
        setContentView(R.layout.dialog_select_date);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        DatePicker start = findViewById(R.id.dp_start);
        DatePicker end = findViewById(R.id.dp_end);
        findViewById(R.id.btn_dialog_cancel).setOnClickListener(v -> back.onErrorResponse(null));
        findViewById(R.id.btn_dialog_confirm).setOnClickListener(v -> {
            Map<String, Object> range = new HashMap<>();
            range.put("start", format(start));
            range.put("end", format(end));
            back.onResponse(range);
        });
    }

    /**
     * DatePicker months are zero-based, so one is added: month index 0, day 5 gives "-01-05" after
     * the zero-padded year.
     */
    private static String format(DatePicker picker) {
        return String.format(Locale.CHINA, "%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
    }
}
