/*
 * Formats timestamps and durations into display strings through one lazily created shared
 * instance. formatRelativeTime converts a second-based stamp to milliseconds and compares it with
 * the current clock field by field. It then chooses minutes-ago text, a yesterday or weekday
 * label, or an absolute pattern built by the small SimpleDateFormat helpers. The other methods
 * stand alone: clock-style duration text, the date or time part of a string timestamp, and an age
 * calculation. The Calendar and SimpleDateFormat instances all use the device's default time zone.
 */
package com.welverex.sns.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeUtils {
    public static List<String> names = new ArrayList();
    private static TimeUtils instance = null;
    public static long startTime = 0;
    public static long endTime = 0;
    public static long elapsedTime = 0;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so index 0 lines up with SUNDAY, whose value is 1.
     */
    String[] weekDayNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private TimeUtils() {

    }

    public static TimeUtils getInstance() {
        // Creates the shared instance on the first call; its only instance state is the weekday
        // names.
        if (instance == null) {
            instance = new TimeUtils();
        }
        return instance;
    }

    public String formatRelativeTime(long stamp) {
        // Treats stamp as seconds: toMillisString appends three zeros, so 1234 becomes 1234000 ms
        // before it is parsed back.
        stamp = Long
                .parseLong(toMillisString(stamp + ""));
        String result = "";
        Calendar thiscalendar = Calendar.getInstance();
        thiscalendar.setTimeInMillis(System.currentTimeMillis());
        Calendar othercalendar = Calendar.getInstance();
        othercalendar.setTimeInMillis(stamp);
        LogUtils.i("davi", "getyeartime " + formatDateTime(stamp, "yyyy-MM-dd HH:mm"));
        // Checks run from coarse to fine. A different year gives yyyy-MM-dd HH:mm, and a different
        // month in the same year gives MM-dd HH:mm.
        if (thiscalendar.get(Calendar.YEAR) == othercalendar
                .get(Calendar.YEAR)) {
            if (thiscalendar
                    .get(Calendar.MONTH) == othercalendar.get(Calendar.MONTH)) {
                // This is the difference of the DATE fields, not of elapsed days, within the same
                // year and month. A stamp later than now gives a negative value and falls to
                // default.
                switch (thiscalendar.get(Calendar.DATE) - othercalendar.get(Calendar.DATE)) {
                    case 0:
                        result = formatHourMinute(stamp);
                        // When the HOUR_OF_DAY fields match, the HH:mm result is replaced by elapsed
                        // minutes, and 0 minutes becomes "刚刚".
                        if (thiscalendar.get(Calendar.HOUR_OF_DAY) - othercalendar.get(Calendar.HOUR_OF_DAY) == 0) {
                            LogUtils.i("davi", "othercalendar.get(Calendar.MINUTE) " + othercalendar.get(Calendar.MINUTE));
                            // Only the minute fields are subtracted. For example, now 14:35 and a
                            // stamp at 14:20 give 15, which is shown with the minutes-ago suffix.
                            long minutes = thiscalendar.get(Calendar.MINUTE) - othercalendar.get(Calendar.MINUTE);
                            result = minutes + "分钟前";
                            if (minutes == 0)
                                result = "刚刚";
                        }
                        break;
                    case 1:
                        result = "昨天 "
                                + formatHourMinute(stamp);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        // Differences of 2 to 6 days get a weekday label only when both calendars
                        // fall in the same WEEK_OF_MONTH; otherwise the result is MM-dd HH:mm.
                        if (othercalendar
                                .get(Calendar.WEEK_OF_MONTH) == thiscalendar
                                .get(Calendar.WEEK_OF_MONTH)) {
                            // DAY_OF_WEEK 1 is Sunday, so a Sunday stamp takes the MM-dd HH:mm
                            // form. Other days use the array entry joined to HH:mm with no space
                            // between them.
                            if (othercalendar.get(Calendar.DAY_OF_WEEK) != 1) {
                                result = weekDayNames[othercalendar.get(Calendar.DAY_OF_WEEK) - 1]
                                        + formatHourMinute(stamp);
                            } else {
                                result = formatDateWithPattern(stamp, "MM-dd HH:mm");
                            }
                        } else {
                            result = formatDateWithPattern(stamp, "MM-dd HH:mm");
                        }
                        break;
                    default:
                        result = formatDateWithPattern(stamp, "MM-dd HH:mm");
                }
            } else {
                result = formatDateWithPattern(stamp, "MM-dd HH:mm");
            }
        } else {
            result = formatDateTime(stamp, "yyyy-MM-dd HH:mm");
        }

        return result;
    }

    public String formatHourMinute(long timestamp) {
        SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm");
        return mDateFormat.format(new Date(timestamp));
    }

    public String formatDateWithPattern(long timestamp, String pattern) {
        SimpleDateFormat mDateFormat = new SimpleDateFormat(pattern);
        return mDateFormat.format(new Date(timestamp));
    }

    public String formatDateTime(long timeStamp, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(new Date(timeStamp));
    }

    /**
     * Multiplies a numeric string by 1000 by appending three zeros, then returns the millisecond
     * value as a string; the Calendar round trip leaves the value unchanged. Null gives an empty
     * string. Input that fails to parse, including a value whose thousandfold passes
     * Long.MAX_VALUE, comes back unchanged.
     */
    private String toMillisString(String timestamp) {
        if (timestamp == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new Date(Long.parseLong(timestamp + "000")));
        } catch (NumberFormatException exception) {
            return timestamp;
        }
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        return calendar.getTime().getTime() + "";
    }

    /**
     * The age on the given day of someone born on the birth date: the years between them, less one
     * before that year's birthday. Months count from 1.
     */
    public int ageOn(int birthYear, int birthMonth, int birthDay, int year, int month, int day) {
        int age = year - birthYear;
        // Example: someone born on month 8 day 20 and checked on month 8 day 19 ten years later
        // gets 10 - 1 = 9. Checked on day 20, the age stays 10.
        if (birthMonth > month || (birthMonth == month && birthDay > day)) {
            age--;
        }
        return age;
    }

    /**
     * 格式化展示时间
     *
     * @param duration 秒
     */
    public String formatDuration(int duration) {
        // Input is whole seconds. Below one hour the result is mm:ss, otherwise hh:mm:ss, with
        // each part padded to two digits; for example, 75 gives 01:15.
        if (duration < 10) {
            return "00:0" + duration;
        } else if (duration < 60) {
            return "00:" + duration;
        } else if (duration < 3600) {
            int minute = duration / 60;
            int second = duration - (minute * 60);

            if (minute < 10) {
                if (second < 10) {
                    return "0" + minute + ":" + "0" + second;
                } else {
                    return "0" + minute + ":" + second;
                }
            } else {
                if (second < 10) {
                    return minute + ":" + "0" + second;
                } else {
                    return minute + ":" + second;
                }
            }

        } else {
            // Example: 3725 splits into hour 1, remainder 125, minute 2 and second 5, giving
            // 01:02:05. Hours of 100 or more print all their digits.
            int hour = duration / (60 * 60);
            int subSalvo = duration - (hour * 3600);
            int minute = subSalvo / 60;
            int second = subSalvo - (minute * 60);
            if (hour < 10) {
                if (minute < 10) {
                    if (second < 10) {
                        return "0" + hour + ":" + "0" + minute + ":" + "0" + second;
                    } else {
                        return "0" + hour + ":" + "0" + minute + ":" + second;
                    }
                } else {
                    if (second < 10) {
                        return "0" + hour + ":" + minute + ":" + "0" + second;
                    } else {
                        return "0" + hour + ":" + minute + ":" + second;
                    }
                }
            } else {
                if (minute < 10) {
                    if (second < 10) {
                        return hour + ":" + "0" + minute + ":" + "0" + second;
                    } else {
                        return hour + ":" + "0" + minute + ":" + second;
                    }
                } else {
                    if (second < 10) {
                        return hour + ":" + minute + ":" + "0" + second;
                    } else {
                        return hour + ":" + minute + ":" + second;
                    }
                }
            }
        }
    }

    public String formatDateOnly(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return "";
        }
        // A 10-character string is taken as seconds and padded to milliseconds. Any other length
        // is parsed as milliseconds, and non-numeric text makes Long.parseLong throw.
        if (timestamp.length() == 10) {
            timestamp = timestamp + "000";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(timestamp));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, hence the +1. Month and day are not padded, so month 3 day
        // 5 ends in -3-5.
        return year + "-" + (month + 1) + "-" + day;
    }

    public String formatTimeOnly(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return "";
        }
        if (timestamp.length() == 10) {
            timestamp = timestamp + "000";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(timestamp));
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String hourResult = hour + "";
        // Hour and minute are padded to two digits on the 24-hour clock; for example, 9:05 gives
        // 09:05.
        if (hour < 10) {
            hourResult = "0" + hour;
        }
        if (minute < 10) {
            return hourResult + ":0" + minute;
        }
        return hourResult + ":" + minute;
    }

    /**
     * Seconds left on the red pack countdown that DialogManager shows; 0 means it has finished.
     */
    public static int remainingSeconds = 0;
}
