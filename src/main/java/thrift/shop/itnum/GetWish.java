/*
 * Fetches the wishlist for the session in MainActivity.SESSION on a background thread, then opens
 * or fills the wishlist screen. onPreExecute shows a progress dialog, and doInBackground turns the
 * JSON "products" array into Wish objects. onPostExecute dismisses the dialog and uses option to
 * pick a route: option 1 starts WishActivity, and option 2 puts a WishAdapter on the static
 * WishActivity.recyclerView, which must already be set. Any failure ends in a "Aucun favori"
 * toast.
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

public class GetWish extends AsyncTask<Void, Void, ArrayList<Wish>> {

    Context context;
    ProgressDialog progressDialog;
    /**
     * Only 1 and 2 have an effect on success; any other value just dismisses the dialog.
     */
    int option ;

    public GetWish(Context context, int option) {
        this.context = context;
        this.option = option ;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(context, "Favoris",
                "En cours...", true);

        // With option 2 the dialog is closed at once, so no loading dialog is seen; the later
        // dismiss in onPostExecute then does nothing.
        if (option == 2){
            progressDialog.dismiss();
        }
    }

    @Override
    protected ArrayList<Wish> doInBackground(Void... voids) {

        HttpURLConnection connection = null ;
        BufferedReader reader = null ;
        ArrayList<Wish> wishes = null ;

        try {
            URL url = new URL("https://store.example/index.php?route=rest/wishlist/wishlist");
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("X-Oc-Merchant-Id", context.getResources().getString(R.string.merchant_id));
            // The session header links the request to a stored session; the merchant id comes from
            // a string resource.
            connection.setRequestProperty("X-Oc-Session", MainActivity.SESSION);
            connection.setRequestProperty("X-Oc-Merchant-Language", "en");
            connection.connect();

            InputStream stream = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(stream));
            StringBuffer buffer = new StringBuffer();

            String line ;
            // readLine drops the line breaks, so the buffer holds the body joined on one line,
            // which the JSON parser still accepts.
            while ((line = reader.readLine()) != null){
                buffer.append(line);

            }

            String finalJson = buffer.toString();
            Log.d("Test : " , finalJson);


            JSONObject parentObject = new JSONObject(finalJson);

            // If "success" is missing, getBoolean throws JSONException, which the catch below
            // turns into a null result.
            if (parentObject.getBoolean("success")){

                JSONObject data = parentObject.getJSONObject("data");
                JSONArray parentArray = data.getJSONArray("products");

                wishes = new ArrayList<>() ;


                for (int i = 0 ; i <parentArray.length(); i++){

                    Wish wish = new Wish();


                    // product_id is optional, but thumb, name and price are required. If any one
                    // is missing, the whole list is lost, not just that item.
                    if (parentArray.getJSONObject(i).has("product_id")){

                        String product_id = parentArray.getJSONObject(i).getString("product_id");
                        wish.setProduct_id(product_id);
                    }

                    String thumb = parentArray.getJSONObject(i).getString("thumb");
                    String name = parentArray.getJSONObject(i).getString("name");
                    String price = parentArray.getJSONObject(i).getString("price");


                    wish.setThumb(thumb);
                    wish.setName(name);

                    wish.setPrice(price);


                    wishes.add(wish);

                }


            }else {

                // A false "success" returns null, so the user gets the same toast as for a network
                // error.
                return null ;
            }

            return wishes;


        } catch (MalformedURLException e) {
            e.printStackTrace();
        }catch (JSONException e){
            e.printStackTrace();
        }
        catch (IOException ioe){
            ioe.printStackTrace();
        }
        finally {

            // The finally block runs on every exit path, including both returns in the try.
            if (connection != null ){

                connection.disconnect();
            }
            try {
                if(reader != null){
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after one of the catches has logged an exception.
        return null;
    }

    @Override
    protected void onPostExecute(ArrayList<Wish> wishes) {
        super.onPostExecute(wishes);

        progressDialog.dismiss();

        // An empty products array gives an empty, non-null list, so no toast is shown and the
        // chosen route still runs.
        if (wishes != null){

                if (option == 1) {
                    Intent intent = new Intent(context, WishActivity.class);
                    context.startActivity(intent);
                } else if (option == 2) {
                    WishAdapter wishAdapter = new WishAdapter(wishes, context);
                    WishActivity.recyclerView.setAdapter(wishAdapter);

                }

        }else{

            Toast.makeText(context, "Aucun favori", Toast.LENGTH_LONG).show();
        }
    }
}
