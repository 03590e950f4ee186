/*
 * Collects a new customer's details and sends them to the shop. GetCountries runs first without an
 * id to fill the country spinner; each selection there, including the one the spinner makes itself
 * when filled, runs GetCountries again with the country id to fill the zone spinner. The register
 * button builds a JSON form from the fields and the chosen country and zone, starts RegisterUser
 * and shows a progress dialog, which RegisterUser's onPostExecute dismisses before finishing with
 * RESULT_OK or showing the retry message.
 */
package thrift.shop.itnum;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers a new customer with the shop; on success it returns RESULT_OK to ConnexionActivity.
 */
public class RegisterActivity extends AppCompatActivity {

    EditText firstname, lastname, email, telephone, password, address, city, postcode;
    Spinner country, zone;
    /**
     * Shown by the button and dismissed by RegisterUser.onPostExecute.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        firstname = findViewById(R.id.firstname_register);
        lastname = findViewById(R.id.lastname_register);
        email = findViewById(R.id.email_register);
        telephone = findViewById(R.id.telephone_register);
        password = findViewById(R.id.password_register);
        address = findViewById(R.id.address_register);
        city = findViewById(R.id.city_register);
        postcode = findViewById(R.id.postcode_register);

        zone = findViewById(R.id.zone_register);
        country = findViewById(R.id.country_register);
        country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection starts a new zone request; a failed one toasts and leaves the
                // zone spinner as it was.
                new GetCountries().execute(((Country) parent.getItemAtPosition(position)).getCountry_id());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Button button = findViewById(R.id.btn_register);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A spinner with no items yet gives null, so its id is sent as an empty string
                // rather than failing the click.
                Country selectedCountry = (Country) country.getSelectedItem();
                Zone selectedZone = (Zone) zone.getSelectedItem();
                JSONObject form = new JSONObject();
                try {
                    form.put("firstname", firstname.getText().toString());
                    form.put("lastname", lastname.getText().toString());
                    form.put("email", email.getText().toString());
                    form.put("telephone", telephone.getText().toString());
                    form.put("password", password.getText().toString());
                    form.put("address_1", address.getText().toString());
                    form.put("city", city.getText().toString());
                    form.put("postcode", postcode.getText().toString());
                    form.put("country_id", selectedCountry != null ? selectedCountry.getCountry_id() : "");
                    form.put("zone_id", selectedZone != null ? selectedZone.getZone_id() : "");

                    // The task's result reaches the main thread only after this handler returns,
                    // so progressDialog is assigned by the time onPostExecute dismisses it.
                    new RegisterUser().execute(form);
                    progressDialog = ProgressDialog.show(RegisterActivity.this,
                            "Inscription", "En cours...", true);
                } catch (JSONException e) {
                    // put throws only for values JSON rejects; then no task starts and no dialog
                    // appears.
                    e.printStackTrace();
                }
            }
        });

        // The first request has no id, so it fills the country list; the spinner's automatic first
        // selection then requests that country's zones.
        new GetCountries().execute();
    }

    /**
     * Without an argument fills the country spinner; with a country id fills the zone spinner with
     * that country's zones.
     */
    public class GetCountries extends AsyncTask<String, Void, JSONObject> {

        String countryId;

        @Override
        protected JSONObject doInBackground(String... ids) {
            // No argument means countries; countryId is kept so onPostExecute picks the matching
            // branch.
            countryId = ids.length > 0 ? ids[0] : null;
            // Example: id 5 gives route feed/rest_api/countries&id=5, and no id gives
            // feed/rest_api/countries.
            String route = "feed/rest_api/countries" + (countryId != null ? "&id=" + countryId : "");
            return ShopRequest.send(RegisterActivity.this, route, "GET", null);
        }

        @Override
        protected void onPostExecute(JSONObject answer) {
            super.onPostExecute(answer);
            try {
                // A null answer, when the shop is unreachable or sends no JSON, also lands here,
                // since success checks for null.
                if (!ShopRequest.success(answer)) {
                    Toast.makeText(RegisterActivity.this, getResources().getString(R.string.reessayer), Toast.LENGTH_LONG).show();
                } else if (countryId == null) {
                    // For the country list the data key holds the array itself.
                    JSONArray data = answer.getJSONArray("data");
                    ArrayList<Country> countries = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        Country c = new Country();
                        c.setCountry_id(data.getJSONObject(i).getString("country_id"));
                        c.setName(data.getJSONObject(i).getString("name"));
                        countries.add(c);
                    }
                    country.setAdapter(new SpinnerCountryAdapter(countries));
                } else {
                    // For one country, data is an object whose zones array holds its zones; a
                    // missing key throws and leaves the zone spinner unchanged.
                    JSONArray data = answer.getJSONObject("data").getJSONArray("zones");
                    ArrayList<Zone> zones = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        Zone z = new Zone();
                        z.setZone_id(data.getJSONObject(i).getString("zone_id"));
                        z.setName(data.getJSONObject(i).getString("name"));
                        zones.add(z);
                    }
                    zone.setAdapter(new SpinnerZoneAdapter(zones));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the form and reports only whether the shop answered success.
     */
    public class RegisterUser extends AsyncTask<JSONObject, Void, Boolean> {

        @Override
        protected Boolean doInBackground(JSONObject... forms) {
            return ShopRequest.success(ShopRequest.send(RegisterActivity.this, "rest/register/register", "POST", forms[0]));
        }

        @Override
        protected void onPostExecute(Boolean registered) {
            super.onPostExecute(registered);
            // Dismissed on both outcomes, so a failure shows the retry message over the form still
            // open for another try.
            progressDialog.dismiss();
            if (registered) {
                // RESULT_OK tells ConnexionActivity the customer now exists; AccountTest hands
                // this result back and expects the login screen to log in and finish.
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(RegisterActivity.this,
                        getResources().getString(R.string.reessayer), Toast.LENGTH_LONG).show();
            }
        }
    }
}
