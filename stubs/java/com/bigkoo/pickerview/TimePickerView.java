// Stand-in for Android-PickerView (com.bigkoo.pickerview.TimePickerView, 3.x nested Builder): a dialog with the
// platform date and/or time pickers the Type asks for; 确定 hands the picked Date and the view given to
// show(View) to the listener. A heading line shows the picked value with the labels, in the content size.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimePickerView {
    public enum Type {
        /**
         * YEAR_MONTH still shows the full date picker, so a day is picked too, and
         * MONTH_DAY_HOUR_MIN also shows the year. The library hides those columns. ALL has no
         * seconds here, unlike the library.
         */
        ALL(true, true), YEAR_MONTH_DAY(true, false), YEAR_MONTH_DAY_HOUR_MIN(true, true), HOURS_MINS(false, true),
        MONTH_DAY_HOUR_MIN(true, true), YEAR_MONTH(true, false);

        final boolean date;
        final boolean time;

        Type(boolean date, boolean time) {
            this.date = date;
            this.time = time;
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;
    private final Calendar picked;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private TextView heading;

    private TimePickerView(Builder builder) {
        this.builder = builder;
        this.picked = (Calendar) (builder.date != null ? builder.date : Calendar.getInstance()).clone();
    }

    public void show() {
        show(null);
    }

    public void show(final View v) {
        Context context = builder.context;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        heading = new TextView(context);
        // The content size sets only this heading's text size, while the library applies it to the
        // wheel text.
        heading.setTextSize(builder.contentSize);
        heading.setGravity(Gravity.CENTER);
        content.addView(heading);
        if (builder.type.date) {
            datePicker = new DatePicker(context);
            if (builder.start != null) {
                datePicker.setMinDate(builder.start.getTimeInMillis());
            }
            if (builder.end != null) {
                datePicker.setMaxDate(builder.end.getTimeInMillis());
            }
            datePicker.init(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH),
                    new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker view, int year, int month, int day) {
                            readPickers();
                        }
                    });
            content.addView(datePicker);
        }
        if (builder.type.time) {
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(picked.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(picked.get(Calendar.MINUTE));
            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hour, int minute) {
                    readPickers();
                }
            });
            content.addView(timePicker);
        }
        readPickers();
        new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        readPickers();
                        builder.listener.onTimeSelect(picked.getTime(), v);
                    }
                })
                .show();
    }

    private void readPickers() {
        if (datePicker != null) {
            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
        if (timePicker != null) {
            picked.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            picked.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        }
        String[] labels = builder.labels;
        StringBuilder text = new StringBuilder();
        if (builder.type.date) {
            text.append(String.format(Locale.ROOT, "%d%s%d%s%d%s ", picked.get(Calendar.YEAR), labels[0],
                    picked.get(Calendar.MONTH) + 1, labels[1], picked.get(Calendar.DAY_OF_MONTH), labels[2]));
        }
        if (builder.type.time) {
            text.append(String.format(Locale.ROOT, "%d%s%d%s", picked.get(Calendar.HOUR_OF_DAY), labels[3], picked.get(Calendar.MINUTE), labels[4]));
        }
        heading.setText(text.toString().trim());
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Type type = Type.ALL;
        private String[] labels = {"", "", "", "", "", ""};
        private boolean centerLabel;
        private int contentSize = 18;
        private Calendar date;
        private Calendar start;
        private Calendar end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** Kept only: the heading line carries every label. */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setContentSize(int size) {
            this.contentSize = size;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
