/*
 * Backs a RecyclerView with one featured_row card per Latest item in the list it was given. Each
 * Holder finds its item by adapter position, both to fill the card and to handle taps. A tap on
 * the cart view builds a JSON object for one unit of that product and passes it to AddItemToCart.
 * A tap on the linear layout copies the item's fields into a nested Bundle and starts
 * DetailActivity.
 */
package thrift.shop.itnum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatestAdapter extends RecyclerView.Adapter<LatestAdapter.Holder> {
    /**
     * These extra keys must match the ones DetailActivity reads; the same strings are repeated in
     * FeaturedAdapter, ProductAdapter and WishAdapter, so all must change together.
     */
    private final String name_key = "demo.extra.name";
    private final String price_key = "demo.extra.price";
    private final String image_key = "demo.extra.image";
    private final String description_key = "demo.extra.description";
    /**
     * bundle_key names the single Intent extra; the other five keys are used inside the Bundle
     * stored under it.
     */
    private final String bundle_key = "demo.extra.bundle";
    private final String id_key = "demo.extra.id";

    /**
     * This is the caller's own list, not a copy. Rows and the count are read from it on demand, so
     * after changing it the caller must notify the adapter.
     */
    ArrayList<Latest> latests;


    public LatestAdapter(ArrayList<Latest> latests) {
        this.latests = latests;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        //creation d une vue a partir d un xml
        View rootView= LayoutInflater.from(parent.getContext()).inflate(R.layout.featured_row,parent,false);
        return new Holder(rootView);
    }

    /**
     * The position argument is not passed on; Holder.onBind asks the holder for its own adapter
     * position.
     */
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        //faire tourner la fonction du bind
        holder.onBind();
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return latests!=null?latests.size():0;
    }


    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // les element a initialiser et pour  changer
        private ImageView image ;
        private TextView name ;
        private TextView price ;

        LinearLayout linearLayout ;
        LinearLayout addToCart ;

        public Holder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image_featured);
            name = itemView.findViewById(R.id.name_featured);
            price = itemView.findViewById(R.id.price_featured);
            linearLayout = itemView.findViewById(R.id.featured_click);

            addToCart = itemView.findViewById(R.id.image_cart_row_feature);

            addToCart.setOnClickListener(this);
            linearLayout.setOnClickListener(this);
            image.setOnClickListener(this);
            // All four views report to this holder. onClick tells them apart by comparing the
            // clicked view by identity, and only addToCart and linearLayout lead to an action.
            itemView.setOnClickListener(this);

            //animation onclick
            itemView.setBackgroundResource(R.drawable.click_background);

        }

        /**
         * Picasso fetches the thumbnail URL asynchronously and fills the image when it arrives.
         * Name and price are shown exactly as the Latest item holds them.
         */
        public void onBind(){
            int position=getAdapterPosition();

            Picasso.with(image.getContext()).load(latests.get(position).getThumb()).into(image);
            name.setText(latests.get(position).getName());
            price.setText(latests.get(position).getPrice());

        }

        // a cliquler
        @Override
        public void onClick(View v) {

            // getAdapterPosition can be NO_POSITION (-1) while a layout is pending; the click is
            // then ignored.
            int position=getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            if (v==addToCart){
                //on ajoute au panier
                JSONArray option = new JSONArray();
                option.put(null);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("product_id", latests.get(position).getProduct_id());
                    jsonObject.put("quantity", "1");
                    jsonObject.put("option", option);
                    // The JSON object is the only argument to execute; the cart view's context
                    // goes to the constructor.
                    new AddItemToCart(addToCart.getContext()).execute(jsonObject);
                } catch (JSONException e) {
                    // If building the object fails, the stack trace is printed and no request is
                    // started.
                    e.printStackTrace();
                }


            }else if (v==linearLayout){
                //on ouvre la nouvelle activite detail produit

                Bundle bundle = new Bundle();

                bundle.putString(name_key,latests.get(position).getName());
                bundle.putString(price_key,latests.get(position).getPrice());
                bundle.putString(image_key,latests.get(position).getThumb());
                bundle.putString(description_key,latests.get(position).getDescription());
                bundle.putString(id_key,latests.get(position).getProduct_id());
                // The five fields travel inside one Bundle, so the receiver first reads bundle_key
                // and then the keys within it.
                Intent intent = new Intent(linearLayout.getContext(),DetailActivity.class);

                intent.putExtra(bundle_key,bundle);

                linearLayout.getContext().startActivity(intent);

            }

        }
    }



}
