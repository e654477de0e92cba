/*
 * Shows a differential white cell report built from counts passed in the starting intent, then
 * turns each cell's share into an absolute count from a total leukocyte count the user types in.
 * onCreate reads the counts from the extras, binds the views and writes each raw count next to its
 * percentage. A tap on the calculate button parses the typed total into valuetlc and fills a third
 * column per cell type, plus the nucleated red cell part and the corrected total. The toolbar
 * arrow closes the screen, and the menu's setting item opens the settings screen.
 */
package com.lanvevio.ta.diffrentialbloodcounter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Activity Class for Total LeukoCyte Count
 */
public class ExtendedReportClass extends AppCompatActivity implements View.OnClickListener {

    /**
     * Cell counts from the intent extras; a missing key reads as 0, the default of Bundle.getInt.
     * They are kept as fields so onClick can reuse them after onCreate.
     */
    int valuenrc, valuemye, valuemet, valuelym, valuesta, valueseg, valueeos, valuebas, valuemon, valueother, valueblast;
    int valuecounter;
    Button calc;
    EditText edtxttlc;
    /**
     * Last total leukocyte count that parsed; it stays 0 until a valid entry and keeps its value
     * when the field is later emptied.
     */
    float valuetlc;
    private InterstitialAd mInterstitialAd1;
    private InterstitialAd mInterstitialAd2;
    private InterstitialAd mInterstitialAd3;
    /**
     * Raw text of the total field, kept only to feed Float.parseFloat.
     */
    String tlc2value;
    /**
     * Set in onCreate and recomputed from the same unchanged counts in onClick.
     */
    int sum, sumnrc;
    Toolbar mToolbar;

