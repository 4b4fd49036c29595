package com.quamelio.jaipursamachar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.widget.ListView;

import com.quamelio.jaipursamachar.fav.ui.FavFragment;
import com.quamelio.jaipursamachar.rss.ui.RssFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    private static final String RSS = "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Samachar</title>"
            + "<link>http://example.com/</link>"
            + "<item><title>First story</title><link>http://example.com/1</link></item>"
            + "<item><title>Second story</title><link>http://example.com/2</link></item></channel></rss>";

    private MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    private ListFragment open(Class fragment, String data) throws Exception {
        activity.onNavigationDrawerItemSelected(0, new NavItem("Screen", 0, NavItem.EXTRA, fragment, data));
        Idle.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) != null
                && fragment.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.container)));
        return (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private String feed() throws Exception {
        File file = File.createTempFile("feed", ".xml");
        Files.write(file.toPath(), RSS.getBytes("UTF-8"));
        return file.toURI().toString();
    }

    @Test
    public void feedListsItemsAndTapOpensLink() throws Exception {
        ListFragment rss = open(RssFragment.class, feed());
        Idle.until(() -> rss.getListAdapter() != null);
        assertEquals(2, rss.getListAdapter().getCount());
        assertEquals("First story", rss.getListAdapter().getItem(0));
        assertEquals("Second story", rss.getListAdapter().getItem(1));

        rss.getListView().performItemClick(null, 1, 1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/2", view.getDataString());
    }

    @Test
    public void unreadableFeedShowsNoConnection() throws Exception {
        open(RssFragment.class, "file:///no/such/feed.xml");
        Idle.until(() -> activity.getString(R.string.no_connection).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void longPressSavesFavouriteThatFavFragmentLists() throws Exception {
        ListFragment rss = open(RssFragment.class, feed());
        Idle.until(() -> rss.getListAdapter() != null);
        ListView list = rss.getListView();
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        assertEquals(activity.getString(R.string.favorite_saved), ShadowToast.getTextOfLatestToast());

        ListFragment fav = open(FavFragment.class, null);
        Idle.until(() -> fav.getListAdapter() != null);
        assertEquals(1, fav.getListAdapter().getCount());
        assertEquals("Second story", ((android.widget.TextView) fav.getListAdapter().getView(0, null, list)).getText().toString());
        fav.getListView().performItemClick(null, 0, 0);
        assertEquals("http://example.com/2", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
