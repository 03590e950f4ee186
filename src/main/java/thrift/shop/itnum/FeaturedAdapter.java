/*
 * Binds a list of Featured products to RecyclerView rows showing thumbnail, name and formatted
 * price. Each row's Holder is also its click handler. The cart icon sends a one-unit add-to-cart
 * JSON payload through AddItemToCart. The text area opens DetailActivity with a bundle under the
 * same extra keys DetailActivity reads.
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

public class FeaturedAdapter extends RecyclerView.Adapter<FeaturedAdapter.Holder> {

    private final String name_key = "demo.extra.name";
    private final String price_key = "demo.extra.price";
    private final String image_key = "demo.extra.image";
    private final String description_key = "demo.extra.description";
    private final String bundle_key = "demo.extra.bundle";
    private final String id_key = "demo.extra.id";

    /**
     * May be null. getItemCount then reports zero rows.
     */
    ArrayList<Featured> featureds;

    public FeaturedAdapter(ArrayList<Featured> featureds) {
        this.featureds = featureds;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.featured_row, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The holder reads its own adapter position instead of using the position argument.
        holder.onBind();
    }

    @Override
    public int getItemCount() {
        // For example, a null list gives 0 and a list of 5 gives 5 rows.
        return featureds != null ? featureds.size() : 0;
    }


    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView image;
        private TextView name;
        private TextView price;
        private LinearLayout linearLayout;
        private LinearLayout addToCart;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_featured);
            name = itemView.findViewById(R.id.name_featured);
            price = itemView.findViewById(R.id.price_featured);
            linearLayout = itemView.findViewById(R.id.featured_click);
            addToCart = itemView.findViewById(R.id.image_cart_row_feature);

            // The holder handles clicks from the cart icon, the text area and the whole row.
            // onClick acts only on the first two, so a click elsewhere on the row does nothing.
            addToCart.setOnClickListener(this);
            linearLayout.setOnClickListener(this);

            itemView.setOnClickListener(this);
            itemView.setBackgroundResource(R.drawable.click_background);

        }

        public void onBind() {
            // Binds from getAdapterPosition, so the list must already hold an element at that
            // index when binding happens.
            int position = getAdapterPosition();

            Picasso.with(image.getContext()).load(featureds.get(position).getThumb()).into(image);
            name.setText(featureds.get(position).getName());
            price.setText(featureds.get(position).getPrice_formated());
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // Clicks that arrive while the row has no adapter position are dropped, which keeps
            // featureds.get from being called with -1.
            if (position == RecyclerView.NO_POSITION) return;

            if (view == addToCart) {
                JSONArray option = new JSONArray();
                // Same payload shape as DetailActivity's cart button: product_id, quantity "1" as
                // a string, and an option array with one null entry.
                option.put(null);

                JSONObject object = new JSONObject();
                try {
                    object.put("product_id", featureds.get(position).getProduct_id());
                    object.put("quantity", "1");
                    object.put("option", option);

                    new AddItemToCart(image.getContext()).execute(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (view == linearLayout) {
                // No description is put into the bundle, so DetailActivity leaves its description
                // view unchanged.
                Bundle bundle = new Bundle();
                bundle.putString(name_key, featureds.get(position).getName());
                bundle.putString(price_key, featureds.get(position).getPrice_formated());
                bundle.putString(image_key, featureds.get(position).getThumb());
                bundle.putString(id_key, featureds.get(position).getProduct_id());

                Intent intent = new Intent(linearLayout.getContext(), DetailActivity.class);
                intent.putExtra(bundle_key, bundle);
                linearLayout.getContext().startActivity(intent);
            }
        }
    }
}
