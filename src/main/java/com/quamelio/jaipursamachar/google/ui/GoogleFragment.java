/*
 * Shows image search results in a grid that loads more pages as the user scrolls. onCreateView
 * encodes the query list from the arguments, builds the first request URL, and wires item clicks
 * and scrolling. onActivityCreated then starts the first load. Each InitialLoadGridView asks for
 * up to eight results on a background thread and replaces tumblrItems with the parsed page. Back
 * on the UI thread it calls updateList, which either creates the adapter or appends to it. The
 * scroll listener, the refresh menu and the tasks share curpage, indx, initialload and isLoading.
 * isLoading stops scroll and refresh from starting a load while another is running.
 */
package com.quamelio.jaipursamachar.google.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quamelio.jaipursamachar.Helper;
import com.quamelio.jaipursamachar.MainActivity;
import com.quamelio.jaipursamachar.R;
import com.quamelio.jaipursamachar.google.ImageAdapter;
import com.quamelio.jaipursamachar.google.TumblrItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleFragment extends Fragment {
	String baseurl;
	String firsturl;
	/**
	 * Static, so every instance overwrites the same options in onCreateView.
	 */
	public static DisplayImageOptions options;
	private ImageAdapter imageAdapter = null;
	/**
	 * Holds only the most recently loaded page. Each task swaps in its own list, and updateList
	 * passes that list to the adapter.
	 */
	ArrayList<TumblrItem> tumblrItems = new ArrayList<TumblrItem>();
	private GridView listView;
	private ArrayList<String> urls;
	private LinearLayout footerView;
	/**
	 * Matches the step of 8 by which each load advances curpage.
	 */
	String perpage = "8";
	/**
	 * Start offset for the next request. Each load adds 8 before fetching, and the offset returns
	 * to 0 when indx moves to the next query.
	 */
	Integer curpage = 0;
	/**
	 * Estimated result count from the last parsed reply; it is null until the first reply parses.
	 */
	Integer total_posts;
	Boolean initialload = true;
	/**
	 * Starts true because onActivityCreated launches the first load without checking it.
	 */
	Boolean isLoading = true;
	private LinearLayout ll;
	/**
	 * Index into urls of the query used for later pages.
	 */
	private int indx = 0;
	private int loadCtr = 0;
	RelativeLayout pDialog;
	Activity mAct;
	Integer cpage = 0;
	protected ImageLoader imageLoader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ll = (LinearLayout) inflater.inflate(R.layout.fragment_tumblr, container, false);
		setHasOptionsMenu(true);

		imageLoader = Helper.initializeImageLoader(getActivity());

		getArguments().getString(MainActivity.DATA);
		getArguments().getString(MainActivity.DATA1);
		urls = getArguments().getStringArrayList(MainActivity.URLS);
		// Only non-null queries are encoded; null entries stay null.
		for (int i = 0; i < urls.size(); i++) {
			if (urls.get(i) != null) {
				urls.set(i, encodeQuery(urls.get(i)));
			}

		}
		// A null first query is skipped. For example, [null, "red car"] starts at index 1.
		indx = urls.get(0) != null ? 0 : 1;
		String url = urls.get(indx);
		// curpage is still 0 here, so the first request starts at offset 0. firsturl keeps this
		// URL for refresh.
		baseurl = "https://ajax.googleapis.com/ajax/services/search/images?v=1.0&q=" + url + "&start=" + curpage
				+ "&rsz=" + perpage;
		firsturl = baseurl;
		Helper.admobLoader(ll.getContext(), getResources(), ll.findViewById(R.id.adView));
		footerView = ll.findViewById(R.id.loading);

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		listView = ll.findViewById(R.id.gridview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startImagePagerActivity(position);
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Scrolling loads nothing until the first page has filled the adapter.
				if (imageAdapter == null || imageAdapter.getCount() == 0)
					return;
				// check if we reached the bottom of the list
				int l = visibleItemCount + firstVisibleItem;
				if (urls != null && urls.size() > 0) {
					// Loads the next page when the last item is visible, no load is running, and
					// the offset is within the estimated count and under 64. For example, after
					// three loads curpage is 24, so the fourth request asks for start=24. Once the
					// last query's page at 56 has loaded, curpage stays at 64 and loading stops.
					if (l >= totalItemCount && isLoading == false
							&& curpage <= total_posts && curpage < 64) {
						isLoading = true;
						baseurl = "https://ajax.googleapis.com/ajax/services/search/images?v=1.0&q="
								+ urls.get(indx) + "&start=" + curpage + "&rsz=" + perpage;
						Log.e("baseurl length: ", "> " + curpage + " url  " + baseurl);
						new InitialLoadGridView().execute(baseurl);
					} else {
						Log.e("okkkk ", "finished");
					}
				}

			}

		});
		return ll;
	}

	// Joins the whitespace-separated words of a query with "%20"
	private String encodeQuery(String query) {
		// Example: " snow  globe\tlights " is trimmed, split on runs of whitespace, and becomes
		// "snow%20globe%20lights". A query without whitespace comes back trimmed but otherwise
		// unchanged, and no other characters are escaped.
		query = query.trim();
		String encoded = null;
		Pattern pattern = Pattern.compile("\\s");
		Matcher matcher = pattern.matcher(query);
		boolean found = matcher.find();
		if (found) {
			String words[] = query.split("\\s+");
			for (int i = 0; i < words.length; i++) {
				if (encoded == null) {
					encoded = words[i];
				} else {
					encoded = encoded + "%20" + words[i];
					encoded.trim();
				}

			}
			query = encoded;
		}
		return query;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mAct = getActivity();
		// Loading starts here rather than in onCreateView because the tasks use mAct, which is
		// only set on the line above.
		new InitialLoadGridView().execute(baseurl);

	}

	private void startImagePagerActivity(int position) {
		// The opened activity receives every adapter item plus the tapped index, so it can start
		// at the image that was clicked.
		Intent intent = new Intent(mAct, Google.class);
		ArrayList<TumblrItem> underlying = new ArrayList<TumblrItem>();
		for (int i = 0; i < imageAdapter.getCount(); i++)
			underlying.add(imageAdapter.getItem(i));
		Bundle b = new Bundle();
		b.putParcelableArrayList("com.nostra13.example.universalimageloader.IMAGES", underlying);
		intent.putExtras(b);
		intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
		startActivity(intent);
	}

	public void updateList() {
		// The first page creates the adapter and later pages are appended. Both paths release
		// isLoading so that scrolling can ask for more.
		if (initialload) {
			imageAdapter = new ImageAdapter(mAct, 0, tumblrItems);
			listView.setAdapter(imageAdapter);
			initialload = false;
		} else {
			imageAdapter.addAll(tumblrItems);
			imageAdapter.notifyDataSetChanged();
		}
		isLoading = false;
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.refresh_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.refresh:
			// Resets to the first usable query at offset 0 and detaches the grid. With initialload
			// set again, the next updateList builds a fresh adapter from firsturl's results.
			if (!isLoading) {
				initialload = true;
				isLoading = true;
				curpage = 0;
				indx = urls.get(0) != null ? 0 : 1;
				tumblrItems.clear();
				listView.setAdapter(null); 
				
				new InitialLoadGridView().execute(firsturl);
			} else {
				// Refresh is refused while any load, including one triggered by scrolling, is
				// still running.
				Toast.makeText(mAct, getString(R.string.already_loading), Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns the whole body, each line ending in the system separator, or null after any
	 * exception; only the close in finally can throw.
	 */
	private String executeHttpGet(String URL) throws Exception {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		String page = null;
		BufferedReader in = null;
		try {
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter("http.useragent", "android");
			HttpGet request = new HttpGet();
			request.setURI(new URI(URL));
			HttpResponse response = client.execute(request);
			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String l = "";
			String NL = System.getProperty("line.separator");
			while ((l = in.readLine()) != null) {
				sb.append(l + NL);
			}
			in.close();
			page = sb.toString();
			return page;
		} catch (Exception e) {
			Log.e("error is", "" + e);
		} finally {
			if (in != null) in.close();
		}
		return page;
	}

	/**
	 * Performs the same fetch and parse as InitialLoadGridView. It advances cpage instead of
	 * curpage, never changes query, and treats any non-null tumblrItems as success.
	 */
	private class InitialLoadGridViewsecond extends AsyncTask<String, Void, Void> {
		ArrayList<TumblrItem> images = new ArrayList<TumblrItem>();

		@Override
		protected void onPreExecute() {

			if (initialload) {
				// On a first load, the progress holder is looked up so that onPostExecute can hide
				// it. Later loads show the footer instead.
				pDialog = ll.findViewById(R.id.progressBarHolder);
			} else {
				footerView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			String geturl = params[0];
			cpage = cpage + 8;

			try {
				String jsonStr = executeHttpGet(geturl);
				if (jsonStr != null) {
					JSONObject jsonObj = new JSONObject(jsonStr);
					if (jsonObj != null) {
						JSONObject responseData = jsonObj.getJSONObject("responseData");
						JSONArray results = responseData.getJSONArray("results");
						JSONObject cursor = responseData.getJSONObject("cursor");
						String resultCount = cursor.getString("estimatedResultCount");
						total_posts = Integer.parseInt(resultCount);
						for (int i = 0; i < results.length(); i++) {
							JSONObject result = results.getJSONObject(i);
							String url = result.getString("url");
							String imageId = result.getString("imageId");

							if (url != null && imageId != null) {
								TumblrItem item = new TumblrItem(imageId, url, url);
								images.add(item);
							}
						}
						tumblrItems = images;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("e...3", "" + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (tumblrItems != null) {
				updateList();
			} else {
				Helper.noConnection(mAct, true);
			}
			if (pDialog.getVisibility() == View.VISIBLE) {
				pDialog.setVisibility(View.GONE);
				Helper.revealView(listView, ll);
			} else {
				footerView.setVisibility(View.GONE);
			}
		}
	}

	private class InitialLoadGridView extends AsyncTask<String, Void, Void> {
		ArrayList<TumblrItem> images = new ArrayList<TumblrItem>();

		@Override
		protected void onPreExecute() {

			if (initialload) {
				pDialog = ll.findViewById(R.id.progressBarHolder);
			} else {
				footerView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			String geturl = params[0];
			// The offset is advanced before the fetch, so the URL passed in carries the old value.
			// For example, a request with start=56 sets curpage to 64, which moves to offset 0 of
			// the next query if there is one.
			curpage = curpage + 8;
			// switch to the next query once this one's pages are used up
			if (curpage >= 64 && indx < urls.size() - 1) {
				indx++;
				curpage = 0;
			}
			try {
				String jsonStr = executeHttpGet(geturl);
				// No body, bad JSON, a missing key or an unparsable count all leave tumblrItems
				// unchanged.
				if (jsonStr != null) {
					JSONObject jsonObj = new JSONObject(jsonStr);
					if (jsonObj != null) {
						JSONObject responseData = jsonObj.getJSONObject("responseData");
						JSONArray results = responseData.getJSONArray("results");
						JSONObject cursor = responseData.getJSONObject("cursor");
						String resultCount = cursor.getString("estimatedResultCount");
						// This estimate caps scrolling through the curpage <= total_posts test.
						total_posts = Integer.parseInt(resultCount);
						for (int i = 0; i < results.length(); i++) {
							JSONObject result = results.getJSONObject(i);
							String url = result.getString("url");
							String imageId = result.getString("imageId");

							if (url != null && imageId != null) {
								TumblrItem item = new TumblrItem(imageId, url, url);
								images.add(item);
							}
						}
						// The field is replaced with this task's list rather than added to.
						tumblrItems = images;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("e...3", "" + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// tumblrItems holds this task's images only when its load parsed.
			if (tumblrItems == images) {
				updateList();
			} else {
				Helper.noConnection(mAct, true);
				// updateList, which normally releases isLoading, is skipped on failure, so
				// isLoading is cleared here and the grid keeps its current items.
				isLoading = false;
			}
			// If the progress holder is showing, it is hidden and the grid revealed; otherwise the
			// footer that onPreExecute showed is hidden.
			if (pDialog.getVisibility() == View.VISIBLE) {
				pDialog.setVisibility(View.GONE);
				Helper.revealView(listView, ll);
			} else {
				footerView.setVisibility(View.GONE);
			}
		}
	}

}
