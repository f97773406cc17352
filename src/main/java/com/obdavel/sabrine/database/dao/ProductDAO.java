package com.obdavel.sabrine.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdavel.sabrine.database.DatabaseHelper;
import com.obdavel.sabrine.database.dto.Product;

import java.util.ArrayList;
import java.util.List;

public class ProductDAO {
	private DatabaseHelper databaseHelper;

	public ProductDAO(Context context) {
		databaseHelper = new DatabaseHelper(context);
	}

	public void deleteAll() {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		db.delete("product", null, null);
		db.close();
	}

	public void save(Product product) {
		ContentValues values = new ContentValues();
		values.put("id", product.getId());
		values.put("name", product.getName());
		values.put("price", product.getPrice());
		values.put("image_path", product.getImagePath());
		values.put("serve", product.getServe());
		values.put("description", product.getDescription());
		values.put("category_id", product.getCategoryId());
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		db.insert("product", null, values);
		db.close();
	}

	/**
	 * The name and price of each product stored for one subcategory.
	 */
	public List<Product> getProductListByCategoryId(long categoryId) {
		List<Product> productList = new ArrayList<Product>();
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT name, price FROM product WHERE category_id = ? ORDER BY id",
				new String[] { String.valueOf(categoryId) });
		while (cursor.moveToNext()) {
			Product product = new Product();
			product.setName(cursor.getString(0));
			product.setPrice(cursor.getDouble(1));
			productList.add(product);
		}
		cursor.close();
		db.close();
		return productList;
	}
}
