/*
 * Builds its view in code: a bar with the cancel and confirm buttons above a NumberPicker showing
 * the Builder's data, with the unit text beside it. The Builder gathers the data, starting index,
 * unit, cancel text and listener, and create() hands itself to the private constructor, which
 * reads them once. Confirming dismisses the dialog first and then gives the listener the chosen
 * item with the unit appended; cancelling only dismisses.
 */
package com.mivano.xiaohebang.utils.datapicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * A wheel over a list of texts. The title text is the cancel button's; confirming hands the chosen
 * text (with the unit) to the listener.
 */
public class DataPickerDialog extends Dialog {
    private final NumberPicker picker;

    private DataPickerDialog(Builder builder) {
        super(builder.context);
        Context context = builder.context;
        picker = new NumberPicker(context);
        picker.setDisplayedValues(builder.data.toArray(new String[0]));
        picker.setMinValue(0);
        // The range 0..size-1 makes the picker's value an index into data, which the confirm
        // handler uses to read the chosen text back.
        picker.setMaxValue(builder.data.size() - 1);
        // selection is an index into data; left unset it is 0, the first item.
        picker.setValue(builder.selection);
        picker.setWrapSelectorWheel(false);

        Button cancel = new Button(context);
        cancel.setText(builder.title);
        cancel.setOnClickListener(v -> dismiss());
        TextView unit = new TextView(context);
        unit.setText(builder.unit);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            dismiss();
            if (builder.listener != null) {
                // The unit is appended to the chosen text: item "5" with unit "kg" gives "5kg";
                // with the default empty unit the item alone is passed.
                builder.listener.onDataSelected(builder.data.get(picker.getValue()) + builder.unit);
            }
        });
        LinearLayout bar = new LinearLayout(context);
        bar.addView(cancel);
        bar.addView(confirm);
        LinearLayout wheel = new LinearLayout(context);
        wheel.setGravity(Gravity.CENTER);
        wheel.addView(picker);
        wheel.addView(unit);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(bar);
        layout.addView(wheel);
        setContentView(layout);
    }

    public interface OnDataSelectedListener {
        void onDataSelected(String data);
    }

    public static class Builder {
        private final Context context;
        private List<String> data;
        private int selection;
        /**
         * Empty by default, so nothing shows beside the wheel and nothing is appended to the
         * result.
         */
        private String unit = "";
        private String title = "取消";
        private OnDataSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setData(List<String> data) {
            this.data = data;
            return this;
        }

        public Builder setSelection(int selection) {
            this.selection = selection;
            return this;
        }

        public Builder setUnit(String unit) {
            this.unit = unit;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnDataSelectedListener(OnDataSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public DataPickerDialog create() {
            return new DataPickerDialog(this);
        }
    }
}
