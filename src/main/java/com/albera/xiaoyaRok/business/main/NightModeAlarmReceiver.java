/*
 * Turns two alarm broadcast actions into EventNightMode.Image events carrying true or false; any
 * other action, including a null one, posts nothing.
 */
package com.albera.xiaoyaRok.business.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.albera.xiaoyaRok.module.sideMenu.model.EventNightMode;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the night-mode alarms MainFragment sets for the start ("night_mode_alarm_visible") and
 * the end ("night_mode_alarm_gone") of the device's quiet hours, and tells the main screen to show
 * or hide its night icon.
 */
public class NightModeAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Comparing from the literal keeps a null action from throwing.
        if ("night_mode_alarm_visible".equals(intent.getAction())) {
            EventBus.getDefault().post(new EventNightMode.Image(true));
        } else if ("night_mode_alarm_gone".equals(intent.getAction())) {
            EventBus.getDefault().post(new EventNightMode.Image(false));
        }
    }
}
