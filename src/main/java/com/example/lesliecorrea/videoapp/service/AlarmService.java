/*
 * Each start of this service opens InCommingActivity in a new task and asks the system not to
 * restart the service if it is killed; binding is not supported.
 */
package com.example.lesliecorrea.videoapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.example.lesliecorrea.videoapp.activity.InCommingActivity;

public class AlarmService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent dialogIntent = new Intent(getApplicationContext(), InCommingActivity.class);
        // A new task is required because the activity is launched from a service context rather
        // than from an activity.
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dialogIntent);
        return START_NOT_STICKY;
    }


    @Override
    public void onDestroy() {
        // On API 26 and later, any foreground notification is removed before teardown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
            stopSelf();
        }
        super.onDestroy();
    }

}
