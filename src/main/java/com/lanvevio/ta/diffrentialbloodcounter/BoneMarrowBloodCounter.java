/*
 * Counts cells by type on a tap-per-cell screen: fifteen counting buttons each raise one per-type
 * count and the shared total, play a per-type or default tone, vibrate briefly and push a label
 * onto a list that the delete-last button undoes one entry at a time. A decrease switch turns each
 * tap into a net step down of one, clamped at zero, and empties that list. Preferences, read in
 * onCreate and again by getprefs on every start and resume, choose the tones, whether sound and
 * vibration play, and which of the totals 100, 200 and 500 open a dialog. Reset zeroes everything,
 * while view report and the threshold dialogs send every count and the total as intent extras to
 * ReportBM2Class. Counts and their displayed texts are carried across recreation by
 * onSaveInstanceState and onRestoreInstanceState, and banner and interstitial ads are loaded in
 * onCreate.
 */
package com.lanvevio.ta.diffrentialbloodcounter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

/**
 * One onClick handler serves every button on the screen and tells them apart by comparing the
 * clicked view with each button field by reference. The SoundPool load callback is implemented but
 * does nothing.
 */
public class BoneMarrowBloodCounter extends AppCompatActivity implements View.OnClickListener, SoundPool.OnLoadCompleteListener {

    /**
     * Log tag for the interstitial load and vibration messages; the other log calls in this class
     * pass their own literal tag.
     */
    private static final String TAG = "tag";
    private Toolbar mToolbar;
    /**
     * Bound in onCreate and compared by reference in onClick. btn10reset, btn111viewreport and
     * deletelast act on all counts; each of the other fifteen raises the count field with the same
     * stem as its name.
     */
    Button btn1nrbcblast, btn111viewreport, btn2myelo, btn3meta, btn4baso, btn5eos, btn6band,
            btn7mon, btn8lym, btn9seg, btn10reset, btn12normo, btn13other, btn14mega, btn15atypical,
            btn17plasma, btn16promye, deletelast;

    /**
     * Each view shows the count with the same stem as a decimal string, and txt10total shows
     * counter. onSaveInstanceState saves these texts next to the int counts, and
     * onRestoreInstanceState puts them back.
     */
    TextView txt1nrbcblast, txt2myelo, txt3meta, txt4baso, txt5eos, txt6band, txt7mon, txt8lymp,
            txt9seg, txt10total, txt12normo, txt13other, txt14mega, txt15atypical,
            txt11proeryth2, txt17plasma, txt16promye;
    /**
     * The running total of all cells. Each counting click moves it by the same amount as the
     * cell's own count, also when clamping at zero stops the count.
     */
    int counter = 0;
    /**
     * Per-type counts. Each is raised by one tap on its button and lowered by delete-last or by a
     * decrease tap, where checkminusstate keeps it at zero or above. Reset sets it back to zero.
     */
    int nrcblast = 0;
    int mye = 0;
    int met = 0;
    int bas = 0;
    int eos = 0;
    int band = 0;
    int mon = 0;
    int lym = 0;
    int seg = 0;
    int normo = 0;
    int other = 0;
    int mega = 0;
    int atypical = 0;
    int plasma = 0;
    int promye = 0;

    // AdMob Banner object
    AdView mAdView;

    // AdMob InterstitalAd object
    private InterstitialAd mInterstitialAd;

    /**
     * The flag playvibrationeffect actually checks. The shown code sets it only through
     * setVibrationEffectsEnabled, using the stored vibration preference.
     */
    boolean vibrateEffectEnabled;

    /**
     * System vibrator looked up in onCreate and in getprefs. playvibrationeffect uses it only
     * while vibration is enabled.
     */
    Vibrator mvib;

    /**
     * decrease follows the switch bound in onCreate and is read on every counting tap.
     * vibrateeffect and soundeffect hold the stored preferences and are passed on to the vibration
     * flag and to SoundManager.
     */
    boolean decrease, vibrateeffect, soundeffect;
    /**
     * A new builder is assigned each time the matching total is reached, so no dialog state
     * carries over from one threshold dialog to the next.
     */
    AlertDialog.Builder builder100, builder200, builder500;
    /**
     * Read from preferences, each defaulting to true. onClick calls the matching checkcounter
     * method only when its flag is set.
     */
    boolean onehundrednotify, twohundrednotify, fivehundrednotify;


    /**
     * Labels of counting taps in the order they were tapped, used as an undo stack by delete-last.
     * Decrease taps, reset and view report empty it, and it is not saved with the instance state.
     * After any of these, or after a recreation, delete-last finds nothing to remove.
     */
    ArrayList<String> cells;
    /**
     * Label read from the end of cells when the delete dialog opens. The dialog's yes-handler
     * picks which count to lower from this field, not from the list.
     */
    String lastcellclicked;

    /**
     * Raw tone preference strings. Each per-type key defaults to "-1", which the click handlers
     * take as "use the default tone", and default_tone defaults to "1".
     */
    String selectedtone, selectedtonelym,
            selectedtonemon, selectedtoneeos, selectedtonebas,
            selectedtoneother, selectedtoneband, selectedtonemye,
            selectedtonemet, selectedtoneblast, selectedtonepromye,
            selectedtoneatypical, selectedtoneplasma, selectedtonenor,
            selectedtonemega, selectedtoneseg;

    /**
     * Parsed forms of the strings above. The click handlers pass them to SoundManager.playSound,
     * and selectedtoneint is the fallback whenever a per-type value is -1.
     */
    int selectedtoneint, selectedtonesegint, selectedtonelymint,
            selectedtonemonint, selectedtoneeosint, selectedtonebasint,
            selectedtoneotherint, selectedtonebandint, selectedtonemyeint,
            selectedtonemetint, selectedtoneblastint, selectedtonepromyeint,
            selectedtoneatypicalint, selectedtoneplasmaint, selectedtonenorint,
            selectedtonemegaint;

    /**
     * onStart runs right after onCreate, so on first launch the preferences are read twice and
     * both reads give the same values.
     */
    @Override
    public void onStart() {
        // Preferences are read again on every start and resume, so changes made in the settings
        // screen take effect when the user returns, the sound and vibration flags included.
        getprefs();
        super.onStart();
    }

