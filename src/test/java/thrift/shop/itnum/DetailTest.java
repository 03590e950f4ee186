/*
 * Checks that a tap on a featured, latest or product-list row opens DetailActivity with that
 * product's name, price and description. Each open consumes one started intent from home, so the
 * three opens can follow one another on the same home activity.
 */
package thrift.shop.itnum;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

public class DetailTest extends ShopTest {

    static DetailActivity open(MainActivity home, View row, int clickable) {
        row.findViewById(clickable).performClick();
        return next(home, DetailActivity.class);
    }

    @Test
    public void featuredLatestAndProductRowsOpenTheirProduct() {
        MainActivity home = home();

        DetailActivity detail = open(home, row(list(home, R.id.recycler_featured), 1), R.id.featured_click);
        assertEquals("Veste en jean", text(detail, R.id.name_detail));
        assertEquals("25.50 \u20ac", text(detail, R.id.price_detail));

        detail = open(home, row(list(home, R.id.recycler_latest), 2), R.id.featured_click);
        assertEquals("Robe noire", text(detail, R.id.name_detail));
        assertEquals("20.00 \u20ac", text(detail, R.id.price_detail));
        assertEquals("Robe de soir\u00e9e, taille 40.", text(detail, R.id.description_detail).trim());

        // The product list in BrowseTest shows this name with the &amp; entity, but the detail
        // screen is expected to show a plain ampersand.
        detail = open(home, row(list(home, R.id.recycler_product), 3), R.id.product_clic);
        assertEquals("Chemise & cravate", text(detail, R.id.name_detail));
        assertEquals("12.00 \u20ac", text(detail, R.id.price_detail));
        assertEquals("Chemise \u00e0 carreaux avec sa cravate.", text(detail, R.id.description_detail).trim());
    }
}
