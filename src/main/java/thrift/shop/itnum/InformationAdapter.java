/*
 * Binds Information1 entries to rows that show each title with its HTML decoded. Tapping a row
 * starts GetInformationDetailById with that entry's id. The task shows a progress dialog titled
 * with the row's decoded title and fetches the page's title and description. On success it opens
 * Information2 with them as intent extras; otherwise it shows the retry message. The context given
 * to the constructor is used for the dialog, the toast and startActivity, so it must be one that
 * can show dialogs; Information1Activity passes itself.
 */
package thrift.shop.itnum;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationAdapter extends RecyclerView.Adapter<InformationAdapter.Holder>{

    /**
     * These key strings must match the ones Information2 reads its extras with.
     */
    public final String title_key = "info.detail.title";
    public final String description_key ="info.detail.description";

    Context context ;
    /**
     * The list is kept as passed in, not copied; a null list counts as empty in getItemCount.
     */
    ArrayList<Information1> information1s ;


    public InformationAdapter(ArrayList<Information1> information1s, Context context) {
        this.information1s = information1s;
        this.context = context;
    }

    @Override
    public InformationAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.information_row, parent, false);
        //  Setting the view and the Holder
        return new InformationAdapter.Holder(view);
    }



    @Override
    public void onBindViewHolder(InformationAdapter.Holder holder, int position) {

        // The holder looks up its own item through getAdapterPosition rather than the position
        // argument.
        holder.onBind();



    }

    @Override
    public int getItemCount() {

        //  Return the number of information entries in the list
        return information1s != null ? information1s.size() : 0;
    }


    //  Inner class Holder

    public class  Holder extends RecyclerView.ViewHolder  implements View.OnClickListener{


        TextView textView ;
        /**
         * Set in onClick before the task is created, so onPreExecute uses the tapped row's title
         * for the dialog.
         */
        String actualTitle ;


        LinearLayout linearLayout ;

        public Holder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.text_info);

            linearLayout = itemView.findViewById(R.id.info_click);
            // linearLayout is the only view given this listener, so the view check in onClick
            // matches every click it receives.
            linearLayout.setOnClickListener(this);

        }

        public void onBind(){

            //  Setting the title of each information entry

            textView.setText(Html.fromHtml(information1s.get(getAdapterPosition()).getTitle()).toString());



        }

        @Override
        public void onClick(View view) {

            int position = getAdapterPosition();
            // NO_POSITION (-1) is returned while the row is being removed or the layout is still
            // pending; returning early keeps get(-1) from throwing.
            if (position == RecyclerView.NO_POSITION) return;

            actualTitle = Html.fromHtml(information1s.get(position).getTitle()).toString();

            if (view == linearLayout){

                new GetInformationDetailById().execute(information1s.get(position).getId());
            }

        }


        /**
         * Nested in Holder, so it can read the adapter's context and keys and the holder's
         * actualTitle.
         */
        public class GetInformationDetailById extends AsyncTask<String, Void, InfoDetail> {

            ProgressDialog progressDialog ;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                progressDialog = ProgressDialog.show(context, actualTitle,
                        "En cours...", true);

            }

            @Override
            protected InfoDetail doInBackground(String... strings) {

                HttpURLConnection connection = null ;
                BufferedReader reader = null ;
                InfoDetail infoDetail = null ;

                try {
                    // The id is added to the query string as it is; for example, id "4" gives a
                    // URL ending in "&id=4".
                    URL url = new URL("https://store.example/index.php?route=feed/rest_api/information&id=" + strings[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestProperty("X-Oc-Merchant-Id", context.getResources().getString(R.string.merchant_id));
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


                    // A missing "success" throws JSONException, and infoDetail stays null.
                    if (parentObject.getBoolean("success")){

                        JSONObject object = parentObject.getJSONObject("data");

                        String title = object.getString("title");
                        String description = object.getString("description");

                        infoDetail = new InfoDetail();
                        infoDetail.setTitle(title);
                        infoDetail.setDescription(description);

                    }else {

                        // success false returns null, which leads to the retry toast in
                        // onPostExecute.
                        return null ;
                    }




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
                // infoDetail is assigned only after title and description have both parsed, so any
                // exception leaves it null here.
                return infoDetail;
            }

            @Override
            protected void onPostExecute(InfoDetail infoDetail) {
                super.onPostExecute(infoDetail);

                // On null, whether from a network, JSON or success-false failure, the user stays
                // on the list and sees the retry message.
                if (infoDetail != null) {

                    Intent intent = new Intent(context, Information2.class);
                    intent.putExtra(title_key, infoDetail.getTitle());
                    intent.putExtra(description_key, infoDetail.getDescription());

                    context.startActivity(intent);
                }else {
                    Toast.makeText(context, context.getResources().getString(R.string.reessayer), Toast.LENGTH_LONG).show();
                }

                // Dismissed in both branches, after startActivity has been called or the toast has
                // been shown.
                progressDialog.dismiss();
            }
        }




    }



}
