package com.quamelio.jaipursamachar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.quamelio.jaipursamachar.rss.ui.RssFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void drawerListsConfigInOrderAndOpensTheChosenScreen() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView drawer = (ListView) activity.findViewById(R.id.drawer);
        List<NavItem> config = Config.configuration();
        assertEquals(config.size(), drawer.getCount());
        for (int i = 0; i < config.size(); i++) {
            TextView entry = (TextView) drawer.getAdapter().getView(i, null, drawer);
            assertEquals(config.get(i).getText(), entry.getText().toString());
        }

        drawer.performItemClick(null, 1, 1);
        Idle.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RssFragment);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(config.get(1).getData(), shown.getArguments().getString(MainActivity.DATA));

        int section = 0;
        while (config.get(section).getType() != NavItem.SECTION) {
            section++;
        }
        drawer.performItemClick(null, section, section);
        Idle.until(() -> true);
        assertSame(shown, activity.getSupportFragmentManager().findFragmentById(R.id.container));
        assertTrue(activity.getTitle().toString().equals(config.get(1).getText()));
    }
}
