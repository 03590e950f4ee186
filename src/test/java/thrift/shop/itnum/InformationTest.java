/*
 * Opens the information pages from the home menu and checks the list and one page. It also checks
 * that a page id unknown to the server gives the retry message. pages() returns the list of
 * Information1Activity once its adapter is set.
 */
package thrift.shop.itnum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InformationTest extends ShopTest {

    static RecyclerView pages(MainActivity home) {
        shadowOf(home).clickMenuItem(R.id.action_about);
        Information1Activity about = next(home, Information1Activity.class);
        RecyclerView pages = list(about, R.id.recycler_info_1);
        waitFor(() -> pages.getAdapter() != null);
        return pages;
    }

    @Test
    public void theAboutItemListsThePagesAndATapOpensOne() {
        MainActivity home = home();
        RecyclerView pages = pages(home);
        assertEquals(2, pages.getAdapter().getItemCount());
        assertEquals("Qui sommes-nous ?", text(row(pages, 0), R.id.text_info));
        assertEquals("Livraison & retours", text(row(pages, 1), R.id.text_info));

        row(pages, 0).findViewById(R.id.info_click).performClick();
        // The row's context is the Information1Activity, so the started Information2 is taken from
        // that activity's intents, not from home's.
        Information2 page = next((Information1Activity) pages.getContext(), Information2.class);
        assertEquals("Qui sommes-nous ?", page.getTitle().toString());
        View textView = page.findViewById(R.id.text_info_2);
        assertEquals("Une friperie solidaire depuis 2010.", text(page, R.id.text_info_2).trim());

        // Twenty-six taps on the page text are expected to raise a toast with a fixed text.
        for (int i = 0; i < 26; i++)
            textView.performClick();
        assertEquals("JOHN SAMPLE", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownPageIsRefused() {
        RecyclerView pages = pages(home());
        Information1 unknown = new Information1();
        unknown.setId("99");
        unknown.setTitle("Inconnue");
        ArrayList<Information1> list = new ArrayList<>();
        list.add(unknown);
        // The adapter is replaced with a single row for id 99, so the tap below requests a page
        // that the server does not list.
        pages.setAdapter(new InformationAdapter(list, pages.getContext()));

        row(pages, 0).findViewById(R.id.info_click).performClick();
        waitForToast(reessayer((Information1Activity) pages.getContext()));
    }
}
