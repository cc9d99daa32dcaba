package com.mivano.xiaohebang.custom;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.utils.InterfaceBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks a time of day under a title: confirm hands back a map with "hour" and "minute" (Integer),
 * cancel hands back null; the caller dismisses the dialog.
 */
public class HourMinuteDialogView extends Dialog {

    public HourMinuteDialogView(Context context, String title, InterfaceBack back) {
        super(context);
        setContentView(R.layout.dialog_hour_minute);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        TimePicker picker = findViewById(R.id.time_picker);
        picker.setIs24HourView(true);
        findViewById(R.id.btn_dialog_cancel).setOnClickListener(v -> back.onResponse(null));
        findViewById(R.id.btn_dialog_confirm).setOnClickListener(v -> {
            Map<String, Integer> time = new HashMap<>();
            time.put("hour", picker.getCurrentHour());
            time.put("minute", picker.getCurrentMinute());
            back.onResponse(time);
        });
    }
}
