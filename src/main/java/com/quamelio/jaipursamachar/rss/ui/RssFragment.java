package com.quamelio.jaipursamachar.rss.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Xml;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.quamelio.jaipursamachar.Helper;
import com.quamelio.jaipursamachar.MainActivity;
import com.quamelio.jaipursamachar.R;
import com.quamelio.jaipursamachar.fav.FavDbAdapter;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Lists the items of the RSS feed at the address given under MainActivity.DATA; a tap opens an
 * item's link and a long press saves it to the favourites.
 */
public class RssFragment extends ListFragment {
    private ArrayList<String> titles = new ArrayList<String>();
    private ArrayList<String> links = new ArrayList<String>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                new FavDbAdapter(getActivity()).addFavorite(titles.get(position), links.get(position));
                Toast.makeText(getActivity(), R.string.favorite_saved, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        new LoadFeed().execute(getArguments().getString(MainActivity.DATA));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(position))));
    }

    private class LoadFeed extends AsyncTask<String, Void, Boolean> {
        ArrayList<String> feedTitles = new ArrayList<String>();
        ArrayList<String> feedLinks = new ArrayList<String>();

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                InputStream in = new URL(params[0]).openStream();
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, null);
                String title = null;
                String link = null;
                boolean inItem = false;
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                        inItem = true;
                        title = "";
                        link = "";
                    } else if (event == XmlPullParser.START_TAG && inItem && parser.getName().equals("title")) {
                        title = parser.nextText().trim();
                    } else if (event == XmlPullParser.START_TAG && inItem && parser.getName().equals("link")) {
                        link = parser.nextText().trim();
                    } else if (event == XmlPullParser.END_TAG && parser.getName().equals("item")) {
                        inItem = false;
                        feedTitles.add(title);
                        feedLinks.add(link);
                    }
                }
                in.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean loaded) {
            if (getActivity() == null) {
                return;
            }
            if (!loaded) {
                Helper.noConnection(getActivity(), true);
                return;
            }
            titles = feedTitles;
            links = feedLinks;
            setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
        }
    }
}
