/*
 * Login screen. It checks the email and password locally, then posts them as JSON from a
 * background task with merchant id and session headers. On a successful reply it builds a User
 * from the "data" object, stores it in the static MainActivity.user, sets RESULT_OK and finishes.
 * The register link opens RegisterActivity for a result, and an OK result from it closes this
 * screen with RESULT_OK too. The click handler writes textEmail, textPassWord and progressDialog,
 * which the task later reads.
 */
package thrift.shop.itnum;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnexionActivity extends AppCompatActivity{

    Button button;
    TextView inscription;
    EditText email, password;
    /**
     * Copied from the fields on each click, before the task starts, and read by doInBackground on
     * the background thread.
     */
    String textEmail, textPassWord;
    /**
     * Created in the click handler just after execute. onPostExecute runs later on the main
     * thread, so the dialog exists before it is dismissed there.
     */
    ProgressDialog progressDialog;

    /**
     * Reset to true on every click and cleared by any failed check, so a stale failure never
     * blocks a later attempt.
     */
    boolean connexion = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connexion);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        email = findViewById(R.id.email_connexion);
        password = findViewById(R.id.password_connexion);

        inscription = findViewById(R.id.text_s_inscrire_connexion);
        inscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConnexionActivity.this, RegisterActivity.class);
                // Request code 1 is passed, but onActivityResult checks only the result code.
                startActivityForResult(intent, 1);
            }
        });

        button = findViewById(R.id.btn_connexion);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connexion = true;
                textEmail = email.getText().toString();
                textPassWord = password.getText().toString();

                // Both checks always run, so the email and password errors can show together.
                if (!isEmail(textEmail)){
                    connexion = false;
                    email.setError("Email invalid");
                }
                if(!isPassword(textPassWord)){
                    connexion = false;
                    password.setError("Mot de passe court");
                }

                if (connexion){
                    new LogUserToSystem().execute();
                    progressDialog = ProgressDialog.show(ConnexionActivity.this,
                            "Connexion", "En cours...", true);
                }
            }
        });
    }

    public boolean isEmail(String email){
        // Only the presence of '@' is checked, so "a@" passes and "ab" fails.
        return email.contains("@");
    }

    public boolean isPassword(String password){
        // Needs more than 4 characters: "abcde" (5) passes, "abcd" (4) fails.
        return password.length()>4;
    }

    /**
     * Returns the logged-in User, or null when the reply is unsuccessful or any network or JSON
     * error occurs.
     */
    public class LogUserToSystem extends AsyncTask<Void, Void, User>{

        @Override
        protected User doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL("https://store.example/index.php?route=rest/login/login");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty("X-Oc-Merchant-Id", getResources().getString(R.string.merchant_id));
                urlConnection.setRequestProperty("X-Oc-Session", MainActivity.SESSION);
                // With output enabled and no method set, HttpURLConnection sends the body as a
                // POST.
                urlConnection.setDoOutput(true);
                urlConnection.connect();
                OutputStream out = urlConnection.getOutputStream();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("email", textEmail);
                jsonObject.put("password", textPassWord);

                // getBytes uses the platform default charset, which is UTF-8 on Android.
                out.write(jsonObject.toString().getBytes());
                out.flush();
                out.close();

                InputStream inputStream = urlConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));

                StringBuffer buffer = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null)
                    buffer.append(line);

                String root = buffer.toString();
                JSONObject response = new JSONObject(root);

                // A false "success" skips the parsing and ends in the null return. A missing field
                // makes getString throw JSONException, which also gives null.
                if (response.getBoolean("success")){
                    JSONObject data = response.getJSONObject("data");
                    User user = new User();
                    user.setCustomer_id(data.getString("customer_id"));
                    user.setFirstname(data.getString("firstname"));
                    user.setLastname(data.getString("lastname"));
                    user.setEmail(data.getString("email"));
                    user.setTelephone(data.getString("telephone"));
                    user.setAddress_id(data.getString("address_id"));
                    // The session returned by the server is kept on the User along with the
                    // profile fields.
                    user.setSession(data.getString("session"));
                    return user;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null)
                    urlConnection.disconnect();
                if (reader != null)
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            return null;
        }

        @Override
        protected void onPostExecute(User user) {
            super.onPostExecute(user);
            // Dismissed first so the dialog closes whatever the outcome.
            progressDialog.dismiss();
            if (user != null){
                setResult(RESULT_OK);
                // MainActivity.user is static, so other screens see the logged-in user after this
                // activity finishes.
                MainActivity.user = user;
                Toast.makeText(ConnexionActivity.this, "Vous êtes connectés", Toast.LENGTH_SHORT).show();
                finish();
            }else {
                Toast.makeText(ConnexionActivity.this,
                        getResources().getString(R.string.reessayer), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from registration counts as a login and closes this screen with RESULT_OK.
        if (resultCode == RESULT_OK){
            setResult(RESULT_OK);
            Toast.makeText(this, "Vous êtes connectés", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
