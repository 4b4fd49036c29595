/*
 * Lets the drawer report the chosen item together with its position.
 */
package com.quamelio.jaipursamachar;

public interface NavDrawerCallback {
    void onNavigationDrawerItemSelected(final int position, final NavItem item);
}
