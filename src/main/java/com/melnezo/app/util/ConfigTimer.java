/*
 * Applies one fixed look to a countdown view: gray rounded boxes with a faint divider, bold black
 * digits, and "m"/"s" suffixes, showing only minutes and seconds.
 */
package com.melnezo.app.util;

import android.graphics.Color;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import timber.log.Timber;

public class ConfigTimer {
    public static final String TAG = "ConfigTimer";


    /**
     * A null view is logged and ignored; otherwise the built config is applied through
     * dynamicShow.
     */
    public static void configureTimer(CountdownView countdownView) {
        if (countdownView == null) {
            Timber.d("configSetting: countDownView = null in configTimerViewSetting");
            return;
        }

        DynamicConfig.Builder builder = new DynamicConfig.Builder();

        DynamicConfig.BackgroundInfo backgroundInfo = new DynamicConfig
                .BackgroundInfo();
        // Colors are ARGB: 0xFF888888 is opaque gray, and "#30FFFFFF" is a mostly transparent
        // white for the divider.
        backgroundInfo.setColor(0xFF888888)
                .setSize(40f)
                .setRadius(3f)
                .setShowTimeBgDivisionLine(true)
                .setDivisionLineColor(Color.parseColor("#30FFFFFF"))
                .setDivisionLineSize(1f);

        // Hours and days are hidden, so only minutes and seconds are shown; the suffix margins
        // keep each unit label close to its own number.
        builder.setTimeTextSize(24f)
                .setTimeTextColor(0xFF000000)
                .setTimeTextBold(true)
                .setSuffixTextColor(0xFF000000)
                .setSuffixTextSize(15f)
                .setSuffixTextBold(false)
                .setSuffixGravity(2)
                .setSuffixSecondLeftMargin(3f)
                .setSuffixSecondRightMargin(6f)
                .setSuffixMinuteLeftMargin(3f)
                .setSuffixMinuteRightMargin(6f)
                .setSuffixMinute("m")
                .setSuffixSecond("s")
                .setShowHour(Boolean.FALSE)
                .setShowMinute(Boolean.TRUE)
                .setShowSecond(Boolean.TRUE)
                .setShowDay(Boolean.FALSE);

        DynamicConfig dynamicConfig = builder.build();
        countdownView.dynamicShow(dynamicConfig);
    }
}
