/*
 * Fetches the current cart from the shop's REST endpoint in the background and turns each product
 * in the response into a Cart object. The option passed to the constructor decides what happens
 * with the result. Option 1 opens CartActivity, and option 2 installs a CartAdapter on
 * CartActivity's static recyclerView. A null result, from an unsuccessful response or any caught
 * error, shows an empty-cart toast instead. The request uses the session token held in
 * MainActivity.SESSION.
 */
package thrift.shop.itnum;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCart extends AsyncTask<Void, Void, ArrayList<Cart>> {

    ProgressDialog progressDialog;
    Context context;
    /**
     * Only 1 and 2 are handled. Any other value still fetches the cart but does nothing with a
     * non-null result.
     */
    int option;

    public GetCart(Context ctx, int option) {
        context = ctx;
        this.option = option;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(context, "Panier", "En cours...", true);
        // With option 2 the dialog is dismissed as soon as it is shown, so refreshing an open cart
        // screen shows no progress dialog.
        if (option == 2)
            progressDialog.dismiss();
    }

    @Override
    protected ArrayList<Cart> doInBackground(Void... voids) {

        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        try {
            URL url = new URL("https://shop.example/index.php?route=rest/cart/cart");

            urlConnection = (HttpURLConnection) url.openConnection();
            // The request sends only the merchant id and session headers, with the connection's
            // default method.
            urlConnection.setRequestProperty("X-Oc-Merchant-Id", context.getResources().getString(R.string.merchant_id));
            urlConnection.setRequestProperty("X-Oc-Session", MainActivity.SESSION);

            urlConnection.connect();

            InputStream inStream = urlConnection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inStream));
            StringBuffer buffer = new StringBuffer();
            String line = "";

            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }

            String strBuffer = buffer.toString();
            Log.d("Test : ", strBuffer);
            JSONObject jsonObject = new JSONObject(strBuffer);

            // When success is false the method falls through to return null, so a refused request
            // looks the same as an error to onPostExecute.
            if (jsonObject.getBoolean("success")) {
                JSONObject wrap = jsonObject.getJSONObject("data");
                JSONArray data = wrap.getJSONArray("products");
                ArrayList<Cart> ca = new ArrayList<>();

                for (int i = 0; i < data.length(); i++) {
                    // Every field is read with getString, so a product missing any of these keys
                    // throws JSONException and the whole list is dropped.
                    String key = data.getJSONObject(i).getString("key");
                    String thumb = data.getJSONObject(i).getString("thumb");
                    String name = data.getJSONObject(i).getString("name");
                    String model = data.getJSONObject(i).getString("model");
                    String qty = data.getJSONObject(i).getString("quantity");
                    String price = data.getJSONObject(i).getString("price");
                    String total = data.getJSONObject(i).getString("total");


                    Cart c = new Cart();
                    c.setKey(key);
                    c.setThumb(thumb);
                    c.setName(name);
                    c.setModel(model);
                    c.setQuantity(qty);
                    c.setPrice(price);
                    c.setTotal(total);

                    ca.add(c);
                }

                // A successful response with no products returns an empty list rather than null,
                // so option 1 still opens the cart screen.
                return ca;
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        // Reached after any caught exception or a false success flag.
        return null;
    }


    @Override
    protected void onPostExecute(ArrayList<Cart> carts) {
        super.onPostExecute(carts);
        // Dismissed before branching, so every outcome closes the dialog.
        progressDialog.dismiss();

        if (carts != null) {

            if (option == 1) {
                Intent intent = new Intent(context, CartActivity.class);
                context.startActivity(intent);
            } else if (option == 2) {
                CartAdapter adapter = new CartAdapter(carts);
                // CartActivity.recyclerView must already be set, which means option 2 only works
                // while CartActivity's list exists.
                CartActivity.recyclerView.setAdapter(adapter);
            }
        } else {
            // The same message is shown for an unsuccessful response, a parse error and a network
            // failure.
            Toast.makeText(context, "Le panier est vide!", Toast.LENGTH_LONG).show();
        }

    }
}
