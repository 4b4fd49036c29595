/*
 * The main screen: a drawer list filled from Config.configuration(), and a container that holds
 * the fragment of the chosen entry. Choosing an entry, either by a tap or entry 0 on a fresh
 * start, packs the NavItem's data and categories into a Bundle. It then replaces the container's
 * fragment with a new instance of the item's fragment class; section headers change nothing.
 * Creation also starts RegistrationService while a stored private flag is still set and the
 * notifications setting is on.
 */
package com.quamelio.jaipursamachar;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.michaelrocks.paranoid.Deobfuscator;

import java.util.List;

/** Shows the drawer built from Config and the screen of the chosen entry. */
public class MainActivity extends FragmentActivity implements NavDrawerCallback {
    /**
     * Argument key for the item's data string, which RssFragment reads as its feed address.
     */
    public static final String DATA = "com.quamelio.jaipursamachar.DATA";
    public static final String DATA1 = "com.quamelio.jaipursamachar.DATA1";
    /**
     * Argument key for the item's category list, which is null for items built without one.
     */
    public static final String URLS = "com.quamelio.jaipursamachar.URLS";

    /**
     * Kept so the click listener can map a row position to its NavItem. The adapter shows this
     * same list, so positions match.
     */
    private List<NavItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        items = Config.configuration();
        ListView drawer = findViewById(R.id.drawer);
        drawer.setAdapter(new ArrayAdapter<NavItem>(this, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base view is simple_list_item_1's TextView holding toString(). Its text is
                // replaced by the label, the icon goes on the left (0 means none), and section
                // headers are bolded.
                TextView view = (TextView) super.getView(position, convertView, parent);
                NavItem item = getItem(position);
                view.setText(item.getText());
                view.setCompoundDrawablesWithIntrinsicBounds(item.getDrawable(), 0, 0, 0);
                view.setTypeface(null, item.getType() == NavItem.SECTION ? Typeface.BOLD : Typeface.NORMAL);
                return view;
            }
        });
        drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onNavigationDrawerItemSelected(position, items.get(position));
            }
        });
        // Only on a fresh start. After a restore, the FragmentManager brings back the earlier
        // fragment itself, and opening entry 0 would replace it. The list must not be empty, or
        // get(0) throws.
        if (savedInstanceState == null) {
            onNavigationDrawerItemSelected(0, items.get(0));
        }

        // RegistrationService clears this flag once the server has the token.
        if (getSharedPreferences(Deobfuscator.getString(45), MODE_PRIVATE).getBoolean(Deobfuscator.getString(59), true)
                && PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(SettingsFragment.NOTIFICATIONS, true)) {
            // Both lookups default to true, so a first launch with no stored values starts
            // registration.
            startService(new Intent(this, RegistrationService.class));
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(final int position, final NavItem item) {
        // A header opens nothing, so the fragment already shown stays in place.
        if (item.getType() == NavItem.SECTION) {
            return;
        }
        Bundle args = new Bundle();
        args.putString(DATA, item.getData());
        args.putStringArrayList(URLS, item.getCategories());
        // The class is created by name through its no-argument constructor, with args attached.
        // Every non-section item therefore needs a Fragment subclass here, and a null class
        // throws.
        Fragment fragment = Fragment.instantiate(this, item.getFragment().getName(), args);
        // replace drops whatever the container held. commit is applied on a later main-loop pass,
        // not at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        setTitle(item.getText());
    }
}
