/*
 * Shows a list of Wish items in a RecyclerView, one inflated wish_row per item with picture, name
 * and price. Tapping the row body packs that wish's fields into a Bundle and starts
 * DetailActivity. Tapping the delete icon starts a background DELETE request for the product id,
 * and only a success reply removes the wish from the list and animates the row away. The adapter
 * keeps the caller's list by reference, so removals change that same list.
 */
package thrift.shop.itnum;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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

public class WishAdapter extends RecyclerView.Adapter<WishAdapter.Holder> {
    ArrayList<Wish> wishes;
    Context context;
    private final String name_key="demo.extra.name";
    private final String price_key="demo.extra.price";
    private final String image_key="demo.extra.image";
    private final String description_key="demo.extra.description";
    /**
     * The other keys are not put on the Intent directly: they go into one Bundle stored under this
     * key, so DetailActivity must read this Bundle first.
     */
    private final String bundle_key="demo.extra.bundle";
    private final String id_key="demo.extra.id";

    public WishAdapter(ArrayList<Wish> wishes,Context context) {
        this.wishes = wishes;
        this.context=context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wish_row, parent, false);
        return new Holder(view);}

    @Override
    public void onBindViewHolder(Holder holder, int position) {
    holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are created.
        return (wishes!=null)?wishes.size():0;
    }
    /**
     * Removes the item and tells the view which rows moved, so the change animates instead of
     * redrawing the whole list.
     */
    public void delete(int position) {
        wishes.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one shift up by one, so they are rebound with their new
        // positions. For example, with 5 items and position 1 deleted, 4 remain and the range
        // starts at 1 with count 3.
        notifyItemRangeChanged(position, wishes.size() - position);

    }

    public class Holder extends RecyclerView.ViewHolder  implements View.OnClickListener{
        ImageView image,delete;
        TextView name, price;
        LinearLayout linearLayout;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_wish);
            delete= itemView.findViewById(R.id.delet_wish);
            name = itemView.findViewById(R.id.name_wish);
            price = itemView.findViewById(R.id.price_wish);
            linearLayout = itemView.findViewById(R.id.wish_clic);
            // One listener serves both views, and onClick tells them apart by comparing the
            // clicked view with each field.
            delete.setOnClickListener(this);
            linearLayout.setOnClickListener(this);
        }
        public void onBind(int pos) {
            // Picasso loads the thumbnail in the background and fills the ImageView when it
            // arrives.
            Picasso.with(image.getContext()).load(wishes.get(pos).getThumb()).into(image);
            name.setText(wishes.get(pos).getName());
            price.setText(wishes.get(pos).getPrice());
        }

        @Override
        public void onClick(View v) {
            int pos=getAdapterPosition();
            // A holder that is no longer bound, for example while its removal animates, reports
            // NO_POSITION, and such taps are ignored.
            if (pos == RecyclerView.NO_POSITION) return;
            if(v==linearLayout){
                Bundle bundle=new Bundle();
                bundle.putString(name_key,wishes.get(pos).getName());
                bundle.putString(price_key,wishes.get(pos).getPrice());
                bundle.putString(image_key,wishes.get(pos).getThumb());
                bundle.putString(id_key,wishes.get(pos).getProduct_id());
                Intent intent=new Intent(linearLayout.getContext(),DetailActivity.class);
                intent.putExtra(bundle_key,bundle);
                linearLayout.getContext().startActivity(intent);
            }
            if (v==delete){
                // Only the product id is sent to the task. The task keeps its own reference to the
                // Wish, taken when it is created here.
                new RemoveProductFromWishlist().execute(wishes.get(pos).getProduct_id());

            }

        }

        /**
         * The wish field is set when the task is constructed in onClick, so it holds the Wish
         * object rather than a position that may be stale by the time the reply arrives.
         */
        public class RemoveProductFromWishlist extends AsyncTask<String,Void,Boolean> {
        // Sends a DELETE for the given product id; returns the "success" flag, or null on failure
        final Wish wish = wishes.get(getAdapterPosition());
        @Override
        protected Boolean doInBackground(String... params) {
            HttpURLConnection connection = null;
            BufferedReader readerJson = null;
            try {
                URL url = new URL("https://shop.example/index.php?route=rest/wishlist/wishlist&id=" + params[0]);
                connection = (HttpURLConnection) url.openConnection();
                // These headers must be set before connect(). The session value is read from
                // MainActivity when the request runs.
                connection.setRequestProperty("X-Oc-Merchant-Id", context.getResources().getString(R.string.merchant_id));
                connection.setRequestProperty("X-Oc-Session", MainActivity.SESSION);
                connection.setRequestProperty("X-Oc-Merchant-Language", "en");
                connection.setRequestMethod("DELETE");
                connection.connect();
                // HttpURLConnection throws IOException here for an error status code, so an error
                // reply ends in the null result.
                InputStream streamJson = connection.getInputStream();
                readerJson = new BufferedReader(new InputStreamReader(streamJson));
                StringBuffer bufferJson = new StringBuffer();
                String line = null;
                while ((line = readerJson.readLine()) != null) {
                    bufferJson.append(line);
                }
                String json = bufferJson.toString();
                JSONObject object = new JSONObject(json);
                // A reply with no boolean "success" field throws JSONException, which is caught
                // and also gives null.
                return object.getBoolean("success");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The finally block runs even after the return above, so the connection and reader
                // are always released.
                if (connection != null) connection.disconnect();
                if (readerJson != null) {
                    try {
                        readerJson.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
            // Reached only after a caught exception.
            return null;

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // A null result (request or parse failure) and a false result both end in the same
            // retry toast. Only true removes the wish.
            if(aBoolean!=null){
                if (aBoolean){
                        // the row may have moved or been recycled since the tap: remove the wish sent
                        int index = wishes.indexOf(wish);
                        if (index != -1) delete(index);
                }else {
                    Toast.makeText(context,context.getResources().getString(R.string.reessayer),Toast.LENGTH_LONG).show();
            }}else {
                Toast.makeText(context,context.getResources().getString(R.string.reessayer),Toast.LENGTH_LONG).show();
            }
        }
    }}
}
