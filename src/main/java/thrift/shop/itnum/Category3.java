/*
 * Builds a third-level category from one JSON object, turning each entry of its categories array
 * into a Category4, the last level.
 */
package thrift.shop.itnum;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A subcategory of a Category2, read from the shop's category tree with its own subcategories.
 */
public class Category3 {

    private String category_id, name;
    private ArrayList<Category4> categories = new ArrayList<>();

    /**
     * Category4 reads only category_id and name, so a child missing either throws JSONException
     * here; a missing categories key throws too, and an empty array gives an empty list.
     */
    public Category3(JSONObject object) throws JSONException {
        category_id = object.getString("category_id");
        name = object.getString("name");
        JSONArray array = object.getJSONArray("categories");
        for (int i = 0; i < array.length(); i++)
            categories.add(new Category4(array.getJSONObject(i)));
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }

    /**
     * The list itself is returned, not a copy, so the spinner adapter given it sees this
     * category's children directly.
     */
    public ArrayList<Category4> getCategories() {
        return categories;
    }
}
