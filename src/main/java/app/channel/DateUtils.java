/*
 * Date helpers on fixed patterns: a span in days between two timestamp strings, an age in whole
 * years from a birthday, and dot-separated formatting. Each call creates its own SimpleDateFormat.
 */
package app.channel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * Fractional days of end minus start: a start at 00:00:00 and an end 36 hours later give 1.5,
     * an earlier end gives a negative value, and a string that does not parse gives 0.
     */
    public static double getGapCount(String startDate, String endDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date sDate = sdf.parse(startDate);
            Date eDate = sdf.parse(endDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(eDate);
            long time2 = cal.getTimeInMillis();
            cal.setTime(sDate);
            long time1 = cal.getTimeInMillis();
            long betweenMillis = time2 - time1;

            return betweenMillis / (1000 * 3600 * 24 * 1d);

        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 根据生日计算年龄
     */
    public static int getAge(String birthday) {

        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Today is formatted and parsed back to drop the time of day before comparing.
            Date nowDate = sdf.parse(sdf.format(cal.getTime()));//获取当前时间
            Date birDate = sdf.parse(birthday);//将字符串格式转化为date类型
            // Born in March and checked in February 30 calendar years later: 30, then the month
            // check lowers it to 29; any parse failure returns 0.
            int age = nowDate.getYear() - birDate.getYear();
            // 今年生日还没到，少算一岁
            if (nowDate.getMonth() < birDate.getMonth()
                    || (nowDate.getMonth() == birDate.getMonth() && nowDate.getDate() < birDate.getDate())) {
                age--;
            }
            return age;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String dateToStr(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(date);
    }


}
