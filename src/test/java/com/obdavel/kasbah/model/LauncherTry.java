package com.obdavel.kasbah.model;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: starts the app's launcher screen in Robolectric against the server at UtilsManager's
 * default address (the stub server started by hand), then follows the screens as a user would and
 * prints what each shows. Run it with `mvn test -Dtest=LauncherTry`.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTry {

	private static <T extends Activity> T show(Class<T> screen, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		System.out.println("== " + screen.getSimpleName() + " \"" + activity.getTitle() + "\"");
		print(activity);
		return activity;
	}

	/** Waits for the screen's tasks, then prints its list and its alert when shown. */
	private static void print(Activity activity) throws Exception {
		ShopServerTestCase.waitForTasks();
		for (int id : new int[] { R.id.listCategory, R.id.listProduct, R.id.listVideo }) {
			AbsListView list = activity.findViewById(id);
			for (int i = 0; list != null && i < list.getChildCount(); i++) {
				System.out.println("  " + ((TextView) list.getChildAt(i)).getText());
			}
		}
		TextView alert = activity.findViewById(R.id.txtAlert);
		if (alert.getVisibility() == View.VISIBLE) {
			System.out.println("  [" + alert.getText() + "]");
		}
	}

	private static Intent next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		System.out.println("-> " + intent);
		return intent;
	}

	@Test
	public void useTheApp() throws Exception {
		Activity subCategories = show(SubCategoryListActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		AbsListView grid = subCategories.findViewById(R.id.listCategory);
		if (grid.getChildCount() > 0) {
			grid.performItemClick(grid.getChildAt(0), 0, 0);
			show(ProductListActivity.class, next(subCategories));
		}
		subCategories.findViewById(R.id.btnVideos).performClick();
		Activity videos = show(VideoListActivity.class, next(subCategories));
		((EditText) videos.findViewById(R.id.edtKeyword)).setText(System.getProperty("keyword", "thé"));
		videos.findViewById(R.id.btnSearch).performClick();
		System.out.println("== search");
		print(videos);
		AbsListView list = videos.findViewById(R.id.listVideo);
		if (list.getChildCount() > 0) {
			list.performItemClick(list.getChildAt(0), 0, 0);
			next(videos);
		}
		videos.findViewById(R.id.btnCategories).performClick();
		next(videos);
	}
}
