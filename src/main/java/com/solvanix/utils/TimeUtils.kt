/*
 * Formats, parses and takes apart times in the default time zone and locale, using java.util
 * Calendar and SimpleDateFormat. Text enters through str2Long, which parses the SDF_ALL pattern
 * and gives 0 on empty or unparseable input. The String overloads of getMonth, getYear, getDate
 * and getTime build on it, so bad text reads as the epoch instant. Most methods build a fresh
 * Calendar per call and read one field from it. Other helpers count the time left until a moment,
 * compare timestamps for sorting and format short durations as mm:ss.
 */
package com.solvanix.utils

import android.util.Log
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt

/**
 * All members sit in the companion object, so callers use them as TimeUtils.name without an
 * instance.
 */
class TimeUtils {

    companion object {

        /**
         * Only ASCII letters are pattern letters in SimpleDateFormat, so the Chinese characters in
         * these patterns are printed and matched as literal text.
         */
        const val SDF_MD_CN = "MM月dd日"
        const val SDF_YM_CN = "yyyy年MM月"
        const val SDF_YMD_CN = "yyyy年MM月dd日"
        const val SDF_YMDHM_CN = SDF_YMD_CN + " HH:mm"
        const val SDF_DHM_CN = "dd日 HH:mm"
        const val SDF_MDHM_CN = SDF_MD_CN + " HH:mm"

        const val SDF_YMD_POINT = "yyyy.MM.dd"
        const val SDF_YMDHM_POINT = SDF_YMD_POINT + " HH:mm"

        const val SDF_YMDHM_DOT = "yyyy.MM.dd HH:mm"
        /**
         * The digits are not pattern letters, so formatting prints the date followed by the
         * literal text 00:00:00 whatever the time of day.
         */
        const val SDF_YMD_OOO = "yyyy-MM-dd" + " 00:00:00"
        const val SDF_YYMMDD = "yyyyMMdd"
        const val SDF_HMS = "HH:mm:ss"
        const val SDF_HM = "HH:mm"
        const val SDF_MDHM = "MM-dd HH:mm"
        const val SDF_YMD = "yyyy-MM-dd"
        const val SDF_YMDHM = "yyyy-MM-dd HH:mm"
        const val SDF_YM = "yyyy-MM"
        const val SDF_ALL = "yyyy-MM-dd HH:mm:ss"
        private val TAG = TimeUtils::class.java.name

        const val MILLIS_PER_SECOND = 1000L
        /**
         * One day in milliseconds, 86,400,000; getDistanceDay divides by it.
         */
        const val DAY_TIME = 24L * 60 * 60 * 1000

        /*
         * 每个线程各自持有一个 SimpleDateFormat
         */
        private class SafeDateFormat(private val formatter: String) : ThreadLocal<SimpleDateFormat>() {

            /**
             * Runs once per thread on that thread's first get(), so each thread gets its own
             * formatter for this pattern.
             */
            override fun initialValue(): SimpleDateFormat {
                return SimpleDateFormat(formatter, Locale.getDefault())
            }
        }

        /**
         * SimpleDateFormat 是非线程安全的，所以要尽量避免多线程的并发访问以免引起线程安全问题。
         */
        fun getSafeDateFormat(formatter: String): SimpleDateFormat {
            var format: SimpleDateFormat? = (SafeDateFormat(formatter).get())
            // get() comes from Java and its result is typed as nullable, so a plain formatter is
            // built if it is null.
            format = format ?: SimpleDateFormat(formatter, Locale.getDefault())
            return format
        }

        fun getTime(date: Date): String {
            return getTime(SDF_ALL, date)
        }

        fun getTime(formatter: String, date: Date?): String {
            return getTime(SimpleDateFormat(formatter, Locale.getDefault()), date)
        }

        /**
         * A null date formats the current time, because the Calendar starts at now and is only
         * moved when a date is given.
         */
        fun getTime(formatter: SimpleDateFormat, date: Date?): String {
            val calendar = Calendar.getInstance()
            if (date != null) {
                calendar.time = date
            }
            return formatter.format(calendar.time)
        }

        fun getTime(format: SimpleDateFormat, time: Long): String {
            return format.format(time)
        }

        /**
         * Splits the time left until time into {days, hours, minutes}, truncating each part; a
         * moment in the past gives null. Example: 1565 minutes ahead gives totalHour 26 and
         * totalDay 1, so {1, 2, 5}. Under a day the first entry is 0.
         */
        fun getTimeInterval(time: Long): IntArray? {
            val timeInMillis = time - System.currentTimeMillis()
            if (timeInMillis < 0) {
                return null
            }
            val minute = (timeInMillis / (1000 * 60)).toInt()
            val totalHour = minute / 60
            val totalDay = totalHour / 24
            return if (totalDay > 0) {
                intArrayOf(totalDay, totalHour % 24, minute % 60)
            } else if (totalHour == 0) {
                intArrayOf(0, 0, minute)
            } else {
                intArrayOf(0, totalHour, minute % 60)
            }
        }

        /**
         * Sets the hour and minute on the caller's calendar, so that object stays changed after
         * the call; the other fields are kept. The split into {days, hours, minutes} and the null
         * for a past moment work as in the Long overload.
         */
        fun getTimeInterval(calendar: Calendar, hour: Int, minute: Int): IntArray? {
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            val timeInMillis = calendar.timeInMillis - System.currentTimeMillis()
            if (timeInMillis < 0) {
                return null
            }
            val totalMinute = (timeInMillis / (1000 * 60)).toInt()
            val totalHour = totalMinute / 60
            val totalDay = totalHour / 24
            return if (totalDay > 0) {
                intArrayOf(totalDay, totalHour % 24, totalMinute % 60)
            } else if (totalHour == 0) {
                intArrayOf(0, 0, totalMinute)
            } else {
                intArrayOf(0, totalHour, totalMinute % 60)
            }
        }

        /**
         * Parses with SDF_ALL in the default zone, so the text must look like yyyy-MM-dd HH:mm:ss.
         * Null, empty or unparseable text returns 0; a ParseException is logged.
         */
        fun str2Long(time: String?): Long {
            var mTime: Long = 0
            if (!time.isNullOrEmpty()) {
                try {
                    mTime = SimpleDateFormat(SDF_ALL, Locale.getDefault()).parse(time).time
                } catch (e: ParseException) {
                    Log.e(TAG, e.toString())
                }
            }
            return mTime
        }

        fun str2Date(time: String?): Date {
            return Date(str2Long(time))
        }

        /**
         * With is24 false the 12-hour field is read, so noon and midnight both give 0 and the
         * range is 0 to 11.
         */
        fun getHour(is24: Boolean): Int {
            val calendar = Calendar.getInstance()
            return if (is24) {
                calendar.get(Calendar.HOUR_OF_DAY)
            } else {
                calendar.get(Calendar.HOUR)
            }
        }

        fun getHour(time: Long, is24: Boolean): Int {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time
            return if (is24) {
                calendar.get(Calendar.HOUR_OF_DAY)
            } else {
                calendar.get(Calendar.HOUR)
            }
        }

        fun getMinute(): Int {
            val calendar = Calendar.getInstance()
            return calendar.get(Calendar.MINUTE)
        }

        /**
         * Months are 0-based here and in the other getMonth overloads: January gives 0.
         */
        fun getMonth(time: String): Int {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = str2Long(time)
            return calendar.get(Calendar.MONTH)
        }

        fun getYear(time: String): Int {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = str2Long(time)
            return calendar.get(Calendar.YEAR)
        }

        fun getMonth(time: Long): Int {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time
            return calendar.get(Calendar.MONTH)
        }

        fun getDate(time: Long): Int {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time
            return calendar.get(Calendar.DAY_OF_MONTH)
        }

        fun getDateByMillis(millis: Long): Date {
            val date = Date()
            date.time = millis
            return date
        }

        fun getMinutes(time: Long): Int {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time
            return calendar.get(Calendar.MINUTE)
        }

        fun getYear(time: Long): Int {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time
            return calendar.get(Calendar.YEAR)
        }

        fun getDate(format: SimpleDateFormat, time: Long): String {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time
            return format.format(calendar.time)
        }

        fun getDate(format: SimpleDateFormat, time: String): String {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = str2Long(time)
            return format.format(calendar.time)
        }

        fun getTime(calendar: Calendar): String {
            val dateFormat = getSafeDateFormat(SDF_ALL)
            return dateFormat.format(calendar.time)
        }

        fun getTime(format: SimpleDateFormat, time: String): String {
            // str2Long gives 0 for empty or unparseable text, so such input returns an empty
            // string instead of a formatted epoch.
            return if (str2Long(time) > 1) format.format(str2Long(time)) else ""

        }

        /**
         * Formats time with the given pattern and parses the text back with SDF_ALL. With SDF_ALL
         * this drops the milliseconds; text that SDF_ALL cannot parse gives 0.
         */
        fun getTimeToSeconds(format: SimpleDateFormat, time: Long): Long {
            return str2Long(getDate(format, time))
        }

        private fun getTotalHours(time: Long): Int {
            return getTotalMinutes(time) / 60
        }


        private fun getTotalMinutes(time: Long): Int {
            // Whole minutes in a span of milliseconds, truncated: 150000 ms gives 2.
            return (time / MILLIS_PER_SECOND / 60).toInt()
        }

        fun getCurrentYear(): Int {
            return getYear(System.currentTimeMillis())
        }

        fun getCurrentMonth(): Int {
            return getMonth(System.currentTimeMillis())
        }

        fun getCurrentDate(): Int {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            return calendar.get(Calendar.DATE)
        }

        fun getMaxDate(year: Int, month: Int): Int {
            val cal = Calendar.getInstance()
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, month)
            // Day 1 exists in every month, so a current day such as the 31st cannot roll the
            // requested month forward before the maximum is read. Example: year 2024 with month 1
            // (February) gives 29.
            cal.set(Calendar.DAY_OF_MONTH, 1)
            return cal.getActualMaximum(Calendar.DAY_OF_MONTH)
        }

