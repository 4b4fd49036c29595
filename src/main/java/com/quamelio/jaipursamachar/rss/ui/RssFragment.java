/*
 * Loads an RSS feed in the background and lists its titles. onActivityCreated reads the feed
 * address from the arguments and runs LoadFeed, which parses the XML off the main thread into its
 * own title and link lists. Back on the main thread, onPostExecute hands those lists to the fields
 * and the adapter, so rows, titles and links share one index. The tap and long-press handlers read
 * the fields by position.
 */
package com.quamelio.jaipursamachar.rss.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.quamelio.jaipursamachar.Helper;
import com.quamelio.jaipursamachar.MainActivity;
import com.quamelio.jaipursamachar.R;
import com.quamelio.jaipursamachar.fav.FavDbAdapter;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Lists the items of the RSS feed at the address under MainActivity.DATA; a tap opens an item's
 * link, a long press saves it to the favourites.
 */
public class RssFragment extends ListFragment {
    /**
     * Parallel lists that share an index with the shown rows. They are null until a load succeeds.
     */
    private ArrayList<String> titles;
    private ArrayList<String> links;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Returning true consumes the long press, so no tap, and no link opening, follows it.
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A new helper on every press; it creates the table when it first opens the
                // database.
                new FavDbAdapter(getActivity()).addFavorite(titles.get(position), links.get(position));
                Toast.makeText(getActivity(), R.string.favorite_saved, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        // DocumentBuilder.parse(String) treats the argument as a URI and fetches it itself. An
        // absolute file: or http: address therefore works.
        new LoadFeed().execute(getArguments().getString(MainActivity.DATA));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(position))));
    }

    /**
     * Fills only its own lists on the worker thread. The fragment's fields change in
     * onPostExecute, on the main thread.
     */
    private class LoadFeed extends AsyncTask<String, Void, Boolean> {
        ArrayList<String> feedTitles = new ArrayList<String>();
        ArrayList<String> feedLinks = new ArrayList<String>();

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // getElementsByTagName searches the whole document, so every item element at any
                // depth counts.
                NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(params[0])
                        .getElementsByTagName("item");
                for (int i = 0; i < items.getLength(); i++) {
                    Element item = (Element) items.item(i);
                    // Each item takes its first title and link, trimmed, so "<title> First
                    // </title>" gives "First". An item without either gets null from item(0), and
                    // the NullPointerException lands in the catch, failing the whole feed.
                    feedTitles.add(item.getElementsByTagName("title").item(0).getTextContent().trim());
                    feedLinks.add(item.getElementsByTagName("link").item(0).getTextContent().trim());
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean loaded) {
            // The user may have left this screen while the feed loaded.
            if (!isAdded()) {
                return;
            }
            // A failed load shows the long no-connection toast and leaves the list unchanged.
            if (!loaded) {
                Helper.noConnection(getActivity(), true);
                return;
            }
            // The lists are swapped in whole, and only on success.
            titles = feedTitles;
            links = feedLinks;
            setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
        }
    }
}
