/*
 * Robolectric tests that drive the app from launching MainActivity onwards. They open screens
 * through drawer clicks or onNavigationDrawerItemSelected, then check the fragment shown, started
 * intents and services, toasts and log lines. Feed parsing and gallery searches run on real
 * background threads, so the tests poll with idleUntil, which keeps running queued main-looper
 * work until a condition holds. Feed tests read a temporary XML file through a file: URI. The
 * gallery test starts ImageSearchServer itself, partway through.
 */
package com.quamelio.jaipursamachar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.iid.InstanceID;
import com.quamelio.jaipursamachar.fav.ui.FavFragment;
import com.quamelio.jaipursamachar.google.TumblrItem;
import com.quamelio.jaipursamachar.google.ui.Google;
import com.quamelio.jaipursamachar.google.ui.GoogleFragment;
import com.quamelio.jaipursamachar.rss.ui.RssFragment;

import imagesearch.ImageSearchServer;
import io.michaelrocks.paranoid.Deobfuscator;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * These keys must equal the extras that Google reads and GoogleFragment puts in its intent.
     */
    private static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
    private static final String POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
    private Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    /** Idles the main looper until a background load has delivered. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after ten seconds. The final check then fails with "timed out" instead of
        // letting a never-met condition pass.
        long end = System.currentTimeMillis() + 10000;
        // Idles once before the first check, so queued work runs even when the condition is
        // already true, as with idleUntil(() -> true).
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private Fragment open(NavItem item) throws Exception {
        activity.onNavigationDrawerItemSelected(0, item);
        // Applies the pending commit now, so shown() returns the new fragment rather than the old
        // one.
        activity.getSupportFragmentManager().executePendingTransactions();
        return shown();
    }

    private ListFragment openFeed() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        File feed = File.createTempFile("feed", ".xml");
        Files.write(feed.toPath(), ("<rss><channel><item><title>First</title><link>http://a/1</link>"
                + "</item><item><title>Second</title><link>http://a/2</link></item></channel></rss>").getBytes());
        ListFragment rss = (ListFragment) open(new NavItem("Feed", 0, NavItem.EXTRA, RssFragment.class, feed.toURI().toString()));
        // RssFragment sets an adapter only on success, so a non-null adapter means the feed
        // parsed.
        idleUntil(() -> rss.getListAdapter() != null);
        return rss;
    }

    @Test
    public void drawerListsConfigInOrderAndOpensTheChosenScreen() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        ListView drawer = activity.findViewById(R.id.drawer);
        List<NavItem> config = Config.configuration();
        // Rows must equal Config in number and label order, since positions index the items.
        assertEquals(config.size(), drawer.getCount());
        for (int i = 0; i < config.size(); i++) {
            assertEquals(config.get(i).getText(), ((TextView) drawer.getAdapter().getView(i, null, drawer)).getText().toString());
        }
        drawer.performItemClick(null, 1, 1);
        // Row 1 must be a feed whose address reaches the fragment unchanged as DATA.
        idleUntil(() -> shown() instanceof RssFragment && shown().getArguments().getString(MainActivity.DATA).equals(config.get(1).getData()));
        // The placeholder address can't be read.
        idleUntil(() -> activity.getString(R.string.no_connection).equals(ShadowToast.getTextOfLatestToast()));

        Fragment feed = shown();
        int section = 0;
        // Finds the first section header; Config must contain one, or get() runs past the end and
        // throws.
        while (config.get(section).getType() != NavItem.SECTION) {
            section++;
        }
        drawer.performItemClick(null, section, section);
        idleUntil(() -> true);
        // After an idle pass the same instance is still shown, so the header opened nothing.
        assertSame(feed, shown());
    }

    @Test
    public void feedListsItemsAndTapOpensLink() throws Exception {
        ListFragment rss = openFeed();
        assertEquals(2, rss.getListAdapter().getCount());
        // The adapter holds titles, so the item at index 1 is the second title.
        assertEquals("Second", rss.getListAdapter().getItem(1));
        rss.getListView().performItemClick(null, 1, 1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Tapping row 1 opens that row's link.
        assertEquals("http://a/2", view.getDataString());
    }

    @Test
    public void longPressSavesFavouriteThatFavFragmentLists() throws Exception {
        ListView list = openFeed().getListView();
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ListFragment fav = (ListFragment) open(new NavItem("Favourites", 0, NavItem.EXTRA, FavFragment.class, null));
        // Exactly one row, the one this test saved.
        assertEquals(1, fav.getListAdapter().getCount());
        assertEquals("Second", ((TextView) fav.getListAdapter().getView(0, null, list)).getText().toString());
        fav.getListView().performItemClick(null, 0, 0);
        // Tapping the saved row opens the link stored with it.
        assertEquals("http://a/2", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void galleryPagesRefreshesAndOpensViewer() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        NavItem gallery = new NavItem("Gallery", 0, NavItem.EXTRA, GoogleFragment.class, null,
                new ArrayList<String>(Arrays.asList(null, " gold  christmas ")));
        // The search server is not up yet: the first load fails, refresh loads.
        open(gallery);
        // The progress holder going away marks the end of the first, failed load.
        idleUntil(() -> activity.findViewById(R.id.progressBarHolder).getVisibility() == View.GONE);
        ImageSearchServer.start();
        shadowOf(activity).clickMenuItem(R.id.refresh);
        idleUntil(() -> ((GridView) activity.findViewById(R.id.gridview)).getAdapter() != null);

        open(gallery);
        shadowOf(activity).clickMenuItem(R.id.refresh);
        // A refresh while pages are still loading is refused with the already_loading toast.
        assertEquals(activity.getString(R.string.already_loading), ShadowToast.getTextOfLatestToast());
        GridView grid = activity.findViewById(R.id.gridview);
        // Pages of 8 follow while the grid's end is in view: three fill the screen.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 24);
        // Kept to prove that the next refresh builds a new adapter, not a refill of this one.
        ListAdapter first = grid.getAdapter();
        shadowOf(activity).clickMenuItem(R.id.refresh);
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 24);
        assertNotSame(first, grid.getAdapter());
        // The refresh returns the same results: the same first url, and at index 8, the first of
        // page two, the expected file.
        assertEquals(((TumblrItem) first.getItem(0)).getUrl(), ((TumblrItem) grid.getAdapter().getItem(0)).getUrl());
        assertTrue(((TumblrItem) grid.getAdapter().getItem(8)).getUrl().endsWith("/gold-christmas-wreath-office.png"));

        grid.performItemClick(null, 3, 3);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Google.class.getName(), viewer.getComponent().getClassName());
        // Tapping cell 3 starts Google at position 3 with the whole loaded list.
        assertEquals(3, viewer.getIntExtra(POSITION, -1));
        assertEquals(grid.getAdapter().getCount(), viewer.getParcelableArrayListExtra(IMAGES).size());
    }

    @Test
    public void viewerOpensAtTheTappedImage() {
        ArrayList<TumblrItem> items = new ArrayList<TumblrItem>();
        for (int i = 0; i < 5; i++) {
            items.add(new TumblrItem(null, "http://a/" + i, null));
        }
        Intent intent = new Intent().putParcelableArrayListExtra(IMAGES, items).putExtra(POSITION, 2);
        // Five items starting at position 2: the pager must open there and count all five.
        Google google = Robolectric.buildActivity(Google.class, intent).setup().get();
        // The ViewPager is the content view itself, so it is the content frame's only child.
        ViewPager pager = (ViewPager) ((ViewGroup) google.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(5, pager.getAdapter().getCount());
    }

    @Test
    public void launchRegistersTokenAndSubscribes() throws Exception {
        // With default preferences, a launch starts RegistrationService.
        Robolectric.setupActivity(MainActivity.class);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationService.class.getName(), started.getComponent().getClassName());
        RegistrationService service = Robolectric.buildService(RegistrationService.class, started).create().get();
        // The handler is run directly on the test thread; it gets a token and subscribes it to the
        // expected topic, which shows as the first GcmPubSub log line.
        service.onHandleIntent(started);
        String token = InstanceID.getInstance(app).getToken(null, null, null);
        assertEquals("subscribed " + token + " to " + Deobfuscator.getString(49), ShadowLog.getLogsForTag("GcmPubSub").get(0).msg);
        // The placeholder server can't be reached: the flag stays set.
        assertTrue(app.getSharedPreferences(Deobfuscator.getString(45), Context.MODE_PRIVATE).getBoolean(Deobfuscator.getString(59), true));
        // Offline no token comes, so nothing more is subscribed.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Offline, this second run adds no log line, so the count stays at 1.
        service.onHandleIntent(started);
        assertEquals(1, ShadowLog.getLogsForTag("GcmPubSub").size());
    }

    @Test
    public void notificationsSettingControlsRegistration() throws Exception {
        // With notifications stored as false, a launch starts no service.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(SettingsFragment.NOTIFICATIONS, false).commit();
        activity = Robolectric.setupActivity(MainActivity.class);
        assertNull(shadowOf(app).getNextStartedService());
        Fragment settings = open(new NavItem("Settings", 0, NavItem.EXTRA, SettingsFragment.class, null));
        ((CheckBox) ((ViewGroup) settings.getView()).getChildAt(0)).performClick();
        // Clicking the box turns notifications on, which starts registration at once.
        assertEquals(RegistrationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void receivedNotificationIsShown() {
        // The manifest must route RECEIVE to NotificationsListenerService. The title and body
        // extras make it post a notification whose title is Breaking.
        Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("gcm.notification.title", "Breaking").putExtra("gcm.notification.body", "News");
        assertEquals(NotificationsListenerService.class.getName(), app.getPackageManager().resolveService(receive, 0).serviceInfo.name);
        // startCommand passes flags 0 and start id 1.
        Robolectric.buildService(NotificationsListenerService.class, receive).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Breaking", shadowOf(manager).getAllNotifications().get(0).extras.getString("android.title"));
    }
}
