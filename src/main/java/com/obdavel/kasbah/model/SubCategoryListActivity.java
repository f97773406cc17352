/*
 * Loads the sub-categories of one category from a web service and shows them in a two-column grid;
 * tapping a cell opens ProductListActivity for that sub-category. initComponents builds the
 * request URL, has setPostParameters append the category id from the launching Intent, and then
 * starts three background tasks. The first fills the static subCategoryList and swaps the spinner
 * for the grid or an alert. The second replaces the stored products through ProductDAO. The third
 * saves tax and currency through SettingDAO. The last two change no views.
 */
package com.obdavel.kasbah.model;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdavel.domain.SubCategoryListAdapter;
import com.obdavel.sabrine.database.dao.ProductDAO;
import com.obdavel.sabrine.database.dao.SettingDAO;
import com.obdavel.sabrine.database.dto.Product;
import com.obdavel.sabrine.database.dto.Setting;
import com.obdavel.sabrine.database.dto.SubCategory;
import com.obdavel.util.CopyrightFormatter;
import com.obdavel.util.UtilsManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class SubCategoryListActivity extends Activity {
	/**
	 * Static, so the list outlives this instance; it is cleared and refilled on each download, and
	 * the click handler indexes it by grid position.
	 */
	public static List<SubCategory> subCategoryList = new ArrayList<SubCategory>();
	private GridView categoryGridView;
	private ProgressBar progressBar;
	private TextView textViewAlert;
	private long categoryIdParam;
	private String categoryListPath;
	private SubCategoryListAdapter subCategoryListAdapter = null;
	private SharedMenu sharedMenu;
	private String categoryNameParam;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_category_list);
		initComponents();
		eventHandler();
	}
	
	
	/**
	 * getLongExtra returns 0 when the Intent has no "id", so the URL then ends in "category_id=0".
	 * This must run after categoryListPath is built: appending to a null String gives "null"
	 * followed by the id.
	 */
	private void setPostParameters() {
		categoryIdParam = getIntent().getLongExtra("id", 0);
		categoryListPath += categoryIdParam;
	}


	private void initComponents(){
		sharedMenu = new SharedMenu(this);
		progressBar = (ProgressBar) findViewById(R.id.prgLoading);
		categoryGridView = (GridView) findViewById(R.id.listCategory);
		// Fixed at two columns whatever the screen width or orientation.
		categoryGridView.setNumColumns(2);
		textViewAlert = (TextView) findViewById(R.id.txtAlert);
		subCategoryListAdapter = new SubCategoryListAdapter(this);
		categoryListPath = UtilsManager.getUrlById(14) + "?accesskey=" + UtilsManager.getUrlById(8) + "&category_id=";
		// The id goes on the URL before the task reads it on its own thread.
		setPostParameters();
		// The three tasks are independent, and none waits for another.
		new SubCategoryListManager().execute();
		new ProductListManager().execute();
		new PayementInformationsManager().execute();
		addCopyrightLink();
	}
	
	private void addCopyrightLink(){
		TextView link = (TextView) findViewById(R.id.txtCopyright);
        CopyrightFormatter.format(link);
	}
	private void eventHandler(){
		categoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				Intent iMenuList = new Intent(SubCategoryListActivity.this,ProductListActivity.class);
				// Position indexes subCategoryList directly, so the grid's order must match the
				// list's order; id and name become the extras ProductListActivity receives.
				iMenuList.putExtra("id",subCategoryList.get(position).getId());
				iMenuList.putExtra("name", subCategoryList.get(position).getName());
				startActivity(iMenuList);
			}
		});
	}
	
	public class SubCategoryListManager extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Runs on the thread that creates the task (the UI thread here), so it can touch views. It
		 * shows the spinner and hides any earlier alert unless the spinner is already showing.
		 */
		SubCategoryListManager(){
			if(!progressBar.isShown()){
				progressBar.setVisibility(View.VISIBLE);
				textViewAlert.setVisibility(View.GONE);
			}
			
		}
		@Override
		protected Void doInBackground(Void... arg0){
			importSubCategoryListFromServer();
			return null;
		}
		@Override
		protected void onPostExecute(Void v){
			// Runs on the UI thread after the download. An empty list, including one left empty by
			// a failed request, shows the alert instead of the grid.
			progressBar.setVisibility(View.GONE);
			if(subCategoryList.size() > 0){
				categoryGridView.setVisibility(View.VISIBLE);
				// The adapter is attached only once data exists, so the grid is never bound to an
				// empty list.
				categoryGridView.setAdapter(subCategoryListAdapter);
			}else{
				textViewAlert.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void importSubCategoryListFromServer() {
		// Cleared before the request, so a failed download leaves the list empty rather than
		// stale, and onPostExecute shows the alert.
		subCategoryList.clear();
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// Both timeouts are 15000 ms (15 s), one for connecting and one for waiting on data.
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 15000);
			HttpUriRequest request = new HttpGet(categoryListPath);
			HttpResponse response = httpClient.execute(request);
			InputStream inputStream = response.getEntity().getContent();
			BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
			String jsonString = "";
			String result;
			while ((result = in.readLine()) != null) {
				// Lines are joined with no separator, which the JSON parser accepts because line
				// breaks between tokens are only whitespace.
				jsonString += result;
			}
			in.close();
			httpClient.getConnectionManager().shutdown();
			JSONObject jsonObject = new JSONObject(jsonString);
			// Expects
			// {"data":[{"SubCategory":{"Scategory_ID":"3","Scategory_name":…,"Scategory_image":…}},
			// …]}. A missing key throws and ends the loop, keeping only the entries already added.
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject entryObject = jsonArray.getJSONObject(i);
				JSONObject categoryJSONObject = entryObject.getJSONObject("SubCategory");
				SubCategory subCategory = new SubCategory();
				// The id is read as a string and parsed, so "3" gives 3L; a non-numeric id throws
				// into the outer catch.
				subCategory.setId(Long.parseLong(categoryJSONObject.getString("Scategory_ID")));
				subCategory.setName(categoryJSONObject.getString("Scategory_name"));
				subCategory.setImageName(categoryJSONObject.getString("Scategory_image"));
				subCategoryList.add(subCategory);
				Log.d("Sub Category name",subCategory.getName());
			}
			// Runs on a background thread, so the toast has to be posted to the UI thread
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Backup terminé", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	public class ProductListManager extends AsyncTask<Void, Void, Void>
	{
		
		@Override
		protected Void doInBackground(Void... arg0){
			importProductListFromServer();
			return null;
		}
		@Override
		protected void onPostExecute(Void v){
			
			
		}
	}
	public void importProductListFromServer() {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 15000);
			// Fetches every product, not just this category's, each stored with its own
			// Category_ID.
			String productListPath = UtilsManager.getUrlById(13) + "?accesskey=" + UtilsManager.getUrlById(8);
			HttpUriRequest request = new HttpGet(productListPath);
			HttpResponse response = httpClient.execute(request);
			InputStream inputStream = response.getEntity().getContent();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					inputStream));
			String jsonString = "";
			String result;
			while ((result = in.readLine()) != null) {
				jsonString += result;
			}
			in.close();
			httpClient.getConnectionManager().shutdown();
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			ProductDAO productDAO = new ProductDAO(getApplicationContext());
			// Deleted only after the whole response parsed as JSON with a "data" array, so a
			// failed request keeps the previous products. Once deletion happens, the table holds
			// exactly the entries that saved.
			productDAO.deleteAll();
			for (int i = 0; i < jsonArray.length(); i++) {
				try{
					JSONObject entryObject = jsonArray.getJSONObject(i);
					JSONObject productObject = entryObject.getJSONObject("Product");
	
					Product product = new Product();
					product.setId(Long.parseLong(productObject.getString("Menu_ID")));
					product.setName(productObject.getString("Menu_name"));
					// getDouble accepts both a JSON number and a numeric string such as "12.5".
					product.setPrice(productObject.getDouble("Price"));
					product.setImagePath(productObject.getString("Menu_image"));
					product.setServe(productObject.getString("Serve_for"));
					product.setDescription(productObject.getString("Description"));
					product.setCategoryId(Long.parseLong(productObject.getString("Category_ID")));
					productDAO.save(product);
				}catch(Exception ee){
					// entries that cannot be parsed are skipped
				}
			}
			System.out.println("Backup produit terminé");
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	
	public class PayementInformationsManager extends AsyncTask<Void, Void, Void>
	{
		
		@Override
		protected Void doInBackground(Void... arg0){
			importPaymentInformationsFromServer();
			return null;
		}
		@Override
		protected void onPostExecute(Void v){
			
			
		}
	}
	public void importPaymentInformationsFromServer() {

		try {
			HttpClient httpClient = new DefaultHttpClient();
			// This request allows 30000 ms (30 s) for connecting and for reading, twice the other
			// two.
			HttpConnectionParams.setConnectionTimeout(	httpClient.getParams(), 30000);
			HttpConnectionParams.setSoTimeout(	httpClient.getParams(), 30000);
			String paymentInformationsPath = UtilsManager.getUrlById(4) + "?accesskey="	+ UtilsManager.getUrlById(8);
			HttpUriRequest request = new HttpGet(paymentInformationsPath);
			HttpResponse response = httpClient.execute(request);
			InputStream inputStream = response.getEntity().getContent();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					inputStream));
			String jsonString = "";
			String result;
			while ((result = in.readLine()) != null) {
				jsonString += result;
			}
			in.close();
			httpClient.getConnectionManager().shutdown();
			JSONObject jsonObject = new JSONObject(jsonString);

			JSONArray jsonArray = jsonObject.getJSONArray("data");

			// Relies on position: entry 0 holds the tax and entry 1 the currency, both under
			// "tax_n_currency"."Value". Fewer than two entries throws, and nothing is saved.
			JSONObject entryObject = jsonArray.getJSONObject(0);
			JSONObject objsetting = entryObject
					.getJSONObject("tax_n_currency");

			Setting setting = new Setting();
			// Value comes as a string, so "10" becomes 10.0f.
			setting.setTax(Float.parseFloat(objsetting.getString("Value")));

			entryObject = jsonArray.getJSONObject(1);
			objsetting = entryObject.getJSONObject("tax_n_currency");

			setting.setCurrency(objsetting.getString("Value"));
			// Saved only after both values were read, so tax is never stored without currency.
			new SettingDAO(getApplicationContext()).save(setting);
		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

}
