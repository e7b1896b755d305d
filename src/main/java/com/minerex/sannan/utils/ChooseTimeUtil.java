/*
 * Date and time helpers for an Android screen. The picker methods open a wheel-style
 * TimePickerView, either anchored to a TextView or standalone, and write the chosen value back as
 * text; getTime formats that text according to the picker Type. Several pickers also start a
 * background thread that calls getNetTime, which overwrites the shared field day, and their
 * callbacks put day in front of the chosen time. The comparison helpers return true when the
 * second value falls before the first, and the pickers use that result to reject a choice with a
 * toast. The remaining methods parse, format, shift and measure date strings, and most of them
 * swallow ParseException and fall back to null, 0, an empty string or a default boolean.
 */
package com.minerex.sannan.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;

import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Every member is static and shares the field day, so pickers opened one after another all see the
 * same date prefix.
 */
public class ChooseTimeUtil {

    /**
     * Shared by every picker below. It starts at the device's date; getNetTime writes it from a
     * background thread, so a callback sees whatever value the last finished request left, in
     * yyyy-MM-dd form, or the device's date before any request has finished.
     */
    private static String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * Delegates to initTimePicker with the activity as the context, so there is no range limit and
     * no network date prefix.
     */
    public static void chooseDate(final TextView endIputDate, final Activity activity, TimePickerView.Type type) {
        initTimePicker(activity, type, endIputDate);
    }

