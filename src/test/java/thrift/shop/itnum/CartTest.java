/*
 * Drives the cart through the app's UI: adding from a featured row and from the detail screen,
 * opening the cart from the home menu, and deleting lines until the cart is emptied. The asserted
 * lines and totals assume the cart holds only what the test itself added.
 */
package thrift.shop.itnum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends ShopTest {

    static final String ADDED = "Produit ajout\u00e9 au panier";

    static void addFromFeatured(MainActivity home, int i) {
        // The toast shadow is reset first because waitForToast compares only the latest toast. A
        // toast left from an earlier add would otherwise end the wait before this add has
        // finished.
        ShadowToast.reset();
        row(list(home, R.id.recycler_featured), i).findViewById(R.id.image_cart_row_feature).performClick();
        waitForToast(ADDED);
    }

    static RecyclerView cart(MainActivity home) {
        shadowOf(home).clickMenuItem(R.id.action_cart);
        CartActivity cart = next(home, CartActivity.class);
        // CartActivity.recyclerView is a static field, so the wait reads its adapter directly
        // rather than through the activity just built.
        waitFor(() -> CartActivity.recyclerView.getAdapter() != null);
        return list(cart, R.id.recycler_cart);
    }

    @Test
    public void addFromARowAndFromTheDetailThenTheCartListsBoth() {
        MainActivity home = home();
        addFromFeatured(home, 0);
        // Two adds of featured row 0 become one cart line with quantity 2. At the 15.00 € that
        // HomeTest reads for that row, the total is 2 × 15.00 = 30.00 €.
        addFromFeatured(home, 0);

        row(list(home, R.id.recycler_latest), 0).findViewById(R.id.featured_click).performClick();
        DetailActivity detail = next(home, DetailActivity.class);
        ShadowToast.reset();
        detail.findViewById(R.id.fab).performClick();
        waitForToast(ADDED);

        RecyclerView cart = cart(home);
        assertEquals(2, cart.getAdapter().getItemCount());
        assertEquals("Produit : Robe fleurie", text(row(cart, 0), R.id.nom_cart));
        assertEquals("Quantit\u00e9 : 2", text(row(cart, 0), R.id.quantite_cart));
        assertEquals("Total : 30.00 \u20ac", text(row(cart, 0), R.id.total_cart));
        assertEquals("Produit : Tasse et soucoupe", text(row(cart, 1), R.id.nom_cart));
        assertEquals("Total : 4.50 \u20ac", text(row(cart, 1), R.id.total_cart));
    }

    @Test
    public void anEmptyCartOpensNothing() {
        MainActivity home = home();
        shadowOf(home).clickMenuItem(R.id.action_cart);
        waitForToast("Le panier est vide!");
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void anUnknownProductIsNotAdded() throws Exception {
        MainActivity home = home();
        // The add task is run directly with an id expected to be unknown to the server, so the app
        // is expected to show its retry message instead of the added toast.
        new AddItemToCart(home).execute(new JSONObject().put("product_id", "999").put("quantity", "1"));
        waitForToast(reessayer(home));
    }

    @Test
    public void removingLinesAsksBeforeEmptyingTheCart() {
        MainActivity home = home();
        addFromFeatured(home, 0);
        addFromFeatured(home, 1);
        addFromFeatured(home, 2);
        RecyclerView cart = cart(home);

        // Rows shift after each delete, so row 0 is always the current first line: featured 0 goes
        // first, then featured 1, which leaves the third product.
        row(cart, 0).findViewById(R.id.delete_cart).performClick();
        waitFor(() -> cart.getAdapter().getItemCount() == 2);
        row(cart, 0).findViewById(R.id.delete_cart).performClick();
        waitFor(() -> cart.getAdapter().getItemCount() == 1);
        assertEquals("Produit : Tasse et soucoupe", text(row(cart, 0), R.id.nom_cart));
        assertEquals("Total : 4.50 \u20ac", text(row(cart, 0), R.id.total_cart));

        // Deleting the only line left asks for confirmation in an AlertDialog instead of deleting
        // at once. The positive button then empties the cart.
        row(cart, 0).findViewById(R.id.delete_cart).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Voulez vous vider le panier ?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> cart.getAdapter().getItemCount() == 0);

        // and in the shop
        shadowOf(home).clickMenuItem(R.id.action_cart);
        waitForToast("Le panier est vide!");
    }
}
