package com.obdavel.kasbah.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class VideoListActivityTest extends ShopServerTestCase {
	private VideoListActivity activity;
	private ListView list;

	@Before
	public void startScreen() throws Exception {
		activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
		list = activity.findViewById(R.id.listVideo);
		waitForTasks();
	}

	private void search(String keyword) throws Exception {
		((EditText) activity.findViewById(R.id.edtKeyword)).setText(keyword);
		activity.findViewById(R.id.btnSearch).performClick();
		waitForTasks();
	}

	private List<String> titles() {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			titles.add(((TextView) list.getChildAt(i)).getText().toString());
		}
		return titles;
	}

	@Test
	public void listsTheVideosAndSearchesThemByKeyword() throws Exception {
		List<String> all = Arrays.asList("Préparer le thé à la menthe", "Cornes de gazelle pas à pas",
				"Choisir son huile d'argan", "Le thé vert au jardin");
		assertEquals(all, titles());

		search("THÉ");
		assertEquals(Arrays.asList("Préparer le thé à la menthe", "Le thé vert au jardin"), titles());
		search("gazelle");
		assertEquals(Arrays.asList("Cornes de gazelle pas à pas"), titles());
		search("");
		assertEquals(all, titles());
		assertEquals(View.GONE, activity.findViewById(R.id.txtAlert).getVisibility());
	}

	@Test
	public void aSearchSendsOnlyItsOwnKeywordAndTellsTheListOfItsChanges() throws Exception {
		List<String> queries = new ArrayList<String>();
		server.createContext("/api/videos", exchange -> {
			queries.add(exchange.getRequestURI().getRawQuery());
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		((EditText) activity.findViewById(R.id.edtKeyword)).setText("thé");
		activity.findViewById(R.id.btnSearch).performClick();
		// While the search loads, the list holds as many rows as its adapter does.
		assertEquals(list.getAdapter().getCount(), list.getCount());
		waitForTasks();
		search("gazelle");
		assertEquals("user_code=1001&accesskey=d41f0c2b7e&keyword=gazelle", queries.get(1));
	}

	@Test
	public void tappingAVideoViewsItsPath() {
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://localhost:8080/media/argan.mp4"), intent.getData());
	}

	@Test
	public void aKeywordThatMatchesNothingShowsTheAlert() throws Exception {
		search("couscous");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.txtAlert).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.prgLoading).getVisibility());
	}
}
