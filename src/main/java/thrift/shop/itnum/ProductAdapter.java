/*
 * Backs a RecyclerView with one product_row card per Product, following the same pattern and extra
 * keys as LatestAdapter. A card shows the product image, name and formatted price. Tapping the
 * cart view sends a one-unit JSON request through AddItemToCart. Tapping the linear layout opens
 * DetailActivity with the product's fields in a nested Bundle under bundle_key.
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

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.Holder>{

    private final String name_key = "demo.extra.name";
    private final String price_key = "demo.extra.price";
    private final String image_key = "demo.extra.image";
    private final String description_key = "demo.extra.description";
    private final String bundle_key = "demo.extra.bundle";
    /**
     * These are the same six strings as in LatestAdapter, so both adapters send detail extras
     * under identical keys.
     */
    private final String id_key = "demo.extra.id";

    /**
     * This is the caller's list, read live and never modified here; the caller must notify the
     * adapter after changing it.
     */
    ArrayList<Product> products ;

    public ProductAdapter(ArrayList<Product> products) {
        this.products = products;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        //creation d une vue a partir d un xml
        View rootView= LayoutInflater.from(parent.getContext()).inflate(R.layout.product_row,parent,false);
        return new Holder(rootView);
    }

    /**
     * Binding ignores the position argument and lets the holder look up its own adapter position.
     */
    @Override
    public void onBindViewHolder(Holder holder, int position) {

        holder.onBind();

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return products!=null?products.size():0;
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // les element a initialiser et pour  changer
        private ImageView imageView ;
        private TextView name ;
        private TextView price ;

        private LinearLayout linearLayout ;
        private LinearLayout addToCart ;

        public Holder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_product_plus);
            name = itemView.findViewById(R.id.text_name_product_plus);
            price = itemView.findViewById(R.id.text_price_product_plus);
            linearLayout = itemView.findViewById(R.id.product_clic);

            addToCart = itemView.findViewById(R.id.image_product_row);

            addToCart.setOnClickListener(this);
            linearLayout.setOnClickListener(this);
            imageView.setOnClickListener(this);
            // All four views report here; onClick compares by identity and acts only for addToCart
            // and linearLayout.
            itemView.setOnClickListener(this);

            itemView.setBackgroundResource(R.drawable.click_background);
        }

        /**
         * The image comes from getImage and the price from getPrice_formated, whereas
         * LatestAdapter uses getThumb and getPrice. Picasso loads the image URL asynchronously.
         */
        public void onBind(){
            int position=getAdapterPosition();

            Picasso.with(imageView.getContext()).load(products.get(position).getImage()).into(imageView);
            name.setText(products.get(position).getName());
            price.setText(products.get(position).getPrice_formated());

        }

        @Override
        public void onClick(View v) {

            if (v==addToCart){
                // If the holder is no longer bound the position is -1 and the click is ignored.
                int position=getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // The body becomes {"product_id": getId(), "quantity": "1", "option": [null]},
                // with the quantity sent as a string.
                JSONArray option = new JSONArray();
                option.put(null);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("product_id", products.get(position).getId());
                    jsonObject.put("quantity", "1");
                    jsonObject.put("option", option);
                    // Starts AddItemToCart with the cart view's context, passing the JSON object
                    // as its one execute argument.
                    new AddItemToCart(addToCart.getContext()).execute(jsonObject);
                } catch (JSONException e) {
                    // A JSONException prints a stack trace and skips the request.
                    e.printStackTrace();
                }

            }else if (v==linearLayout){
                //on ouvre la nouvelle activite detail produit
                int position=getAdapterPosition();
                // Each branch reads the position only when it needs it, so the NO_POSITION guard
                // is repeated here.
                if (position == RecyclerView.NO_POSITION) return;

                Bundle bundle = new Bundle();

                bundle.putString(name_key,products.get(position).getName());
                bundle.putString(price_key,products.get(position).getPrice_formated());
                bundle.putString(image_key,products.get(position).getImage());
                bundle.putString(description_key,products.get(position).getDescription());
                bundle.putString(id_key,products.get(position).getId());
                // The detail screen receives the formatted price and the id from getId, all inside
                // one Bundle stored under bundle_key.
                Intent intent = new Intent(linearLayout.getContext(),DetailActivity.class);

                intent.putExtra(bundle_key,bundle);

                linearLayout.getContext().startActivity(intent);
            }

        }
    }




}