        fun getFirstWeek(): String {
            val calendar = Calendar.getInstance()
            // Moves to the Monday of the current week as the default locale defines the week, so
            // where weeks start on Sunday, a Sunday call gives the following day.
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
            return getDate(getSafeDateFormat(SDF_YMD_OOO), calendar.timeInMillis)
        }

        fun getPastMonth(past: Int): String {
            val calendar = Calendar.getInstance()
            // An out-of-range month rolls into a neighbouring year: with January (0) and past 3,
            // the value is -2, which is November of the previous year. add keeps the day inside
            // that month, so the 31st gives its last day.
            val month = getCurrentMonth() + 1 - past
            calendar.add(Calendar.MONTH, month - calendar.get(Calendar.MONTH))
            return getDate(getSafeDateFormat(SDF_YYMMDD), calendar.timeInMillis)
        }

        /**
         * Months are 0-based. Both calendars keep the current time of day in UTC, where every day
         * has 24 hours, so it cancels out. The count includes both ends: the same day gives 1, two
         * days apart gives 3, and an end before the start gives 0.
         */
        fun getDistanceDay(startYear: Int, startMonth: Int, startDate: Int,
                           endYear: Int, endMonth: Int, endDate: Int): Int {
            val startCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            startCalendar.set(startYear, startMonth, startDate)

            val endCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            endCalendar.set(endYear, endMonth, endDate)

            val timeDistance = endCalendar.timeInMillis - startCalendar.timeInMillis
            return if (timeDistance < 0) 0 else ((timeDistance / DAY_TIME) + 1).toInt()
        }

