/*
 * Runs the home screen: onCreate starts a GetHome task for each of four feeds, and each task, once
 * the shop answers, fills the view its route names. The category tree fills the first spinner; a
 * choice in any spinner fills the next level through onItemSelected and, when the user made it,
 * starts one more GetHome for that category's products. The static SESSION and user fields are
 * shared with other screens, and ShopRequest sends SESSION with each request, so it must be set
 * before the first task runs.
 */
package thrift.shop.itnum;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home screen: banners, featured and latest products, and the category spinners with the
 * chosen category's products.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    // The shop keeps the cart, the wishlist and the login per session value
    public static String SESSION;
    /**
     * Static so the login screen can fill it and any screen can read it; it stays null until a
     * login fills it.
     */
    public static User user;

    ViewPager viewPager;
    RecyclerView featuredList, latestList, productList;
    /**
     * The four spinners are the four levels of the category tree, Category1 to Category4, and all
     * report to this activity as listener.
     */
    Spinner spinner1, spinner2, spinner3, spinner4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A new session is made only on a fresh start; when the activity is recreated with saved
        // state the static value is kept, so the shop still finds the same cart, wishlist and
        // login.
        if (savedInstanceState == null)
            SESSION = UUID.randomUUID().toString();

        viewPager = findViewById(R.id.pager_main);
        featuredList = findViewById(R.id.recycler_featured);
        featuredList.setLayoutManager(new LinearLayoutManager(this));
        latestList = findViewById(R.id.recycler_latest);
        latestList.setLayoutManager(new LinearLayoutManager(this));
        productList = findViewById(R.id.recycler_product);
        productList.setLayoutManager(new LinearLayoutManager(this));

        spinner1 = findViewById(R.id.spinner1);
        spinner2 = findViewById(R.id.spinner2);
        spinner3 = findViewById(R.id.spinner3);
        spinner4 = findViewById(R.id.spinner4);
        spinner1.setOnItemSelectedListener(this);
        spinner2.setOnItemSelectedListener(this);
        spinner3.setOnItemSelectedListener(this);
        spinner4.setOnItemSelectedListener(this);

        // Each route gets its own task because an AsyncTask runs only once; onPostExecute tells
        // the answers apart by the route kept in the task.
        for (String route : new String[]{"banners", "featured", "latest", "categories"})
            new GetHome().execute(route);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // GetCart and GetWish get 1 here, where CartActivity and WishActivity pass 2.
        if (id == R.id.action_cart) {
            new GetCart(this, 1).execute();
        } else if (id == R.id.action_wish) {
            new GetWish(this, 1).execute();
        } else if (id == R.id.action_about) {
            startActivity(new Intent(this, Information1Activity.class));
        } else if (id == R.id.action_login) {
            startActivity(new Intent(this, ConnexionActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A category chosen in a spinner fills the next spinner with its subcategories, empties the
     * deeper ones and lists its products. A spinner below the first selects its first item itself
     * once it is filled: that only fills the next one, the list keeps the chosen category. A
     * selection that a spinner tells again is passed over.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Pair compares its adapter and position with equals, so the same item on the same adapter
        // matches the pair stored last time and the call returns early.
        Pair<Object, Integer> selection = Pair.create(parent.getAdapter(), position);
        if (selection.equals(parent.getTag()))
            return;
        // Must be read before setTag below overwrites the old pair. A new adapter leaves the tag
        // holding the previous adapter or null, so the spinner's own first selection gives false;
        // once the tag names the current adapter, a new pick gives true. Example: spinner2 gets
        // adapter A and selects 0 itself (tag null, no products, tag becomes A,0); the user then
        // picks 1, the tag's A matches, and that category's products load.
        boolean chosen = parent == spinner1
                || parent.getTag() != null && ((Pair) parent.getTag()).first == parent.getAdapter();
        parent.setTag(selection);

        String categoryId;
        if (parent == spinner1) {
            Category1 category = (Category1) parent.getItemAtPosition(position);
            spinner2.setAdapter(new Spinner2Adapter(category.getCategories()));
            // Every deeper spinner gets a new adapter, which also makes its next own selection
            // count as not chosen.
            spinner3.setAdapter(new Spinner3Adapter(null));
            spinner4.setAdapter(new Spinner4Adapter(null));
            categoryId = category.getCategory_id();
        } else if (parent == spinner2) {
            Category2 category = (Category2) parent.getItemAtPosition(position);
            spinner3.setAdapter(new Spinner3Adapter(category.getCategories()));
            spinner4.setAdapter(new Spinner4Adapter(null));
            categoryId = category.getCategory_id();
        } else if (parent == spinner3) {
            Category3 category = (Category3) parent.getItemAtPosition(position);
            spinner4.setAdapter(new Spinner4Adapter(category.getCategories()));
            categoryId = category.getCategory_id();
        } else {
            // The deepest level fills no spinner; it only yields the id for the product list.
            categoryId = ((Category4) parent.getItemAtPosition(position)).getCategory_id();
        }

        // Example: choosing a category with id 20 requests route products&category=20, which
        // GetHome's last branch turns into the product list.
        if (chosen)
            new GetHome().execute("products&category=" + categoryId);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Loads one list of the home from the shop's feed (banners, featured, latest, categories or
     * products&category=ID) and shows it.
     */
    public class GetHome extends AsyncTask<String, Void, JSONArray> {

        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after it, so
         * the branches below know which list came back.
         */
        String route;

        @Override
        protected JSONArray doInBackground(String... routes) {
            route = routes[0];
            JSONObject answer = ShopRequest.send(MainActivity.this, "feed/rest_api/" + route, "GET", null);
            // Null when the shop is unreachable, answers no success, or sends no data array;
            // onPostExecute then shows the retry message.
            return ShopRequest.success(answer) ? answer.optJSONArray("data") : null;
        }

        @Override
        protected void onPostExecute(JSONArray data) {
            super.onPostExecute(data);
            try {
                if (data == null) {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.reessayer), Toast.LENGTH_LONG).show();
                } else if (route.equals("banners")) {
                    ArrayList<String> urls = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++)
                        urls.add(data.getJSONObject(i).getString("image"));
                    viewPager.setAdapter(new SlideShowAdapter(getSupportFragmentManager(), urls));
                } else if (route.equals("featured")) {
                    ArrayList<Featured> featureds = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.getJSONObject(i);
                        Featured featured = new Featured();
                        featured.setProduct_id(object.getString("product_id"));
                        featured.setThumb(object.getString("thumb"));
                        featured.setName(object.getString("name"));
                        featured.setPrice_formated(object.getString("price_formated"));
                        featureds.add(featured);
                    }
                    featuredList.setAdapter(new FeaturedAdapter(featureds));
                } else if (route.equals("latest")) {
                    ArrayList<Latest> latests = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.getJSONObject(i);
                        Latest latest = new Latest();
                        latest.setProduct_id(object.getString("product_id"));
                        latest.setThumb(object.getString("thumb"));
                        latest.setName(object.getString("name"));
                        latest.setPrice(object.getString("price"));
                        latest.setDescription(object.getString("description"));
                        latests.add(latest);
                    }
                    latestList.setAdapter(new LatestAdapter(latests));
                } else if (route.equals("categories")) {
                    ArrayList<Category1> category1s = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++)
                        category1s.add(new Category1(data.getJSONObject(i)));
                    // Setting the adapter makes the spinner select its first item, which reaches
                    // onItemSelected, fills spinner2 and loads that category's products.
                    spinner1.setAdapter(new Spinner1Adapter(category1s));
                } else {
                    // Any other route is a products&category route started by onItemSelected.
                    ArrayList<Product> products = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.getJSONObject(i);
                        Product product = new Product();
                        product.setId(object.getString("id"));
                        product.setImage(object.getString("image"));
                        product.setName(object.getString("name"));
                        product.setPrice_formated(object.getString("price_formated"));
                        product.setDescription(object.getString("description"));
                        products.add(product);
                    }
                    productList.setAdapter(new ProductAdapter(products));
                }
            } catch (JSONException e) {
                // A missing key stops the list from being built, so its view keeps its former
                // adapter and only the trace is printed.
                e.printStackTrace();
            }
        }
    }
}
