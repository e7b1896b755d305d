/*
 * Turns a past time into a relative Chinese phrase such as minutes, hours, days or months ago.
 * getStandardDate1 takes milliseconds and picks the largest nonzero unit by integer division.
 * getStandardDate takes seconds, rounds each unit up and works down through months, days, hours,
 * minutes and seconds to 刚刚.
 */
package com.minerex.sannan.utils;

import java.util.Calendar;

public class NowTimeUtils {

    public static String getStandardDate1(long timeMillis) {

        try {
            // abs makes future times read like past ones; a difference of 90000 s gives months 0
            // and days 1, so the result is 1天前.
            long time = Math.abs((System.currentTimeMillis() - timeMillis) / 1000);
            // 秒数
            long months = time / (1 * 60 * 60 * 24 * 30);
            long days = time / (1 * 60 * 60 * 24);
            time = time - (days * (1 * 60 * 60 * 24));
            long hours = time / (1 * 60 * 60);
            time = time - (hours * (1 * 60 * 60));
            long minutes = time / 60;
            //距离 几个月
            if (months > 0) {
                return months + "个月前";
            }
            //距离 几天
            if (days > 0) {
                return days + "天前";
            }
            //距离 几小时
            if (hours > 0) {
                return hours + "小时前";
            }

            return minutes + "分钟前";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getStandardDate(long timestamp) {

        StringBuffer sb = new StringBuffer();
        // timestamp is in seconds here, unlike the milliseconds in getStandardDate1.
        long time = System.currentTimeMillis() - (timestamp * 1000);
        long mill = (long) Math.ceil(time / 1000);//秒前

        // Each unit is rounded up. Tracing 90 s ago (time 90000): mill 90, minute 2, hour 1, day
        // 1, month 0, so the minute branch writes 2分钟 and the suffix makes it 2分钟前.
        long minute = (long) Math.ceil(time / 60 / 1000.0f);// 分钟前

        long hour = (long) Math.ceil(time / 60 / 60 / 1000.0f);// 小时

        long day = (long) Math.ceil(time / 24 / 60 / 60 / 1000.0f);// 天前

        long month = (long) Math.ceil(time / 30 / 24 / 60 / 60 / 1000.0f);//        月

        long year = (long) Math.ceil(time / 12 / 30 / 24 / 60 / 60 / 1000.0f);//        年

        Calendar cal = Calendar.getInstance();
        int year_c = cal.get(cal.YEAR);
        int month_c = cal.get(cal.MONTH) + 1;
        int day_c = cal.get(cal.DAY_OF_MONTH);
        int hour_c = cal.get(cal.HOUR_OF_DAY);
        int minute_c = cal.get(cal.MINUTE);
        // Rounding up makes each unit at least 1 for any positive time, so each branch tests value
        // - 1 > 0 to mean more than one unit.
        if (month - 1 > 0) {
            if (month >= 12) {
                sb.append("1" + "年前");
            } else {
                sb.append(month + "个月");
            }
        } else {
            if (day - 1 > 0) {
                if (day >= 30) {
                    sb.append("1个月");
                } else {
                    sb.append((day - 1) + "天");
                }
            } else {
                if (hour - 1 > 0) {
                    if (hour >= 24) {
                        sb.append("1天");
                    } else {
                        sb.append(hour + "个小时");
                    }
                } else {
                    if (minute - 1 > 0) {
                        if (minute == 60) {
                            sb.append("1个小时");
                        } else {
                            sb.append(minute + "分钟");
                        }
                    } else {
                        if (mill - 1 > 0) {
                            if (mill == 60) {
                                sb.append("1" + "分钟");
                            } else {
                                sb.append(mill + "秒");
                            }

                        } else {
                            sb.append("刚刚");
                        }

                    }
                }

            }
        }
        // The year phrase already ends in 前, so the suffix is added only below 12 months and never
        // to 刚刚.
        if (month < 12) {
            if (!sb.toString().equals("刚刚")) {
                sb.append("前");
            }
        }


        return sb.toString();
    }
}
