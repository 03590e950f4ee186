/*
 * Adapts a list of Category1 items to a Spinner, each entry a spiner_row TextView holding the
 * item's decoded name. The closed spinner shows the selected name with a drop-down icon at its
 * right edge, while the open list shows names without it. Item ids are simply positions.
 */
package thrift.shop.itnum;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Spinner1Adapter extends BaseAdapter {

   /**
    * This is the caller's list, read live; null means zero entries.
    */
   ArrayList<Category1> category1s;

    public Spinner1Adapter(ArrayList<Category1> category1s) {
        this.category1s = category1s;
    }

    @Override
    public int getCount() {
        return category1s!=null?category1s.size():0;
    }

    @Override
    public Object getItem(int position) {
        return category1s.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so the spinner's selected id and selected position always
        // match.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.spiner_row,parent,false);

        TextView textView = view.findViewById(R.id.text_spinner);


        // The name is HTML-decoded three times, so text escaped several times, like "&amp;amp;"
        // turning into "&", is shown as plain characters.
        textView.setText(Html.fromHtml(Html.fromHtml(Html.fromHtml(category1s.get(position).getName()).toString()).toString()).toString());
        // The arguments are the left, top, right and bottom drawables, where 0 means none, so only
        // the right side gets the icon.
        textView.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.drop_down_ic,0);

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.spiner_row,parent,false);
        TextView textView = view.findViewById(R.id.text_spinner);


        // Builds each row of the open list the same way as getView, but sets no icon.
        textView.setText(Html.fromHtml(Html.fromHtml(Html.fromHtml(category1s.get(position).getName()).toString()).toString()).toString());

        return view;
    }


}
