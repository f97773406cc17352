package com.obdavel.domain;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdavel.kasbah.model.VideoListActivity;
import com.obdavel.sabrine.database.dto.Video;

/**
 * One row per video of VideoListActivity.videoList, showing its title.
 */
public class VideoListAdapter extends ArrayAdapter<Video> {
	public VideoListAdapter(Activity activity) {
		super(activity, android.R.layout.simple_list_item_1, VideoListActivity.videoList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getTitle());
		return view;
	}
}