    /**
     * Reloads every preference field, parses the tone strings and passes the sound and vibration
     * flags on. Integer.parseInt throws NumberFormatException for a stored value that is not a
     * whole number, and here that exception leaves onStart or onResume uncaught.
     */
    private void getprefs() {

        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        soundeffect = p.getBoolean("Sound_state", false);
        vibrateeffect = p.getBoolean("vibration_state", false);
        selectedtone = p.getString("default_tone", "1");
        // All three threshold flags default to true, so until the settings change them, a total of
        // 100, 200 or 500 each opens a dialog.
        onehundrednotify = p.getBoolean("100_cell_count_enabled", true);
        twohundrednotify = p.getBoolean("200_cell_count_enabled", true);
        fivehundrednotify = p.getBoolean("500_cell_count_enabled", true);
        //Custom tones
        selectedtoneseg = p.getString("segment_tone", "-1");
        selectedtonelym = p.getString("lymphocyte_tone", "-1");
        selectedtonemon = p.getString("monocyte_tone", "-1");
        selectedtoneeos = p.getString("eosinophil_tone", "-1");
        selectedtonebas = p.getString("basophil_tone", "-1");
        selectedtoneother = p.getString("other_tone", "-1");
        selectedtoneband = p.getString("band_tone", "-1");
        selectedtonemye = p.getString("myelo_tone", "-1");
        selectedtonemet = p.getString("metamyelo_tone", "-1");
        selectedtoneblast = p.getString("blast_tone", "-1");
        selectedtonepromye = p.getString("promyelo_tone", "-1");
        selectedtoneatypical = p.getString("atypical_tone", "-1");
        selectedtoneplasma = p.getString("plasma_tone", "-1");
        selectedtonenor = p.getString("normoblast_tone", "-1");
        selectedtonemega = p.getString("mega_tone", "-1");

        // A per-type key still at its default parses to -1, the marker each counting branch checks
        // before it falls back to selectedtoneint.
        selectedtonesegint = Integer.parseInt(selectedtoneseg);
        selectedtonelymint = Integer.parseInt(selectedtonelym);
        selectedtonemonint = Integer.parseInt(selectedtonemon);
        selectedtoneeosint = Integer.parseInt(selectedtoneeos);
        selectedtonebasint = Integer.parseInt(selectedtonebas);
        selectedtoneotherint = Integer.parseInt(selectedtoneother);
        selectedtonebandint = Integer.parseInt(selectedtoneband);
        selectedtonemyeint = Integer.parseInt(selectedtonemye);
        selectedtonemetint = Integer.parseInt(selectedtonemet);
        selectedtoneblastint = Integer.parseInt(selectedtoneblast);
        selectedtoneatypicalint = Integer.parseInt(selectedtoneatypical);
        selectedtoneplasmaint = Integer.parseInt(selectedtoneplasma);
        selectedtonepromyeint = Integer.parseInt(selectedtonepromye);
        selectedtonenorint = Integer.parseInt(selectedtonenor);
        selectedtonemegaint = Integer.parseInt(selectedtonemega);
        selectedtoneint = Integer.parseInt(selectedtone);

        mvib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        SoundManager.getInstance().setSoundEffectsEnabled(soundeffect);
        setVibrationEffectsEnabled(vibrateeffect);
    }


    /**
     * onResume follows onStart, and it also runs alone when the activity returns from being only
     * paused, so settings changed during a pause without a stop are picked up too.
     */
    @Override
    public void onResume() {
        getprefs();
        super.onResume();
    }