        fun getTime(year: Int, month: Int, date: Int): Long {
            val calendar = Calendar.getInstance()
            // The month is 0-based, and the current time of day and default zone are kept, so the
            // result is not midnight.
            calendar.set(year, month, date)
            return calendar.timeInMillis
        }

        fun getWeek(): Int {
            val calendar = Calendar.getInstance()
            return getWeek(calendar)
        }

        fun getWeek(calendar: Calendar): Int {
            val day = calendar.get(Calendar.DAY_OF_WEEK)
            // Maps to Monday as 1 through Sunday as 7: DAY_OF_WEEK gives Sunday 1 and Saturday 7,
            // so Monday (2) becomes 1 and Sunday maps to the value 7.
            return when (day) {
                Calendar.SUNDAY -> Calendar.SATURDAY
                else -> day - 1
            }
        }

        fun getTime(): String {
            return getTime(getSafeDateFormat(SDF_YMD), System.currentTimeMillis())
        }

        fun isSameDay(t1: Long, t2: Long): Boolean {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = t1
            val next = Calendar.getInstance()
            next.timeInMillis = t2
            // Compares calendar fields in the default zone, so two instants one minute apart
            // across local midnight are different days.
            return calendar.get(Calendar.YEAR) == next.get(Calendar.YEAR)
                &&  calendar.get(Calendar.MONTH) == next.get(Calendar.MONTH)
                    &&  calendar.get(Calendar.DAY_OF_MONTH) == next.get(Calendar.DAY_OF_MONTH)
        }

