/*
 * Shows the store's information pages as a list of titles. onCreate sets up a toolbar with up
 * navigation and a vertical RecyclerView, then starts GetListOfInformation. That task shows a
 * progress dialog, downloads the list, and parses each entry's id and title into an Information1.
 * It then gives the list to InformationAdapter, which handles taps. If the request fails, the task
 * shows the retry message and closes the activity.
 */
package thrift.shop.itnum;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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

public class Information1Activity extends AppCompatActivity {

    /**
     * Assigned in onCreate before the task starts, because onPostExecute sets the adapter on it.
     */
    RecyclerView recyclerView ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information1);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was made the action bar on the
        // line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        recyclerView = findViewById(R.id.recycler_info_1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        new GetListOfInformation().execute();

    }


    /**
     * A non-static inner class, so it can reach recyclerView and use the activity as the dialog
     * and toast context.
     */
    public class GetListOfInformation extends AsyncTask<Void, Void, ArrayList<Information1>> {


        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = ProgressDialog.show(Information1Activity.this, "A propos",
                    "En cours...", true);
        }

        @Override
        protected ArrayList<Information1> doInBackground(Void... voids) {
            HttpURLConnection connection = null ;
            BufferedReader reader = null ;
            ArrayList<Information1> information1s = null ;
            try {

                URL url = new URL("https://store.example/index.php?route=feed/rest_api/information");
                 connection = (HttpURLConnection) url.openConnection();
                // Only the merchant id header is sent; this endpoint gets no session header.
                connection.setRequestProperty("X-Oc-Merchant-Id", Information1Activity.this.getResources().getString(R.string.merchant_id));
                connection.connect();

                InputStream stream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(stream));
                StringBuffer buffer = new StringBuffer();

                String line ;
                while ((line = reader.readLine()) != null){

                    buffer.append(line);
                }

                String finalJson = buffer.toString();


                JSONObject parentObject = new JSONObject(finalJson);

                // optJSONArray returns null when "data" is missing or is not an array, so that
                // case returns null without throwing. The getJSONArray call below then cannot
                // fail.
                if (parentObject.optJSONArray("data") != null ){

                    JSONArray parentArray = parentObject.getJSONArray("data");

                    information1s = new ArrayList<>() ;


                    for (int i = 0 ; i <parentArray.length(); i++){

                        // Both id and title are required; one entry missing either throws
                        // JSONException, and the whole result becomes null.
                        String id = parentArray.getJSONObject(i).getString("id");
                        String title = parentArray.getJSONObject(i).getString("title");



                        Information1 information1 = new Information1();
                        information1.setId(id);
                        information1.setTitle(title);
                        information1s.add(information1);

                    }

                }else {

                    // A response without a "data" array is handled like a failed request in
                    // onPostExecute.
                    return null ;
                }

                return information1s;


            } catch (MalformedURLException e) {
                e.printStackTrace();
            }catch (JSONException e){
                e.printStackTrace();
            }
            catch (IOException ioe){
                ioe.printStackTrace();
            }
            finally {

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
            // Reached only after an exception was caught and logged.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<Information1> information1s) {
            super.onPostExecute(information1s);



            if (information1s !=  null ) {
                InformationAdapter informationAdapter = new InformationAdapter(information1s, Information1Activity.this);
                recyclerView.setAdapter(informationAdapter);


            }else{

                // Showing the retry message and finishing sends the user back to the previous
                // screen rather than leaving an empty list.
                Toast.makeText(Information1Activity.this, Information1Activity.this.getResources().getString(R.string.reessayer), Toast.LENGTH_LONG).show();
                Information1Activity.this.finish();
            }

            // The dialog is dismissed in both branches, after the adapter is set or finish has
            // been called.
            progressDialog.dismiss();
        }
    }

}
