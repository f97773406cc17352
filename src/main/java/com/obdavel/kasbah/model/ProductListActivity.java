package com.obdavel.kasbah.model;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdavel.sabrine.database.dao.ProductDAO;
import com.obdavel.sabrine.database.dto.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the name and price of the products stored for one subcategory, started with its "id" and
 * "name".
 */
public class ProductListActivity extends Activity {
	private ListView productListView;
	private TextView textViewAlert;
	private long categoryIdParam;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_list);
		setTitle(getIntent().getStringExtra("name"));
		categoryIdParam = getIntent().getLongExtra("id", 0);
		initComponents();
	}

	private void initComponents(){
		productListView = (ListView) findViewById(R.id.listProduct);
		textViewAlert = (TextView) findViewById(R.id.txtAlert);
		List<String> productRows = new ArrayList<String>();
		for (Product product : new ProductDAO(this).getProductListByCategoryId(categoryIdParam)) {
			productRows.add(product.getName() + " - " + String.format("%.2f", product.getPrice()));
		}
		productListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, productRows));
		textViewAlert.setVisibility(productRows.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
