package com.obdavel.domain;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdavel.kasbah.model.SubCategoryListActivity;
import com.obdavel.sabrine.database.dto.SubCategory;

/**
 * One grid cell per subcategory of SubCategoryListActivity.subCategoryList, showing its name.
 */
public class SubCategoryListAdapter extends ArrayAdapter<SubCategory> {
	public SubCategoryListAdapter(Activity activity) {
		super(activity, android.R.layout.simple_list_item_1, SubCategoryListActivity.subCategoryList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getName());
		return view;
	}
}
