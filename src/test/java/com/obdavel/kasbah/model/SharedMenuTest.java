package com.obdavel.kasbah.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.obdavel.util.UtilsManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SharedMenuTest extends ShopServerTestCase {

	private static void assertMenuButtonStarts(Activity from, int button, Class<?> screen) {
		from.findViewById(button).performClick();
		assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	private static void assertCopyrightLinksToTheServer(Activity screen) {
		TextView copyright = screen.findViewById(R.id.txtCopyright);
		URLSpan[] links = ((Spanned) copyright.getText()).getSpans(0, copyright.length(), URLSpan.class);
		assertEquals(1, links.length);
		assertEquals(UtilsManager.baseUrl, links[0].getURL());
		assertTrue(copyright.getMovementMethod() instanceof LinkMovementMethod);
	}

	@Test
	public void theMenuMovesBetweenTheScreensUnderACopyrightLink() throws Exception {
		Activity subCategories = Robolectric.buildActivity(SubCategoryListActivity.class).setup().get();
		Activity videos = Robolectric.buildActivity(VideoListActivity.class).setup().get();
		waitForTasks();

		assertMenuButtonStarts(subCategories, R.id.btnVideos, VideoListActivity.class);
		assertMenuButtonStarts(videos, R.id.btnCategories, SubCategoryListActivity.class);
		assertCopyrightLinksToTheServer(subCategories);
		assertCopyrightLinksToTheServer(videos);
	}
}
