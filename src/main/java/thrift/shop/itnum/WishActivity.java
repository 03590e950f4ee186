/*
 * Shows the wishlist screen: it prepares a vertical list and starts GetWish with the value 2,
 * where MainActivity's menu passes 1 instead.
 */
package thrift.shop.itnum;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

public class WishActivity extends AppCompatActivity {

    // GetWish sets its adapter
    public static RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The static field must be assigned before GetWish starts so the task finds this screen's
        // list; a later WishActivity overwrites it.
        recyclerView = findViewById(R.id.recycler_wish);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        new GetWish(this, 2).execute();
    }
}
