/*
 * Drives NewMainActivity under Robolectric through its bottom-bar tabs, the update dialog fed by a
 * local BackendServer, the storage permission request and its rationale dialog, the About screen's
 * share and store links, and the back key. start builds a fresh, set-up activity each time it is
 * called. shown and idleUntil run the main looper before state is read. dialogWith finds a showing
 * dialog by the texts that AppStart.collectTexts gathers from its views, each one wrapped as "
 * [text]".
 */
package com.telvadex.djceksoundbrewogaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.music.AboutFragment;
import app.music.EqualizerFragment;
import app.music.MusicFragment;
import app.music.MusicFragment2;
import app.music.MusicFragment3;
import app.resources.drawable.MusicPlayer;
import backend.AppStart;
import backend.BackendServer;
import playback.ResourceValues;

@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A player left playing by another test class would be restored into the song tabs. */
    @Before
    public void reset() {
        MusicPlayer.instance = null;
        ResourceValues.sessionId = 0;
    }

    static NewMainActivity start() {
        return Robolectric.buildActivity(NewMainActivity.class).setup().get();
    }

    static void idleUntil(BooleanSupplier done, long ms) throws InterruptedException {
        // Returns quietly when time runs out, so each caller checks the result itself: the update
        // test through a NullPointerException from dialogWith, the version 8 test through
        // assertNull.
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static Fragment shown(NewMainActivity activity) {
        // Fragment transactions committed with commit() run later on the main thread, so the
        // looper is run first; otherwise the container could still hold the previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** The showing dialog with this text (other dialogs, such as the songs' loading one, show too). */
    static AlertDialog dialogWith(String text) {
        // getShownDialogs also lists dialogs that were shown earlier, so isShowing is checked as
        // well. The first match wins, and a match that is not an AlertDialog throws
        // ClassCastException at the cast.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            StringBuilder texts = new StringBuilder();
            AppStart.collectTexts(dialog.getWindow().getDecorView(), texts);
            if (dialog.isShowing() && texts.toString().contains(text)) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void tabsOpenTheirFragmentsAndTheActiveTabReloads() {
        NewMainActivity activity = start();
        assertTrue(shown(activity) instanceof MusicFragment2);
        Class<?>[] tabs = {MusicFragment2.class, MusicFragment.class, MusicFragment3.class, EqualizerFragment.class};
        // From the last tab back to the first, so that each first tap selects and the second reselects.
        for (int i = 3; i >= 0; i--) {
            activity.bottomBar.getChildAt(i).performClick();
            Fragment first = shown(activity);
            assertEquals(tabs[i], first.getClass());
            activity.bottomBar.getChildAt(i).performClick();
            assertEquals(tabs[i], shown(activity).getClass());
            // A second click on the tab that is already active must put a new instance of the same
            // fragment class into the container.
            assertNotSame(first, shown(activity));
        }
    }

    @Test
    public void updateDialogShowsAboveVersion8AndOpensItsUrl() throws Exception {
        // The DATA folder is expected to hold an update answer that brings up the dialog whose
        // notes and URL are asserted below.
        BackendServer backend = BackendServer.start(BackendServer.DATA);
        try {
            NewMainActivity activity = start();
            idleUntil(() -> dialogWith("[Update !!]") != null, 10_000);
            // Activities started during setup are dropped, so the next started activity read below
            // is the one from the dialog's positive button.
            shadowOf(activity).clearNextStartedActivities();
            dialogWith("[Update !!] [Bug fixes and a better equalizer.]").getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("https://updates.example/music/app.apk", open.getDataString());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void noUpdateDialogAtVersion8() throws Exception {
        // Written as music/update.json under a temporary root; the server maps each request path
        // onto a file under its root, so this answer is served at /music/update.json.
        File data = folder.newFolder("backend");
        new File(data, "music").mkdir();
        Files.write(new File(data, "music/update.json").toPath(),
                "{\"latestVersionCode\": 8, \"releaseNotes\": \"Same\", \"url\": \"https://updates.example/a.apk\"}".getBytes());
        BackendServer backend = BackendServer.start(data);
        try {
            start();
            // The answer comes within milliseconds; 3 s leave it time to show a dialog.
            idleUntil(() -> dialogWith("[Update !!]") != null, 3_000);
            assertNull(dialogWith("[Update !!]"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void storagePermissionIsAskedWithItsRationaleWhenDue() {
        NewMainActivity activity = start();
        // With no rationale due, the first start asks for the permission directly, with request
        // code 7.
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // With the rationale due, the new activity asks nothing until the rationale dialog's
        // positive button is clicked, and then asks with the same code 7.
        activity = start();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        dialogWith("[Izinkan Aplikasi Mengakses Memori]").getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Once the permission is granted, a fresh activity asks for nothing.
        activity = start();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void aboutSharesAndOpensTheStoreListing() {
        NewMainActivity activity = start();
        Toolbar actionBar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        // performIdentifierAction returns true only when the menu item was handled.
        assertTrue(actionBar.getMenu().performIdentifierAction(R.id.aksi_about, 0));
        Fragment about = shown(activity);
        assertTrue(about instanceof AboutFragment);

        about.getView().findViewById(R.id.imgshare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        String name = activity.getString(R.string.app_name);
        assertEquals(name, text.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(name + "https://play.google.com/store/apps/details?id=com.example.musicplayer\n\n",
                text.getStringExtra(Intent.EXTRA_TEXT));

        String listing = "play.google.com/store/apps/details?id=" + activity.getPackageName();
        for (int button : new int[] {R.id.imgrate, R.id.imglike}) {
            about.getView().findViewById(button).performClick();
            assertEquals("market://details?id=" + activity.getPackageName(),
                    shadowOf(activity).getNextStartedActivity().getDataString());
        }
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + listing));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(browser, new ResolveInfo());
        for (int button : new int[] {R.id.imgrate, R.id.imglike}) {
            about.getView().findViewById(button).performClick();
            assertEquals("http://" + listing, shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void backSendsTheAppHomeAndVolumeKeysDoNot() {
        NewMainActivity activity = start();
        shadowOf(activity).clearNextStartedActivities();
        // Only ACTION_DOWN events are sent; the volume key must start nothing, and back must start
        // the home screen through ACTION_MAIN with CATEGORY_HOME.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
