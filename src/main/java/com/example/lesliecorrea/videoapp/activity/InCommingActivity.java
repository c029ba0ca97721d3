/*
 * Shows a full-screen incoming-call screen that wakes the device past the keyguard, shows the
 * session's name, loops the default ringtone, repeats a vibration pattern and adds a front-camera
 * preview once camera permission is granted. A one-minute CountDownTimer closes the screen if
 * nobody answers. Accept opens ActivityOffHook and decline just closes; both cancel the vibration
 * task and stop sound. Vibration runs as a chain of VibratePattern tasks: each one, when its
 * pattern ends, calls startTask, which replaces the shared task field with a new task. onDestroy
 * releases the keyguard lock, wake lock, media player, timer and vibration taken in onCreate.
 */
package com.example.lesliecorrea.videoapp.activity;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lesliecorrea.videoapp.BaseActivity;
import com.example.lesliecorrea.videoapp.R;
import com.example.lesliecorrea.videoapp.utils.SessionManager;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.IOException;
import java.util.ArrayList;

public class InCommingActivity extends BaseActivity implements View.OnClickListener {
    ImageView imAccept, imDecline;
    MediaPlayer mediaPlayer;
    SessionManager session;
    TextView mTvname;
    CountDownTimer countDownTimer;
    Vibrator vibrator;
    private Camera mCamera;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    private SurfaceHolder.Callback callback;
    FrameLayout flCam;
    MyTaskParams params;
    VibratePattern task;
    /**
     * Created and acquired in turnOnScreen during onCreate, and released in onDestroy.
     */
    private PowerManager mPowerManager = null;
    private PowerManager.WakeLock mWakeLock = null;
    /**
     * Disabled in turnOnScreen and re-enabled in onDestroy, so the lock screen returns once this
     * screen closes.
     */
    KeyguardManager.KeyguardLock kl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incomming);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        session = new SessionManager(this);
        // Runs before the ringtone and vibration start, so the device is awake and past the lock
        // screen while they play.
        turnOnScreen();
        mTvname = findViewById(R.id.tv_name);
        mTvname.setText(session.getName());
        mediaPlayer = new MediaPlayer();
        // If setting up this ringtone throws, the exception is only printed and the screen carries
        // on with its other alerts.
        Uri defaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Starts the first vibration cycle; each finished cycle schedules the next one.
        startTask();
        playBeep("ringtone.mp3");
        try {
            mediaPlayer.setDataSource(this, defaultRingtoneUri);
            // Looping keeps the ringtone going until it is stopped in onClick or onDestroy.
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 60000 ms in 1000 ms ticks; onTick does nothing, so only onFinish matters: an unanswered
        // call closes after one minute and goes through the onDestroy cleanup.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                finish();
            }
        }.start();
        imAccept = findViewById(R.id.img_accept);
        imAccept.setOnClickListener(this);
        imDecline = findViewById(R.id.img_decline);
        imDecline.setOnClickListener(this);
        surfaceView = findViewById(R.id.surfaceView);
        flCam = findViewById(R.id.camera_preview);

        // The preview is added only after CAMERA is granted; on denial a toast is shown and the
        // call screen works without video.
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                Log.d("cccc", " chayj chua");
                surfaceHolder = surfaceView.getHolder();
                // With no camera facing front (-1) the call goes on without a preview.
                int cameraId = getFrontCameraId();
                if (cameraId == -1) return;
                // The opened camera is wrapped in a Camera_Preview inside flCam, and onDestroy
                // removes it with removeAllViews.
                mCamera = Camera.open(cameraId);
                Camera_Preview cp = new Camera_Preview(InCommingActivity.this, mCamera);
                flCam.addView(cp);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                showToast("Permission Denied!");
            }
        };

        TedPermission.with(this)
                .setPermissionListener(permissionListener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.CAMERA)
                .check();

    }

    // Dismisses the keyguard and wakes the screen for the incoming call
    void turnOnScreen() {
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        kl = km.newKeyguardLock("keyguard");
        kl.disableKeyguard();
        mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, instead of only
        // keeping an already lit screen on.
        mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "tag");
        // Acquired with no timeout, so it is held until the release in onDestroy.
        mWakeLock.acquire();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_accept:
                // cancel(true) marks the task cancelled, so a restart runnable already posted from
                // onPostExecute sees isCancelled() and starts no new cycle.
                task.cancel(true);
                finish();
                startActivity(new Intent(this, ActivityOffHook.class));
                stopSound();
                break;
            case R.id.img_decline:
                task.cancel(true);
                stopSound();
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        flCam.removeAllViews();
        kl.reenableKeyguard();
        mWakeLock.release();
        // The timer, vibration and sound are stopped only inside this check, together with the
        // media player cleanup.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            countDownTimer.cancel();
            // Stops the vibrator and removes any pending restart runnable of the current task.
            task.onCancelled();
            stopSound();
        }
    }

    @Override
    public void onBackPressed(){
        finish();
    }

    /**
     * Registers a surface callback that opens the front camera when the surface is created, starts
     * the preview on change and releases the camera on destroy; surfaceHolder must already be set,
     * which happens in the permission callback.
     */
    public void surface() {
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.d("ccccc", "open");
                int cameraId = getFrontCameraId();
                if (cameraId == -1) return;
                try {
                    mCamera = Camera.open(cameraId);
                    mCamera.setPreviewDisplay(surfaceHolder);
                    // Rotates the preview by 90 degrees for a portrait screen.
                    mCamera.setDisplayOrientation(90);
                } catch (IOException e) {
                    Log.d("ccccc", e.getMessage());
                    // Releases the camera when the preview display can't be set, so it is not left
                    // open.
                    mCamera.release();
                    mCamera = null;
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.d("ccccc", "camera change");
                // mCamera is null when no front camera exists or opening failed.
                if (mCamera != null)
                    mCamera.startPreview();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.d("cccc", " destroy");
                if (mCamera != null) {
                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                }
            }
        });
    }

    /**
     * Scans every camera and keeps overwriting cameraId, so the last front-facing index wins. For
     * example, camera 0 back and camera 1 front gives 1; no front camera gives -1.
     */
    private int getFrontCameraId() {
        Log.d("ccccc", "getFrontCameraId");
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo ci = new Camera.CameraInfo();
        Log.d("ccccc", numberOfCameras + "");
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, ci);
            if (ci.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                cameraId = i;
        }
        return cameraId;
    }


    private void startTask() {
        // With dot 0, dash 1000, gap 0 and tmw 1000, onVibrate builds
        // {0,0,0,1000,1000,0,0,1000,1000}: a 1 s buzz, 1 s pause, twice. It returns 4000, so the
        // next cycle starts 4 s later.
        params = new MyTaskParams(0, 1000, 0, 1000);

        task = new VibratePattern();
        task.execute(params);
    }

    /**
     * Four durations in milliseconds that onVibrate turns into one vibration pattern.
     */
    private static class MyTaskParams {
        int dot, dash, gap, tmw;

        MyTaskParams(int dot, int dash, int gap, int tmw) {
            this.dot = dot;
            this.dash = dash;
            this.gap = gap;
            this.tmw = tmw;
        }
    }

    // Vibrates the pattern twice and returns its total length in milliseconds
    public Integer onVibrate(Integer dot, Integer dash, Integer gap, Integer tmw) {
        // The leading 0 is the start delay; after it, entries alternate between vibrate and pause.
        // The repeat index -1 plays the pattern once, so repetition comes only from the task
        // chain.
        long[] pattern = {0, dot, gap, dash, tmw,
                dot, gap, dash, tmw};
        vibrator.vibrate(pattern, -1);
        // This sum is the pattern's length without its zero start delay, and onPostExecute uses it
        // as the delay before the next cycle.
        return dot + gap + dash + tmw + dot + gap + dash + tmw;
    }

    /**
     * doInBackground starts the pattern and returns its length. onPostExecute then posts a
     * runnable for that length, which calls startTask unless this task has been cancelled.
     */
    private class VibratePattern extends AsyncTask<MyTaskParams, Void, Integer> {
        @Override
        protected Integer doInBackground(MyTaskParams... params) {
            return onVibrate(
                    params[0].dot,
                    params[0].dash,
                    params[0].gap,
                    params[0].tmw);
        }

        Handler handler;
        Runnable runnable;

        @Override
        protected void onPostExecute(Integer value) {
            // onPostExecute runs on the main thread, so this Handler posts to the main looper.
            handler = new Handler();
            handler.postDelayed(runnable = new Runnable() {
                @Override
                public void run() {
                    if (!isCancelled()) {
                        startTask();
                    }
                }
            }, value);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            vibrator.cancel();
            // handler is still null when the task is cancelled before onPostExecute ran.
            if (handler != null) handler.removeCallbacks(runnable);
        }
    }

}
