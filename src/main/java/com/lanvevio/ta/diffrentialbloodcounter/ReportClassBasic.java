/*
 * Shows a basic white-cell differential and, on request, absolute values. onCreate reads per-type
 * counts from the Intent extras, shows each count with its share of the total, and wires the
 * calculate button. onClick then reads a number typed into edtxttlc and fills the absolute-value
 * views and a corrected total. valuenrc is kept out of the main total and measured against a total
 * that includes it. Views that onClick writes are kept in fields, while views written once stay
 * local to onCreate.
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

public class ReportClassBasic extends AppCompatActivity implements View.OnClickListener{
    /**
     * Counts per type from the extras, where a missing key reads as 0.
     */
    int valuenrc,valueseg,valuelym,valueeos,valuebas,valuemon,valueother,valuecounter;
    int sum,sumnrc;
    /**
     * Last number parsed from edtxttlc. It starts at 0 and keeps its value between clicks.
     */
    float valuetlc;
    String tlc2value;
    EditText edtxttlc;
    /**
     * Written by onClick, each showing one type's value scaled by valuetlc.
     */
    TextView txtseg101, txtlym101, txtmon101, txteos101, txtbas101, txtother101, txtnuc101;
    TextView txtcor1,txtcor101;
    Button calc;
    private Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report_class_basic);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle extras = getIntent().getExtras();
        // The button's listener is set only inside this block, so without extras the calculation
        // can never run.
        if (extras != null) {
            valuenrc = extras.getInt("nrcvalue");
            valueseg = extras.getInt("segvalue");
            valuelym = extras.getInt("lymvalue");
            valueeos = extras.getInt("eosvalue");
            valuebas = extras.getInt("basvalue");
            valuemon = extras.getInt("monvalue");
            valueother = extras.getInt("othervalue");
            valuecounter = extras.getInt("countervalue");
            calc = (Button) findViewById(R.id.clickcalc);
            // The listener is this activity, and onClick tells the button apart by comparing the
            // view reference.
            calc.setOnClickListener(this);
            edtxttlc = (EditText) findViewById(R.id.edtxttlc);
            TextView txtseg = (TextView) findViewById(R.id.seg1);
            TextView txtsegper = (TextView) findViewById(R.id.seg10);
            txtseg101 = (TextView) findViewById(R.id.seg101);
            TextView txtlym = (TextView) findViewById(R.id.lym1);
            TextView txtlymper = (TextView) findViewById(R.id.lym10);
            txtlym101 = (TextView) findViewById(R.id.lym101);
            TextView txtmon = (TextView) findViewById(R.id.mon1);
            TextView txtmonper = (TextView) findViewById(R.id.mon10);
            txtmon101 = (TextView) findViewById(R.id.mon101);
            TextView txteos = (TextView) findViewById(R.id.eos1);
            TextView txteosper = (TextView) findViewById(R.id.eos10);
            txteos101 = (TextView) findViewById(R.id.eos101);
            TextView txtbas = (TextView) findViewById(R.id.bas1);
            TextView txtbasper = (TextView) findViewById(R.id.bas10);
            txtbas101 = (TextView) findViewById(R.id.bas101);
            TextView txtother = (TextView) findViewById(R.id.other1);
            TextView txtotherper = (TextView) findViewById(R.id.other10);
            txtother101 = (TextView) findViewById(R.id.other101);
            TextView txtnuc = (TextView) findViewById(R.id.nuc1);
            TextView txtnucper = (TextView) findViewById(R.id.nuc10);
            txtnuc101 = (TextView) findViewById(R.id.nuc101);
            txtcor1 = (TextView) findViewById(R.id.cor1);
            txtcor101 = (TextView) findViewById(R.id.cor1);
            // sum leaves out valuenrc and is the denominator for the six other types. sumnrc adds
            // valuenrc back and is used only for its share. For example, 90 other cells and 10
            // valuenrc give 10 × 100 / 100 = 10.00 % for valuenrc, while the other types are
            // shares of 90.
            sum = valuebas + valueeos + valuemon + valuelym + valueother + valueseg;
            sumnrc = valuebas + valueeos + valuemon + valuelym + valueother + valueseg + valuenrc;
            txtseg.setText(String.valueOf(valueseg));
            // The float cast comes before the multiply, so 45 of 90 becomes 50.00 % with no
            // integer truncation.
            txtsegper.setText(String.format("%.02f", (float) valueseg * 100 / sum) + " " + "%");
            txtlym.setText(String.valueOf(valuelym));
            txtlymper.setText(String.format("%.02f", (float) valuelym * 100 / sum) + " " + "%");
            txtmon.setText(String.valueOf(valuemon));
            txtmonper.setText(String.format("%.02f", (float) valuemon * 100 / sum) + " " + "%");
            txteos.setText(String.valueOf(valueeos));
            txteosper.setText(String.format("%.02f", (float) valueeos * 100 / sum) + " " + "%");
            txtbas.setText(String.valueOf(valuebas));
            txtbasper.setText(String.format("%.02f", (float) valuebas * 100 / sum) + " " + "%");
            txtother.setText(String.valueOf(valueother));
            txtotherper.setText(String.format("%.02f", (float) valueother * 100 / sum) + " " + "%");
            txtnuc.setText(String.valueOf(valuenrc));
            txtnucper.setText(String.format("%.02f", (float) valuenrc * 100 / sumnrc) + " " + "%");
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the setting item is handled here, opening SettingActivitynew. Any other item goes
        // to the superclass.
        if (item.getItemId() == R.id.setting) {
            startActivity(new Intent(this,SettingActivitynew.class));
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onClick(View view) {
        if(view==calc){
            // Recomputed from fields that have not changed since onCreate, so these equal the
            // values set there.
            sum = valuebas + valueeos + valuemon + valuelym + valueother + valueseg;
            sumnrc = valuebas + valueeos + valuemon + valuelym + valueother + valueseg + valuenrc;
            // An empty field leaves valuetlc at its previous value. Before the first entry that
            // value is 0, so every result then reads 0.00. Text that is not a number, such as a
            // lone point, is marked on the field and nothing is calculated.
            if(edtxttlc.getText().length()>0) {
                tlc2value = edtxttlc.getText().toString();
                try {
                    valuetlc = Float.parseFloat(tlc2value);
                } catch (NumberFormatException e) {
                    edtxttlc.setError("Not a number");
                    return;
                }
            }
            // These hold count × 100 only, and the division by sum happens inside the format calls
            // below. nucper, by contrast, is already divided by sumnrc.
            float segper=valueseg*100.0F;
            float lymper=valuelym*100.0F;
            float monper=valuemon*100.0F;
            float eosper=valueeos*100.0F;
            float otherper=valueother*100.0F;
            float basper=valuebas*100.0F;
            float nucper=valuenrc*100.0F/sumnrc;
            // z applies the valuenrc share to valuetlc, and CORR is valuetlc minus z, cut to an
            // int by dropping the fraction. With valuenrc 20 of sumnrc 100 and valuetlc 5000,
            // nucper is 20, z is 1000 and CORR is 4000.
            float z=valuetlc*nucper/100;
            int CORR=(int)(valuetlc-z);
            // Each type's value is valuetlc times its percentage over 100, using the entered
            // valuetlc rather than CORR. For example, 60 of sum 80 with valuetlc 5000 gives 6000 /
            // 80 = 75, then 5000 × 75 / 100 = 3750.00. With every count zero, sum is 0 and these
            // show NaN.
            String segcorr=String.format("%.02f", valuetlc*(segper/sum)/100);
            String lymcorr=String.format("%.02f", valuetlc*(lymper/sum)/100);
            String moncorr=String.format("%.02f", valuetlc*(monper/sum)/100);
            String eoscorr=String.format("%.02f", valuetlc*(eosper/sum)/100);
            String othercorr=String.format("%.02f", valuetlc*(otherper/sum)/100);
            String bascorr=String.format("%.02f", valuetlc*(basper/sum)/100);
            String nuccorr=String.format("%.02f", z);
            txtseg101.setText(segcorr);
            txtlym101.setText(lymcorr);
            txtmon101.setText(moncorr);
            txteos101.setText(eoscorr);
            txtother101.setText(othercorr);
            txtbas101.setText(bascorr);
            txtnuc101.setText(nuccorr);
            // The corrected total is shown as a whole number without decimals.
            txtcor1.setText(String.valueOf(CORR));
        }

    }
}
