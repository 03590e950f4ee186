package thrift.shop.itnum;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Adds a product to the session's cart: POSTs the JSON that its callers build (product_id,
 * quantity, option) to rest/cart/cart.
 */
public class AddItemToCart extends AsyncTask<JSONObject, Void, Boolean> {

    Context context;

    public AddItemToCart(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(JSONObject... params) {
        return ShopRequest.success(ShopRequest.send(context, "rest/cart/cart", "POST", params[0]));
    }

    @Override
    protected void onPostExecute(Boolean added) {
        super.onPostExecute(added);
        if (added) {
            Toast.makeText(context, "Produit ajout\u00e9 au panier", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.reessayer), Toast.LENGTH_LONG).show();
        }
    }
}
