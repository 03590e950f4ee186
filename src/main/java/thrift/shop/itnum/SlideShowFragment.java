/*
 * Displays one slideshow image. onCreateView inflates the page and stores the URL list and index
 * from the arguments set by SlideShowAdapter. onViewCreated, which runs after it, loads the URL at
 * that index with Picasso.
 */
package thrift.shop.itnum;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SlideShowFragment extends Fragment{

    private ImageView imageView;

    private int position;
    private ArrayList<String> urls;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.activity_slide_show,container,false);
        imageView = rootView.findViewById(R.id.image_slide_show);

        // The arguments Bundle must come from SlideShowAdapter.getItem, and it is read with that
        // class's key constants.
        Bundle bundle = this.getArguments();
        position = bundle.getInt(SlideShowAdapter.position_key);
        urls = bundle.getStringArrayList(SlideShowAdapter.urls_key);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This relies on onCreateView having stored urls and position first; position must be a
        // valid index into urls.
        Picasso.with(imageView.getContext()).load(urls.get(position)).into(imageView);
    }

    /**
     * getContext is non-null only while the fragment is attached.
     */
    public void showToast(String text){
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
