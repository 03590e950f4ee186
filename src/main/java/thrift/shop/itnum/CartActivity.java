/*
 * Shows the cart screen: it prepares a vertical list and starts GetCart with the value 2, where
 * MainActivity's menu passes 1 instead.
 */
package thrift.shop.itnum;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

public class CartActivity extends AppCompatActivity {

    // GetCart sets its adapter
    public static RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The static field must be assigned before GetCart starts so the task finds this screen's
        // list; a later CartActivity overwrites it.
        recyclerView = findViewById(R.id.recycler_cart);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Started last, after the layout manager is set, so the list can show rows as soon as an
        // adapter arrives.
        new GetCart(this, 2).execute();
    }
}
