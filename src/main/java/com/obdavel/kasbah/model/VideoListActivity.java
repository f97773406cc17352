/*
 * Shows a list of videos fetched for UtilsManager.USER_CODE, supports keyword search, and opens a
 * tapped video's path with whatever app handles it. Each search rewrites videoListPath, empties
 * the static videoList and starts a new VideoListManager. The task downloads on a background
 * thread, hands the parsed videos to the UI thread, and then shows either the list or an alert.
 */
package com.obdavel.kasbah.model;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdavel.domain.VideoListAdapter;
import com.obdavel.sabrine.database.dto.Video;
import com.obdavel.util.CopyrightFormatter;
import com.obdavel.util.UtilsManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class VideoListActivity extends Activity {
	private SharedMenu sharedMenu;
	private ProgressBar progressBar;
	private TextView txtAlertView;
	private ListView videoListView;
	private EditText edtKeyword;
	private ImageButton btnSearch;
	private String videoListPath;
	private VideoListAdapter videoListAdapter;
	private String keyword;
	/**
	 * Static and shared with the click handler, which maps list positions to entries; it is
	 * changed only on the UI thread.
	 */
	public static ArrayList<Video> videoList = new ArrayList<Video>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_list);
		initComponents();
		eventHandler();
		// Hiding the spinner first means the task constructor's isShown check sees it hidden and
		// turns it on.
		progressBar.setVisibility(View.GONE);
		videoListView.setVisibility(View.VISIBLE);
		new VideoListManager().execute();
	}
	

	private void initComponents(){
		sharedMenu = new SharedMenu(this);
		progressBar = (ProgressBar) findViewById(R.id.prgLoading);
		videoListView = (ListView) findViewById(R.id.listVideo);
		edtKeyword = (EditText) findViewById(R.id.edtKeyword);
		btnSearch = (ImageButton) findViewById(R.id.btnSearch);
		txtAlertView = (TextView) findViewById(R.id.txtAlert);
		videoListAdapter = new VideoListAdapter(this);
		// Holds no keyword at first; a search appends "&keyword=…".
		videoListPath = UtilsManager.getUrlById(12) + "?user_code="	+ UtilsManager.USER_CODE + "&accesskey=" + UtilsManager.getUrlById(8);
		addCopyrightLink();
	}
	
	private void addCopyrightLink(){
		TextView link = (TextView) findViewById(R.id.txtCopyright);
        CopyrightFormatter.format(link);
	}
	
	private void eventHandler(){
		btnSearch.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// For example, "red tea" ends the URL in "&keyword=red%20tea". A later search for
				// "mint" cuts at "&keyword=" and replaces it with "&keyword=mint".
				keyword = edtKeyword.getText().toString();
				// Uri.encode keeps spaces, "&" and "=" in the keyword from breaking the query
				// string. The earlier search's keyword is dropped first.
				videoListPath = videoListPath.split("&keyword=")[0] + "&keyword=" + Uri.encode(keyword);
				videoListView.invalidateViews();
				// Emptying the list and notifying the adapter before the request clears the old
				// results while the new ones load.
				videoList.clear();
				videoListAdapter.notifyDataSetChanged();
				new VideoListManager().execute();	
			}
		});
		
		videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		    // The video's name field holds the "Path" from the server, so that string must be a
		    // URI another app can open through ACTION_VIEW.
		    Uri video = Uri.parse(videoList.get(position).getName());
		    startActivity(new Intent(Intent.ACTION_VIEW, video));
		    Log.i("Video", "Video Playing....");
			}
		});
	}
	
	public class VideoListManager extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Called on the UI thread, where the button handler and onCreate create it, so it may
		 * change view visibility.
		 */
		public VideoListManager(){ 
			if(!progressBar.isShown()){
				progressBar.setVisibility(View.VISIBLE);
				txtAlertView.setVisibility(View.GONE);
			}
		}
		@Override
		protected Void doInBackground(Void... arg0){
			importVideosListFromServer();
			return null;
		}
		@Override
		protected void onPostExecute(Void v){
			progressBar.setVisibility(View.GONE);
			// Sees the list after the hand-off Runnable has run: that Runnable is queued on the UI
			// thread before doInBackground returns, ahead of this callback.
			if(videoList.size() > 0){
				videoListView.setVisibility(View.VISIBLE);
				videoListView.setAdapter(videoListAdapter);
			}else{
				txtAlertView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void importVideosListFromServer(){
		// The videos are gathered here and handed to the list on the UI thread, where its adapter
		// reads it.
		final ArrayList<Video> videos = new ArrayList<Video>();
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 15000);
			HttpUriRequest request = new HttpGet(videoListPath);
			HttpResponse response = httpClient.execute(request);
			InputStream inputStream = response.getEntity().getContent();
			BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
			String jsonString = "";
			String result;
			while ((result = in.readLine()) != null) {
				jsonString += result;
			}
			in.close();
			httpClient.getConnectionManager().shutdown();
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject entryObject = jsonArray.getJSONObject(i);
				JSONObject videoJSONObject = entryObject.getJSONObject("Video");
				Video video = new Video();
				video.setTitle(videoJSONObject.getString("Title"));
				video.setName(videoJSONObject.getString("Path"));
				videos.add(video);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after an exception, so the list is replaced by whatever parsed before the
		// failure, possibly nothing, which leads onPostExecute to show the alert.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				videoList.clear();
				videoList.addAll(videos);
				videoListAdapter.notifyDataSetChanged();
			}
		});

	}
	
	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