    /**
     * Loads ads, wires the toolbar, reads preferences, sets up SoundManager and binds every button
     * and text view. onClick, onSaveInstanceState and onRestoreInstanceState use these view fields
     * without null checks, so the lookups must stay in this method.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bone_marrow_blood_counter);

        // The completion listener is empty, and the loads below do not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        // The interstitial loads in the background. mInterstitialAd stays null until onAdLoaded
        // runs, and each place that shows it checks for null first and otherwise only logs.
        AdRequest.Builder adRequest = new AdRequest.Builder();

        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000",
                adRequest.build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {

                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.toString());
                        // Set back to null on failure, so every show call takes the log branch
                        // instead.
                        mInterstitialAd = null;
                    }
                });


        // Banner ad from the layout, requested once per creation of the activity.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);


        // Initialize the Toolbar, and set it as the actionbar.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // A tap on the navigation icon first finishes this screen and then shows the interstitial,
        // if one has loaded, with this activity as its host.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(BoneMarrowBloodCounter.this);
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            }

        });


        // Get a support ActionBar corresponding to this toolbar, and enable the Up button.
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar returns the toolbar installed just above, so ab is not null here.
        ab.setDisplayHomeAsUpEnabled(true);

        // Same reads as getprefs. They are done here as well because the SoundManager setup below
        // uses soundeffect before onStart has run.
        SharedPreferences preff = PreferenceManager.getDefaultSharedPreferences(this);
        soundeffect = preff.getBoolean("Sound_state", false);
        vibrateeffect = preff.getBoolean("vibration_state", false);
        selectedtone = preff.getString("default_tone", "1");

        onehundrednotify = preff.getBoolean("100_cell_count_enabled", true);
        twohundrednotify = preff.getBoolean("200_cell_count_enabled", true);
        fivehundrednotify = preff.getBoolean("500_cell_count_enabled", true);

        selectedtoneseg = preff.getString("segment_tone", "-1");
        selectedtonelym = preff.getString("lymphocyte_tone", "-1");
        selectedtonemon = preff.getString("monocyte_tone", "-1");
        selectedtoneeos = preff.getString("eosinophil_tone", "-1");
        selectedtonebas = preff.getString("basophil_tone", "-1");
        selectedtoneother = preff.getString("other_tone", "-1");
        selectedtoneband = preff.getString("band_tone", "-1");
        selectedtonemye = preff.getString("myelo_tone", "-1");
        selectedtonemet = preff.getString("metamyelo_tone", "-1");
        selectedtoneblast = preff.getString("blast_tone", "-1");
        selectedtonepromye = preff.getString("promyelo_tone", "-1");
        selectedtoneatypical = preff.getString("atypical_tone", "-1");
        selectedtoneplasma = preff.getString("plasma_tone", "-1");
        selectedtonenor = preff.getString("normoblast_tone", "-1");
        selectedtonemega = preff.getString("mega_tone", "-1");


        selectedtonesegint = Integer.parseInt(selectedtoneseg);
        selectedtonelymint = Integer.parseInt(selectedtonelym);
        selectedtonemonint = Integer.parseInt(selectedtonemon);
        selectedtoneeosint = Integer.parseInt(selectedtoneeos);
        selectedtonebasint = Integer.parseInt(selectedtonebas);
        selectedtoneotherint = Integer.parseInt(selectedtoneother);
        selectedtonebandint = Integer.parseInt(selectedtoneband);
        selectedtonemyeint = Integer.parseInt(selectedtonemye);
        selectedtonemetint = Integer.parseInt(selectedtonemet);
        selectedtoneblastint = Integer.parseInt(selectedtoneblast);
        selectedtoneatypicalint = Integer.parseInt(selectedtoneatypical);
        selectedtoneplasmaint = Integer.parseInt(selectedtoneplasma);
        selectedtonepromyeint = Integer.parseInt(selectedtonepromye);
        selectedtonenorint = Integer.parseInt(selectedtonenor);
        selectedtonemegaint = Integer.parseInt(selectedtonemega);
        selectedtoneint = Integer.parseInt(selectedtone);

        mvib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // SoundManager is set up after the preferences are read, so the sound flag it receives is
        // the stored value. getprefs hands both flags on again at every start and resume.
        SoundManager.getInstance().init(this);
        SoundManager.getInstance().setSoundEffectsEnabled(soundeffect);
        setVibrationEffectsEnabled(vibrateeffect);

        // A fresh empty list on each creation, so counts restored from a saved state never come
        // with undo labels.
        cells = new ArrayList<String>();


        // Several field names differ from their view ids. The id passed here is what ties each
        // field, and so its count, to a widget in the layout.
        btn1nrbcblast = findViewById(R.id.btn1nrbcblast);
        btn111viewreport = findViewById(R.id.vrbm1);
        btn2myelo = findViewById(R.id.btn11otherextended);
        btn3meta = findViewById(R.id.btn3meta0marrow);
        btn4baso = findViewById(R.id.btn4baso);
        btn5eos = findViewById(R.id.btn5eos);
        btn6band = findViewById(R.id.btn6band);
        btn7mon = findViewById(R.id.btn7mon);
        btn8lym = findViewById(R.id.btn8lym);
        btn9seg = findViewById(R.id.btn9seg);
        btn12normo = findViewById(R.id.btn12normo);
        btn13other = findViewById(R.id.btn13reticu);
        btn14mega = findViewById(R.id.btn14mega);
        btn15atypical = findViewById(R.id.btn3metamarrow);
        btn17plasma = findViewById(R.id.btn2myelo);
        btn16promye = findViewById(R.id.btn16promyelo);
        deletelast = findViewById(R.id.deletelastbm);

        // The switch itself is only a local variable, and this code never saves or reads its
        // checked state. Only the decrease flag it sets matters to onClick.
        Switch dscrse = (Switch) findViewById(R.id.switch3);
        dscrse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    decrease = true;
                } else {
                    decrease = false;
                }

            }
        });


        btn10reset = findViewById(R.id.btn10reset);

        // One listener for all eighteen buttons; onClick tells them apart by reference.
        btn1nrbcblast.setOnClickListener(this);
        btn2myelo.setOnClickListener(this);
        btn3meta.setOnClickListener(this);
        btn4baso.setOnClickListener(this);
        btn5eos.setOnClickListener(this);
        btn6band.setOnClickListener(this);
        btn7mon.setOnClickListener(this);
        btn8lym.setOnClickListener(this);
        btn9seg.setOnClickListener(this);
        btn10reset.setOnClickListener(this);
        btn12normo.setOnClickListener(this);
        btn13other.setOnClickListener(this);
        btn14mega.setOnClickListener(this);
        btn15atypical.setOnClickListener(this);
        btn17plasma.setOnClickListener(this);
        btn16promye.setOnClickListener(this);
        btn111viewreport.setOnClickListener(this);
        deletelast.setOnClickListener(this);


        // Each text view shows the count whose field name shares its stem. As with the buttons,
        // the id is what links the field to the layout.
        txt1nrbcblast = (TextView) findViewById(R.id.txt1NRBCblast);
        txt2myelo = (TextView) findViewById(R.id.txt11othern);
        txt3meta = (TextView) findViewById(R.id.txt3meta0);
        txt4baso = (TextView) findViewById(R.id.txt4baso);
        txt5eos = (TextView) findViewById(R.id.txt5eos);
        txt6band = (TextView) findViewById(R.id.txt6band);
        txt7mon = (TextView) findViewById(R.id.txt7mon);
        txt8lymp = (TextView) findViewById(R.id.txt8lymp);
        txt9seg = (TextView) findViewById(R.id.txt9seg);
        txt10total = (TextView) findViewById(R.id.txt10total);
        txt12normo = (TextView) findViewById(R.id.txt12normo);
        txt13other = (TextView) findViewById(R.id.txt13reticulum);
        txt14mega = (TextView) findViewById(R.id.txt14mega);
        txt15atypical = (TextView) findViewById(R.id.txt3metam);
        txt16promye = (TextView) findViewById(R.id.txt16promyelo);
        txt17plasma = (TextView) findViewById(R.id.txt2myelo);


    }


    /**
     * Since v is a single view, at most one group of branches below matches it: the delete branch,
     * one counting block with its decrease block, reset, or view report. The rest fall through
     * without effect.
     */
    @Override
    public void onClick(View v) {

        // The threshold checks run at the end, on the total after this click.
        int before = counter;

        // Undoes the most recent counting tap after a confirmation. The counts change in the
        // dialog's yes-handler, after this onClick has returned, so the threshold check at the end
        // sees no change from this branch.
        if (v == deletelast) {

            // An empty list leaves the counts as they are and opens no dialog. This is the case
            // after reset, view report, any decrease tap, or a recreation.
            if (cells == null || cells.isEmpty()) {
                // The list is either null or empty
                return;
            }

            // The label is read before the dialog opens. The yes-handler then removes the list's
            // last element and lowers the count named by this stored label.
            lastcellclicked = cells.get(cells.size() - 1);
            // Not cancelable, so the user has to answer yes or No, and No changes nothing.
            new AlertDialog.Builder(this)
                    .setMessage("Delete last " + lastcellclicked + " cell clicked from Counter")
                    .setCancelable(false)
                    .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Each branch matches one label pushed by a counting block below,
                            // lowers that count and counter by one, and refreshes both texts.
                            // Every other path that lowers a count also empties the list, so each
                            // label still in it stands for a unit still counted, and these
                            // decrements stay at zero or above. No threshold dialog is checked
                            // here.
                            cells.remove(cells.size() - 1);
                            if (lastcellclicked == "Monocyte") {
                                mon--;
                                counter--;
                                txt7mon.setText(Integer.toString(mon));
                                txt10total.setText(Integer.toString(counter));
                            } else if (lastcellclicked == "Eosinophil") {
                                eos--;
                                counter--;
                                txt5eos.setText(Integer.toString(eos));
                                txt10total.setText(Integer.toString(counter));
                            } else if (lastcellclicked == "Basophil") {
                                bas--;
                                counter--;
                                txt4baso.setText(Integer.toString(bas));
                                txt10total.setText(Integer.toString(counter));
                            } else if (lastcellclicked == "Segment") {
                                seg--;
                                counter--;
                                txt9seg.setText(Integer.toString(seg));
                                txt10total.setText(Integer.toString(counter));
                            } else if (lastcellclicked == "Lymphocyte") {
                                lym--;
                                counter--;
                                txt8lymp.setText(Integer.toString(lym));
                                txt10total.setText(Integer.toString(counter));
                            } else if (lastcellclicked == "Other") {
                                other--;
                                counter--;
                                txt13other.setText(Integer.toString(other));
                                txt10total.setText(Integer.toString(counter));
                            } else if (lastcellclicked == "Blast") {
                                nrcblast--;
                                counter--;
                                txt1nrbcblast.setText(Integer.toString(nrcblast));
                                txt10total.setText(Integer.toString(counter));
                            } else if (lastcellclicked == "Myelocyte") {
                                mye--;
                                counter--;
                                txt2myelo.setText(Integer.toString(mye));
                                txt10total.setText(Integer.toString(counter));
                            } else if (lastcellclicked == "Metamyelocyte") {
                                met--;
                                counter--;
                                txt3meta.setText(Integer.toString(met));
                                txt10total.setText(Integer.toString(counter));
                            } else if (lastcellclicked == "Band") {
                                band--;
                                counter--;
                                txt6band.setText(Integer.toString(band));
                                txt10total.setText(Integer.toString(counter));
                            } else if (lastcellclicked == "Erythroblast") {
                                normo--;
                                counter--;
                                txt12normo.setText(Integer.toString(normo));
                                txt10total.setText(Integer.toString(counter));
                            } else if (lastcellclicked == "Plasma") {
                                counter--;
                                plasma--;
                                txt17plasma.setText(Integer.toString(plasma));
                                txt10total.setText(Integer.toString(counter));
                            } else if (lastcellclicked == "Atypical") {
                                counter--;
                                atypical--;
                                txt15atypical.setText(Integer.toString(atypical));
                                txt10total.setText(Integer.toString(counter));
                            } else if (lastcellclicked == "Proerythroblast") {
                                counter--;
                                mega--;
                                txt14mega.setText(Integer.toString(mega));
                                txt10total.setText(Integer.toString(counter));
                            } else if (lastcellclicked == "Promyelocyte") {
                                promye--;
                                counter--;
                                txt16promye.setText(Integer.toString(promye));
                                txt10total.setText(Integer.toString(counter));
                            }
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    }).show();
        }

        // A counting tap raises the count and the total by one, plays the per-type tone (or the
        // default when that preference is -1), vibrates for 50 ms if enabled, refreshes both texts
        // and pushes the label for delete-last. Each later counting block follows the same pattern
        // with its own fields.
        if (v == btn1nrbcblast) {
            nrcblast++;
            counter++;
            if (selectedtoneblastint == -1) {
                SoundManager.getInstance().playSound(selectedtoneint);
            } else {
                SoundManager.getInstance().playSound(selectedtoneblastint);
            }
            playvibrationeffect(50);
            txt1nrbcblast.setText(Integer.toString(nrcblast));
            txt10total.setText(Integer.toString(counter));
            cells.add("Blast");
        }
        // In decrease mode the same tap then takes two off, for a net of minus one. From nrcblast
        // 3 and counter 10, the tap gives 4 and 11, then 2 and 9. From nrcblast 0 and counter 10,
        // it gives 1 and 11, then nrcblast -1 and counter 11 - 2 - (-1) = 10. The Math.min term
        // gives back the unit the clamp is about to restore, and checkminusstate sets nrcblast to
        // 0, so both end unchanged. The tone and vibration still play.
        if (v == btn1nrbcblast)
            if (decrease) {
                nrcblast = nrcblast - 2;
                counter = counter - 2 - Math.min(nrcblast, 0);
                nrcblast = checkminusstate(nrcblast);
                // The total is clamped at zero as well, as a last guard on the running sum.
                counter = checkminusstate(counter);
                txt1nrbcblast.setText(Integer.toString(nrcblast));
                txt10total.setText(Integer.toString(counter));
                // Emptying the undo list stops delete-last from taking back a tap whose unit this
                // decrease already removed.
                cells.clear();
            }


        // Myelocyte tap, using the myelo_tone preference. Here the tone plays before the count
        // rises, which gives the same end state as the other order.
        if (v == btn2myelo) {
            if (selectedtonemyeint == -1) {
                SoundManager.getInstance().playSound(selectedtoneint);
            } else {
                SoundManager.getInstance().playSound(selectedtonemyeint);
            }
            playvibrationeffect(50);
            mye = mye + 1;
            counter++;
            txt2myelo.setText(Integer.toString(mye));
            txt10total.setText(Integer.toString(counter));
            cells.add("Myelocyte");
        }
        // With mye 1 and counter 5, the tap gives 2 and 6, then 0 and 4: one unit off each, with
        // no clamping needed.
        if (v == btn2myelo)
            if (decrease) {
                mye = mye - 2;
                counter = counter - 2 - Math.min(mye, 0);
                mye = checkminusstate(mye);
                counter = checkminusstate(counter);
                txt2myelo.setText(Integer.toString(mye));
                txt10total.setText(Integer.toString(counter));
                cells.clear();
            }


        // Metamyelocyte tap, using the metamyelo_tone preference and pushing its label for
        // delete-last.
        if (v == btn3meta) {
            met++;
            counter++;
            if (selectedtonemetint == -1) {
                SoundManager.getInstance().playSound(selectedtoneint);
            } else {
                SoundManager.getInstance().playSound(selectedtonemetint);
            }
            playvibrationeffect(50);
            txt3meta.setText(Integer.toString(met));
            txt10total.setText(Integer.toString(counter));
            cells.add("Metamyelocyte");
        }
        if (v == btn3meta)
            if (decrease) {
                met = met - 2;
                counter = counter - 2 - Math.min(met, 0);
                met = checkminusstate(met);
                counter = checkminusstate(counter);
                txt3meta.setText(Integer.toString(met));
                txt10total.setText(Integer.toString(counter));
                cells.clear();
            }


        // Basophil tap, using the basophil_tone preference.
        if (v == btn4baso) {
            if (selectedtonebasint == -1) {
                SoundManager.getInstance().playSound(selectedtoneint);
            } else {
                SoundManager.getInstance().playSound(selectedtonebasint);
            }
            playvibrationeffect(50);
            bas++;
            counter++;
            txt4baso.setText(Integer.toString(bas));
            txt10total.setText(Integer.toString(counter));
            cells.add("Basophil");
        }
        if (v == btn4baso)
            if (decrease) {
                bas = bas - 2;
                counter = counter - 2 - Math.min(bas, 0);
                bas = checkminusstate(bas);
                counter = checkminusstate(counter);
                txt4baso.setText(Integer.toString(bas));
                txt10total.setText(Integer.toString(counter));
                cells.clear();
            }


        // Eosinophil tap, using the eosinophil_tone preference.
        if (v == btn5eos) {
            if (selectedtoneeosint == -1) {
                SoundManager.getInstance().playSound(selectedtoneint);
            } else {
                SoundManager.getInstance().playSound(selectedtoneeosint);
            }
            playvibrationeffect(50);
            eos++;
            counter++;
            txt5eos.setText(Integer.toString(eos));
            txt10total.setText(Integer.toString(counter));
            cells.add("Eosinophil");
        }
        if (v == btn5eos)
            if (decrease) {
                eos = eos - 2;
                counter = counter - 2 - Math.min(eos, 0);
                eos = checkminusstate(eos);
                counter = checkminusstate(counter);
                txt5eos.setText(Integer.toString(eos));
                txt10total.setText(Integer.toString(counter));
                cells.clear();
            }


        // Band tap, using the band_tone preference.
        if (v == btn6band) {

            if (selectedtonebandint == -1) {
                SoundManager.getInstance().playSound(selectedtoneint);
            } else {
                SoundManager.getInstance().playSound(selectedtonebandint);
            }
            playvibrationeffect(50);
            band++;
            counter++;
            txt6band.setText(Integer.toString(band));
            txt10total.setText(Integer.toString(counter));
            cells.add("Band");
        }
        if (v == btn6band)
            if (decrease) {
                band = band - 2;
                counter = counter - 2 - Math.min(band, 0);
                band = checkminusstate(band);
                counter = checkminusstate(counter);
                txt6band.setText(Integer.toString(band));
                txt10total.setText(Integer.toString(counter));
                cells.clear();
            }


        // Monocyte tap, using the monocyte_tone preference.
        if (v == btn7mon) {
            if (selectedtonemonint == -1) {
                SoundManager.getInstance().playSound(selectedtoneint);
            } else {
                SoundManager.getInstance().playSound(selectedtonemonint);
            }
            playvibrationeffect(50);
            mon++;
            counter++;
            txt7mon.setText(Integer.toString(mon));
            txt10total.setText(Integer.toString(counter));
            cells.add("Monocyte");
        }
        if (v == btn7mon)
            if (decrease) {
                mon = mon - 2;
                counter = counter - 2 - Math.min(mon, 0);
                mon = checkminusstate(mon);
                counter = checkminusstate(counter);
                txt7mon.setText(Integer.toString(mon));
                txt10total.setText(Integer.toString(counter));
                cells.clear();
            }


        // Lymphocyte tap, using the lymphocyte_tone preference.
        if (v == btn8lym) {
            if (selectedtonelymint == -1) {
                SoundManager.getInstance().playSound(selectedtoneint);
            } else {
                SoundManager.getInstance().playSound(selectedtonelymint);
            }
            playvibrationeffect(50);
            lym++;
            counter++;
            txt8lymp.setText(Integer.toString(lym));
            txt10total.setText(Integer.toString(counter));
            cells.add("Lymphocyte");
        }
        if (v == btn8lym)
            if (decrease) {
                lym = lym - 2;
                counter = counter - 2 - Math.min(lym, 0);
                lym = checkminusstate(lym);
                counter = checkminusstate(counter);
                txt8lymp.setText(Integer.toString(lym));
                txt10total.setText(Integer.toString(counter));
                cells.clear();
            }


        // Segment tap, using the segment_tone preference.
        if (v == btn9seg) {
            seg++;
            counter++;
            if (selectedtonesegint == -1) {
                SoundManager.getInstance().playSound(selectedtoneint);
            } else {
                SoundManager.getInstance().playSound(selectedtonesegint);
            }
            playvibrationeffect(50);
            txt9seg.setText(Integer.toString(seg));
            txt10total.setText(Integer.toString(counter));
            cells.add("Segment");
        }
        // With seg 0 and counter 0, the tap gives 1 and 1, then seg -1 and counter 1 - 2 - (-1) =
        // 0, and the clamp sets seg to 0. An empty count stays empty and the total stays in step
        // with it.
        if (v == btn9seg)
            if (decrease) {
                seg = seg - 2;
                counter = counter - 2 - Math.min(seg, 0);
                seg = checkminusstate(seg);
                counter = checkminusstate(counter);
                txt9seg.setText(Integer.toString(seg));
                txt10total.setText(Integer.toString(counter));
                cells.clear();
            }


        // Erythroblast tap on btn12normo, using the normoblast_tone preference and counted in
        // normo.
        if (v == btn12normo) {
            normo++;
            counter++;
            if (selectedtonenorint == -1) {
                SoundManager.getInstance().playSound(selectedtoneint);
            } else {
                SoundManager.getInstance().playSound(selectedtonenorint);
            }
            playvibrationeffect(50);
            txt12normo.setText(Integer.toString(normo));
            txt10total.setText(Integer.toString(counter));
            cells.add("Erythroblast");
        }
        if (v == btn12normo)
            if (decrease) {
                normo = normo - 2;
                counter = counter - 2 - Math.min(normo, 0);
                normo = checkminusstate(normo);
                counter = checkminusstate(counter);
                txt12normo.setText(Integer.toString(normo));
                txt10total.setText(Integer.toString(counter));
                cells.clear();
            }

        // Other tap, using the other_tone preference and counted in other.
        if (v == btn13other) {
            other++;
            counter++;
            if (selectedtoneotherint == -1) {
                SoundManager.getInstance().playSound(selectedtoneint);
            } else {
                SoundManager.getInstance().playSound(selectedtoneotherint);
            }
            playvibrationeffect(50);
            other = checkminusstate(other);
            counter = checkminusstate(counter);
            txt13other.setText(Integer.toString(other));
            txt10total.setText(Integer.toString(counter));
            cells.add("Other");
        }
        if (v == btn13other)
            if (decrease) {
                other = other - 2;
                counter = counter - 2 - Math.min(other, 0);
                other = checkminusstate(other);
                counter = checkminusstate(counter);
                txt13other.setText(Integer.toString(other));
                txt10total.setText(Integer.toString(counter));
                cells.clear();
            }


        // Proerythroblast tap on btn14mega, using the mega_tone preference and counted in mega.
        if (v == btn14mega) {
            mega++;
            counter++;
            if (selectedtonemegaint == -1) {
                SoundManager.getInstance().playSound(selectedtoneint);
            } else {
                SoundManager.getInstance().playSound(selectedtonemegaint);
            }
            playvibrationeffect(50);
            txt14mega.setText(Integer.toString(mega));
            txt10total.setText(Integer.toString(counter));
            cells.add("Proerythroblast");
        }
        if (v == btn14mega)
            if (decrease) {
                mega = mega - 2;
                counter = counter - 2 - Math.min(mega, 0);
                mega = checkminusstate(mega);
                counter = checkminusstate(counter);
                txt14mega.setText(Integer.toString(mega));
                txt10total.setText(Integer.toString(counter));
                cells.clear();
            }


        // Atypical tap, using the atypical_tone preference.
        if (v == btn15atypical) {
            if (selectedtoneatypicalint == -1) {
                SoundManager.getInstance().playSound(selectedtoneint);
            } else {
                SoundManager.getInstance().playSound(selectedtoneatypicalint);
            }
            playvibrationeffect(50);
            atypical++;
            counter++;
            txt15atypical.setText(Integer.toString(atypical));
            txt10total.setText(Integer.toString(counter));
            cells.add("Atypical");
        }
        if (v == btn15atypical)
            if (decrease) {
                atypical = atypical - 2;
                counter = counter - 2 - Math.min(atypical, 0);
                atypical = checkminusstate(atypical);
                counter = checkminusstate(counter);
                txt15atypical.setText(Integer.toString(atypical));
                txt10total.setText(Integer.toString(counter));
                cells.clear();
            }


        // Plasma tap, using the plasma_tone preference.
        if (v == btn17plasma) {
            if (selectedtoneplasmaint == -1) {
                SoundManager.getInstance().playSound(selectedtoneint);
            } else {
                SoundManager.getInstance().playSound(selectedtoneplasmaint);
            }
            playvibrationeffect(50);
            plasma++;
            counter++;
            txt17plasma.setText(Integer.toString(plasma));
            txt10total.setText(Integer.toString(counter));
            cells.add("Plasma");
        }
        if (v == btn17plasma)
            if (decrease) {
                plasma = plasma - 2;
                counter = counter - 2 - Math.min(plasma, 0);
                plasma = checkminusstate(plasma);
                counter = checkminusstate(counter);
                txt17plasma.setText(Integer.toString(plasma));
                txt10total.setText(Integer.toString(counter));
                cells.clear();
            }


        // Promyelocyte tap, using the promyelo_tone preference.
        if (v == btn16promye) {
            promye++;
            counter++;
            if (selectedtonepromyeint == -1) {
                SoundManager.getInstance().playSound(selectedtoneint);
            } else {
                SoundManager.getInstance().playSound(selectedtonepromyeint);
            }
            playvibrationeffect(50);
            txt16promye.setText(Integer.toString(promye));
            txt10total.setText(Integer.toString(counter));
            cells.add("Promyelocyte");
        }
        if (v == btn16promye)
            if (decrease) {
                promye = promye - 2;
                counter = counter - 2 - Math.min(promye, 0);
                promye = checkminusstate(promye);
                counter = checkminusstate(counter);
                txt16promye.setText(Integer.toString(promye));
                txt10total.setText(Integer.toString(counter));
                cells.clear();
            }

        // Reset shows the interstitial if one has loaded, empties the undo list, and sets every
        // text to "0" and every count and the total to 0. The decrease flag and the preferences
        // stay as they are, and no threshold dialog follows because the total did not rise.
        if (v == btn10reset) {

            if (mInterstitialAd != null) {
                mInterstitialAd.show(BoneMarrowBloodCounter.this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }

            cells.clear();

            txt6band.setText("0");
            txt1nrbcblast.setText("0");
            txt2myelo.setText("0");
            txt3meta.setText("0");
            txt4baso.setText("0");
            txt5eos.setText("0");
            txt6band.setText("0");
            txt7mon.setText("0");
            txt8lymp.setText("0");
            txt9seg.setText("0");
            txt12normo.setText("0");
            txt13other.setText("0");
            txt14mega.setText("0");
            txt15atypical.setText("0");
            txt16promye.setText("0");
            txt17plasma.setText("0");
            txt10total.setText("0");

            txt10total.setText("0");
            counter = 0;
            nrcblast = 0;
            mye = 0;
            met = 0;
            seg = 0;
            lym = 0;
            band = 0;
            eos = 0;
            bas = 0;
            mon = 0;
            normo = 0;
            other = 0;
            mega = 0;
            atypical = 0;
            promye = 0;
            plasma = 0;
        }


        // Shows the interstitial if one has loaded, then opens ReportBM2Class with each count and
        // the total as int extras. The undo list is emptied first, so after coming back,
        // delete-last cannot reach taps made before the report, although the counts themselves are
        // kept.
        if (v == btn111viewreport) {

            if (mInterstitialAd != null) {
                mInterstitialAd.show(BoneMarrowBloodCounter.this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }

            cells.clear();
            // The same sixteen extra keys are also sent by the three threshold dialogs, so the
            // four senders keep sending the same data only if a key is changed in all of them.
            Intent i = new Intent(getApplicationContext(), ReportBM2Class.class);
            i.putExtra("nrcblastvalue", nrcblast);

            i.putExtra("myevalue", mye);

            i.putExtra("metvalue", met);

            i.putExtra("segvalue", seg);

            i.putExtra("lymvalue", lym);

            i.putExtra("bandvalue", band);

            i.putExtra("eosvalue", eos);

            i.putExtra("basvalue", bas);

            i.putExtra("monvalue", mon);


            i.putExtra("normovalue", normo);

            i.putExtra("othervalue", other);

            i.putExtra("megavalue", mega);

            i.putExtra("atypicalvalue", atypical);

            i.putExtra("promyevalue", promye);

            i.putExtra("plasmavalue", plasma);

            i.putExtra("countervalue", counter);
            startActivity(i);
        }

        // Only a click that raised the total can reach a threshold; reset, view report, delete
        // and decrease clicks show no dialog.
        if (counter > before) {
            // The checks run in the order 100, 200, 500. Each tests for one exact total, so at
            // most one dialog opens per tap.
            if (onehundrednotify) {
                checkcounter100();
            }
            if (twohundrednotify) {
                checkcounter200();
            }
            if (fivehundrednotify) {
                checkcounter500();
            }
        }
    }


    /**
     * Opens a non-cancelable dialog that offers the report. Cancel just closes it, and counting
     * goes on from 500.
     */
    private void checkcounter500() {
        // Fires only when a click has just made the total exactly 500. Jumping past 500 (for
        // example by a restore) never triggers it.
        if (counter == 500) {

            builder500 = new AlertDialog.Builder(this);
            builder500.setMessage("Counter reach 500!")
                    .setCancelable(false)
                    .setPositiveButton("View Report", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // Sends the same extras as the view-report branch, but here the undo
                            // list is kept and no interstitial is shown.
                            Intent i = new Intent(getApplicationContext(), ReportBM2Class.class);
                            i.putExtra("nrcblastvalue", nrcblast);

                            i.putExtra("myevalue", mye);

                            i.putExtra("metvalue", met);

                            i.putExtra("segvalue", seg);

                            i.putExtra("lymvalue", lym);

                            i.putExtra("bandvalue", band);

                            i.putExtra("eosvalue", eos);

                            i.putExtra("basvalue", bas);

                            i.putExtra("monvalue", mon);


                            i.putExtra("normovalue", normo);

                            i.putExtra("othervalue", other);

                            i.putExtra("megavalue", mega);

                            i.putExtra("atypicalvalue", atypical);

                            i.putExtra("promyevalue", promye);

                            i.putExtra("plasmavalue", plasma);

                            i.putExtra("countervalue", counter);
                            startActivity(i);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    }).show();
        }
    }

    /**
     * Same dialog as checkcounter500, for a total of 200. Its View Report button reads the counts
     * at the moment it is pressed.
     */
    private void checkcounter200() {
        // Fires only when a click has just made the total exactly 200.
        if (counter == 200) {
            builder200 = new AlertDialog.Builder(this);
            builder200.setMessage("Counter reach 200!")
                    .setCancelable(false)
                    .setPositiveButton("View Report", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            Intent i = new Intent(getApplicationContext(), ReportBM2Class.class);
                            i.putExtra("nrcblastvalue", nrcblast);

                            i.putExtra("myevalue", mye);

                            i.putExtra("metvalue", met);

                            i.putExtra("segvalue", seg);

                            i.putExtra("lymvalue", lym);

                            i.putExtra("bandvalue", band);

                            i.putExtra("eosvalue", eos);

                            i.putExtra("basvalue", bas);

                            i.putExtra("monvalue", mon);


                            i.putExtra("normovalue", normo);

                            i.putExtra("othervalue", other);

                            i.putExtra("megavalue", mega);

                            i.putExtra("atypicalvalue", atypical);

                            i.putExtra("promyevalue", promye);

                            i.putExtra("plasmavalue", plasma);

                            i.putExtra("countervalue", counter);
                            startActivity(i);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    }).show();
        }
    }

    /**
     * The dialog is modelled on the other two and is shown only while onehundrednotify is set.
     */
    private void checkcounter100() {
        // Fires only when a click has just made the total exactly 100. A new builder is made each
        // time, so every crossing shows a fresh dialog.
        if (counter == 100) {
            builder100 = new AlertDialog.Builder(this);
            builder100.setMessage("Counter reach 100!")
                    .setCancelable(false)
                    .setPositiveButton("View Report", new DialogInterface.OnClickListener() {


                        // The counts are read when the button is pressed, not when the dialog was
                        // built, so pressing the button sends countervalue 100 unless counting has
                        // gone on since.
                        public void onClick(DialogInterface dialog, int id) {

                            Intent i = new Intent(getApplicationContext(), ReportBM2Class.class);
                            i.putExtra("nrcblastvalue", nrcblast);

                            i.putExtra("myevalue", mye);

                            i.putExtra("metvalue", met);

                            i.putExtra("segvalue", seg);

                            i.putExtra("lymvalue", lym);

                            i.putExtra("bandvalue", band);

                            i.putExtra("eosvalue", eos);

                            i.putExtra("basvalue", bas);

                            i.putExtra("monvalue", mon);


                            i.putExtra("normovalue", normo);

                            i.putExtra("othervalue", other);

                            i.putExtra("megavalue", mega);

                            i.putExtra("atypicalvalue", atypical);

                            i.putExtra("promyevalue", promye);

                            i.putExtra("plasmavalue", plasma);


                            i.putExtra("countervalue", counter);
                            startActivity(i);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    }).show();
        }
    }

    /**
     * Vibrates for s milliseconds when enabled; every counting tap passes 50. With the flag off,
     * it returns before touching mvib.
     */
    public void playvibrationeffect(long s) {
        if (!vibrateEffectEnabled)
            return;
        Log.i(TAG, "!!!!!!!!!!!!!! playSound_1 !!!!!!!!!!");
        mvib.vibrate(s);

    }

    /**
     * Stores the flag that playvibrationeffect reads and returns it. The callers in this class
     * ignore the return value.
     */
    public boolean setVibrationEffectsEnabled(boolean enable) {
        vibrateEffectEnabled = enable;
        return vibrateEffectEnabled;
    }

    /**
     * Left empty, so this class takes no action when a SoundPool sample finishes loading.
     */
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

    }

    /**
     * Android calls this after onStart, and only when a saved Bundle exists, so the views bound in
     * onCreate are already in place.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Texts and int counts are stored under separate keys, each matching its
        // onSaveInstanceState write one for one. A key renamed on one side has to be renamed on
        // the other.
        String basah = savedInstanceState.getString("KEY_TEXT_VALUE2");
        String eoss = savedInstanceState.getString("KEY_TEXT_VALUE3");
        String other1 = savedInstanceState.getString("KEY_TEXT_VALUE4");
        String mon1 = savedInstanceState.getString("KEY_TEXT_VALUE5");
        String lymph = savedInstanceState.getString("KEY_TEXT_VALUE6");
        String segment = savedInstanceState.getString("KEY_TEXT_VALUE7");
        String Total = savedInstanceState.getString("KEY_TEXT_VALUE8");
        String myelo = savedInstanceState.getString("KEY_TEXT_VALUE9");
        String met1 = savedInstanceState.getString("KEY_TEXT_VALUE10");
        String nrcblst = savedInstanceState.getString("KEY_TEXT_VALUE11");
        String band1 = savedInstanceState.getString("KEY_TEXT_VALUEband11");
        String ataypical2 = savedInstanceState.getString("KEY_TEXT_VALUEatypical11");
        String plasma2 = savedInstanceState.getString("KEY_TEXT_VALUEplasma11");
        String promyelo2 = savedInstanceState.getString("KEY_TEXT_VALUEpromyelo11");
        String normo2 = savedInstanceState.getString("KEY_TEXT_VALUEnormo11");
        String mega2 = savedInstanceState.getString("KEY_TEXT_VALUEmega11");


        // getInt returns 0 for a missing key, so an absent count comes back as zero rather than
        // failing.
        int other11 = savedInstanceState.getInt("KEY_TEXT_VALUE13");
        int bas11 = savedInstanceState.getInt("KEY_TEXT_VALUE14");
        int eos11 = savedInstanceState.getInt("KEY_TEXT_VALUE15");
        int mon11 = savedInstanceState.getInt("KEY_TEXT_VALUE16");
        int lym11 = savedInstanceState.getInt("KEY_TEXT_VALUE17");
        int seg11 = savedInstanceState.getInt("KEY_TEXT_VALUE18");
        int count = savedInstanceState.getInt("KEY_TEXT_VALUE19");
        int mye11 = savedInstanceState.getInt("KEY_TEXT_VALUE20");
        int met11 = savedInstanceState.getInt("KEY_TEXT_VALUE21");
        int nrcblast22 = savedInstanceState.getInt("KEY_TEXT_VALUE22");
        int band22 = savedInstanceState.getInt("KEY_TEXT_VALUEband22");
        int atypical22 = savedInstanceState.getInt("KEY_TEXT_VALUEatypical22");
        int plasma22 = savedInstanceState.getInt("KEY_TEXT_VALUEplasma22");
        int promyelo22 = savedInstanceState.getInt("KEY_TEXT_VALUEpromyelo22");
        int normo22 = savedInstanceState.getInt("KEY_TEXT_VALUEnormo22");
        int mega22 = savedInstanceState.getInt("KEY_TEXT_VALUEmega22");


        // The myelocyte text stands for the whole saved set. If it is present, all texts and
        // counts are applied together; if it is not, the values from onCreate stay.
        if (myelo != null) {
            txt2myelo.setText(myelo);
            txt3meta.setText(met1);
            txt4baso.setText(basah);
            txt5eos.setText(eoss);
            txt6band.setText(band1);
            txt7mon.setText(mon1);
            txt8lymp.setText(lymph);
            txt9seg.setText(segment);
            txt1nrbcblast.setText(nrcblst);
            txt13other.setText(other1);
            txt10total.setText(Total);
            txt12normo.setText(normo2);
            txt14mega.setText(mega2);
            txt15atypical.setText(ataypical2);
            txt16promye.setText(promyelo2);
            txt17plasma.setText(plasma2);


            // The counts come from the saved ints, not from parsing the texts. Texts and ints
            // agree because onSaveInstanceState wrote both at the same moment.
            mye = mye11;
            met = met11;
            bas = bas11;
            eos = eos11;
            band = band22;
            mon = mon11;
            lym = lym11;
            seg = seg11;
            nrcblast = nrcblast22;
            other = other11;
            counter = count;
            normo = normo22;
            mega = mega22;
            atypical = atypical22;
            promye = promyelo22;
            plasma = plasma22;


        }


    }

    /**
     * Saves each displayed text and each int count under fixed keys, which onRestoreInstanceState
     * reads back. The undo list, the decrease flag and the loaded interstitial are not saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        String basah = txt4baso.getText().toString();
        String eoss = txt5eos.getText().toString();
        String other1 = txt13other.getText().toString();
        String mon1 = txt7mon.getText().toString();
        String lymph = txt8lymp.getText().toString();
        String segment = txt9seg.getText().toString();
        String Total = txt10total.getText().toString();
        String myelo = txt2myelo.getText().toString();
        String meta = txt3meta.getText().toString();
        String nrblst = txt1nrbcblast.getText().toString();
        String band1 = txt6band.getText().toString();
        String atypical2 = txt15atypical.getText().toString();
        String plasma2 = txt17plasma.getText().toString();
        String promyelo2 = txt16promye.getText().toString();
        String normo2 = txt12normo.getText().toString();
        String mega2 = txt14mega.getText().toString();

        // The ints are copied by value, so the Bundle keeps the counts as they were at this call,
        // even if taps change the fields afterwards.
        int other11 = other;
        int bas11 = bas;
        int eos11 = eos;
        int mon11 = mon;
        int lym11 = lym;
        int seg11 = seg;
        int count = counter;
        int myelo11 = mye;
        int met11 = met;
        int nrcblast3 = nrcblast;
        int band3 = band;
        int atypical3 = atypical;
        int plasma3 = plasma;
        int promye3 = promye;
        int normo3 = normo;
        int mega3 = mega;


        outState.putString("KEY_TEXT_VALUE2", basah);
        outState.putString("KEY_TEXT_VALUE3", eoss);
        outState.putString("KEY_TEXT_VALUE4", other1);
        outState.putString("KEY_TEXT_VALUE5", mon1);
        outState.putString("KEY_TEXT_VALUE6", lymph);
        outState.putString("KEY_TEXT_VALUE7", segment);
        outState.putString("KEY_TEXT_VALUE8", Total);
        outState.putString("KEY_TEXT_VALUE9", myelo);
        outState.putString("KEY_TEXT_VALUE10", meta);
        outState.putString("KEY_TEXT_VALUE11", nrblst);
        outState.putString("KEY_TEXT_VALUEband11", band1);
        outState.putString("KEY_TEXT_VALUEatypical11", atypical2);
        outState.putString("KEY_TEXT_VALUEplasma11", plasma2);
        outState.putString("KEY_TEXT_VALUEpromyelo11", promyelo2);
        outState.putString("KEY_TEXT_VALUEnormo11", normo2);
        outState.putString("KEY_TEXT_VALUEmega11", mega2);


        outState.putInt("KEY_TEXT_VALUE13", other11);
        outState.putInt("KEY_TEXT_VALUE14", bas11);
        outState.putInt("KEY_TEXT_VALUE15", eos11);
        outState.putInt("KEY_TEXT_VALUE16", mon11);
        outState.putInt("KEY_TEXT_VALUE17", lym11);
        outState.putInt("KEY_TEXT_VALUE18", seg11);
        outState.putInt("KEY_TEXT_VALUE19", count);
        outState.putInt("KEY_TEXT_VALUE20", myelo11);
        outState.putInt("KEY_TEXT_VALUE21", met11);
        outState.putInt("KEY_TEXT_VALUE22", nrcblast3);
        outState.putInt("KEY_TEXT_VALUEband22", band3);
        outState.putInt("KEY_TEXT_VALUEatypical22", atypical3);
        outState.putInt("KEY_TEXT_VALUEplasma22", plasma3);
        outState.putInt("KEY_TEXT_VALUEpromyelo22", promye3);
        outState.putInt("KEY_TEXT_VALUEnormo22", normo3);
        outState.putInt("KEY_TEXT_VALUEmega22", mega3);


    }

    /**
     * Inflates the menu whose items onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_bone_marrow_counter, menu);
        return true;
    }

    /**
     * Each of the three menu items opens another screen on top of this one without finishing it,
     * so this activity and its counts remain on the back stack. Other ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.setting:
                startActivity(new Intent(this, SettingActivitynew.class));

                return true;
            case R.id.extendedpcounter:
                startActivity(new Intent(this, ExtendedPeripheralBloodCounter.class));
                return true;
            case R.id.basicpcounter:
                startActivity(new Intent(this, BasicPeripheralCounter.class));
                return true;

        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Clamps negative values to 0 and returns every other value unchanged, so -1 gives 0 and 4
     * gives 4. It runs after each decrease step, on both the count and the total.
     */
    private int checkminusstate(int x) {
        if (x < 0) {
            x = 0;
        }
        return x;
    }
}
