/*
 * A smoke run without assertions. It starts the image search server, launches MainActivity and
 * clicks every drawer entry in turn, printing for each the label, the fragment class then shown
 * and the latest toast.
 */
package com.quamelio.jaipursamachar;

import android.widget.ListView;

import imagesearch.ImageSearchServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Starts the app (`mvn -q test -Dtest=Start`) and chooses each drawer entry in turn. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        ImageSearchServer.start();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView drawer = activity.findViewById(R.id.drawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            // Reset so that the printed toast belongs to this entry, or is null when the entry
            // shows none.
            ShadowToast.reset();
            drawer.performItemClick(null, i, i);
            // A fixed pause lets background loads finish before one idle pass delivers their
            // results.
            Thread.sleep(500);
            AppTest.idleUntil(() -> true);
            System.out.println(i + ". " + ((NavItem) drawer.getItemAtPosition(i)).getText() + " -> " + activity
                    .getSupportFragmentManager().findFragmentById(R.id.container).getClass().getSimpleName()
                    + " (toast: " + ShadowToast.getTextOfLatestToast() + ")");
        }
    }
}
