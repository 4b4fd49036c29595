/*
 * Builds the navigation drawer's entries: four feed entries opened with RssFragment, three image
 * galleries that each hand a list of search queries to GoogleFragment, a section divider, and
 * entries for favourites and settings.
 */
package com.quamelio.jaipursamachar;

import com.quamelio.jaipursamachar.fav.ui.FavFragment;
import com.quamelio.jaipursamachar.google.ui.GoogleFragment;
import com.quamelio.jaipursamachar.rss.ui.RssFragment;

import io.michaelrocks.paranoid.Deobfuscator;
import io.michaelrocks.paranoid.Obfuscate;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no state; everything comes from the single static method, which callers can invoke as often
 * as they like.
 */
@Obfuscate
public class Config {
    /**
     * Builds a new list on each call; the drawer shows items in the order they are added, with the
     * section entry between the feeds and galleries and the last two items.
     */
    public static List<NavItem> configuration() {
        List<NavItem> items = new ArrayList<NavItem>();
        
        // Query lists for the three galleries, of three, five and five entries. GoogleFragment
        // encodes the whitespace in each entry, starts with the first entry unless it is null, and
        // moves to the next entry after the page at offset 56.
        ArrayList<String> christmasdecorationsideasforoffices = new ArrayList<String>();
        christmasdecorationsideasforoffices.add(Deobfuscator.getString(0));
        christmasdecorationsideasforoffices.add(Deobfuscator.getString(1));
        christmasdecorationsideasforoffices.add(Deobfuscator.getString(2));

        ArrayList<String> christmasdecorationsideasforhome = new ArrayList<String>();
        christmasdecorationsideasforhome.add(Deobfuscator.getString(3));
        christmasdecorationsideasforhome.add(Deobfuscator.getString(4));
        christmasdecorationsideasforhome.add(Deobfuscator.getString(5));
        christmasdecorationsideasforhome.add(Deobfuscator.getString(6));
        christmasdecorationsideasforhome.add(Deobfuscator.getString(7));

        ArrayList<String> christmastreedecorationsideas = new ArrayList<String>();
        christmastreedecorationsideas.add(Deobfuscator.getString(8));
        christmastreedecorationsideas.add(Deobfuscator.getString(9));
        christmastreedecorationsideas.add(Deobfuscator.getString(10));
        christmastreedecorationsideas.add(Deobfuscator.getString(11));
        christmastreedecorationsideas.add(Deobfuscator.getString(12));

        // RSS Feeds

        items.add(new NavItem(Deobfuscator.getString(13), R.mipmap.ic_launcher,  NavItem.EXTRA, RssFragment.class, Deobfuscator.getString(14)));

        // Every feed entry uses the launcher icon and the EXTRA type, and differs only in its
        // title and data strings.
        items.add(new NavItem(Deobfuscator.getString(15), R.mipmap.ic_launcher,  NavItem.EXTRA, RssFragment.class, Deobfuscator.getString(16)));

        items.add(new NavItem(Deobfuscator.getString(17), R.mipmap.ic_launcher,  NavItem.EXTRA, RssFragment.class, Deobfuscator.getString(18)));

        items.add(new NavItem(Deobfuscator.getString(19), R.mipmap.ic_launcher,  NavItem.EXTRA, RssFragment.class, Deobfuscator.getString(20)));

        // Image galleries: each passes its query list to GoogleFragment.

        items.add(new NavItem("Christmas Decorations Ideas for Offices", R.mipmap.ic_launcher, NavItem.EXTRA, GoogleFragment.class, null, christmasdecorationsideasforoffices));

        // Gallery entries pass null for the data string. GoogleFragment reads its queries from the
        // list stored under MainActivity.URLS in its arguments.
        items.add(new NavItem("Christmas Decorations Ideas for Home", R.mipmap.ic_launcher, NavItem.EXTRA, GoogleFragment.class, null, christmasdecorationsideasforhome));

        items.add(new NavItem("Christmas Tree Decorations Ideas", R.mipmap.ic_launcher, NavItem.EXTRA, GoogleFragment.class, null, christmastreedecorationsideas));

        //Divider
        items.add(new NavItem(Deobfuscator.getString(21), NavItem.SECTION));

        //Favorites
        items.add(new NavItem(Deobfuscator.getString(22), R.drawable.ic_action_settings, NavItem.EXTRA,FavFragment.class, null));

        //Settings
        items.add(new NavItem(Deobfuscator.getString(23), R.drawable.ic_action_settings, NavItem.EXTRA,SettingsFragment.class, null));
        // Ten entries are returned: indexes 0 to 3 are feeds, 4 to 6 galleries, 7 the divider, 8
        // favourites and 9 settings.
        return items;
    }
}
