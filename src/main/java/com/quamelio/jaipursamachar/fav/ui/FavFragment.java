/*
 * Lists the favourites table's titles and opens a tapped row's link with whatever app handles
 * ACTION_VIEW. The cursor is queried once, when the activity is created, so favourites saved later
 * appear only when this fragment is created again.
 */
package com.quamelio.jaipursamachar.fav.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.quamelio.jaipursamachar.fav.FavDbAdapter;

/**
 * Lists the saved favourites; a tap opens an item's link.
 */
public class FavFragment extends ListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Flag 0 registers no content observer, so the cursor does not requery by itself.
        setListAdapter(new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_1,
                new FavDbAdapter(getActivity()).getFavorites(), new String[] { FavDbAdapter.KEY_TITLE },
                new int[] { android.R.id.text1 }, 0));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The adapter returns its cursor moved to this row, so the link comes from the tapped row.
        Cursor cursor = (Cursor) getListAdapter().getItem(position);
        String link = cursor.getString(cursor.getColumnIndexOrThrow(FavDbAdapter.KEY_LINK));
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
