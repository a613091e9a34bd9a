package com.elronix.safeheart.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Rules the screens rely on: task times "yyyy-MM-dd HH:mm" (also with seconds from the server),
 * the notice filter's default start a week back, image URLs joined with "Ψ", tasks numbered
 * "任务一".
 */
public class TextRulesTest {

    @Test
    public void taskTimesParseAndTheFilterStartsAWeekBack() throws Exception {
        SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        assertEquals("2019-05-06 14:30", minutes.format(TimeUtil.strToDate("2019-05-06 14:30", "yyyy-MM-dd HH:mm")));
        assertEquals("2019-05-06 14:30", minutes.format(TimeUtil.strToDate("2019-05-06 14:30:59", "yyyy-MM-dd HH:mm")));

        Date now = minutes.parse("2024-03-08 09:15");
        assertEquals("2024-03-01 09:15", minutes.format(TimeUtil.getSomeDay(now, -7)));
    }

    @Test
    public void imageUrlsJoinWithPsiAndTasksAreNumberedInChinese() {
        assertEquals("http://a/1.jpgΨhttp://a/2.jpg", StringUtil.appendImageUrl(Arrays.asList("http://a/1.jpg", "http://a/2.jpg")));
        assertEquals("", StringUtil.appendImageUrl(Arrays.<String>asList()));

        assertEquals("一", StringUtil.numberToChinese(1));
        assertEquals("十", StringUtil.numberToChinese(10));
        assertEquals("十二", StringUtil.numberToChinese(12));
        assertEquals("二十", StringUtil.numberToChinese(20));
        assertEquals("一百零五", StringUtil.numberToChinese(105));
    }
}
