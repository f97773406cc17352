package com.obdavel.kasbah.model;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdavel.sabrine.database.DatabaseHelper;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The product and the tax and currency imports that the subcategory screen starts. */
public class ImportTest extends ShopServerTestCase {
	private SubCategoryListActivity activity;

	@Before
	public void startScreen() throws Exception {
		activity = Robolectric.buildActivity(SubCategoryListActivity.class).setup().get();
		waitForTasks();
	}

	/** Has the stub server answer the requests for one path with the given body. */
	private void answer(String path, String body) {
		server.createContext(path, exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
	}

	private static List<String> rows(String sql) {
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		List<String> rows = new ArrayList<String>();
		while (cursor.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				row.append(i > 0 ? "|" : "").append(cursor.getString(i));
			}
			rows.add(row.toString());
		}
		cursor.close();
		db.close();
		return rows;
	}

	@Test
	public void theScreenStoresTheServersProductsAndSetting() throws Exception {
		List<String> products = rows("SELECT * FROM product ORDER BY id");
		assertEquals(8, products.size());
		assertEquals("101|Thé vert à la menthe|4.5|the-menthe.png|2|Thé vert roulé et menthe séchée|1", products.get(0));
		assertEquals("108|Miel de thym|12|thym.png|8|Récolte de montagne|6", products.get(7));
		assertEquals("[20|EUR]", rows("SELECT tax, currency FROM setting").toString());

		activity.importPaymentInformationsFromServer();
		assertEquals("[20|EUR]", rows("SELECT tax, currency FROM setting").toString());
	}

	@Test
	public void aProductThatFailsToParseIsSkipped() throws Exception {
		answer("/api/products", "{\"data\":["
				+ "{\"Product\":{\"Menu_ID\":\"1\",\"Menu_name\":\"Sans prix\",\"Menu_image\":\"a.png\",\"Serve_for\":\"1\",\"Description\":\"\",\"Category_ID\":\"1\"}},"
				+ "{\"Product\":{\"Menu_ID\":\"2\",\"Menu_name\":\"Datte\",\"Price\":\"2\",\"Menu_image\":\"b.png\",\"Serve_for\":\"1\",\"Description\":\"\",\"Category_ID\":\"1\"}}]}");
		activity.importProductListFromServer();
		assertEquals("[2|Datte]", rows("SELECT id, name FROM product").toString());
	}

	@Test
	public void aFailedRequestKeepsTheStoredProducts() {
		server.stop(0);
		activity.importProductListFromServer();
		assertEquals(8, rows("SELECT id FROM product").size());
	}

	@Test
	public void anAnswerWithoutTheCurrencySavesNoSetting() throws Exception {
		answer("/api/tax-and-currency", "{\"data\":[{\"tax_n_currency\":{\"Value\":\"5.5\"}}]}");
		activity.importPaymentInformationsFromServer();
		assertEquals("[20|EUR]", rows("SELECT tax, currency FROM setting").toString());
	}
}
