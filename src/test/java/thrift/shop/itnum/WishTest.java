/*
 * Drives the wishlist through the app's UI: adding from the detail screen's menu, listing and
 * opening the wishlist, deleting rows, and refusing an unknown product. The last test holds back
 * the delete requests to check that each delete image removes its own product even while the rows
 * shift.
 */
package thrift.shop.itnum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class WishTest extends ShopTest {

    /**
     * featured is a row index in the home's featured list, not a product id. The toast shadow is
     * reset so that the wait sees the toast of this add.
     */
    static void addFromDetail(MainActivity home, int featured) {
        row(list(home, R.id.recycler_featured), featured).findViewById(R.id.featured_click).performClick();
        DetailActivity detail = next(home, DetailActivity.class);
        ShadowToast.reset();
        shadowOf(detail).clickMenuItem(R.id.add_to_whish);
        waitForToast("Produit ajout\u00e9 aux favoris");
    }

    static RecyclerView wishlist(MainActivity home) {
        shadowOf(home).clickMenuItem(R.id.action_wish);
        WishActivity wish = next(home, WishActivity.class);
        // As in CartTest, WishActivity.recyclerView is static, so the wait reads its adapter
        // directly.
        waitFor(() -> WishActivity.recyclerView.getAdapter() != null);
        return list(wish, R.id.recycler_wish);
    }

    @Test
    public void theDetailMenuAddsAndTheWishlistListsAndOpensIt() {
        MainActivity home = home();
        addFromDetail(home, 2);

        RecyclerView wishlist = wishlist(home);
        assertEquals(1, wishlist.getAdapter().getItemCount());
        assertEquals("Tasse et soucoupe", text(row(wishlist, 0), R.id.name_wish));

        row(wishlist, 0).findViewById(R.id.wish_clic).performClick();
        // The wishlist row's context is WishActivity, so the detail screen it starts is looked up
        // there rather than on home.
        DetailActivity detail = next((android.app.Activity) wishlist.getContext(), DetailActivity.class);
        assertEquals("Tasse et soucoupe", text(detail, R.id.name_detail));
        assertEquals("4.50 \u20ac", text(detail, R.id.price_detail));
    }

    @Test
    public void anEmptyWishlistOpensNothing() {
        MainActivity home = home();
        shadowOf(home).clickMenuItem(R.id.action_wish);
        waitForToast("Aucun favori");
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void anUnknownProductIsNotAdded() {
        MainActivity home = home();
        // DetailActivity is built directly from an intent whose bundle holds id 999, so adding it
        // to the wishlist is expected to end in the retry message.
        Bundle product = new Bundle();
        product.putString("demo.extra.id", "999");
        Intent intent = new Intent(home, DetailActivity.class).putExtra("demo.extra.bundle", product);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        shadowOf(detail).clickMenuItem(R.id.add_to_whish);
        waitForToast(reessayer(home));
    }

    @Test
    public void theDeleteImageRemovesTheProduct() {
        MainActivity home = home();
        addFromDetail(home, 0);
        addFromDetail(home, 1);

        RecyclerView wishlist = wishlist(home);
        // Row 0 holds featured 0. After its delete, row 0 holds featured 1, which the next delete
        // removes.
        row(wishlist, 0).findViewById(R.id.delet_wish).performClick();
        waitFor(() -> wishlist.getAdapter().getItemCount() == 1);
        assertEquals("Veste en jean", text(row(wishlist, 0), R.id.name_wish));

        row(wishlist, 0).findViewById(R.id.delet_wish).performClick();
        waitFor(() -> wishlist.getAdapter().getItemCount() == 0);
        shadowOf(home).clickMenuItem(R.id.action_wish);
        waitForToast("Aucun favori");
    }

    @Test
    public void eachDeleteRemovesItsOwnProductWhileTheRowsMove() {
        MainActivity home = home();
        addFromDetail(home, 0);
        addFromDetail(home, 1);
        addFromDetail(home, 2);
        RecyclerView wishlist = wishlist(home);

        // From here, AsyncTask work goes to a paused executor, so each delete request runs only on
        // runNext or runAll, and the test controls their order.
        PausedExecutorService requests = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(requests);
        View first = row(wishlist, 0).findViewById(R.id.delet_wish);
        first.performClick();
        row(wishlist, 1).findViewById(R.id.delet_wish).performClick();
        // Only the first queued request runs. Idling the looper then applies its result, so its
        // row starts leaving and the rows below move up.
        requests.runNext();
        shadowOf(Looper.getMainLooper()).idle();
        first.performClick(); // again, on the row on its way out
        // One second of looper time lets the removal finish before the remaining requests run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        requests.runAll();
        waitFor(() -> wishlist.getAdapter().getItemCount() == 1);
        // The test expects only the third product to remain. The row-1 delete must have removed
        // its own product although the rows had moved, and the repeated click on the removed row
        // must have removed nothing else.
        assertEquals("Tasse et soucoupe", text(row(wishlist, 0), R.id.name_wish));
    }
}
