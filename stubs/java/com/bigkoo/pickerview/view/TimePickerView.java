// Small replacement for the pickerview library's time picker: written from the app's callers.
// show() opens an AlertDialog with one NumberPicker per chosen field, set to now; "确定" hands the Date on.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    // Calendar fields in the order of setType's flags: year, month, day, hour, minute, second.
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type) {
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    public void show() {
        final Calendar now = Calendar.getInstance();
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
        for (int i = 0; i < FIELDS.length && i < type.length; i++) {
            if (!type[i]) continue;
            NumberPicker p = new NumberPicker(context);
            p.setMinValue(RANGES[i][0]);
            p.setMaxValue(RANGES[i][1]);
            // Calendar months start at 0, the picker shows 1-12.
            p.setValue(now.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            layout.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            pickers[i] = p;
        }
        new AlertDialog.Builder(context)
                .setTitle("选择时间")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    Calendar c = (Calendar) now.clone();
                    c.set(Calendar.DAY_OF_MONTH, 1);
                    int day = now.get(Calendar.DAY_OF_MONTH);
                    for (int i = 0; i < FIELDS.length; i++) {
                        if (pickers[i] == null) continue;
                        if (i == 2) {
                            day = pickers[i].getValue();
                        } else {
                            c.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
                        }
                    }
                    // A day past the month's end (31 in April) becomes its last day.
                    c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    if (listener != null) {
                        listener.onTimeSelect(c.getTime(), layout);
                    }
                })
                .show();
    }
}
