/*
 * Each of the two tests builds the intent the system would send, either the launcher's or the one
 * AlarmService starts, and passes it to show(). show() builds whichever activity the intent names,
 * lets a second of posted work run, draws the window into a bitmap and writes it to
 * target/screen.png. Every run overwrites that file. Native graphics mode is what lets the drawing
 * produce real pixels.
 */
package com.example.lesliecorrea.videoapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.provider.Settings;
import android.view.View;

import com.example.lesliecorrea.videoapp.service.AlarmService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

// The start (README): does the phone's part, opens a screen, saves it and prints its activity
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    Application app = RuntimeEnvironment.getApplication();

    // The user grants what the manifest asks; the phone has a front camera, a ringtone, any sound
    @Before
    public void phone() throws Exception {
        // Grants exactly the permissions the manifest requests, read back through the package
        // manager with GET_PERMISSIONS.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A single camera, facing front, at id 0.
        ShadowCamera.addCameraInfo(0, front);
        Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, "content://media/internal/audio/media/1");
        // Every data source reports a duration of 3 s and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // AsyncTask work runs inline, so the loaded videos arrive within show()'s idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    // The launcher's icon; the device's videos are the files of the folder -Dvideos
    @Test
    public void app() throws Exception {
        // The "videos" system property names a folder; when it is unset, the store is left with no
        // names.
        String folder = System.getProperty("videos");
        String[] files = folder == null ? new String[0] : new File(folder).list();
        // Sorted so that ids follow file-name order, since VideoStore numbers names from 1 in list
        // order.
        Arrays.sort(files);
        VideoStore.names.addAll(Arrays.asList(files));
        Robolectric.setupContentProvider(VideoStore.class, "media");
        show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    // The system's start request to AlarmService
    @Test
    public void call() throws Exception {
        Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
        show(shadowOf(app).getNextStartedActivity());
    }

    void show(Intent intent) throws Exception {
        // The activity class is loaded by name, so any screen an intent names can be shown.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // One second of main-looper time lets posted work, such as the loader's results, run
        // before drawing.
        ShadowLooper.idleMainLooper(1000);
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size from the layout that setup performed.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing: " + activity.getClass().getName());
    }
}
