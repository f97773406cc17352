package com.obdavel.kasbah.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SubCategoryListActivityTest extends ShopServerTestCase {

	private static SubCategoryListActivity start(Intent intent) throws InterruptedException {
		SubCategoryListActivity activity = Robolectric.buildActivity(SubCategoryListActivity.class, intent).setup().get();
		waitForTasks();
		return activity;
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void showsTheCategorysSubcategoriesAndOpensTheProductsOfOne() throws Exception {
		Intent intent = new Intent().putExtra("id", 1L);
		SubCategoryListActivity activity = start(intent);

		GridView grid = activity.findViewById(R.id.listCategory);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(2, grid.getNumColumns());
		assertEquals(3, grid.getChildCount());
		assertEquals("Huiles", text(grid.getChildAt(0)));
		assertEquals("Confitures", text(grid.getChildAt(1)));
		assertEquals("Miels", text(grid.getChildAt(2)));
		assertEquals(View.GONE, activity.findViewById(R.id.prgLoading).getVisibility());
		assertEquals("Backup terminé", ShadowToast.getTextOfLatestToast());

		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProductListActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(5L, opened.getLongExtra("id", -1));
		assertEquals("Confitures", opened.getStringExtra("name"));

		ProductListActivity products = Robolectric.buildActivity(ProductListActivity.class, opened).setup().get();
		assertEquals("Confitures", products.getTitle().toString());
		ListView list = products.findViewById(R.id.listProduct);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Confiture de figues - 6.30", list.getAdapter().getItem(0));
		assertEquals(View.GONE, products.findViewById(R.id.txtAlert).getVisibility());
	}

	@Test
	public void withoutAnIdTheLauncherAsksForCategoryZero() throws Exception {
		GridView grid = start(new Intent()).findViewById(R.id.listCategory);
		assertEquals(3, grid.getChildCount());
		assertEquals("Thés et infusions", text(grid.getChildAt(0)));
	}

	@Test
	public void withNoServerAnsweringTheAlertShows() throws Exception {
		server.stop(0);
		SubCategoryListActivity activity = start(new Intent().putExtra("id", 1L));
		assertEquals(View.GONE, activity.findViewById(R.id.listCategory).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.prgLoading).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.txtAlert).getVisibility());
	}

	@Test
	public void aSubcategoryWithoutProductsShowsTheAlert() throws Exception {
		start(new Intent());
		Intent intent = new Intent().putExtra("id", 99L).putExtra("name", "Vide");
		ProductListActivity products = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
		assertEquals(0, ((ListView) products.findViewById(R.id.listProduct)).getAdapter().getCount());
		assertEquals(View.VISIBLE, products.findViewById(R.id.txtAlert).getVisibility());
	}
}
