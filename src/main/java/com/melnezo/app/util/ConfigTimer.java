package com.melnezo.app.util;

import android.graphics.Color;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import timber.log.Timber;

public class ConfigTimer {
    public static final String TAG = "ConfigTimer";


    public static void configureTimer(CountdownView countdownView) {
        if (countdownView == null) {
            Timber.a("configSetting: countDownView = null in configTimerViewSetting");
            return;
        }

        DynamicConfig.Builder builder = new DynamicConfig.Builder();

        DynamicConfig.BackgroundInfo backgroundInfo = new DynamicConfig
                .BackgroundInfo();
        backgroundInfo.a(0xFF888888)
                .a(40f)
                .b(3f)
                .a(true)
                .b(Color.parseColor("#30FFFFFF"))
                .c(1f);

        builder.a(24f)
                .a(0xFF000000)
                .a(true)
                .b(0xFF000000)
                .b(15f)
                .b(false)
                .c(2)
                .e(3f)
                .f(6f)
                .c(3f)
                .d(6f)
                .a("m")
                .b("s")
                .b(Boolean.FALSE)
                .c(Boolean.TRUE)
                .d(Boolean.TRUE)
                .a(Boolean.FALSE);

        DynamicConfig dynamicConfig = builder.a();
        countdownView.a(dynamicConfig);
    }
}
