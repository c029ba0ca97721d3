/*
 * Robolectric tests of the app's flows: the incoming call that AlarmService starts, the
 * answered-call video, the storage video grid with its loader, and the interstitial ad before
 * playback. The @Before method points the "media" authority at VideoStore, sets a ringtone and
 * makes media players strict. call() and open() build screens the way the system would, and
 * layout() forces a measure so the grid gets its children. Delays are tested by moving the main
 * looper's clock with idleMainLooper.
 */
package com.example.lesliecorrea.videoapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.lesliecorrea.videoapp.activity.*;
import com.example.lesliecorrea.videoapp.data.ImageLoadListener;
import com.example.lesliecorrea.videoapp.data.ImageLoader;
import com.example.lesliecorrea.videoapp.model.Item;
import com.example.lesliecorrea.videoapp.service.AlarmService;
import com.example.lesliecorrea.videoapp.utils.SessionManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    Application app = RuntimeEnvironment.getApplication();
    SessionManager session = new SessionManager(app);
    /**
     * The vibrator's shadow records the latest pattern and whether it was cancelled; the call
     * tests read both.
     */
    ShadowVibrator vibrator = shadowOf(app.getSystemService(Vibrator.class));

    // A phone with three videos and a default ringtone, whose players refuse a call in a wrong
    // state as a device's do
    @Before
    public void phone() {
        // A fresh list on every run, because names is static and StartApp appends to it.
        VideoStore.names = new ArrayList<>(Arrays.asList("a.mp4", "b.mp4", "c.mp4"));
        // Registered under the "media" authority, so queries on the media store's content URIs go
        // to VideoStore.
        Robolectric.setupContentProvider(VideoStore.class, "media");
        // The default ringtone that the call screen's second player, mediaPlayer, is checked to be
        // playing.
        Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, "content://media/internal/audio/media/1");
        // Longer than a call rings: the shadow player loops forever at a looped sound's end
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        // AsyncTask work runs inline, so ImageLoader's background part finishes inside execute and
        // only its main-thread callbacks wait for the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    // Opened as AlarmService opens it, with the first vibration cycle done
    ActivityController<InCommingActivity> call() {
        // startCommand(0, 1) passes no flags and start id 1; the activity the service starts is
        // recorded by the application's shadow.
        Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK, and it has to be the
        // only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        ActivityController<InCommingActivity> controller = Robolectric.buildActivity(InCommingActivity.class, intent).setup();
        idleMainLooper();
        return controller;
    }

    @Test
    public void ringsVibratesAgainAndClosesAfterAMinute() {
        // The name stored in the session is the caller name checked on screen.
        session.setName("Ann");
        InCommingActivity activity = call().get();
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(shadowOf(app.getSystemService(KeyguardManager.class).newKeyguardLock("")).isEnabled());
        assertTrue(((BaseActivity) activity).mBeepPlayer.isPlaying());
        assertTrue(((MediaPlayer) getField(activity, "mediaPlayer")).isPlaying());
        // A vibration pattern gives the delay first, then alternating on and off durations in
        // milliseconds.
        assertArrayEquals(new long[]{0, 0, 0, 1000, 1000, 0, 0, 1000, 1000}, vibrator.getPattern());
        // The object in task has to be replaced between 3.8 s and 4.2 s of clock time, which fixes
        // the repeat period to that window without depending on its exact value.
        Object task = getField(activity, "task");
        idleMainLooper(3800);
        assertSame(task, getField(activity, "task"));
        idleMainLooper(400);
        assertNotSame(task, getField(activity, "task"));
        // 3800 + 400 + 55000 = 59200 ms, so the screen is still open; one more second takes it to
        // 60.2 s, and the screen has finished by then.
        idleMainLooper(55000);
        assertFalse(activity.isFinishing());
        idleMainLooper(1000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedCameraShowsTheFrontOneIfAnyRefusedAToast() {
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // With only a back camera at id 0, even a granted permission adds no preview.
        ShadowCamera.addCameraInfo(0, back);
        // The camera permission isn't granted yet, so TedPermission's check shows the denied
        // message as a toast.
        Activity refused = call().get();
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) refused.findViewById(R.id.camera_preview)).getChildCount());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(0, ((ViewGroup) call().get().findViewById(R.id.camera_preview)).getChildCount());
        ShadowCamera.addCameraInfo(1, front);
        // A front camera at id 1 sits between two back ones, so picking the first or last id would
        // fail the check below.
        ShadowCamera.addCameraInfo(2, back);
        InCommingActivity activity = call().get();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        Camera_Preview preview = (Camera_Preview) ((ViewGroup) activity.findViewById(R.id.camera_preview)).getChildAt(0);
        ShadowCamera camera = shadowOf((Camera) getField(activity, "mCamera"));
        // The holder's callbacks are called by hand to run the preview's start and release steps.
        preview.surfaceCreated(preview.getHolder());
        assertTrue(camera.isPreviewing());
        assertEquals(90, camera.getDisplayOrientation());
        preview.surfaceDestroyed(preview.getHolder());
        assertTrue(camera.isReleased());
    }

    @Test
    public void acceptAnswersDeclineAndBackCloseAndAllStopRinging() {
        // Three calls ring at once, and each screen ends by a different route: accept, decline or
        // back.
        ActivityController<InCommingActivity> calls[] = new ActivityController[]{call(), call(), null};
        // The back call's ringtone is silent
        Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, null);
        calls[2] = call();
        InCommingActivity accepted = calls[0].get(), declined = calls[1].get(), back = calls[2].get();
        Object task = getField(accepted, "task");
        accepted.findViewById(R.id.img_accept).performClick();
        assertEquals(ActivityOffHook.class.getName(), shadowOf(accepted).getNextStartedActivity().getComponent().getClassName());
        declined.findViewById(R.id.img_decline).performClick();
        back.onBackPressed();
        assertNull(((BaseActivity) accepted).mBeepPlayer);
        assertNull(((BaseActivity) declined).mBeepPlayer);
        for (ActivityController<InCommingActivity> call : calls)
            assertTrue(call.destroy().get().isFinishing());
        // 5 s is past the 4.2 s repeat window found in the first test, so an unchanged task shows
        // that no new cycle was scheduled after closing.
        idleMainLooper(5000);
        assertSame(task, getField(accepted, "task"));
        assertTrue(vibrator.isCancelled());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Once all three have closed, the vibration is cancelled, the wake lock is released and
        // the keyguard is enabled again.
        assertTrue(shadowOf(app.getSystemService(KeyguardManager.class).newKeyguardLock("")).isEnabled());
    }

    @Test
    public void answeredCallPlaysTheSessionVideoAndClosesAtItsEnd() {
        // ActivityOffHook takes its video URI from the session, not from the intent it was built
        // with.
        session.setVideo("content://media/external/video/media/7");
        Activity activity = Robolectric.buildActivity(ActivityOffHook.class).setup().get();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.video_view));
        assertEquals("content://media/external/video/media/7", video.getVideoURIString());
        // The completion listener ignores its player argument, so null is enough to fire it.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
    }

    VideoFromSDActivity open(String... granted) {
        // With no arguments nothing is granted, which is how refusedStorageLoadsNothing gets its
        // refused state.
        shadowOf(app).grantPermissions(granted);
        VideoFromSDActivity activity = Robolectric.buildActivity(VideoFromSDActivity.class).setup().get();
        // Lets the loader's posted callbacks run, so the grid's adapter has its items.
        idleMainLooper();
        return activity;
    }

    RecyclerView layout(RecyclerView grid, int width) {
        // 800 carries no mode bits, so the height spec is UNSPECIFIED with size 800, while the
        // width is EXACTLY the given value.
        grid.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 800);
        // Layout runs AutoFitGridLayoutManager.onLayoutChildren, which sets the span count from
        // this width.
        grid.layout(0, 0, width, 800);
        return grid;
    }

    VideoFromSDActivity openGranted() {
        return open(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void grantedStorageShowsTheVideosInAGridThatFitsTheWidth() {
        VideoFromSDActivity activity = openGranted();
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_nameload).getVisibility());
        RecyclerView grid = layout(activity.findViewById(R.id.grid), 1000);
        // One cell per VideoStore name; all three fit in the first row of five.
        assertEquals(3, grid.getChildCount());
        assertEquals("b.mp4", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_video_name)).getText().toString());
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // 150 px is narrower than one column, so the count falls to its floor of 1.
        assertEquals(1, ((GridLayoutManager) layout(grid, 150).getLayoutManager()).getSpanCount());
    }

    @Test
    public void refusedStorageLoadsNothing() {
        // No permission is granted, so TedPermission reports a denial and the grid stays hidden.
        assertEquals(View.GONE, open().findViewById(R.id.grid).getVisibility());
    }

    @Test
    public void loaderReportsEachPercentThenTheVideos() {
        ArrayList<Object> heard = new ArrayList<>();
        // The listener records every callback in the order it arrives; the "hello" argument plays
        // no part in loading.
        new ImageLoader(app, new ImageLoadListener() {
            public void onLoadStarted() { heard.add("started"); }
            public void onLoading(int percent) { heard.add(percent); }
            public void onLoadCompleted(ArrayList<Item> items) { heard.add(items.get(2).getUri().toString()); }
        }).execute("hello");
        idleMainLooper();
        // Three rows give the integer percents 33, 66 and 100, and the third item's id is 3
        // because VideoStore numbers from 1.
        assertEquals(Arrays.asList("started", 33, 66, 100, "content://media/external/video/media/3"), heard);
    }

    @Test
    public void tapPlaysThatVideoAfterTheInterstitial() {
        VideoFromSDActivity activity = openGranted();
        ArrayList<String> shown = new ArrayList<>();
        ((InterstitialAd) getField(activity, "interstitialAd")).setAdListener(new AdListener() {
            public void onAdClosed() { shown.add("ad"); }
        });
        // Child 1 is the second video, whose id is 2, so the started intent has to carry the URI
        // ending in /2.
        layout(activity.findViewById(R.id.grid), 1000).getChildAt(1).performClick();
        assertEquals(Arrays.asList("ad"), shown);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The started intent is replayed into ShowVideoActivity to check that the URI arrives
        // under the extra it reads.
        VideoView video = Robolectric.buildActivity(ShowVideoActivity.class, intent).setup().get().findViewById(R.id.video_view);
        assertEquals("content://media/external/video/media/2", shadowOf(video).getVideoURIString());
    }

    @Test
    public void interstitialIsLoadedAgainOnceClosed() {
        // show() clears the loaded flag and then calls onAdClosed, so the ad is loaded again
        // afterwards only if the activity's close handler asked for a new one.
        InterstitialAd ad = getField(open(), "interstitialAd");
        ad.show();
        assertTrue(ad.isLoaded());
    }
}
