/*
 * Adapts a list of Category2 items to a Spinner. Both the closed spinner and every row of the open
 * list get a newly inflated spiner_row TextView with the item's decoded name and a drop-down icon
 * at its right edge. getItem returns the Category2 object, and getItemId returns its position.
 */
package thrift.shop.itnum;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Spinner2Adapter extends BaseAdapter {

   /**
    * This is the caller's list, read live; null gives zero entries.
    */
   ArrayList<Category2> category2s;

    public Spinner2Adapter(ArrayList<Category2> category2s) {
        this.category2s = category2s;
    }

    @Override
    public int getCount() {
        return category2s!=null?category2s.size():0;
    }

    @Override
    public Object getItem(int position) {
        return category2s.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids and positions coincide.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.spiner_row,parent,false);
        TextView textView = view.findViewById(R.id.text_spinner);
        // Three passes of HTML decoding turn names escaped up to three times, such as "&amp;amp;",
        // back into plain text.
        textView.setText(Html.fromHtml(Html.fromHtml(Html.fromHtml(category2s.get(position).getName()).toString()).toString()).toString());
        // The arguments are the left, top, right and bottom drawables, where 0 means none, so the
        // icon sits on the right only.
        textView.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.drop_down_ic,0);

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The open list's rows are built exactly like the closed view, icon included.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.spiner_row,parent,false);
        TextView textView = view.findViewById(R.id.text_spinner);
        textView.setText(Html.fromHtml(Html.fromHtml(Html.fromHtml(category2s.get(position).getName()).toString()).toString()).toString());
        textView.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.drop_down_ic,0);

        return view;
    }


}
