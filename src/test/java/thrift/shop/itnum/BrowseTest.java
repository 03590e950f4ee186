/*
 * Checks the category spinners of the home screen and the product list they drive. names reads
 * each spinner entry by inflating its row through the adapter, and products reads the names from
 * the product list's rows. choose changes one spinner and waits until the app has put a new
 * adapter on the product list, so the assertions after it see the reloaded data.
 */
package thrift.shop.itnum;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BrowseTest extends ShopTest {

    static List<String> names(MainActivity home, int spinner) {
        Spinner view = (Spinner) home.findViewById(spinner);
        List<String> names = new ArrayList<>();
        // getView with a null convert view inflates a fresh row for each position, so entries are
        // read even if the spinner never shows them.
        for (int i = 0; i < view.getAdapter().getCount(); i++)
            names.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(R.id.text_spinner)).getText().toString());
        return names;
    }

    static List<String> products(MainActivity home) {
        RecyclerView list = list(home, R.id.recycler_product);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            names.add(text(row(list, i), R.id.text_name_product_plus));
        return names;
    }

    /** Chooses item i of a spinner and waits for the list that the choice loads. */
    static void choose(MainActivity home, int spinner, int i) {
        // The old adapter is kept so that the wait below ends only once the load started by the
        // selection has set a new adapter. If the app reused the same adapter instance, the wait
        // would time out after 10 s.
        RecyclerView.Adapter before = list(home, R.id.recycler_product).getAdapter();
        ((Spinner) home.findViewById(spinner)).setSelection(i);
        waitFor(() -> list(home, R.id.recycler_product).getAdapter() != before);
    }

    @Test
    public void aTopCategoryFillsTheNextSpinnerAndTheList() {
        MainActivity home = home();
        assertEquals(Arrays.asList("V\u00eatements", "Maison & d\u00e9co", "Livres"), names(home, R.id.spinner1));
        // the first top category, down to its first subcategories
        assertEquals(Arrays.asList("Femme", "Homme"), names(home, R.id.spinner2));
        assertEquals(Arrays.asList("Robes d'\u00e9t\u00e9"), names(home, R.id.spinner4));
        assertEquals(Arrays.asList("Robe fleurie", "Robe noire", "Veste en jean", "Chemise &amp; cravate"), products(home));

        // Index 1 is the second top category: its subcategories replace those of spinner2, and the
        // list narrows to its single product.
        choose(home, R.id.spinner1, 1);
        assertEquals(Arrays.asList("Vaisselle"), names(home, R.id.spinner2));
        assertEquals(Arrays.asList("Tasse et soucoupe"), products(home));
    }

    @Test
    public void aDeeperChoiceNarrowsTheListAndAnEmptyCategoryEmptiesIt() {
        MainActivity home = home();
        choose(home, R.id.spinner2, 1);
        assertEquals(Arrays.asList("Chemises"), names(home, R.id.spinner3));
        assertEquals(Arrays.asList("Chemise &amp; cravate"), products(home));

        // a category without subcategories empties the spinners below it
        choose(home, R.id.spinner1, 2);
        assertEquals(0, names(home, R.id.spinner2).size());
        assertEquals(0, names(home, R.id.spinner3).size());
        assertEquals(0, names(home, R.id.spinner4).size());
        assertEquals(0, products(home).size());
    }
}
