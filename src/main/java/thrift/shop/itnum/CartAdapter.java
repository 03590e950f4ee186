/*
 * Shows the shopping cart's items in a RecyclerView and deletes an item from the server when its
 * delete icon is tapped. Each row is a Holder that fills its text views by appending cart values
 * to label text read once from the inflated layout. A tap starts a DeleteCartItem background task
 * with the item's key. That task sends a DELETE request carrying the merchant id and
 * MainActivity.SESSION. On a true "success" reply it removes the row through the adapter's delete.
 * The position clicked is kept in the holder's position field, which the dialog callback and the
 * task read later.
 */
package thrift.shop.itnum;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.Holder> {

    /**
     * The constructor keeps the caller's list object itself, so removals made by delete also
     * change that caller's list.
     */
    ArrayList<Cart> carts;

    public CartAdapter(ArrayList<Cart> carts) {
        this.carts = carts;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_row,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return carts!=null?carts.size():0;
    }

    /**
     * Removes the item, then tells the RecyclerView so it animates the removal and rebinds the
     * rows that moved up.
     */
    public void delete(int position){
        carts.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one shift down by one index and must be rebound. With 5 items,
        // deleting position 1 leaves 4, so positions 1 to 3 are marked changed (count 4 - 1 = 3).
        notifyItemRangeChanged(position, carts.size() - position);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView image, delete;
        private TextView nom, quantite, prix, total;
        LinearLayout linearLayout;
        /**
         * Set on each click and read afterwards by the dialog's positive button and by
         * onPostExecute, which both run later on the main thread.
         */
        int position;
        /**
         * Set to true only when the user confirms emptying the cart, and to false when they
         * decline.
         */
        Boolean isEmpty = false;
        // the layout's labels, which each value follows
        private final CharSequence nomLabel, quantiteLabel, prixLabel, totalLabel;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_cart);
            delete = itemView.findViewById(R.id.delete_cart);
            nom = itemView.findViewById(R.id.nom_cart);
            quantite = itemView.findViewById(R.id.quantite_cart);
            prix = itemView.findViewById(R.id.prix_cart);
            total = itemView.findViewById(R.id.total_cart);
            // The labels are read once, before any binding, so every onBind starts from the
            // original label. Reading the text at bind time would stack values on recycled rows.
            nomLabel = nom.getText();
            quantiteLabel = quantite.getText();
            prixLabel = prix.getText();
            totalLabel = total.getText();

            delete.setOnClickListener(this);
        }

        /**
         * i is the adapter position supplied by onBindViewHolder.
         */
        public void onBind(int i){
            // Picasso loads the thumbnail asynchronously and puts it into the row's image view.
            Picasso.with(image.getContext()).load(carts.get(i).getThumb()).into(image);
            // Html.fromHtml turns HTML entities in the name into characters. toString then drops
            // any styling, so plain text is shown.
            nom.setText(Html.fromHtml(nomLabel.toString() + carts.get(i).getName()).toString());
            quantite.setText(quantiteLabel.toString() + carts.get(i).getQuantity());
            prix.setText(prixLabel.toString() + carts.get(i).getPrice());
            total.setText(totalLabel + carts.get(i).getTotal());
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current index even after earlier deletions have
            // shifted it.
            position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            // Removing the last item empties the cart, so ask for confirmation first
            if (carts.size() < 2){
                AlertDialog.Builder builder = new AlertDialog.Builder(image.getContext());
                builder.setMessage("Voulez vous vider le panier ?");
                builder.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isEmpty = true;
                        // The cart key is looked up only when the user confirms, using the
                        // position stored at click time.
                        new DeleteCartItem().execute(carts.get(position).getKey());
                    }
                });
                builder.setNegativeButton("Non", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isEmpty = false;
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();

            }else {
                new DeleteCartItem().execute(carts.get(position).getKey());
            }
        }

        /**
         * Takes one cart key. Returns the server's "success" flag, or null if the request or the
         * JSON parsing fails.
         */
        public class DeleteCartItem extends AsyncTask<String, Void, Boolean> {

            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // An indeterminate, non-cancelable progress dialog covers the screen until
                // onPostExecute dismisses it.
                progressDialog = ProgressDialog.show(image.getContext(), "Suppression", "En cours...", true);
            }

            @Override
            protected Boolean doInBackground(String... params) {

                HttpURLConnection urlConnection = null;
                BufferedReader reader = null;

                try {
                    URL url = new URL("https://store.example/index.php?route=rest/cart/deletecartitembyid&id="+params[0]);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestProperty("X-Oc-Merchant-Id",image.getContext().getResources().getString(R.string.merchant_id));
                    urlConnection.setRequestProperty("X-Oc-Session",MainActivity.SESSION);
                    // The method has to be set before connect, because the request is sent with
                    // whatever method is set at that point.
                    urlConnection.setRequestMethod("DELETE");
                    urlConnection.connect();

                    InputStream inputStream = urlConnection.getInputStream();
                    StringBuffer buffer = new StringBuffer();

                    reader = new BufferedReader(new InputStreamReader(inputStream));

                    String line;
                    // Lines are joined with no separator, which is enough for JSON parsing.
                    while ((line = reader.readLine()) != null)
                        buffer.append(line);

                    String root = buffer.toString();
                    JSONObject jsonObject = new JSONObject(root);

                    // getBoolean throws JSONException when "success" is missing or not a boolean.
                    // That case ends in the null return below.
                    return jsonObject.getBoolean("success");

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block runs even after the return above, so the connection and
                    // reader are released on every path.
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
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);

                // Checking for null before unboxing stops a failed request from throwing here. A
                // false reply and a null are both treated as failure.
                if (aBoolean != null && aBoolean){
                    delete(position);
                    if (isEmpty){
                    }
                }else {
                    Toast.makeText(image.getContext(), image.getContext().getResources().getString(R.string.reessayer), Toast.LENGTH_LONG).show();
                }
                // Dismissed on both branches, so the dialog never stays on screen.
                progressDialog.dismiss();
            }
        }
    }
}
