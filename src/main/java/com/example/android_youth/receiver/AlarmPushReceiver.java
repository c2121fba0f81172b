package com.example.android_youth.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.android_youth.activity.news.Message2Activity;
import com.example.android_youth.model.Sputils;

/**
 * Receiving end of the backend's spending-alarm push (action ALARM_PUSH): keeps the alarm's kind
 * ("1"/"2" the child's phone, "3"/"4" this phone) and the child's name for Message2Activity and opens it.
 */
public class AlarmPushReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.example.android_youth.ALARM_PUSH";

    @Override
    public void onReceive(Context context, Intent intent) {
        Sputils.getInstance().setbaojin(intent.getStringExtra("type"));
        Sputils.getInstance().setbaojin_name(intent.getStringExtra("name"));
        Intent message = new Intent(context, Message2Activity.class);
        message.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(message);
    }
}