        /**
         * A null on either side gives false.
         */
        fun isSameMonth(t1: Long?, t2: Long?): Boolean {
            val calendar = Calendar.getInstance()
            if (t1 == null) {
                return false
            }
            calendar.timeInMillis = t1
            val next = Calendar.getInstance()
            t2?.let {
                next.timeInMillis = it
                return calendar.get(Calendar.YEAR) == next.get(Calendar.YEAR)
                        && calendar.get(Calendar.MONTH) == next.get(Calendar.MONTH)
            }
            return false
        }

        fun timeParse(duration: Long): String {
            return if (duration > 1000) {
                 // Minutes and truncated seconds, each padded to at least two digits: 125500 ms
                 // gives 02:05. Minutes above 99 print with more digits.
                 String.format(Locale.getDefault(), "%02d:%02d", duration / (60 * 1000), duration / 1000 % 60)
            } else {
                // Reached only for 1000 ms or less, so minute is 0 there and the seconds are
                // rounded to the nearest whole second: 600 ms gives 00:01, 400 ms gives 00:00 and
                // 1000 ms gives 00:01.
                val minute = duration / (60 * 1000)
                val second = (duration % (60 * 1000) / 1000f).roundToInt().toLong()
                val result = StringBuilder()

                if (minute < 10) {
                    result.append("0")
                }
                result.append(minute).append(":")

                if (second < 10) {
                    result.append("0")
                }
                result.append(second)
                result.toString()
            }
        }

        /**
         * 降序：时间大的排在前面，null 按 0 处理
         */
        fun compareDesc(time1: Long?, time2: Long?): Int {
            val sortTime1 = time1 ?: 0L
            val sortTime2 = time2 ?: 0L
            return when {
                sortTime1 == sortTime2 -> 0
                sortTime1 < sortTime2 -> 1
                else -> -1
            }
        }

        /**
         * Ascending order: the earlier time comes first, and null counts as 0, so it sorts before
         * any positive time.
         */
        fun compareAsc(time1: Long?, time2: Long?): Int {
            val sortTime1 = time1 ?: 0L
            val sortTime2 = time2 ?: 0L
            return when {
                sortTime1 == sortTime2 -> 0
                sortTime1 > sortTime2 -> 1
                else -> -1
            }
        }
    }
}
