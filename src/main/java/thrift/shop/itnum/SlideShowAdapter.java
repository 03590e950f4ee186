/*
 * Feeds a fragment pager with one SlideShowFragment per image URL. Each page receives the full URL
 * list and its index.
 */
package thrift.shop.itnum;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class SlideShowAdapter extends FragmentStatePagerAdapter {

    /**
     * These are public because SlideShowFragment reads its arguments by these keys.
     */
    public static final String urls_key = "demo.store.com.slideshow.key";
    public static final String position_key = "demo.store.com.slideshow.key2";

    ArrayList<String> urls;

    public SlideShowAdapter(FragmentManager fm, ArrayList<String> urls) {
        super(fm);
        this.urls=urls;
    }

    @Override
    public Fragment getItem(int position) {
        // For page 2, the new fragment gets the whole URL list and the index 2, and it picks
        // urls[2] itself.
        Fragment fragment = new SlideShowFragment();
        Bundle bundle = new Bundle();

        bundle.putStringArrayList(urls_key,urls);
        bundle.putInt(position_key,position);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return urls!=null?urls.size():0;
    }
}
