/*
 * Adapts a list of Category4 items to a Spinner. Both the closed spinner and every row of the open
 * list get a newly inflated spiner_row TextView with the item's decoded name and a drop-down icon
 * at its right edge. getItem returns the Category4 object, and getItemId returns its position.
 */
package thrift.shop.itnum;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Spinner4Adapter extends BaseAdapter {

   /**
    * This is the caller's list, read live; null gives zero entries.
    */
   ArrayList<Category4> category4s;

    public Spinner4Adapter(ArrayList<Category4> category4s) {
        this.category4s = category4s;
    }

    @Override
    public int getCount() {
        return category4s!=null?category4s.size():0;
    }

    @Override
    public Object getItem(int position) {
        return category4s.get(position);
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


        // The triple HTML decode undoes up to three layers of escaping, for example "&amp;amp;" to
        // "&".
        textView.setText(Html.fromHtml(Html.fromHtml(Html.fromHtml(category4s.get(position).getName()).toString()).toString()).toString());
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


        textView.setText(Html.fromHtml(Html.fromHtml(Html.fromHtml(category4s.get(position).getName()).toString()).toString()).toString());
        textView.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.drop_down_ic,0);

        return view;
    }


}