    /**
     * Each cell type has three views: suffix 1 holds the raw count, suffix 10 the percentage and
     * suffix 101 the absolute count from the typed total.
     */
    TextView txtcor1, txtcor101,
            txtnuc1, txtnuc10, txtnuc101,
            txtseg1, txtseg10, txtseg101,
            txtlym1, txtlym10, txtlym101,
            txtmon1, txtmon10, txtmon101,
            txtsta1, txtsta10, txtsta101,
            txteos1, txteos10, txteos101,
            txtbas1, txtbas10, txtbas101,
            txtmye1, txtmye10, txtmye101,
            txtmet1, txtmet10, txtmet101,
            txtother1, txtother10, txtother101,
            txtblast1, txtblast10, txtblast101;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.extended_activity_report_class);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns to the screen that started it.
                finish();
            }
        });


        // This is null when the intent carried no extras.
        Bundle extras = getIntent().getExtras();

        // All view binding and the button listener are set up only here, so without extras the
        // layout shows but the button has no listener and onClick cannot be reached through it.
        if (extras != null) {
            valuenrc = extras.getInt("nrcvalue");
            valuemye = extras.getInt("myevalue");
            valuemet = extras.getInt("metvalue");
            valuelym = extras.getInt("lymvalue");
            valuesta = extras.getInt("bandvalue");
            valueseg = extras.getInt("segvalue");
            valueeos = extras.getInt("eosvalue");
            valuebas = extras.getInt("basvalue");
            valuemon = extras.getInt("monvalue");
            valueother = extras.getInt("othervalue");
            valueblast = extras.getInt("blastvalue");
            valuecounter = extras.getInt("countervalue");

            // onClick identifies the button by comparing against this reference, so it must be
            // bound before any click.
            calc = (Button) findViewById(R.id.clickcalc);
            calc.setOnClickListener(this);
            edtxttlc = (EditText) findViewById(R.id.edtxttlc);
            txtseg1 = (TextView) findViewById(R.id.seg1);
            txtseg10 = (TextView) findViewById(R.id.seg10);
            txtseg101 = (TextView) findViewById(R.id.seg101);

            txtlym1 = (TextView) findViewById(R.id.lym1);
            txtlym10 = (TextView) findViewById(R.id.lym10);
            txtlym101 = (TextView) findViewById(R.id.lym101);

            txtmon1 = (TextView) findViewById(R.id.mon1);
            txtmon10 = (TextView) findViewById(R.id.mon10);
            txtmon101 = (TextView) findViewById(R.id.mon101);

            txtsta1 = (TextView) findViewById(R.id.sta1);
            txtsta10 = (TextView) findViewById(R.id.sta10);
            txtsta101 = (TextView) findViewById(R.id.sta101);

            txteos1 = (TextView) findViewById(R.id.eos1);
            txteos10 = (TextView) findViewById(R.id.eos10);
            txteos101 = (TextView) findViewById(R.id.eos101);

            txtbas1 = (TextView) findViewById(R.id.bas1);
            txtbas10 = (TextView) findViewById(R.id.bas10);
            txtbas101 = (TextView) findViewById(R.id.bas101);

            txtmye1 = (TextView) findViewById(R.id.mye1);
            txtmye10 = (TextView) findViewById(R.id.mye10);
            txtmye101 = (TextView) findViewById(R.id.mye101);

            txtmet1 = (TextView) findViewById(R.id.met1);
            txtmet10 = (TextView) findViewById(R.id.met10);
            txtmet101 = (TextView) findViewById(R.id.met101);

            txtother1 = (TextView) findViewById(R.id.other1);
            txtother10 = (TextView) findViewById(R.id.other10);
            txtother101 = (TextView) findViewById(R.id.other101);

            txtblast1 = (TextView) findViewById(R.id.blast1);
            txtblast10 = (TextView) findViewById(R.id.blast10);
            txtblast101 = (TextView) findViewById(R.id.blast101);

            txtcor1 = (TextView) findViewById(R.id.cor1);
            txtcor101 = (TextView) findViewById(R.id.cor1);
            txtnuc1 = (TextView) findViewById(R.id.nuc1);
            txtnuc10 = (TextView) findViewById(R.id.nuc10);
            txtnuc101 = (TextView) findViewById(R.id.nuc101);

            // sum leaves out nucleated red cells, so the shares of the other cells add up to
            // 100 %. sumnrc adds nucleated red cells for their own share only.
            sum = valuebas + valueeos + valuemon + valuesta + valuelym + valuemye + valuemet + valueseg + valueother + valueblast;
            sumnrc = valuebas + valueeos + valuemon + valuesta + valuelym + valuemye + valuemet + valueseg + valueother + valueblast + valuenrc;

            // Example: seg 60, lym 30, mon 10 and the rest 0 give sum 100, so this row shows 60
            // and 60.00 %.
            txtseg1.setText(String.valueOf(valueseg));
            // The float cast comes before the multiply so the share keeps its fraction instead of
            // being cut by integer division; String.format uses the default locale, so the decimal
            // mark may be a comma.
            String seg10 = String.format("%.02f", (float) valueseg * 100 / sum);
            txtseg10.setText(seg10 + " %");

            txtlym1.setText(String.valueOf(valuelym));
            String lym10 = String.format("%.02f", (float) valuelym * 100 / sum);
            txtlym10.setText(lym10 + " %");

            txtmon1.setText(String.valueOf(valuemon));
            String mon10 = String.format("%.02f", (float) valuemon * 100 / sum);
            txtmon10.setText(mon10 + " %");

            txtsta1.setText(String.valueOf(valuesta));
            String sta10 = String.format("%.02f", (float) valuesta * 100 / sum);
            txtsta10.setText(sta10 + " %");

            txteos1.setText(String.valueOf(valueeos));
            String eos10 = String.format("%.02f", (float) valueeos * 100 / sum);
            txteos10.setText(eos10 + " %");

            txtbas1.setText(String.valueOf(valuebas));
            String bas10 = String.format("%.02f", (float) valuebas * 100 / sum);
            txtbas10.setText(bas10 + " %");

            txtmye1.setText(String.valueOf(valuemye));
            String mye10 = String.format("%.02f", (float) valuemye * 100 / sum);
            txtmye10.setText(mye10 + " %");

            txtmet1.setText(String.valueOf(valuemet));
            String met10 = String.format("%.02f", (float) valuemet * 100 / sum);
            txtmet10.setText(met10 + " %");

            txtother1.setText(String.valueOf(valueother));
            String other10 = String.format("%.02f", (float) valueother * 100 / sum);
            txtother10.setText(other10 + " %");

            txtblast1.setText(String.valueOf(valueblast));
            String blast10 = String.format("%.02f", (float) valueblast * 100 / sum);
            txtblast10.setText(blast10 + " %");

            txtnuc1.setText(String.valueOf(valuenrc));
            // The nucleated red cell share is taken of all counted cells: with nrc 5 and sum 100,
            // sumnrc is 105 and this shows 4.76 %.
            String nnrc10 = String.format("%.02f", (float) valuenrc * 100 / sumnrc);
            txtnuc10.setText(nnrc10 + " %");

        }
    }

    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menuItems) {
        getMenuInflater().inflate(R.menu.menu_main, menuItems);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the setting item is handled here; any other item goes to the superclass.
        if (id == R.id.setting) {
            Intent intent = new Intent(ExtendedReportClass.this, SettingActivitynew.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The activity is also the listener for this button only, so other views are ignored.
        if (v == calc) {
            // The counts do not change after onCreate, so these totals equal the ones computed
            // there.
            sum = valuebas + valueeos + valuemon + valuesta + valuelym + valuemye + valuemet + valueseg + valueother + valueblast;
            sumnrc = valuebas + valueeos + valuemon + valuesta + valuelym + valuemye + valuemet + valueseg + valueother + valueblast + valuenrc;

            // An empty field keeps the last parsed value, which is 0 before the first valid entry,
            // so every result is 0. Text that is not a number, such as a lone point, is marked on
            // the field and nothing is calculated.
            if (edtxttlc.getText().length() > 0) {
                tlc2value = edtxttlc.getText().toString();
                try {
                    valuetlc = Float.parseFloat(tlc2value);
                } catch (NumberFormatException e) {
                    edtxttlc.setError("Not a number");
                    return;
                }
            }

            // Share of nucleated red cells among all counted cells, since sum + valuenrc equals
            // sumnrc. With nrc 5 and sum 100 this is 500 / 105 = 4.7619.
            float cor = (float) valuenrc * 100 / (sum + valuenrc);

            // Turns the share into an absolute count: with a total of 8000, 4.7619 * 8000 / 100 =
            // 380.95.
            cor = cor * valuetlc / 100;

            // Corrected count: total leukocyte count minus nucleated red cells
            int cor1 = (int) (valuetlc - cor);

            // The count over sum, times the typed total. With seg 60, sum 100 and a total of 8000
            // this gives 4800.00. Because sum leaves out nucleated red cells, these values spread
            // the full typed total, not the corrected one.
            float seg = (float) valueseg * 100 / sum * valuetlc / 100;
            String seg1 = String.format("%.02f", seg);

            float lym = (float) valuelym * 100 / sum * valuetlc / 100;
            String lym1 = String.format("%.02f", lym);

            float mon = (float) valuemon * 100 / sum * valuetlc / 100;
            String mon1 = String.format("%.02f", mon);

            float sta = (float) valuesta * 100 / sum * valuetlc / 100;
            String sta1 = String.format("%.02f", sta);

            float eos = (float) valueeos * 100 / sum * valuetlc / 100;
            String eos1 = String.format("%.02f", eos);

            float met = (float) valuemet * 100 / sum * valuetlc / 100;
            String met1 = String.format("%.02f", met);

            float bas = (float) valuebas * 100 / sum * valuetlc / 100;
            String bas1 = String.format("%.02f", bas);

            float mye = (float) valuemye * 100 / sum * valuetlc / 100;
            String mye1 = String.format("%.02f", mye);

            float other = (float) valueother * 100 / sum * valuetlc / 100;
            String other1 = String.format("%.02f", other);

            float blast = (float) valueblast * 100 / sum * valuetlc / 100;
            String blast1 = String.format("%.02f", blast);

            // The absolute nucleated red cell count, 380.95 in the example above, shown with two
            // decimals.
            String nuc1 = String.format("%.02f", cor);


            // Results are written only after every value is computed; a parse error returns
            // earlier, so the previous results stay on screen.
            txtseg101.setText(seg1);
            txtlym101.setText(lym1);
            txtmon101.setText(mon1);
            txtsta101.setText(sta1);
            txteos101.setText(eos1);
            txtmet101.setText(met1);
            txtbas101.setText(bas1);
            txtmye101.setText(mye1);
            txtother101.setText(other1);
            txtblast101.setText(blast1);
            txtnuc101.setText(nuc1);
            // The int cast truncates toward zero: 8000 - 380.95 shows as 7619, with no decimals,
            // unlike the other results.
            txtcor1.setText(String.valueOf(cor1));


        }


    }

}
