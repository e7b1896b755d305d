/*
 * Shows a date-only picker dialog and keeps the chosen day as a "yyyy-MM-dd" string in the
 * dateTime field, alongside static helpers that format and re-parse date strings. A dialog method
 * inflates the layout and stores the picker. init then starts the picker from dateTime, or from
 * today, and registers this object as its change listener. After show() the method calls
 * onDateChanged once, and every later change calls it again, refreshing dateTime and the title
 * from the picker. The positive button passes dateTime either to the registered listener or into
 * the given view. onDateChanged reads the datePicker and ad fields, so it only works after a
 * dialog method has set both.
 */
package com.minerex.sannan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.minerex.sannan.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
	private DatePicker datePicker;
	private AlertDialog ad;
	/**
	 * Current selection. It starts as the constructor's string and is replaced by a "yyyy-MM-dd"
	 * string each time onDateChanged runs. The positive button hands on whatever it holds at that
	 * moment.
	 */
	private String dateTime;

	/**
	 * Used unchanged as the dialog's first title, until onDateChanged replaces the title with the
	 * picker's day.
	 */
	private String initDateTime;

	private Activity activity;

	/**
	 * The full date-and-time formatter is the parse side of the stringDate helpers below, which
	 * reformat its result into shorter forms.
	 */
	private static SimpleDateFormat yyyy_MM_dd = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private static SimpleDateFormat MM_dd_hh_mm = new SimpleDateFormat(
			"MM-dd HH:mm");

	private static SimpleDateFormat HH_mm = new SimpleDateFormat(
			"HH:mm");
	private static SimpleDateFormat yy_MM_dd = new SimpleDateFormat(
			"yy/MM/dd");
	private static SimpleDateFormat yyyyy_MM_dd = new SimpleDateFormat(
			"yyyy-MM-dd");

	/**
	 * 回调接口
	 */
	public interface onTimeSelectedListener {
		/**
		 * 此方法用来返回选择时间的设置
		 * @param dateTime 返回的时间字符串, 格式为 "yyyy-MM-dd"
		 */
		void onTimeSelected(String dateTime);
	}

	private onTimeSelectedListener onTimeSelectedListener;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
		this.dateTime = initDateTime;
	}

	/**
	 * A null or empty dateTime is filled from the current clock, and the picker starts on today.
	 * Any other value is split by getCalendarByInintData. Passing this as listener makes each
	 * later picker change call onDateChanged.
	 */
	public void init(DatePicker datePicker) {
		Calendar cal = Calendar.getInstance();

		if (dateTime == null || "".equals(dateTime)) {
			// Calendar months are zero-based, hence the +1 in the text form.
			dateTime = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-"
					+ cal.get(Calendar.DAY_OF_MONTH) + "-";
		}else{
			cal = getCalendarByInintData(dateTime);
		}
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH), this);

	}

	public static String formatDate(Date date) {

		return yyyy_MM_dd.format(date);
	}

	public static String formatHHmm(Date date) {

		return HH_mm.format(date);
	}
	/**
	 * 获取当月第一天
	 * @return
	 */
	public static String getThisMonthFirst() {
		Calendar c = Calendar.getInstance();
		// Only the day is reset, so the result keeps the current year and month and drops the
		// time.
		c.set(Calendar.DAY_OF_MONTH, 1);
		return   yyyyy_MM_dd.format(c.getTime());

	}
	/**
	 * 获取当前时间加上i个月后的当天
	 * @param i
	 * @return
	 */
	public static String getThreeMonth(int i) {
		Date dNow = new Date();   //当前时间
		Calendar calendar = Calendar.getInstance(); //得到日历
		calendar.setTime(dNow);//把当前时间赋给日历
		// add carries over into the year. Adding 3 to month index 10 lands on index 1 of the next
		// year, and a negative i goes back. If the target month is shorter, Calendar clamps the
		// day to that month's last day.
		calendar.add(Calendar.MONTH, i);
		return   yyyyy_MM_dd.format(calendar.getTime());

	}

	/**
	 * Parses a full "yyyy-MM-dd HH:mm:ss" string and keeps only hours and minutes. On a parse
	 * failure it prints the trace and returns an empty string.
	 */
	public static String stringDateToyymmdd(String date) {
		try {

			return HH_mm.format(yyyy_MM_dd.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return new String();
	}

	/**
	 * Same parse and failure rule as above, but keeps only the date part.
	 */
	public static String stringDateDefoult(String date) {
		try {

			return yyyyy_MM_dd.format(yyyy_MM_dd.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return new String();
	}

	/**
	 * Same parse and failure rule, output as month-day plus hours and minutes.
	 */
	public static String stringDate(String date) {
		try {

			return MM_dd_hh_mm.format(yyyy_MM_dd.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return new String();
	}

	/**
	 * yyyy-MM-dd 转为 yyyy-MM-dd EEEE
	 * @param finishday
	 * @return
	 */
	public static String formatFinishday(String finishday) {

		// EEEE gives the full weekday name in the device's default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEEE");
		Date nowDate = null;
		try {

			nowDate = yyyyy_MM_dd.parse(finishday);
		} catch (Exception e) {

		}

		return sdf.format(nowDate);
	}

	/**
	 * Parses "yyyy-MM-dd" into midnight local time. Unparseable input falls back to the current
	 * moment.
	 */
	public static Date getYYMMLongTimes(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			return sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return new Date();
	}

	/**
	 * 格式化为 yyyy-MM-dd EEEE
	 * @param currentTimeMillis
	 * @return
	 */
	public static String formatFinishData(Date currentTimeMillis) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEEE");

		return sdf.format(currentTimeMillis);
	}

	/**
	 * Positive button: with needListener true and a listener set, the listener receives dateTime.
	 * In every other case dateTime is written into inputDate. The negative button only closes.
	 */
	public AlertDialog dateTimePicKDialog(final MyDetailTextView inputDate,
			boolean needListener) {
		LinearLayout dateTimeLayout = (LinearLayout) activity
				.getLayoutInflater()
				.inflate(R.layout.common_datetime, null);
		datePicker = dateTimeLayout.findViewById(R.id.datepicker);
		init(datePicker);
		// 日期选择
		ad = new AlertDialog.Builder(activity)
				.setTitle(initDateTime)
				.setView(dateTimeLayout)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								if(needListener){
									if(onTimeSelectedListener != null){
										onTimeSelectedListener.onTimeSelected(dateTime);
									}else{
										inputDate.setValue(dateTime);
									}
								}else{
									inputDate.setValue(dateTime);
								}
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						})
				.show();
		// Run once by hand after show(), now that ad is assigned. It sets the title and rewrites
		// dateTime from the picker's starting day in dash form.
		onDateChanged(null, 0, 0, 0);
		return ad;
	}
	/**
	 * Same flow as dateTimePicKDialog, except that outside the listener path the picked day is
	 * accepted only if it is today or later.
	 */
	public AlertDialog chooseTimeDialog(final MyDetailTextView inputDate,
									   boolean needListener) {
		LinearLayout dateTimeLayout = (LinearLayout) activity
				.getLayoutInflater()
				.inflate(R.layout.common_datetime, null);
		datePicker = dateTimeLayout.findViewById(R.id.datepicker);
		init(datePicker);
		// 日期选择
		ad = new AlertDialog.Builder(activity)
				.setTitle(initDateTime)
				.setView(dateTimeLayout)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int whichButton) {
								if(needListener){
									if(onTimeSelectedListener != null){
										onTimeSelectedListener.onTimeSelected(dateTime);
									}else{
										inputDate.setValue(dateTime);
									}
								}else{
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
									String date = sdf.format(new Date(System.currentTimeMillis()));
									// A string equal to today's date is accepted without parsing.
									// Otherwise both are parsed to midnight, so before() compares
									// whole days: yesterday shows the toast and tomorrow is
									// accepted.
									if(!dateTime.equals(date)){
										try{
											SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
											Date parse = format.parse(dateTime);
											if(format.parse(date).before(parse)){
												inputDate.setValue(dateTime);
											}else{
												Toast.makeText(activity,"选择时间不能小于当前时间",Toast.LENGTH_LONG).show();
											}
										}catch (Exception e){
										}
									}else{
										inputDate.setValue(dateTime);
									}
								}
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int whichButton) {
							}
						})
				.show();
		onDateChanged(null, 0, 0, 0);
		return ad;
	}

	/**
	 * Time changes are handled like date changes. The arguments are unused because onDateChanged
	 * reads the picker itself.
	 */
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		onDateChanged(null, 0, 0, 0);
	}

	/**
	 * Ignores its arguments and reads year, month and day from the datePicker field, which is why
	 * callers can pass null and zeros. The title gets the 年月日 form while dateTime gets the dash
	 * form.
	 */
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

		Calendar calendar = Calendar.getInstance();

		calendar.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth());

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		SimpleDateFormat sdf_all = new SimpleDateFormat("yyyy年MM月dd日");

		dateTime = sdf.format(calendar.getTime());
		ad.setTitle(sdf_all.format(calendar.getTime()));

	}

	/**
	 * Needs at least three dash-separated parts, each an integer after trimming; anything after
	 * the third part is ignored. Fewer parts throw ArrayIndexOutOfBoundsException and non-numbers
	 * throw NumberFormatException. The time of day stays at now.
	 */
	private Calendar getCalendarByInintData(String initDateTime) {
		Calendar calendar = Calendar.getInstance();

		// 按"-"拆分日期字符串, 依次取年、月、日生成新的Calendar
		// Calendar中的月份从0开始, 所以月份需减1
		String[] dateParts = initDateTime.split("-");

		Integer yearInt = Integer.parseInt(dateParts[0].trim());
		Integer monthInt = Integer.parseInt(dateParts[1].trim()) - 1;
		Integer dayInt = Integer.parseInt(dateParts[2].trim());

		calendar.set(yearInt, monthInt, dayInt);
		return calendar;
	}

	/**
	 * 截取子串
	 *
	 * @param srcStr
	 *            源串
	 * @param pattern
	 *            匹配模式
	 * @param indexOrLast
	 * @param frontOrBack
	 * @return
	 */
	public static String spliteString(String srcStr, String pattern,
			String indexOrLast, String frontOrBack) {
		// indexOrLast "index" (any case) uses the first match, any other value the last.
		// frontOrBack "front" keeps the text before the match; any other value keeps what follows
		// one character past the match start. No match gives "". Example: ("a-b-c", "-", "last",
		// "back") gives "c".
		String result = "";
		int loc = -1;
		if (indexOrLast.equalsIgnoreCase("index")) {
			loc = srcStr.indexOf(pattern); 
		} else {
			loc = srcStr.lastIndexOf(pattern); 
		}
		if (frontOrBack.equalsIgnoreCase("front")) {
			if (loc != -1)
				result = srcStr.substring(0, loc); // 截取子串
		} else {
			if (loc != -1)
				result = srcStr.substring(loc + 1, srcStr.length()); // 截取子串
		}
		return result;
	}

	public void setOnTimeSelectedListener(
			onTimeSelectedListener onTimeSelectedListener) {
		// Consulted only by dialogs opened with needListener true.
		this.onTimeSelectedListener = onTimeSelectedListener;
	}

	public void updateTime(String dateTime){
		// Set before opening a dialog. init then seeds the picker from this value, so it should be
		// dash-separated year-month-day or empty.
		this.dateTime=dateTime;

	}

	/**
	 * Same flow as dateTimePicKDialog, but writes into a plain TextView through setText.
	 */
	public AlertDialog dateTimeDialog(final TextView inputDate,
			boolean needListener) {
		LinearLayout dateTimeLayout = (LinearLayout) activity
				.getLayoutInflater()
				.inflate(R.layout.common_datetime, null);
		datePicker = dateTimeLayout.findViewById(R.id.datepicker);
		init(datePicker);

		// 日期选择
		ad = new AlertDialog.Builder(activity)
				.setTitle(initDateTime)
				.setView(dateTimeLayout)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

								if(needListener){
									if(onTimeSelectedListener != null){
										onTimeSelectedListener.onTimeSelected(dateTime);
									}else{
										inputDate.setText(dateTime);
									}
								}else{
									inputDate.setText(dateTime);
								}

							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						})

				.show();
		onDateChanged(null, 0, 0, 0);
		return ad;
	}

}