    public static void initTimePicker(Context context, final TimePickerView.Type type,
                                      final TextView endIputDate) {
        // The wheel opens on the current device time.
        Calendar calendar = Calendar.getInstance();
        new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // v is the view passed to show(...), so this cast holds only because show receives
                // a TextView.
                TextView tv = (TextView) v;
                // The text depends only on type, for example "yyyy-MM-dd HH:mm" for
                // YEAR_MONTH_DAY_HOUR_MIN; there is no day prefix here.
                tv.setText(getTime(date, type));
            }
        })
                .setType(type)
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为        年月日时分秒
                .isCenterLabel(false) //默认false是所有label对应，true只显示中间一个label
                .setContentSize(21)//滚轮文字大小
                .setDate(calendar)
                .build()
                .show(endIputDate);
    }

    /**
     * Delegates to the two-argument initHours, which always uses the HOURS_MINS wheel.
     */
    public static void chooseHoursMinsSS(final TextView endIputDate, final Activity activity) {
        initHours(activity, endIputDate);
    }

    public static void initHours(Context context, final TextView endIputDate) {
        // The request runs without being awaited, so if the user picks before it finishes, day
        // still holds the device's date.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getNetTime();
            }
        }).start();
        // The output carries seconds even though the wheel shows only hours and minutes, so the
        // text has the shape "yyyy-MM-dd HH:mm:ss".
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                TextView tv = (TextView) v;
                // day is read when the selection happens, not when the picker opens, so a network
                // answer that arrives in between is used.
                tv.setText(day + " " + sdf.format(date));
            }
        })
                .setType(TimePickerView.Type.HOURS_MINS)
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为        年月日时分秒
                .isCenterLabel(false) //默认false是所有label对应，true只显示中间一个label
                .setContentSize(21)//滚轮文字大小
                .setDate(calendar)
                .build()
                .show(endIputDate);
    }

    /**
     * 只能选择的到时间
     *
     * @param endIputDate
     */
    public static void chooseHoursMins(final TextView endIputDate, final Activity activity, TimePickerView.Type type) {
        // Unlike chooseHoursMinsSS, this uses the caller's Type and formats the time through
        // getTime.
        initHours(activity, type, endIputDate);
    }

    /**
     * With HOURS_MINS, the callback produces "yyyy-MM-dd HH:mm", which is the shape the two-string
     * comparaTime parses.
     */
    public static void initHours(Context context, final TimePickerView.Type type,
                                 final TextView endIputDate) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getNetTime();
            }
        }).start();

        Calendar calendar = Calendar.getInstance();
        new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                TextView tv = (TextView) v;
                tv.setText(day + " " + getTime(date, type));
            }
        })
                .setType(type)
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为        年月日时分秒
                .isCenterLabel(false) //默认false是所有label对应，true只显示中间一个label
                .setContentSize(21)//滚轮文字大小
                .setDate(calendar)
                .build()
                .show(endIputDate);
    }

    /**
     * Performs a blocking network request, so it is only ever called from inside a newly started
     * Thread. Android rejects network I/O on the main thread.
     */
    private static void getNetTime() {
        try {
            URL url = new URL("http://www.baidu.com");
            URLConnection conn = url.openConnection();
            conn.connect();
            // getDate reads the Date header of the HTTP response in epoch milliseconds, and the
            // header carries the server's clock rather than the device's.
            long ld = conn.getDate();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(ld);
            // The header time is converted to a date in the device's default time zone. On any
            // exception, day keeps its previous value.
            day = sdf.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives exactly the text that the picker has just written into the TextView.
     */
    public interface OnDataChoose {
        void onData(String data);
    }

    /**
     * Same as newChooseData, except that the wheel is bounded by startDate and endDate.
     */
    public static void chooseData(final Context activity, TimePickerView.Type type, final
    TextView endIputDate, final OnDataChoose onDataChoose) {

        Calendar calendar = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January and 11 is December. The time of day
        // stays at the current clock time.
        startDate.set(2013, 0, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2019, 11, 28);
        new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                TextView tv = (TextView) v;
                tv.setText(getTime(date, type));
                // The listener is optional; with null, only the TextView is updated.
                if (onDataChoose != null) {
                    onDataChoose.onData(tv.getText().toString());
                }
            }
        })
                .setType(type)
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为        年月日时分秒
                .isCenterLabel(false) //默认false是所有label对应，true只显示中间一个label
                .setContentSize(21)//滚轮文字大小
                .setDate(calendar)
                .setRangDate(startDate, endDate)
                .build()
                .show(endIputDate);
    }

    /**
     * An unbounded variant of chooseData. The wheel starts at now.
     */
    public static void newChooseData(final Context activity, TimePickerView.Type type, final
    TextView endIputDate, final OnDataChoose onDataChoose) {

        Calendar calendar = Calendar.getInstance();

        new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                TextView tv = (TextView) v;
                tv.setText(getTime(date, type));
                if (onDataChoose != null) {
                    onDataChoose.onData(tv.getText().toString());
                }
            }
        })
                .setType(type)
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为        年月日时分秒
                .isCenterLabel(false) //默认false是所有label对应，true只显示中间一个label
                .setContentSize(21)//滚轮文字大小
                .setDate(calendar)
                .build()
                .show(endIputDate);
    }

    /**
     * Picks an end time for the pair. show() is called without a view, so v is not used and the
     * result goes directly to endIputDate.
     */
    public static void chooseDate(final Activity activity, final TextView startInputDate, final
    TextView endIputDate, TimePickerView.Type type) {
        Calendar calendar = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2013, 0, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2019, 11, 28);
        new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The start field must already hold a time, which is checked by looking for ':'.
                // Otherwise the selection is dropped with a toast.
                if (TextUtils.isEmpty(startInputDate.getText().toString()) || startInputDate
                        .getText().toString().indexOf(":") == -1) {
                    Toast.makeText(activity, "请先选择开始时间", Toast.LENGTH_LONG).show();
                    return;
                }
                // The candidate end is day plus the formatted pick, and comparaTime parses it as
                // "yyyy-MM-dd HH:mm". For example, if the start is "…09:30" and the user picks
                // 09:00, the end is before the start, the method returns true and the choice is
                // rejected. Picking 09:30 exactly returns false and is accepted.
                boolean comparaTime = comparaTime(startInputDate.getText().toString(), day +
                        " " + getTime
                        (date, type));
                if (comparaTime) {
                    Toast.makeText(activity, "结束时间不能小于开始时间", Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                endIputDate.setText(day + " " + getTime(date, type).toString());
            }
        })
                .setType(type)
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为        年月日时分秒
                .isCenterLabel(false) //默认false是所有label对应，true只显示中间一个label
                .setContentSize(21)//滚轮文字大小
                .setDate(calendar)
                .setRangDate(startDate, endDate)
                .build()
                .show();

    }

    /**
     * 开始时间和结束时间不一定是同一天的，但是结束时间不能早于开始时间
     *
     * @param activity
     * @param startInputDate
     * @param endIputDate
     * @param type
     */
    public static void chooseDateYMD(final Activity activity, final TextView startInputDate,
                                     final
                                     TextView endIputDate, TimePickerView.Type type) {
        // The network date is fetched, but this callback never reads day; start and end are
        // compared as whole dates.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getNetTime();
            }
        }).start();

        Calendar calendar = Calendar.getInstance();
        new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A start value that contains no '-' is treated as not chosen yet.
                if (TextUtils.isEmpty(startInputDate.getText().toString()) || startInputDate
                        .getText().toString().indexOf("-") == -1) {
                    Toast.makeText(activity, "请先选择开始时间", Toast.LENGTH_LONG).show();
                    return;
                }
                // comparaTimeYMD also returns true for equal strings, so choosing the same day as
                // the start is rejected along with earlier days.
                boolean comparaTime = comparaTimeYMD(startInputDate.getText().toString(), getTime
                        (date, type));
                if (comparaTime) {
                    Toast.makeText(activity, "结束时间不能小于等于开始时间", Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                endIputDate.setText(getTime(date, type));
            }
        })
                .setType(type)
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为        年月日时分秒
                .isCenterLabel(false) //默认false是所有label对应，true只显示中间一个label
                .setContentSize(21)//滚轮文字大小
                .setDate(calendar)
                .build()
                .show();

    }

    public static void chooseDate(final Activity activity, final TextView startInputDate, final
    TextView endIputDate, final TextView taxExceptionDate, int
                                          reminderRestTime, TimePickerView
                                          .Type type) {
    }

    /**
     * Picks a start time and refuses one later than the device's current time. Both sides are
     * formatted with the same type before they are compared.
     */
    public static void chooseDate(final Activity activity, final TextView startInputDate, TimePickerView.Type type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getNetTime();
            }
        }).start();
        Calendar calendar = Calendar.getInstance();
        new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // For HOURS_MINS only the clock time is compared. For example, at 10:00 a pick of
                // 10:15 gives comparaLastTime("10:15","10:00") = true, which is rejected, while a
                // pick of 10:00 gives false and is accepted.
                boolean comparaTime = comparaLastTime(getTime(date, type), getTime(new Date(),
                        type));
                if (comparaTime) {
                    Toast.makeText(activity, "开始时间不能大于当前时间", Toast.LENGTH_LONG).show();
                    return;
                }
                startInputDate.setText(day + " " + getTime(date, type).toString());
            }
        })
                .setType(type)
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为        年月日时分秒
                .isCenterLabel(false) //默认false是所有label对应，true只显示中间一个label
                .setContentSize(21)//滚轮文字大小
                .setDate(calendar)
                .build()
                .show();
    }

    /**
     * Same check as the three-argument chooseDate, but the wheel is also limited to a fixed range.
     */
    public static void chooseLastDate(final Activity activity, final TextView startInputDate,
                                      TimePickerView.Type type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getNetTime();
            }
        }).start();
        Calendar calendar = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2013, 0, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2019, 11, 28);
        new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The comparison uses the device clock through new Date(), not the network date
                // held in day.
                boolean comparaTime = comparaLastTime(getTime(date, type), getTime(new Date(),
                        type));
                if (comparaTime) {
                    Toast.makeText(activity, "开始时间必须小于当前时间", Toast.LENGTH_LONG).show();
                    return;
                }
                startInputDate.setText(day + " " + getTime(date, type).toString());
            }
        })
                .setType(type)
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为        年月日时分秒
                .isCenterLabel(false) //默认false是所有label对应，true只显示中间一个label
                .setContentSize(21)//滚轮文字大小
                .setDate(calendar)
                .setRangDate(startDate, endDate)
                .build()
                .show();
    }

    /**
     * Converts compact "yyyyMMdd" text to "yyyy-MM-dd". If parsing fails, date stays null and the
     * failure surfaces from the format call instead.
     */
    public static String formatFinishday(String finishday) {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format1.parse(finishday);
        } catch (Exception e) {
        }
        return format.format(date);
    }

    /**
     * Each supported Type maps to one pattern. A Type not listed here leaves format null, so the
     * final call fails.
     */
    public static String getTime(Date date, TimePickerView.Type type) {//  可根据需要自行截取数据显示
        SimpleDateFormat format = null;
        if (type == TimePickerView.Type.ALL) {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else if (type == TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN) {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        } else if (type == TimePickerView.Type.YEAR_MONTH_DAY) {
            format = new SimpleDateFormat("yyyy-MM-dd");
        } else if (type == TimePickerView.Type.HOURS_MINS) {
            format = new SimpleDateFormat("HH:mm");
        } else if (type == TimePickerView.Type.MONTH_DAY_HOUR_MIN) {
            format = new SimpleDateFormat("MM-dd HH:mm");
        } else if (type == TimePickerView.Type.YEAR_MONTH) {
            format = new SimpleDateFormat("yyyy-MM");
        }
        return format.format(date);
    }

    /**
     * Returns true when end is before start or when the two strings are identical. If parsing
     * fails, it also returns true, because result starts as true.
     */
    public static boolean comparaTimeYMD(String startTime, String endTime) {
        boolean result = true;
        // Equal text short-circuits before parsing. Equal dates written differently are parsed,
        // and then before() returns false.
        if (startTime.equals(endTime)) {
            return true;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // 将字符串形式的时间转化为Date类型的时间
            Date start = sdf.parse(startTime);
            Date end = sdf.parse(endTime);
            // Date类的一个方法，如果a早于b返回true，否则返回false
            result = end.before(start);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Returns false for equal values and true when end is before start. A parse failure leaves the
     * initial true.
     */
    public static boolean comparaTime(String startTime, String endTime) {
        boolean result = true;
        if (startTime.equals(endTime)) {
            return false;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // 将字符串形式的时间转化为Date类型的时间
            Date start = sdf.parse(startTime);
            Date end = sdf.parse(endTime);
            // parse ignores trailing text, so "…09:30:15" and "…09:30" both become 09:30. This
            // check then treats them as equal and returns false.
            if (start.equals(end)) {
                return false;
            }

            // Date类的一个方法，如果a早于b返回true，否则返回false
            result = end.before(start);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Parses only a leading "HH:mm", so it compares clock times. Unequal inputs that start with a
     * date fail to parse and yield true.
     */
    public static boolean comparaLastTime(String startTime, String endTime) {
        if (startTime.equals(endTime)) {
            return false;
        }
        boolean result = true;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            // 将字符串形式的时间转化为Date类型的时间
            Date start = sdf.parse(startTime);
            Date end = sdf.parse(endTime);
            if (start.equals(end)) {
                return false;
            }

            // end不晚于start时返回true
            result = !end.after(start);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns true when date is earlier than endTime read as "yyyy-MM-dd HH:mm". A parse failure
     * returns true.
     */
    public static boolean comparaTime(String endTime, Date date) {
        boolean result = true;
        Date end;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // 将字符串形式的时间转化为Date类型的时间
            end = sdf.parse(endTime);
            result = date.before(end);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 计算相差天数
     *
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return
     */
    public static int countDays(String startTime, String endTime) {
        int days = 0;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date first = df.parse(startTime);
            Date second = df.parse(endTime);
            // If either string fails to parse, days stays 0.
            long l = second.getTime() - first.getTime();

            // The division truncates toward zero. A span of 2 days and 5 hours gives 2, a span
            // shortened to 47 hours by a daylight-saving change gives 1, and an end before the
            // start gives a negative count.
            days = (int) (l / 24 / 60 / 60 / 1000);
            long hour = (l / (60 * 60 * 1000) - days * 24);
            long min = ((l / (60 * 1000)) - days * 24 * 60 - hour * 60);
            long s = (l / 1000 - days * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * 计算相差时间
     *
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return
     */
    public static String countTime(String startTime, String endTime) {
        String day1 = "";
        // The pattern expects text such as "yy-MM-dd HH:mm:ss". If either parse fails, the result
        // is "".
        SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        try {
            Date first = df.parse(startTime);
            Date second = df.parse(endTime);
            long l = second.getTime() - first.getTime();

            // Each unit is the total truncated to that unit minus the larger units already taken.
            // For example, l = 3,725,000 ms gives days 0, hour 1, min 2 and s 5.
            long days = l / 24 / 60 / 60 / 1000;
            long hour = (l / (60 * 60 * 1000) - days * 24);
            long min = ((l / (60 * 1000)) - days * 24 * 60 - hour * 60);
            long s = (l / 1000 - days * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

            // Only leading zero units are dropped, so 3,725,000 ms reads "1小时2分钟5秒". A span of
            // exactly 1 day reads "1天0小时0分钟0秒".
            if (days == 0) {
                if (hour == 0) {
                    if (min == 0) {
                        day1 = "" + s + "秒";
                    } else {
                        day1 = "" + min + "分钟" + s + "秒";
                    }
                } else {
                    day1 = "" + hour + "小时" + min + "分钟" + s + "秒";
                }
            } else {
                day1 = "" + days + "天" + hour + "小时" + min + "分钟" + s + "秒";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day1;
    }

    /**
     * 根据日期得到星期几
     *
     * @param time
     * @return
     */
    public static String dayForWeek(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            // If parsing fails, c keeps the current time, so the result is today's weekday instead
            // of an error.
            c.setTime(format.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int dayForWeek = 0;
        // Calendar numbers Sunday 1 to Saturday 7. This remaps them to Monday 1 through Sunday 7,
        // so Sunday reaches the final else.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            dayForWeek = 7;
        } else {
            dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        }
        if (dayForWeek == 1) {
            return "星期一";
        } else if (dayForWeek == 2) {
            return "星期二";
        } else if (dayForWeek == 3) {
            return "星期三";
        } else if (dayForWeek == 4) {
            return "星期四";
        } else if (dayForWeek == 5) {
            return "星期五";
        } else if (dayForWeek == 6) {
            return "星期六";
        } else {
            return "星期日";
        }
    }

    public static boolean monthEqual(String startTime, String endTime) {
        String substring = null;
        String substring1 = null;
        if (startTime != null && endTime != null) {
            // Compares the text from the last '-' onward; for "yyyy-MM-dd" that is the "-dd" tail.
            // Text without '-' makes substring(-1) throw.
            substring = startTime.substring(startTime.lastIndexOf("-"));
            substring1 = endTime.substring(endTime.lastIndexOf("-"));
            return substring.equals(substring1);
        }
        return false;
    }

    public static boolean yearEqual(String startTime, String endTime) {
        String substring = null;
        String substring1 = null;
        if (startTime != null && endTime != null) {
            // Compares the text from the first '-' onward; for "yyyy-MM-dd" that is "-MM-dd".
            // Either null input returns false.
            substring = startTime.substring(startTime.indexOf("-"));
            substring1 = endTime.substring(endTime.indexOf("-"));
            return substring.equals(substring1);
        }
        return false;
    }

    public static Date getDateByString(String date) {
        Date date1 = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Returns null when the text does not start with a "yyyy-MM-dd" date.
            date1 = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date1;
    }

    public static Date getDateByString2(String date) {
        Date date1 = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Same as getDateByString, but the pattern requires seconds; it returns null on
            // failure.
            date1 = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date1;
    }

    public static int getDutyDays(Date beginday, Date endday) {
        int j = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Counts Monday to Friday from beginday to endday inclusive; for example, a Monday to the
        // following Sunday gives 5. The loop advances the caller's beginday object itself, so it
        // ends up past endday. Full instants are compared, so if beginday has a later clock time
        // than endday, the last day is not counted.
        while (beginday.compareTo(endday) <= 0) {
            // getDay returns 0 for Sunday and 6 for Saturday.
            if (beginday.getDay() != 6 && beginday.getDay() != 0) {
                j++;
            }
            beginday.setDate(beginday.getDate() + 1);
        }
        return j;
    }

    public static boolean belongCalendar(Date time, Date beginTime, Date endTime) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(time);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(beginTime);
        Calendar calendar3 = Calendar.getInstance();
        calendar3.setTime(endTime);
        Date date = calendar1.getTime();
        // Both bounds are exclusive, so a time equal to beginTime or endTime returns false.
        return date.after(calendar2.getTime()) && date.before(calendar3.getTime());
    }

    /**
     * 获取两个时间相差的时、分、秒
     *
     * @param date1 时间1
     * @param date2 时间2
     * @return
     */
    public static String getDistanceTime(String date1, String date2) {
        String hour2 = "";
        String minutes2 = "";
        String sec2 = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date time1 = sdf.parse(date1);
            Date time2 = sdf.parse(date2);
            //1、取得从1970年1月1日0时0分0秒到现在的毫秒数
            long l1 = time1.getTime();
            long l2 = time2.getTime();

            //计算相隔时间 小时数就取相隔时间的小时数，分钟就取相隔时间的分钟数，秒就取相隔时间的秒数
            long d = l1 > l2 ? l1 - l2 : l2 - l1;
            // Whole days are computed only so they can be subtracted. They are not shown, so 26 h
            // 3 m 4 s reads "02:03:04".
            long day1 = d / (24 * 60 * 60 * 1000);//相隔天数(取天数)
            long hour = (d / (60 * 60 * 1000) - day1 * 24);//相隔小时数(取小时数)
            long minutes = (d / (60 * 1000) - day1 * 24 * 60 - hour * 60);//相隔分钟数(取分钟数)
            long sec = (d / 1000 - day1 * 24 * 60 * 60 - hour * 60 * 60 - minutes * 60);//相隔秒数（取秒数）

            hour2 = "" + hour;
            minutes2 = "" + minutes;
            sec2 = "" + sec;
            // Single-digit parts are padded to two digits; larger hour counts are not possible
            // once days are removed.
            if (hour2.length() < 2) {
                hour2 = "0" + hour2;
            }
            if (minutes2.length() < 2) {
                minutes2 = "0" + minutes2;
            }
            if (sec2.length() < 2) {
                sec2 = "0" + sec2;
            }
            return hour2 + ":" + minutes2 + ":" + sec2;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only on a parse failure, when all three parts are still empty and the result is
        // "::".
        return hour2 + ":" + minutes2 + ":" + sec2;
    }

    /**
     * 获得当前日期的后一天
     *
     * @param c
     */
    private static Calendar getAfterDay(Calendar c) {
        // Changes the given Calendar in place. Lenient rollover turns the last day of a month into
        // the first of the next.
        c.set(Calendar.DATE, c.get(Calendar.DATE) + 1);
        return c;
    }

    public static String calculatTime(int totalTime) {
        // totalTime is in milliseconds; for example, 3,725,000 gives 01:02:05.
        int minute = totalTime;

        // The units are peeled off from largest to smallest, so min and sec are remainders below
        // 60 for non-negative input. Hours are not capped and can exceed two digits.
        int hour = minute / (60 * 60 * 1000);
        int min = (minute - hour * 60 * 60 * 1000) / (60 * 1000);
        int sec = (minute - hour * 60 * 60 * 1000 - min * 60 * 1000) / (1000);

        if (sec >= 60) {
            sec = sec % 60;
            min = min + sec / 60;
        }
        if (min >= 60) {
            min = min % 60;
            hour = hour + min / 60;
        }

        // Pads only values below 10, so 5 becomes "05" and 120 stays "120".
        String hourStr = hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour);
        String minStr = min < 10 ? "0" + String.valueOf(min) : String.valueOf(min);
        String secStr = sec < 10 ? "0" + String.valueOf(sec) : String.valueOf(sec);
        return hourStr + ":" + minStr + ":" + secStr;
    }

    /**
     * 将日期中的月份替换为指定月份，返回其时间戳，不符合条件时返回0
     *
     * @param stringDate
     * @param updateTime
     * @param month
     * @return
     */
    public static long getMonthTimes(String stringDate, String updateTime, int month) {
        // Expects "yyyy-MM-dd". Input with fewer than three parts makes split[2] throw. split
        // never returns null.
        String[] split = stringDate.split("-");
        Long time = 0L;
        if (split != null) {
            // The month is inserted without padding, for example "yyyy-3-dd", which the MM pattern
            // still accepts.
            String stringDateTwo = split[0] + "-" + month + "-" + split[2];
            // The validity check is strict, so day 31 with month 4 returns 0 instead of rolling
            // into the next month.
            boolean validDate = isValidDate(stringDateTwo);
            if (!validDate) {
                return time;
            }
            // The timestamp of midnight on the rebuilt date is returned only if updateTime, read
            // as "yyyy-MM-dd HH:mm", is earlier than it. Otherwise the result is 0.
            boolean yesOrNo = comparaTime(updateTime, getDateByString(stringDateTwo));
            if (yesOrNo) {
                Date dateByString = getDateByString(stringDateTwo);
                return dateByString.getTime();
            } else {
                return time;
            }
        }
        return time;
    }

    public static long getYearTimes(String stringDate, int year) {
        String[] split = stringDate.split("-");
        Long time = 0L;
        if (split != null) {
            // Only the year is replaced, so a 29 February source with a non-leap year fails the
            // strict check and returns 0.
            String stringDate1 = year + "-" + split[1] + "-" + split[2];
            boolean validDate = isValidDate(stringDate1);
            if (!validDate) {
                return time;
            }
            Date dateByString = getDateByString(stringDate1);
            time = dateByString.getTime();
            return time;
        }
        return time;
    }

    /**
     * 获取指定日期之后第nextDay天的时间
     *
     * @param stringDate
     * @return
     */
    public static long getNextTimes(String stringDate, int nextDay) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            calendar.setTime(sdf.parse(stringDate));
            // The lenient Calendar rolls over month and year ends, so day 30 plus 5 lands early in
            // the next month. On a parse failure, nothing is set and the current time is returned.
            calendar.set(Calendar.DATE, calendar.get(Calendar.DAY_OF_MONTH) + nextDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.getTimeInMillis();
    }

    /**
     * 判断当前日期是否合法
     *
     * @param d
     * @return
     */
    public static boolean isValidDate(String d) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        boolean result = true;
        try {
            // Non-lenient mode rejects out-of-range fields such as month 13. parse still accepts
            // trailing text after a valid date.
            sDateFormat.setLenient(false);
            sDateFormat.parse(d);
        } catch (ParseException pe) {
            result = false;
        }
        return result;
    }

    /**
     * 计算当前月份最后一天时间
     *
     * @return
     */
    public static String getCurentMonthLastDay() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar ca = Calendar.getInstance();
        // 设置为当月的最后一天
        ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));

        return format.format(ca.getTime());
    }

    public static String getCurrentYearLast() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);//今年年份
        // clear resets every field, so setting only the year gives 1 January at 00:00:00.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);//设置年份为今年
        // Rolling DAY_OF_YEAR back by one wraps to the last day of the same year without changing
        // the year. The result is that day at 00:00:00.
        calendar.roll(Calendar.DAY_OF_YEAR, -1);//本年的最后一天(12月31日)的位置
        Date time = calendar.getTime();
        return ChooseTimeUtil.getTime(time, TimePickerView.Type.ALL);
    }

    /**
     * 获得本周的最后一天
     *
     * @return
     */
    public static String getLastDayOfWeek() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar c = new GregorianCalendar();
        // The first day of the week has to be Monday before DAY_OF_WEEK is set, because the
        // lenient value MONDAY + 6 resolves relative to that first day and so gives the Sunday
        // that ends the week. The current clock time is kept.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setTime(new Date());
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek() + 6); // Sunday
        return format.format(c.getTime());
    }

    /**
     * 获得当天的结束时间
     *
     * @return
     */
    public static String getTodayLast() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        String format1 = format.format(c.getTime());
        // The end of the day is written as 23:59:00, with zero seconds.
        return format1 + " 23:59:00";
    }

    /**
     * 获得当天的开始时间
     *
     * @return
     */
    public static String getTodayStart() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        String format1 = format.format(c.getTime());
        return format1 + " 00:00:00";
    }

    /**
     * 将字符串的时间转换成long类型的时间戳
     *
     * @param str
     * @return
     * @throws ParseException
     */
    public static long stringToLong(String str, String format) throws ParseException {
        // A ParseException from stringToDate propagates to the caller instead of becoming 0.
        Date date = stringToDate(str, format);// date类型时间
        if (date == null) {
            return 0;
        } else {
            return dateToLong(date);// long类型时间
        }
    }

    /**
     * 将字符串的时间转换成Date类型的时间
     *
     * @param str
     * @param format
     * @return
     * @throws ParseException
     */
    public static Date stringToDate(String str, String format) throws ParseException {
        // The caller supplies the pattern, and parsing is lenient by default, so out-of-range
        // fields roll over.
        SimpleDateFormat sdf = new SimpleDateFormat(format);//注意月份是MM
        return sdf.parse(str);
    }

    /**
     * 将Date类型的时间转换成long类型的时间
     *
     * @param date
     * @return
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * 获取两个日期之间相差的天数
     *
     * @param smdate
     * @param bdate
     * @return
     */
    public static int daysBetween(Date smdate, Date bdate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Formatting and re-parsing strips the time of day, so 23:00 and 01:00 on the next day
            // count as 1 day apart.
            smdate = sdf.parse(sdf.format(smdate));
            bdate = sdf.parse(sdf.format(bdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        long time1 = cal.getTimeInMillis();
        cal.setTime(bdate);
        long time2 = cal.getTimeInMillis();
        // Truncating division: a 23-hour day across a daylight-saving change counts as 0, and
        // bdate earlier than smdate gives a negative value.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        return Integer.parseInt(String.valueOf(between_days));
    }

}
