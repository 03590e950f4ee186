package thrift.shop.itnum;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A subcategory of a Category3, the deepest level, read from the shop's category tree.
 */
public class Category4 {

    private String category_id, name;

    public Category4(JSONObject object) throws JSONException {
        category_id = object.getString("category_id");
        name = object.getString("name");
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }
}
