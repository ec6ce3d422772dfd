/*
 * Seeds contacts, SMS and media files into the Robolectric providers and checks the old phone's
 * choosing screens. The data tiles must show their counts, and picking photos from the single
 * album must update its tile and the size text. startTheApp clears the cached counts, inserts two
 * contacts, two messages and four 8192-byte files, then runs a media scan. until pumps the main
 * looper while the counts load. tapRow forces a layout so list rows exist before they are clicked.
 * Intents between the album screens are passed by hand to activities built with Robolectric,
 * including newIntent for the screens that are already open.
 */
package com.tencent.transfer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.PhoneHost;
import com.tencent.transfer.hoststub.SystemProviders;
import com.tencent.transfer.ui.logic.MediaDataLogic;
import com.tencent.transfer.ui.util.FormatUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The old phone's choosing screens: data types with their counts, and the photos of one album. */
@RunWith(RobolectricTestRunner.class)
public class PackScreensTest {

    private Application app;

    @Before
    public void startTheApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PhoneHost.install(app);
        // The counts are kept for the app's life; an earlier test in this JVM may have read them.
        MediaDataLogic.getInstance(app).clearCache();
        // Each contact needs a raw contact plus a structured-name data row. The two are linked by
        // the raw contact's id, taken from the last segment of the returned URI.
        for (String name : new String[] {"Alice", "Bob"}) {
            ContentValues raw = new ContentValues();
            raw.put(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY, name);
            Uri contact = app.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, raw);
            ContentValues data = new ContentValues();
            data.put(ContactsContract.Data.RAW_CONTACT_ID, Long.parseLong(contact.getLastPathSegment()));
            data.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            data.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
            app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, data);
        }
        // Both messages share a sender and are stamped with the current time; the pack screen must
        // count two.
        for (String body : new String[] {"hello", "ok"}) {
            ContentValues sms = new ContentValues();
            sms.put("address", "10086");
            sms.put("body", body);
            sms.put("type", 1);
            sms.put("date", System.currentTimeMillis());
            app.getContentResolver().insert(Uri.parse("content://sms"), sms);
        }
        File storage = Environment.getExternalStorageDirectory();
        // Each file holds 8192 zero bytes. Only the two under DCIM/Camera form the album that the
        // photo tests open, and the tests expect exactly one album.
        for (String path : new String[] {"DCIM/Camera/a.jpg", "DCIM/Camera/b.jpg", "Music/song.mp3", "Movies/clip.mp4"}) {
            File file = new File(storage, path);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[8192]);
            }
        }
        // Registers the new files with the media provider, so the screens' queries find them.
        SystemProviders.scanMedia(storage);
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Each round checks the condition, gives the main looper 20 ms and sleeps 20 ms, for up to
        // ten seconds. A condition still false at the end simply returns, and the caller's asserts
        // then fail.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static String title(Activity screen, int tileId) {
        // Each tile shows its count in its data_name view, which is also the view the tests click.
        return ((TextView) screen.findViewById(tileId).findViewById(R.id.data_name)).getText().toString();
    }

    /** Lays out the list so its rows exist, then taps the given view of the row at position. */
    private static void tapRow(AbsListView list, int position, int viewId) {
        // A list that is not attached has no children until it is measured and laid out. An exact
        // 1080 by 1920 box gives room for the first rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ((ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition())).findViewById(viewId).performClick();
    }

    /** Waits for the album list, then opens the photos of its one album. */
    private static OneImageListActivity openTheOnlyAlbum(MediaListActivity albums) throws InterruptedException {
        // The album screen's adapter is null until it is set. The list must then hold exactly one
        // album.
        until(() -> albums.adapter != null);
        AbsListView albumList = albums.findViewById(R.id.media_list_view);
        assertEquals(1, albumList.getAdapter().getCount());
        tapRow(albumList, 0, R.id.four_item_relative_layout);
        return Robolectric.buildActivity(OneImageListActivity.class, shadowOf(albums).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void packScreenCountsTheDataAndTakesTwoPhotosOfAnAlbum() throws Exception {
        ActivityController<PackActivity> packing = Robolectric.buildActivity(PackActivity.class).setup();
        PackActivity pack = packing.get();
        // Clicking the first two tiles starts their counts; each must reach 2 from the seeded
        // contacts and messages.
        pack.findViewById(R.id.pack_data_view1).findViewById(R.id.data_name).performClick();
        pack.findViewById(R.id.pack_data_view2).findViewById(R.id.data_name).performClick();
        until(() -> title(pack, R.id.pack_data_view1).equals("2") && title(pack, R.id.pack_data_view2).equals("2"));
        assertEquals("2", title(pack, R.id.pack_data_view1));
        assertEquals("2", title(pack, R.id.pack_data_view2));

        // The sixth tile starts the album list, which is built from the intent the pack screen
        // started.
        pack.findViewById(R.id.pack_data_view6).findViewById(R.id.data_name).performClick();
        ActivityController<MediaListActivity> albums =
                Robolectric.buildActivity(MediaListActivity.class, shadowOf(pack).getNextStartedActivity()).setup();
        OneImageListActivity photos = openTheOnlyAlbum(albums.get());
        AbsListView grid = photos.findViewById(R.id.one_media_list_view);
        tapRow(grid, 0, R.id.one_item_relative_layout);
        tapRow(grid, 1, R.id.one_item_relative_layout);
        // Back on the photo grid starts the album list again, and that intent is handed to the
        // existing album screen.
        photos.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both screens are single tasks: the album list and then the pack screen get the intent anew.
        albums.newIntent(shadowOf(photos).getNextStartedActivity());
        // The album screen's confirm button starts the pack screen, whose existing instance
        // receives the intent the same way.
        albums.get().findViewById(R.id.four_picture_btn).performClick();
        packing.newIntent(shadowOf(albums.get()).getNextStartedActivity());
        assertEquals("2", title(pack, R.id.pack_data_view6));
        // The expected total is 2*1024 + 2*1024 + 2*8192 = 20480 bytes; the last term is the two
        // 8192-byte photo files.
        assertTrue(((TextView) pack.findViewById(R.id.packtime)).getText().toString()
                .endsWith(FormatUtil.formatSize(2 * 1024 + 2 * 1024 + 2 * 8192)));
    }

    @Test
    public void selectAllOfAnAlbumCountsItsPhotos() throws Exception {
        OneImageListActivity photos = openTheOnlyAlbum(Robolectric.buildActivity(MediaListActivity.class).setup().get());
        // Select-all on the grid picks both photos. The footer must read the formatted string with
        // count "2" and the formatted size of 16384 bytes.
        photos.findViewById(R.id.custom_topbar_all_select_image).performClick();
        assertEquals(photos.getString(R.string.picture_sub_list_button_word, "2", FormatUtil.formatSize(2 * 8192)),
                ((TextView) photos.findViewById(R.id.picture_one_packtime)).getText().toString());
    }
}
