package com.obdavel.kasbah.model;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The menu that the screens share: its buttons move between the subcategories and the videos.
 */
public class SharedMenu implements View.OnClickListener {
	private Activity activity;

	public SharedMenu(Activity activity) {
		this.activity = activity;
		activity.findViewById(R.id.btnCategories).setOnClickListener(this);
		activity.findViewById(R.id.btnVideos).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Class<?> screen = v.getId() == R.id.btnCategories ? SubCategoryListActivity.class : VideoListActivity.class;
		activity.startActivity(new Intent(activity, screen));
	}
}
