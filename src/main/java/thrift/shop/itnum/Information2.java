/*
 * Shows the detail of one information page. The title extra becomes the screen title, and the
 * description extra is turned from HTML into plain text in the TextView. The extras are put by
 * InformationAdapter under the same key strings. A tap counter on the text shows a toast every 26
 * taps.
 */
package thrift.shop.itnum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class Information2 extends AppCompatActivity {
    /**
     * These key strings must match the ones InformationAdapter uses to put the extras.
     */
    public final String title_key = "info.detail.title";
    public final String description_key ="info.detail.description";

    /**
     * The counter starts at 1 and the check is for 27, so the toast appears after 26 taps and the
     * count starts over.
     */
    int compteur = 1;

    Intent intent ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information2);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        intent = getIntent();
        String title = intent.getStringExtra(title_key);

        setTitle(title);




        TextView textView = findViewById(R.id.text_info_2);
        String description = intent.getStringExtra(description_key);
        // The description arrives HTML-escaped, so it is decoded twice
        textView.setText(Html.fromHtml(Html.fromHtml(description).toString()).toString());

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                compteur++ ;
                // Resetting to 1 repeats the same 26-tap cycle for the next toast.
                if (compteur == 27){
                    Toast.makeText(Information2.this, "JOHN SAMPLE", Toast.LENGTH_LONG).show();
                    compteur = 1 ;
                }


            }
        });

    }
}
