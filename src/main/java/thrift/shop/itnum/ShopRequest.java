package thrift.shop.itnum;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to the shop's REST API with the merchant id, session and language headers, for the
 * screens' AsyncTasks (call it from doInBackground).
 */
public class ShopRequest {

    /**
     * Sends the body, if any, as JSON and answers the shop's JSON, or null when the shop can't be
     * reached or answers no JSON.
     */
    public static JSONObject send(Context context, String route, String method, JSONObject body) {
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            URL url = new URL("https://store.example/index.php?route=" + route);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("X-Oc-Merchant-Id", context.getResources().getString(R.string.merchant_id));
            connection.setRequestProperty("X-Oc-Session", MainActivity.SESSION);
            connection.setRequestProperty("X-Oc-Merchant-Language", "en");
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }

            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder buffer = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null)
                buffer.append(line);

            return new JSONObject(buffer.toString());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            if (connection != null)
                connection.disconnect();
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return null;
    }

    /** Whether the shop's answer says success. */
    public static boolean success(JSONObject answer) {
        return answer != null && answer.optBoolean("success");
    }
}
