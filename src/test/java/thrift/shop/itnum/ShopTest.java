/*
 * Shared base of the UI tests: it starts ShopServer before each test class and gives static
 * helpers that the tests chain together. Data loads finish on other threads and post back to the
 * main looper. For that reason, each helper that depends on loaded data goes through waitFor,
 * which alternates real sleeping with advancing the looper. A typical test calls home(), clicks in
 * a row, then uses next() to build the activity that the click started.
 */
package thrift.shop.itnum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

/** Runs the app under Robolectric against the shop's stand-in (stubs/shop). */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {

    @BeforeClass
    public static void startShop() throws Exception {
        // start() returns at once after its first call in the JVM, so every test class can call
        // it.
        ShopServer.start();
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end)
                throw new AssertionError("not met in 10 s");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Each turn sleeps 5 ms of real time for background threads. It then moves the main
            // looper 10 ms ahead so that their posted results and UI updates run before the
            // condition is checked again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** The launcher, once its home lists are loaded. */
    static MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tests begin only once all five adapters are set, so none of them has to wait for the
        // home screen's data itself.
        waitFor(() -> ((ViewPager) home.findViewById(R.id.pager_main)).getAdapter() != null
                && list(home, R.id.recycler_featured).getAdapter() != null
                && list(home, R.id.recycler_latest).getAdapter() != null
                && list(home, R.id.recycler_product).getAdapter() != null
                && ((Spinner) home.findViewById(R.id.spinner4)).getAdapter() != null);
        return home;
    }

    /** The activity that from starts, launched. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // A one-element array lets the lambda keep the intent it fetched, because a lambda cannot
        // assign a local variable.
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        // Robolectric records the started intent without launching anything, so the activity is
        // built here from that intent and taken through setup.
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    /** Row i of a list, once it is shown. */
    static View row(RecyclerView list, int i) {
        // The holder stays null until the list has laid out that position, so this wait covers
        // both a pending adapter change and a pending layout.
        waitFor(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String reessayer(Activity activity) {
        return activity.getString(R.string.reessayer);
    }
}
