/*
 * Checks the three parts of the home screen once home() has loaded them: the banner pager, the
 * featured list, and the latest list with its prices.
 */
package thrift.shop.itnum;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

public class HomeTest extends ShopTest {

    @Test
    public void homeShowsBannersFeaturedAndLatestProducts() {
        MainActivity home = home();

        ViewPager pager = (ViewPager) home.findViewById(R.id.pager_main);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager builds its pages only after layout, so the wait for a slide image view shows
        // that at least one banner page was actually inflated.
        waitFor(() -> pager.findViewById(R.id.image_slide_show) != null);

        RecyclerView featured = list(home, R.id.recycler_featured);
        assertEquals(3, featured.getAdapter().getItemCount());
        assertEquals("Robe fleurie", text(row(featured, 0), R.id.name_featured));
        assertEquals("15.00 \u20ac", text(row(featured, 0), R.id.price_featured));
        assertEquals("Tasse et soucoupe", text(row(featured, 2), R.id.name_featured));

        // the newest first
        RecyclerView latest = list(home, R.id.recycler_latest);
        assertEquals(3, latest.getAdapter().getItemCount());
        assertEquals("Tasse et soucoupe", text(row(latest, 0), R.id.name_featured));
        assertEquals("20.00 \u20ac", text(row(latest, 2), R.id.price_featured));
    }
}
