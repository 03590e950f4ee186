/*
 * Shows one product's detail screen from values passed in an intent bundle and lets the user add
 * that product to the cart or to the wish list. onCreate unpacks the bundle into fields and fills
 * the views. The floating button builds a JSON cart payload for AddItemToCart, and the menu item
 * runs the inner AddItemToWishList task. That task POSTs the product id in the background, then
 * reports the result in a toast on the UI thread. Both requests rely on the product id read in
 * onCreate and on the shared MainActivity.SESSION value.
 */
package thrift.shop.itnum;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends AppCompatActivity {

    /**
     * These extra keys must match the keys FeaturedAdapter writes when it launches this activity,
     * or every getString below returns null.
     */
    private final String name_key = "demo.extra.name";
    private final String price_key = "demo.extra.price";
    private final String image_key = "demo.extra.image";
    private final String description_key = "demo.extra.description";
    private final String bundle_key = "demo.extra.bundle";
    private final String id_key = "demo.extra.id";
    private Intent intent;
    private Bundle args;
    /**
     * Copied from the bundle once in onCreate; id is read again later by both the cart payload and
     * the wish-list request.
     */
    private String name, price, description, image, id;
    private ImageView imageView;
    private TextView textPrice, textName, textDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart payload holds product_id, a quantity of "1" sent as a string, and an
                // option array with a single null entry.
                JSONArray option = new JSONArray();
                option.put(null);

                JSONObject object = new JSONObject();
                try {
                    object.put("product_id", id);
                    object.put("quantity", "1");
                    object.put("option", option);

                    // The activity is passed as the context for the cart task.
                    new AddItemToCart(DetailActivity.this).execute(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        intent = getIntent();
        // The activity must be started with a Bundle under bundle_key, as FeaturedAdapter does,
        // because args is dereferenced right away.
        args = intent.getBundleExtra(bundle_key);

        name = args.getString(name_key);
        price = args.getString(price_key);
        description = args.getString(description_key);
        image = args.getString(image_key);
        id = args.getString(id_key);

        imageView = findViewById(R.id.image_detail);
        textPrice = findViewById(R.id.price_detail);
        textDescription = findViewById(R.id.description_detail);
        textName = findViewById(R.id.name_detail);

        setTitle("");

        // FeaturedAdapter never puts a description into the bundle, so when launched from there
        // description is null and setText leaves that view unchanged.
        setText(textDescription, description);
        setText(textPrice, price);
        setText(textName, name);

        // A null image URL skips the Picasso load, so the view keeps whatever its layout shows.
        if (image != null) {
            Picasso.with(imageView.getContext()).load(image).into(imageView);
        }

    }


    /**
     * Null data is ignored, so a missing extra never blanks or overwrites the view's existing
     * text.
     */
    public void setText(TextView textView, String data) {
        if (data != null) {
            textView.setText(htmlToString(data));
        }
    }

    /**
     * Decodes HTML three times, so text escaped several times is still unwrapped. For example,
     * "&amp;lt;b&amp;gt;Hi" becomes "&lt;b&gt;Hi", then "<b>Hi", then "Hi".
     */
    public String htmlToString(String string) {
        return Html.fromHtml(Html.fromHtml(Html.fromHtml(string).toString()).toString()).toString();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.product_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id shadows the product-id field, which is why the wish-list call below uses
        // this.id.
        int id = item.getItemId();

        if (id == R.id.add_to_whish) {
            new AddItemToWishList().execute(this.id);
        }

        return super.onOptionsItemSelected(item);
    }

    public class AddItemToWishList extends AsyncTask<String, Void, Boolean> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is indeterminate and stays up until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(DetailActivity.this, "Ajout aux favoris", "En cours...", true);
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                // The product id goes into the query string. The body is empty even though the
                // method is POST and output is enabled.
                URL url = new URL("https://shop.example/index.php?route=rest/wishlist/wishlist&id=" + strings[0]);

                urlConnection = (HttpURLConnection) url.openConnection();
                // The merchant id from resources, the session token shared through MainActivity
                // and the fixed language header identify the request to the server.
                urlConnection.setRequestProperty("X-Oc-Merchant-Id", DetailActivity.this.getResources().getString(R.string.merchant_id));
                urlConnection.setRequestProperty("X-Oc-Session", MainActivity.SESSION);
                urlConnection.setRequestProperty("X-Oc-Merchant-Language", "en");
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);

                urlConnection.connect();

                InputStream inStream = urlConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inStream));
                StringBuffer buffer = new StringBuffer();
                String line = "";

                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                // The whole response is joined into one string and parsed. A missing "success" key
                // throws JSONException, which ends in the null return.
                JSONObject object = new JSONObject(buffer.toString());

                return object.getBoolean("success");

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


            // Null is returned for any caught exception, which lets onPostExecute tell a network
            // or parse failure apart from a false result.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Null and false both show the same retry message, so the user sees only success or
            // retry.
            if (aBoolean != null) {
                if (aBoolean) {
                    Toast.makeText(DetailActivity.this, "Produit ajout\u00e9 aux favoris", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(DetailActivity.this, DetailActivity.this.getResources().getString(R.string.reessayer), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(DetailActivity.this, DetailActivity.this.getResources().getString(R.string.reessayer), Toast.LENGTH_LONG).show();
            }
            // Runs on every path, so the dialog opened in onPreExecute is always closed.
            progressDialog.dismiss();
        }
    }


}
