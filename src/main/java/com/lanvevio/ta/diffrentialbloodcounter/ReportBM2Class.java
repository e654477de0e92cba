/*
 * Shows a bone-marrow differential report. Per-type cell counts arrive as int extras on the
 * launching Intent. onCreate writes each count and its percentage of the total into the layout's
 * text views, plus a myeloid to erythroid ratio. All work happens once in onCreate, and the fields
 * only hold the values read there. The toolbar's up arrow closes the screen, and the options menu
 * opens the settings screen.
 */
package com.lanvevio.ta.diffrentialbloodcounter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class ReportBM2Class extends AppCompatActivity {
    /**
     * Counts per cell type, filled from the Intent extras in onCreate. Bundle.getInt gives 0 for
     * any key that is missing, so an absent type counts as zero in every sum.
     */
    int valuenrcblast,valueseg,valuelym,valuesta,valueeos,valuebas,valuemye,valuemet,valuemon, valueplasma;
    int valueother,valuepromye,valuenormo,valuemega,valuecounter, valueatypical;
    /**
     * sum is the denominator for every percentage, while summyeloid and sumerythroid form the
     * ratio shown in the me view.
     */
    int sum, summyeloid, sumerythroid;
    private Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reportbmclass);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar returned here is
        // that toolbar and the up arrow appears on it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow finishes this activity instead of navigating to a declared parent, so the
        // user returns to whichever screen launched it.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Bundle extras = getIntent().getExtras();
        // With no extras, none of the views are filled and they keep whatever text the layout
        // gives them.
        if (extras != null) {
            valuenrcblast = extras.getInt("nrcblastvalue");
            valuemye = extras.getInt("myevalue");
            valuemet = extras.getInt("metvalue");
            valuelym = extras.getInt("lymvalue");
            valuesta = extras.getInt("bandvalue");
            valueseg = extras.getInt("segvalue");
            valueeos = extras.getInt("eosvalue");
            valuebas = extras.getInt("basvalue");
            valuemon = extras.getInt("monvalue");
            valueplasma = extras.getInt("plasmavalue");
            valuenormo = extras.getInt("normovalue");
            valueother = extras.getInt("othervalue");
            valuemega = extras.getInt("megavalue");
            valueatypical = extras.getInt("atypicalvalue");
            valuepromye = extras.getInt("promyevalue");
            valuecounter = extras.getInt("countervalue");
            TextView txtme = (TextView) findViewById(R.id.me);
            TextView txtseg = (TextView) findViewById(R.id.seg11);
            TextView txtsegper = (TextView) findViewById(R.id.seg110);
            TextView txtlym = (TextView) findViewById(R.id.lym11);
            TextView txtlymper = (TextView) findViewById(R.id.lym110);
            TextView txtmon = (TextView) findViewById(R.id.mon11);
            TextView txtmonper = (TextView) findViewById(R.id.mon110);
            TextView txtband = (TextView) findViewById(R.id.sta11);
            TextView txtbandper = (TextView) findViewById(R.id.sta110);
            TextView txteos = (TextView) findViewById(R.id.eos11);
            TextView txteosper = (TextView) findViewById(R.id.eos110);
            TextView txtbas = (TextView) findViewById(R.id.bas11);
            TextView txtbasper = (TextView) findViewById(R.id.bas110);
            TextView txtmyelo = (TextView) findViewById(R.id.mye11);
            TextView txtmyeloper = (TextView) findViewById(R.id.mye110);
            TextView txtmet = (TextView) findViewById(R.id.met11);
            TextView txtmetper = (TextView) findViewById(R.id.met110);
            TextView txtnuc = (TextView) findViewById(R.id.nucblast11);
            TextView txtnucper = (TextView) findViewById(R.id.nucblast110);
            TextView txtpromy = (TextView) findViewById(R.id.promyelo11);
            TextView txtpromyper = (TextView) findViewById(R.id.promyelo110);
            TextView txtnormo = (TextView) findViewById(R.id.normoblast11);
            TextView txtnormoper = (TextView) findViewById(R.id.normoblast110);
            TextView txtother = (TextView) findViewById(R.id.other11);
            TextView txtotherper = (TextView) findViewById(R.id.other110);
            TextView txtmega = (TextView) findViewById(R.id.mega11);
            TextView txtmegaper = (TextView) findViewById(R.id.mega110);
            TextView txtplasma = (TextView) findViewById(R.id.plasma11);
            TextView txtplasmaper = (TextView) findViewById(R.id.plasma110);
            TextView txtatypical = (TextView) findViewById(R.id.atypical11);
            TextView txtatypicaper = (TextView) findViewById(R.id.atypical110);
            // Total of fifteen counts, every field read above except valuecounter.
            sum = valuebas + valueeos + valuemon + valuesta + valuelym + valuemye + valuemet + valueseg + valuenrcblast + valueplasma + valuenormo + valueother + valuemega + valueatypical + valuepromye;
            // Myeloid side of the ratio groups nine counts, including valuemon and valuenrcblast.
            // valuelym, valueplasma, valueatypical and valueother are in sum but on neither side
            // of the ratio.
            summyeloid = valuebas + valueeos + valuesta + valuemye + valuemet + valueseg + valuenrcblast + valuepromye + valuemon;
            // Erythroid side is valuenormo plus valuemega. With summyeloid 120 and sumerythroid
            // 40, the me view reads 3.00.
            sumerythroid = valuenormo + valuemega;
            try {
                // Divided as floats, so 7 / 2 shows as 3.50. A zero erythroid sum gives Infinity
                // (or NaN when both are zero), as the shares do for a zero total.
                float result = (float) summyeloid / sumerythroid;
                // String.format uses the device's default locale, so the decimal separator may be
                // a comma.
                txtme.setText(String.format("%.02f", result));
            } catch (ArithmeticException e) {
                System.out.println("Can't be divided by Zero " + e);
            }
            txtseg.setText(String.valueOf(valueseg));
            // The count is cast to float before the multiply, so the arithmetic is floating point
            // and keeps the fraction. For example, 30 cells of a total of 200 give 30 × 100 / 200
            // = 15.00, shown as "15.00 %". Each pair of lines below does the same for one type:
            // first the raw count, then its share of sum.
            txtsegper.setText(String.format("%.02f", (float) valueseg * 100 / sum) + " " + "%");
            txtlym.setText(String.valueOf(valuelym));
            txtlymper.setText(String.format("%.02f", (float) valuelym * 100 / sum) + " " + "%");
            txtmon.setText(String.valueOf(valuemon));
            txtmonper.setText(String.format("%.02f", (float) valuemon * 100 / sum) + " " + "%");
            txtband.setText(String.valueOf(valuesta));
            txtbandper.setText(String.format("%.02f", (float) valuesta * 100 / sum) + " " + "%");
            txteos.setText(String.valueOf(valueeos));
            txteosper.setText(String.format("%.02f", (float) valueeos * 100 / sum) + " " + "%");
            txtbas.setText(String.valueOf(valuebas));
            txtbasper.setText(String.format("%.02f", (float) valuebas * 100 / sum) + " " + "%");
            txtmyelo.setText(String.valueOf(valuemye));
            txtmyeloper.setText(String.format("%.02f", (float) valuemye * 100 / sum) + " " + "%");
            txtmet.setText(String.valueOf(valuemet));
            txtmetper.setText(String.format("%.02f", (float) valuemet * 100 / sum) + " " + "%");
            txtnuc.setText(String.valueOf(valuenrcblast));
            txtnucper.setText(String.format("%.02f", (float) valuenrcblast * 100 / sum) + " " + "%");
            txtpromy.setText(String.valueOf(valuepromye));
            txtpromyper.setText(String.format("%.02f", (float) valuepromye * 100 / sum) + " " + "%");
            txtnormo.setText(String.valueOf(valuenormo));
            txtnormoper.setText(String.format("%.02f", (float) valuenormo * 100 / sum) + " " + "%");
            txtatypical.setText(String.valueOf(valueatypical));
            txtatypicaper.setText(String.format("%.02f", (float) valueatypical * 100 / sum) + " " + "%");
            txtmega.setText(String.valueOf(valuemega));
            txtmegaper.setText(String.format("%.02f", (float) valuemega * 100 / sum) + " " + "%");
            txtother.setText(String.valueOf(valueother));
            txtotherper.setText(String.format("%.02f", (float) valueother * 100 / sum) + " " + "%");
            txtplasma.setText(String.valueOf(valueplasma));
            txtplasmaper.setText(String.format("%.02f", (float) valueplasma * 100 / sum) + " " + "%");
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the shared main menu into the toolbar, and returning true makes it visible.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the setting item is handled here. It opens SettingActivitynew on top of this
        // report, and any other item falls through to the superclass.
        if (item.getItemId() == R.id.setting) {
            startActivity(new Intent(this,SettingActivitynew.class));
            return true;
        }

        return super.onOptionsItemSelected(item);

    }
}
