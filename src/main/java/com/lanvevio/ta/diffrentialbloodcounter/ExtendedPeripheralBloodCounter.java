/*
 * Counts cells for a blood film differential. Each cell-type button raises its own tally and, for
 * every type except normoblasts, the shared total, then plays a per-type or default tone and an
 * optional vibration. A switch turns type clicks into decrements, and a delete button undoes the
 * last recorded increment after confirmation, using the cells history list. Preferences are read
 * in onCreate and again in onStart and onResume, so settings changed on another screen apply on
 * return. When the total reaches 100, 200 or 500, an enabled alert offers a report, and every
 * report launch passes all tallies as extras to ExtendedReportClass; tallies and their texts
 * survive activity recreation through the instance state bundle.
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
 * The activity is its own click listener, so the single onClick below serves all fourteen buttons
 * registered in onCreate and tells them apart by reference. It also implements
 * SoundPool.OnLoadCompleteListener, whose callback here has an empty body.
 */
public class ExtendedPeripheralBloodCounter extends AppCompatActivity implements View.OnClickListener, SoundPool.OnLoadCompleteListener {
    /**
     * Tag for the interstitial load logs and the vibration log; the "ad not ready" messages use
     * the literal "TAG" instead.
     */
    private static final String TAG = "tag";
    Button btn1nrbc, btn2myelo, btn3meta, btn4baso, btn5eos, btn6band, btn7mon, btn8lym, btn9seg, btn10blast, btn11other, btn10reset, deletelast,btn11viewreport;
    int clickSoundId;
    /**
     * Per-type tallies plus counter, the running total. Normoblasts (nrc) are kept outside the
     * total: no branch that changes nrc touches counter, so counter equals the sum of the other
     * ten tallies as long as every change goes through onClick.
     */
    int counter = 0,nrc=0,mye=0,met=0,bas=0,eos=0,band=0,mon=0,lym=0,seg=0,blast=0,other=0;
    TextView txt1nrbc, txt2myelo, txt3meta, txt4baso, txt5eos, txt6band, txt7mon, txt8lymp, txt9seg, txt10blast,txt11other,txt10total;
    AlertDialog.Builder builder100,builder200,builder500;
    /**
     * The three notify flags come from preferences and gate the threshold alerts. decrease mirrors
     * the switch and makes the next type clicks subtract instead of add.
     */
    boolean onehundrednotify,twohundrednotify,fivehundrednotify,decrease;
    /**
     * Names of the cell types added by increment clicks, in click order, read from the end by
     * delete-last. Any decrease click, reset and view report empty it. The list is not put in the
     * saved state, so after recreation it starts empty and delete-last does nothing until new
     * clicks are recorded.
     */
    ArrayList<String> cells;
    /**
     * Captured when the delete dialog opens and read later by its "yes" handler, which runs after
     * onClick has returned.
     */
    String lastcellclicked;

    Vibrator mvib;


    SoundPool sp;

    AdView mAdView;
    /**
     * Stays null until the load callback in onCreate delivers an ad, and is set back to null if
     * loading fails; each show site checks it first.
     */
    private InterstitialAd mInterstitialAd;

    private Toolbar mToolbar;

    /**
     * Raw tone preference strings, one per cell type plus the default tone. A per-type value of
     * "-1", which is also the default when unset, means "use the default tone".
     */
    String selectedtoneband,
            selectedtone ,
            selectedtonenrc,
            selectedtoneseg,
            selectedtonelym,
            selectedtonemon,
            selectedtoneeos,
            selectedtonebas,
            selectedtonemye,
            selectedtonemet,
            selectedtoneother,
            selectedtoneblast;
    /**
     * Parsed forms of the strings above. The per-type values hold -1 when the type has no tone of
     * its own, and selectedtoneint is the default tone, parsed from "default_tone" with a fallback
     * of "1".
     */
    int selectedtoneint,
            selectedtonenrcint=0,
            selectedtonesegint=0,
            selectedtonelymint=0,
            selectedtonemonint=0,
            selectedtoneeosint=0,
            selectedtonebasint=0,
            selectedtonemyeint=0,
            selectedtonemetint=0,
            selectedtoneotherint=0,
            selectedtoneblastint=0,
            selectedtonebandint=0;

    /**
     * Gate checked by playvibrationeffect; it is written only through setVibrationEffectsEnabled.
     */
    boolean vibrateEffectEnabled;

    /**
     * Raw sound and vibration switches read from preferences before they are handed on.
     */
    boolean soundeffect,vibrateeffect;

    /**
     * Preferences are reloaded before the superclass start, so a return from the settings screen
     * picks up new tones and flags before the next click.
     */
    @Override
    public void onStart()
    {
        getprefs();
        super.onStart();
    }
    /**
     * Reads all counter settings from the default shared preferences and pushes the sound and
     * vibration switches to their consumers. Every tone value must be a decimal integer string,
     * because Integer.parseInt throws NumberFormatException on anything else, including an empty
     * string.
     */
    private void getprefs() {
        SharedPreferences getPrefs1 = PreferenceManager.getDefaultSharedPreferences(this);

        soundeffect=getPrefs1.getBoolean("Sound_state",false);
        vibrateeffect =getPrefs1.getBoolean("vibration_state",false);
        selectedtone=getPrefs1.getString("default_tone","1");
        // All three threshold alerts default to enabled when the user has never set them.
        onehundrednotify=getPrefs1.getBoolean("100_cell_count_enabled",true);
        twohundrednotify=getPrefs1.getBoolean("200_cell_count_enabled",true);
        fivehundrednotify=getPrefs1.getBoolean("500_cell_count_enabled",true);
        selectedtonenrc=getPrefs1.getString("nrbcs_tone","-1");
        selectedtoneseg=getPrefs1.getString("segment_tone","-1");
        selectedtonelym=getPrefs1.getString("lymphocyte_tone","-1");
        selectedtonemon=getPrefs1.getString("monocyte_tone","-1");
        selectedtoneeos=getPrefs1.getString("eosinophil_tone","-1");
        selectedtonebas=getPrefs1.getString("basophil_tone","-1");
        selectedtoneother=getPrefs1.getString("other_tone","-1");
        selectedtoneband=getPrefs1.getString("band_tone","-1");
        selectedtonemye=getPrefs1.getString("myelo_tone","-1");
        selectedtonemet=getPrefs1.getString("metamyelo_tone","-1");
        selectedtoneblast=getPrefs1.getString("blast_tone","-1");

        // Each per-type tone becomes an int; -1 later selects the default tone in onClick.
        selectedtonenrcint=Integer.parseInt(selectedtonenrc);
        selectedtonesegint=Integer.parseInt(selectedtoneseg);
        selectedtonelymint=Integer.parseInt(selectedtonelym);
        selectedtonemonint=Integer.parseInt(selectedtonemon);
        selectedtoneeosint=Integer.parseInt(selectedtoneeos);
        selectedtonebasint=Integer.parseInt(selectedtonebas);
        selectedtoneotherint=Integer.parseInt(selectedtoneother);
        selectedtonebandint=Integer.parseInt(selectedtoneband);
        selectedtonemyeint=Integer.parseInt(selectedtonemye);
        selectedtonemetint=Integer.parseInt(selectedtonemet);
        selectedtoneblastint=Integer.parseInt(selectedtoneblast);
        selectedtoneint=Integer.parseInt(selectedtone);
        // The vibrator service is fetched again on every call, so mvib is set before the first
        // click can reach playvibrationeffect.
        mvib=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        // The activity is passed to SoundManager.getInstance().init on every preference load,
        // followed by the current sound switch.
        SoundManager.getInstance().init(this);

        SoundManager.getInstance().setSoundEffectsEnabled(soundeffect);

        // The vibration preference reaches playvibrationeffect only through this setter.
        setVibrationEffectsEnabled(vibrateeffect);

    }


    /**
     * onStart and onResume both fire when the activity comes back to the foreground, so getprefs
     * runs twice then. The reads repeat and do not accumulate anything.
     */
    @Override
    public void onResume()
    {
        getprefs();
        super.onResume();
    }
    /**
     * Sets up ads, the toolbar, preferences, the views and their listeners. The button and text
     * fields are looked up here, and onClick and the save and restore methods depend on them being
     * non-null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extended_peripheral_film_blood_counter);

        // The Mobile Ads SDK is initialised with a completion listener that does nothing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // A single interstitial load is requested per activity creation. The callback stores the
        // ad in mInterstitialAd, so the back, reset and report actions can show it only after it
        // has arrived.
        AdRequest interstitialadRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000000", interstitialadRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(    LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.toString());
                        // After a failed load the field is null again, and the show sites log
                        // instead of showing.
                        mInterstitialAd = null;
                    }
                });
        // The banner view comes from the layout and gets its own ad request.
        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The home-as-up arrow is shown, and the click listener below handles it instead of the
        // default navigation.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The activity is finished first, and then the interstitial, if one has loaded, is
                // shown using this activity as its host.
                finish();

                if (mInterstitialAd != null) {
                    mInterstitialAd.show(ExtendedPeripheralBloodCounter.this);
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            }
        });

        // Reads the same keys with the same defaults as getprefs, so every tone and flag field is
        // filled before any view listener is attached.
        SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        soundeffect=getPrefs.getBoolean("Sound_state",false);
        vibrateeffect=getPrefs.getBoolean("vibration_state",false);
        selectedtone=getPrefs.getString("default_tone","1");
        onehundrednotify=getPrefs.getBoolean("100_cell_count_enabled",true);
        twohundrednotify=getPrefs.getBoolean("200_cell_count_enabled",true);
        fivehundrednotify=getPrefs.getBoolean("500_cell_count_enabled",true);
        selectedtonenrc=getPrefs.getString("nrbcs_tone","-1");
        selectedtoneseg=getPrefs.getString("segment_tone","-1");
        selectedtonelym=getPrefs.getString("lymphocyte_tone","-1");
        selectedtonemon=getPrefs.getString("monocyte_tone","-1");
        selectedtoneeos=getPrefs.getString("eosinophil_tone","-1");
        selectedtonebas=getPrefs.getString("basophil_tone","-1");
        selectedtoneother=getPrefs.getString("other_tone","-1");
        selectedtoneband=getPrefs.getString("band_tone","-1");
        selectedtonemye=getPrefs.getString("myelo_tone","-1");
        selectedtonemet=getPrefs.getString("metamyelo_tone","-1");
        selectedtoneblast=getPrefs.getString("blast_tone","-1");

        // The same parse rule as in getprefs applies: each stored tone must be an integer string.
        selectedtonenrcint=Integer.parseInt(selectedtonenrc);
        selectedtonesegint=Integer.parseInt(selectedtoneseg);
        selectedtonelymint=Integer.parseInt(selectedtonelym);
        selectedtonemonint=Integer.parseInt(selectedtonemon);
        selectedtoneeosint=Integer.parseInt(selectedtoneeos);
        selectedtonebasint=Integer.parseInt(selectedtonebas);
        selectedtoneotherint=Integer.parseInt(selectedtoneother);
        selectedtonebandint=Integer.parseInt(selectedtoneband);
        selectedtonemyeint=Integer.parseInt(selectedtonemye);
        selectedtonemetint=Integer.parseInt(selectedtonemet);
        selectedtoneblastint=Integer.parseInt(selectedtoneblast);
        selectedtoneint=Integer.parseInt(selectedtone);
        mvib=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        SoundManager.getInstance().init(this);

        SoundManager.getInstance().setSoundEffectsEnabled(soundeffect);
        setVibrationEffectsEnabled(vibrateeffect);

        // The history list is created here and nowhere else, before any click can add to it.
        cells=new ArrayList<>();

        btn1nrbc=findViewById(R.id.btn1nrbc);
        // The myelocyte button and its text view are bound to the layout ids btn11otherextended
        // and txt11othern. The metamyelocyte button is bound to btn3meta0marrow.
        btn2myelo=findViewById(R.id.btn11otherextended);
        btn3meta=findViewById(R.id.btn3meta0marrow);
        btn4baso=findViewById(R.id.btn4baso);
        btn5eos=findViewById(R.id.btn5eos);
        btn6band=findViewById(R.id.btn6band);
        btn7mon=findViewById(R.id.btn7mon);
        btn8lym=findViewById(R.id.btn8lym);
        btn9seg=findViewById(R.id.btn9seg);
        btn10blast=findViewById(R.id.btn10blast);
        btn11other=findViewById(R.id.btn11other);
        btn11viewreport=findViewById(R.id.vr1);
        deletelast =findViewById(R.id.deletelast2);
        // The switch is kept only as a local variable; its listener is the sole writer of
        // decrease.
        Switch sw=findViewById(R.id.switch2);

        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){

                    // From here on, type clicks run both their increment block and their decrease
                    // block in onClick, which nets one fewer instead of one more.
                    decrease=true;
                }
                else {
                    decrease=false;
                }
            }
        });
        // The reset button is looked up after the switch, but it still gets registered with the
        // other buttons below.
        btn10reset=findViewById(R.id.btn10reset);
        btn1nrbc.setOnClickListener(this);
        btn2myelo.setOnClickListener(this);
        btn3meta.setOnClickListener(this);
        btn4baso.setOnClickListener(this);
        btn5eos.setOnClickListener(this);
        btn6band.setOnClickListener(this);
        btn7mon.setOnClickListener(this);
        btn8lym.setOnClickListener(this);
        btn9seg.setOnClickListener(this);
        btn10blast.setOnClickListener(this);
        btn11other.setOnClickListener(this);
        deletelast.setOnClickListener(this);
        btn10reset.setOnClickListener(this);
        btn11viewreport.setOnClickListener(this);
        // The text views show the tallies as decimal strings, and onSaveInstanceState copies these
        // texts verbatim.
        txt1nrbc = (TextView) findViewById(R.id.txt1NRBC);
        // The myelocyte tally is shown in the view with id txt11othern.
        txt2myelo = (TextView) findViewById(R.id.txt11othern);
        txt3meta = (TextView) findViewById(R.id.txt3meta0);
        txt4baso = (TextView) findViewById(R.id.txt4baso);
        txt5eos = (TextView) findViewById(R.id.txt5eos);
        txt6band = (TextView) findViewById(R.id.txt6band);
        txt7mon = (TextView) findViewById(R.id.txt7mon);
        txt8lymp = (TextView) findViewById(R.id.txt8lymp);
        txt9seg = (TextView) findViewById(R.id.txt9seg);
        txt10blast = (TextView) findViewById(R.id.txt10blast);
        txt11other = (TextView) findViewById(R.id.txt11other);
        txt10total = (TextView) findViewById(R.id.txt10total);


    }//end of on oncreate

    /**
     * Load-complete callback from SoundPool; nothing is done with loaded samples here.
     */
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

    }

    /**
     * Dispatches by comparing v with each button field. The if blocks are separate rather than
     * else-if, so for a type button both its increment block and, when decrease is on, its
     * decrease block run in the same call.
     */
    @Override
    public void onClick(View v) {
        // The threshold checks run at the end, on the total after this click.
        int before = counter;

        // Delete-last only opens a confirmation dialog. The tallies change later in the dialog's
        // "yes" handler, so the threshold check at the end of this call still sees the old total.
        if (v==deletelast){


            // An empty history, as after a decrease, reset, report or recreation, leaves the click
            // with no effect.
            if (cells==null||cells.isEmpty())


            { }

            else  if (!cells.isEmpty()){


                // The last entry is the most recent increment that has not yet been undone.
                lastcellclicked=cells.get(cells.size()-1);

                // The dialog cannot be dismissed by back or an outside tap, so the user must pick
                // yes or No.
                new AlertDialog.Builder(this)
                        .setMessage("Delete last " + lastcellclicked + " cell clicked from Counter")
                        .setCancelable(false)
                        .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The entry is removed first, so repeated confirmations walk
                                // backwards through the history one click at a time.
                                cells.remove(cells.size() - 1);

                                // Each matched branch lowers that type's tally and the total by
                                // one and refreshes both texts. For example, mon 4 and counter 30
                                // become 3 and 29.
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

                                    txt11other.setText(Integer.toString(other));
                                    txt10total.setText(Integer.toString(counter));
                                } else if (lastcellclicked == "Blast") {
                                    blast--;
                                    counter--;

                                    txt10blast.setText(Integer.toString(blast));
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
                                } else if (lastcellclicked == "Normoblast") {
                                    // Normoblasts were never added to counter, so only nrc drops;
                                    // the total text is rewritten with its unchanged value.
                                    nrc--;



                                    txt1nrbc.setText(Integer.toString(nrc));
                                    txt10total.setText(Integer.toString(counter));
                                }



                            }
                        })

                        .setNegativeButton("No", new DialogInterface.OnClickListener() {


                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {


                            }
                        })

                        .show();

            }

        }
        // A normoblast click raises nrc only. The total, and therefore the threshold alerts, are
        // unaffected.
        if (v==btn1nrbc){
            nrc++;



            txt1nrbc.setText(Integer.toString(nrc));
            cells.add("Normoblast");

            // A per-type tone of -1 falls back to the default tone, and any other value is passed
            // to playSound as is.
            if (selectedtonenrcint==-1){
                SoundManager.getInstance().playSound(selectedtoneint);
            }
            else {

                SoundManager.getInstance().playSound(selectedtonenrcint);
            }
            // A 50 ms buzz, played only if vibration is enabled.
            playvibrationeffect(50);
        }
        // With decrease on, the increment above is followed by minus two, so the net change is
        // minus one, clamped at zero. For example, nrc 0 becomes 1, then -1, then 0. The tone,
        // vibration and history entry from the increment still happen.
        if (v==btn1nrbc&&decrease){
            nrc-=2;
            nrc=checkminusstate(nrc);


            txt1nrbc.setText(Integer.toString(nrc));

           // Clearing the history stops delete-last from undoing an increment that this block has
           // already cancelled, and drops all earlier entries as well.
           cells.clear();
        }

        // This is the first type that also counts toward the total; the remaining type blocks
        // follow the same increment pattern with their own tally, text, tone and history name.
        if (v==btn2myelo){
            mye++;
            counter++;

            txt2myelo.setText(Integer.toString(mye));

            txt10total.setText(Integer.toString(counter));
            if (selectedtonemyeint==-1){
                SoundManager.getInstance().playSound(selectedtoneint);
            }
            else {

                SoundManager.getInstance().playSound(selectedtonemyeint);
            }
            playvibrationeffect(50);

            // The name recorded here must match the string the delete handler compares against, or
            // that handler updates nothing.
            cells.add("Myelocyte");

        }
        // Net effect of a decrease click on a counted type, for example mye 3 and counter 10: the
        // increment block gives 4 and 11, then this block gives 2 and 9. A tally at 0 stays at 0,
        // and the total then loses only what the tally lost.
        if (v==btn2myelo&&decrease){
            // The tally can reach -1 here when it was 0 before the click, and the next line relies
            // on that negative value before the tally is clamped.
            mye-=2;
            // Math.min(mye, 0) is -1 only when the tally went negative, so the total then drops by
            // 1 instead of 2. For example, mye 0 and counter 5 become 1 and 6, then mye -1 and
            // counter 6 - (2 - 1) = 5.
            counter-=2+Math.min(mye,0);

            mye=checkminusstate(mye);
            // The total is clamped as well, so it cannot show below zero even from restored
            // values.
            counter=checkminusstate(counter);
            txt2myelo.setText(Integer.toString(mye));

            txt10total.setText(Integer.toString(counter));
            cells.clear();
        }

        // Metamyelocyte tally, with the same increment and history pattern as myelocyte.
        if (v==btn3meta){
            met++;
            counter++;



            txt3meta.setText(Integer.toString(met));



            txt10total.setText(Integer.toString(counter));

            cells.add("Metamyelocyte");
            if (selectedtonemetint==-1){
                SoundManager.getInstance().playSound(selectedtoneint);
            }
            else {

                SoundManager.getInstance().playSound(selectedtonemetint);
            }
            playvibrationeffect(50);
        }
        // Same decrease arithmetic as myelocyte, applied to met.
        if (v==btn3meta&&decrease){
            met-=2;
            counter-=2+Math.min(met,0);


            met=checkminusstate(met);
            counter=checkminusstate(counter);
            txt3meta.setText(Integer.toString(met));

            txt10total.setText(Integer.toString(counter));
            cells.clear();
        }

        // Basophils play the tone and vibration before updating the texts. The order only affects
        // feedback, not the counts.
        if (v==btn4baso){

            bas++;
            counter++;

            if (selectedtonebasint==-1){
                SoundManager.getInstance().playSound(selectedtoneint);
            }
            else {

                SoundManager.getInstance().playSound(selectedtonebasint);
            }
            playvibrationeffect(50);
            txt4baso.setText(Integer.toString(bas));

            txt10total.setText(Integer.toString(counter));
            cells.add("Basophil");

        }
        // Same decrease arithmetic, applied to bas; here the total text is updated before the
        // tally text.
        if (v==btn4baso&&decrease){
            bas-=2;
            counter-=2+Math.min(bas,0);

            bas=checkminusstate(bas);
            counter=checkminusstate(counter);
            txt10total.setText(Integer.toString(counter));
            txt4baso.setText(Integer.toString(bas));
            cells.clear();
        }

        // Eosinophil tally, with the same increment pattern.
        if (v==btn5eos){

            eos++;
            counter++;

            if (selectedtoneeosint==-1){
                SoundManager.getInstance().playSound(selectedtoneint);
            }
            else {

                SoundManager.getInstance().playSound(selectedtoneeosint);
            }
            playvibrationeffect(50);
            txt5eos.setText(Integer.toString(eos));


            txt10total.setText(Integer.toString(counter));
            cells.add("Eosinophil");
        }
        // Same decrease arithmetic, applied to eos.
        if (v==btn5eos&&decrease){
            eos-=2;
            counter-=2+Math.min(eos,0);

            eos=checkminusstate(eos);
            counter=checkminusstate(counter);
            txt5eos.setText(Integer.toString(eos));


            txt10total.setText(Integer.toString(counter));
            cells.clear();
        }

        // Band tally, with the same increment pattern.
        if (v==btn6band){

            band++;
            counter++;


            if (selectedtonebandint==-1){
                SoundManager.getInstance().playSound(selectedtoneint);
            }
            else {

                SoundManager.getInstance().playSound(selectedtonebandint);
            }
            playvibrationeffect(50);
            txt6band.setText(Integer.toString(band));



            txt10total.setText(Integer.toString(counter));

            cells.add("Band");
        }
        // Same decrease arithmetic, applied to band.
        if (v==btn6band&&decrease){
            band-=2;
            counter-=2+Math.min(band,0);

            band=checkminusstate(band);
            counter=checkminusstate(counter);
            txt6band.setText(Integer.toString(band));



            txt10total.setText(Integer.toString(counter));
            cells.clear();
        }

        // Monocyte tally, with the same increment pattern.
        if (v==btn7mon){

            mon++;
            counter++;


            if (selectedtonemonint==-1){
                SoundManager.getInstance().playSound(selectedtoneint);
            }
            else {

                SoundManager.getInstance().playSound(selectedtonemonint);
            }
            playvibrationeffect(50);
            txt7mon.setText(Integer.toString(mon));



            txt10total.setText(Integer.toString(counter));

            cells.add("Monocyte");
        }
        // Same decrease arithmetic, applied to mon.
        if (v==btn7mon&&decrease){
            mon-=2;
            counter-=2+Math.min(mon,0);

            mon=checkminusstate(mon);
            counter=checkminusstate(counter);
            txt7mon.setText(Integer.toString(mon));



            txt10total.setText(Integer.toString(counter));
            cells.clear();
        }

        // Lymphocyte tally, with the same increment pattern.
        if (v==btn8lym){

            lym++;
            counter++;


            if (selectedtonelymint==-1){
                SoundManager.getInstance().playSound(selectedtoneint);
            }
            else {

                SoundManager.getInstance().playSound(selectedtonelymint);
            }
            playvibrationeffect(50);
            txt8lymp.setText(Integer.toString(lym));


            txt10total.setText(Integer.toString(counter));
            cells.add("Lymphocyte");
        }
        // Same decrease arithmetic, applied to lym.
        if (v==btn8lym&&decrease){
            lym-=2;
            counter-=2+Math.min(lym,0);

            lym=checkminusstate(lym);
            counter=checkminusstate(counter);
            txt8lymp.setText(Integer.toString(lym));


            txt10total.setText(Integer.toString(counter));
            cells.clear();
        }

        // Segment tally, with the same increment pattern; its history name is "Segment".
        if (v==btn9seg){

            seg++;
            counter++;


            if (selectedtonesegint==-1){
                SoundManager.getInstance().playSound(selectedtoneint);
            }
            else {

                SoundManager.getInstance().playSound(selectedtonesegint);
            }
            playvibrationeffect(50);
            txt9seg.setText(Integer.toString(seg));



            txt10total.setText(Integer.toString(counter));

            cells.add("Segment");
        }
        // Same decrease arithmetic, applied to seg.
        if (v==btn9seg&&decrease){
            seg-=2;
            counter-=2+Math.min(seg,0);

            seg=checkminusstate(seg);
            counter=checkminusstate(counter);
            txt9seg.setText(Integer.toString(seg));



            txt10total.setText(Integer.toString(counter));
            cells.clear();
        }

        // Blast tally, with the same increment pattern.
        if (v==btn10blast){

            blast++;
            counter++;


            if (selectedtoneblastint==-1){
                SoundManager.getInstance().playSound(selectedtoneint);
            }
            else {

                SoundManager.getInstance().playSound(selectedtoneblastint);
            }
            playvibrationeffect(50);
            txt10blast.setText(Integer.toString(blast));



            txt10total.setText(Integer.toString(counter));

            cells.add("Blast");
        }
        // Same decrease arithmetic, applied to blast.
        if (v==btn10blast&&decrease){
            blast-=2;


            counter-=2+Math.min(blast,0);


            blast=checkminusstate(blast);
            counter=checkminusstate(counter);


            txt10blast.setText(Integer.toString(blast));



            txt10total.setText(Integer.toString(counter));
            cells.clear();
        }

        // Other tally, with the same increment pattern.
        if (v==btn11other){

            other++;
            counter++;


            if (selectedtoneotherint==-1){
                SoundManager.getInstance().playSound(selectedtoneint);
            }
            else {

                SoundManager.getInstance().playSound(selectedtoneotherint);
            }
            playvibrationeffect(50);
            txt11other.setText(Integer.toString(other));



            txt10total.setText(Integer.toString(counter));

            cells.add("Other");
        }
        // Same decrease arithmetic, applied to other.
        if (v==btn11other&&decrease){
            other-=2;
            counter-=2+Math.min(other,0);

            other=checkminusstate(other);
            counter=checkminusstate(counter);
            txt11other.setText(Integer.toString(other));



            txt10total.setText(Integer.toString(counter));
            cells.clear();
        }

        // Reset shows the interstitial if one has loaded and then zeroes every tally, the total,
        // their texts and the history. The decrease switch is left as it is.
        if (v==btn10reset){
            if (mInterstitialAd != null) {
                mInterstitialAd.show(ExtendedPeripheralBloodCounter.this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }


            txt1nrbc.setText("0");
            txt2myelo.setText("0");
            txt3meta.setText("0");
            txt4baso.setText("0");
            txt5eos.setText("0");
            txt6band.setText("0");
            txt7mon.setText("0");
            txt8lymp.setText("0");
            txt9seg.setText("0");
            txt10blast.setText("0");
            txt11other.setText("0");
            txt10total.setText("0");

            // The history is cleared along with the tallies, so delete-last cannot push a zeroed
            // tally negative.
            cells.clear();

            // Setting counter to 0 here also makes the threshold check below compare 0 with the
            // earlier total, so no alert fires.
            counter = 0;
            nrc=0;
            mye=0;
            met=0;
            bas=0;
            eos=0;
            band=0;
            mon=0;
            lym=0;
            seg=0;
            blast=0;
            other=0;
        }

        // View report shows the interstitial if ready and opens the report with the current
        // tallies. The counts stay on this screen, but the history is cleared first.
        if (v==btn11viewreport){
            if (mInterstitialAd != null) {
                mInterstitialAd.show(ExtendedPeripheralBloodCounter.this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }

            cells.clear();
            // The report reads its values from these extras. The key names must match what
            // ExtendedReportClass looks up.
            Intent intent=new Intent(getApplicationContext(),ExtendedReportClass.class);
            intent.putExtra("nrcvalue",nrc);
            intent.putExtra("myevalue",mye);
            intent.putExtra("metvalue",met);
            intent.putExtra("segvalue",seg);
            intent.putExtra("lymvalue",lym);
            intent.putExtra("bandvalue",band);
            intent.putExtra("eosvalue",eos);
            intent.putExtra("basvalue",bas);
            intent.putExtra("monvalue",mon);
            intent.putExtra("othervalue",other);
            intent.putExtra("blastvalue",blast);
            // countervalue is the total without normoblasts, which are sent separately as
            // nrcvalue.
            intent.putExtra("countervalue",counter);
            startActivity(intent);
        }

        // Only a click that raised the total can reach a threshold; reset, delete, view report,
        // normoblast and decrease clicks show no alert. Each enabled threshold is checked on its
        // own.
        if (counter > before) {
            // Each alert compares the total with its exact threshold. A click from 99 to 100
            // triggers the 100 alert; decreasing from 101 to 99 and clicking again triggers it a
            // second time.
            if (onehundrednotify) {
                checkcounter100();
            }
            if (twohundrednotify){
                checkcounter200();
            }
            if (fivehundrednotify){

                checkcounter500();
            }
        }
    }

    /**
     * Shows the 500 alert when this click has brought the total to 500. Unlike the 100 and 200
     * alerts, it can be dismissed without pressing a button.
     */
    private void checkcounter500() {
        // The check is an exact match, so the alert fires once per crossing and not for totals
        // above 500.
        if(counter ==500) {
        // A new builder is created for each alert and kept in a field, so only the latest one
        // stays referenced.
        builder500=new AlertDialog.Builder(this);
            builder500.setMessage("Counter reach 500!")
                .setCancelable(true)




                .setPositiveButton("View Report",
                        new DialogInterface.OnClickListener() {


                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                // The extras are read when "View Report" is pressed, so they hold
                                // the tallies at that moment, which can differ from those when the
                                // alert opened.
                                Intent intent=new Intent(getApplicationContext(),ExtendedReportClass.class);
                                intent.putExtra("nrcvalue",nrc);
                                intent.putExtra("myevalue",mye);
                                intent.putExtra("metvalue",met);
                                intent.putExtra("segvalue",seg);
                                intent.putExtra("lymvalue",lym);
                                intent.putExtra("bandvalue",band);
                                intent.putExtra("eosvalue",eos);
                                intent.putExtra("basvalue",bas);
                                intent.putExtra("monvalue",mon);
                                intent.putExtra("othervalue",other);
                                intent.putExtra("blastvalue",blast);
                                intent.putExtra("countervalue",counter);
                                startActivity(intent);

                            }
                        })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {


                    // Cancel only closes the dialog; the counts are unchanged.
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {


                    }
                })

                .show();
        }

    }

    /**
     * Shows the 200 alert when this click has brought the total to 200.
     */
    private void checkcounter200() {
        // Exact match on 200. Unlike the 500 alert, this one can only be closed with its buttons.
        if(counter ==200) {
            builder200=new AlertDialog.Builder(this);
            builder200.setMessage("Counter reach 200!")
                    .setCancelable(false)




                    .setPositiveButton("View Report",
                            new DialogInterface.OnClickListener() {


                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                    // Same report extras as the view report button, read at the
                                    // time of the press.
                                    Intent intent=new Intent(getApplicationContext(),ExtendedReportClass.class);
                                    intent.putExtra("nrcvalue",nrc);
                                    intent.putExtra("myevalue",mye);
                                    intent.putExtra("metvalue",met);
                                    intent.putExtra("segvalue",seg);
                                    intent.putExtra("lymvalue",lym);
                                    intent.putExtra("bandvalue",band);
                                    intent.putExtra("eosvalue",eos);
                                    intent.putExtra("basvalue",bas);
                                    intent.putExtra("monvalue",mon);
                                    intent.putExtra("othervalue",other);
                                    intent.putExtra("blastvalue",blast);
                                    intent.putExtra("countervalue",counter);
                                    startActivity(intent);

                                }
                            })

                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {


                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {


                        }
                    })

                    .show();
        }

    }

    /**
     * Shows the 100 alert when this click has brought the total to 100. The dialog must be closed
     * with one of its buttons.
     */
    private void checkcounter100() {
        // Exact match on 100, checked before the 200 and 500 alerts in onClick.
        if(counter ==100) {
            builder100=new AlertDialog.Builder(this);
            builder100.setMessage("Counter reach 100!")
                    .setCancelable(false)




                    .setPositiveButton("View Report",
                            new DialogInterface.OnClickListener() {


                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                    // Same report extras as the view report button, read at the
                                    // time of the press.
                                    Intent intent=new Intent(getApplicationContext(),ExtendedReportClass.class);
                                    intent.putExtra("nrcvalue",nrc);
                                    intent.putExtra("myevalue",mye);
                                    intent.putExtra("metvalue",met);
                                    intent.putExtra("segvalue",seg);
                                    intent.putExtra("lymvalue",lym);
                                    intent.putExtra("bandvalue",band);
                                    intent.putExtra("eosvalue",eos);
                                    intent.putExtra("basvalue",bas);
                                    intent.putExtra("monvalue",mon);
                                    intent.putExtra("othervalue",other);
                                    intent.putExtra("blastvalue",blast);
                                    intent.putExtra("countervalue",counter);
                                    startActivity(intent);

                                }
                            })

                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {


                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {


                        }
                    })

                    .show();
        }

    }



    /**
     * The duration is in milliseconds, as Vibrator.vibrate(long) expects. Nothing happens unless
     * the vibration preference was on at the last preference load.
     */
    public void playvibrationeffect(long effect) {
        if (vibrateEffectEnabled) {
            Log.i(TAG, "!!!!!!!!!!!!!! playSound_1 !!!!!!!!!!");

            mvib.vibrate(effect);

        }
    }

    /**
     * Stores the flag and returns the stored value. onClick does not read vibrateEffectEnabled;
     * only playvibrationeffect does.
     */
    public boolean setVibrationEffectsEnabled(boolean enabled) {
        vibrateEffectEnabled = enabled;
        return vibrateEffectEnabled;
    }

    /**
     * Restores the tallies after recreation. It runs after onStart, and therefore after getprefs,
     * so preferences are already loaded when the counts come back.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The text copies restore the displayed strings exactly as saved; the int copies below
        // restore the arithmetic state.
        String getnrc = savedInstanceState.getString("KEY_TEXT_VALUE1");
        String getbas = savedInstanceState.getString("KEY_TEXT_VALUE2");
        String geteos = savedInstanceState.getString("KEY_TEXT_VALUE3");
        String getother = savedInstanceState.getString("KEY_TEXT_VALUE4");
        String getmon = savedInstanceState.getString("KEY_TEXT_VALUE5");
        String getlym = savedInstanceState.getString("KEY_TEXT_VALUE6");
        String getseg = savedInstanceState.getString("KEY_TEXT_VALUE7");
        String gettotal = savedInstanceState.getString("KEY_TEXT_VALUE8");
        String getmye = savedInstanceState.getString("KEY_TEXT_VALUE9");
        String getmet = savedInstanceState.getString("KEY_TEXT_VALUE10");
        String getblast = savedInstanceState.getString("KEY_TEXT_VALUE11");
        String getband = savedInstanceState.getString("KEY_TEXT_VALUEband11");
        // getInt returns 0 for a missing key, so an absent int entry resets that tally to zero.
        int getnrcinte = savedInstanceState.getInt("KEY_TEXT_VALUE12");
        int getotherinte = savedInstanceState.getInt("KEY_TEXT_VALUE13");
        int getbasinte = savedInstanceState.getInt("KEY_TEXT_VALUE14");
        int geteosinte = savedInstanceState.getInt("KEY_TEXT_VALUE15");
        int getmoninte = savedInstanceState.getInt("KEY_TEXT_VALUE16");
        int getlyminte = savedInstanceState.getInt("KEY_TEXT_VALUE17");
        int getsegtinte = savedInstanceState.getInt("KEY_TEXT_VALUE18");
        int gettotalinte = savedInstanceState.getInt("KEY_TEXT_VALUE19");
        int getmyeinte = savedInstanceState.getInt("KEY_TEXT_VALUE20");
        int getmetinte = savedInstanceState.getInt("KEY_TEXT_VALUE21");
        int getblastinte = savedInstanceState.getInt("KEY_TEXT_VALUE22");
        int getbandinte = savedInstanceState.getInt("KEY_TEXT_VALUEband22");


        // Only the normoblast text is tested. When it is present, all twelve texts and all tallies
        // are applied together, since onSaveInstanceState always writes the full set.
        if (getnrc != null) {

            txt1nrbc.setText(getnrc);
            txt2myelo.setText(getmye);
            txt3meta.setText(getmet);
            txt4baso.setText(getbas);
            txt5eos.setText(geteos);
            txt6band.setText(getband);
            txt7mon.setText(getmon);
            txt8lymp.setText(getlym);
            txt9seg.setText(getseg);
            txt10blast.setText(getblast);
            txt11other.setText(getother);
            txt10total.setText(gettotal);

            nrc = getnrcinte;
            mye = getmyeinte;
            met = getmetinte;
            bas = getbasinte;
            eos = geteosinte;
            band = getbandinte;
            mon = getmoninte;
            lym = getlyminte;
            seg = getsegtinte;
            blast = getblastinte;
            other = getotherinte;
            // The total is restored as saved, not recomputed from the tallies.
            counter = gettotalinte;




        }
    }

    /**
     * Saves each tally twice, as its displayed text and as its int, under separate keys that
     * onRestoreInstanceState reads back one to one. The history list and the decrease flag are not
     * written here.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // These texts must match their ints for the screen and the counts to agree after restore;
        // onClick keeps them in step on every change.
        String getnrc = txt1nrbc.getText().toString();
        String getbas = txt4baso.getText().toString();
        String geteos = txt5eos.getText().toString();
        String getother = txt11other.getText().toString();
        String getmon = txt7mon.getText().toString();
        String getlym = txt8lymp.getText().toString();
        String getseg = txt9seg.getText().toString();
        String gettotal = txt10total.getText().toString();
        String getmye = txt2myelo.getText().toString();
        String getmet = txt3meta.getText().toString();
        String getblast = txt10blast.getText().toString();
        String getband = txt6band.getText().toString();
        int  getnrcinte = nrc;
        int getotherinte = other;
        int getbasinte = bas;
        int geteosinte = eos;
        int getmoninte = mon;
        int getlyminte = lym;
        int getsegtinte = seg;
        int gettotalinte = counter;
        int getmyeinte = mye;
        int getmetinte = met;
        int getblastinte = blast;
        int getbandinte = band;
        // Text keys run from 1 to 11 plus "band11"; int keys run from 12 to 22 plus "band22". Any
        // renamed key must be changed in both methods.
        savedInstanceState.putString("KEY_TEXT_VALUE1", getnrc);
        savedInstanceState.putString("KEY_TEXT_VALUE2", getbas);
        savedInstanceState.putString("KEY_TEXT_VALUE3", geteos);
        savedInstanceState.putString("KEY_TEXT_VALUE4", getother);
        savedInstanceState.putString("KEY_TEXT_VALUE5", getmon);
        savedInstanceState.putString("KEY_TEXT_VALUE6", getlym);
        savedInstanceState.putString("KEY_TEXT_VALUE7", getseg);
        savedInstanceState.putString("KEY_TEXT_VALUE8", gettotal);
        savedInstanceState.putString("KEY_TEXT_VALUE9", getmye);
        savedInstanceState.putString("KEY_TEXT_VALUE10", getmet);
        savedInstanceState.putString("KEY_TEXT_VALUE11", getblast);
        savedInstanceState.putString("KEY_TEXT_VALUEband11", getband);
        savedInstanceState.putInt("KEY_TEXT_VALUE12", getnrcinte);
        savedInstanceState.putInt("KEY_TEXT_VALUE13", getotherinte);
        savedInstanceState.putInt("KEY_TEXT_VALUE14", getbasinte);
        savedInstanceState.putInt("KEY_TEXT_VALUE15", geteosinte);
        savedInstanceState.putInt("KEY_TEXT_VALUE16", getmoninte);
        savedInstanceState.putInt("KEY_TEXT_VALUE17", getlyminte);
        savedInstanceState.putInt("KEY_TEXT_VALUE18", getsegtinte);
        savedInstanceState.putInt("KEY_TEXT_VALUE19", gettotalinte);
        savedInstanceState.putInt("KEY_TEXT_VALUE20", getmyeinte);
        savedInstanceState.putInt("KEY_TEXT_VALUE21", getmetinte);
        savedInstanceState.putInt("KEY_TEXT_VALUE22", getblastinte);
        savedInstanceState.putInt("KEY_TEXT_VALUEband22", getbandinte);


    }

    /**
     * The menu provides settings and links to the other counter screens.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_peripheral_extended_blood_counter, menu);
        // Returning true makes the menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item starts its activity on top of this one, so the current counts stay in
        // memory if this activity is kept.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.setting) {
            // The settings screen; its changes are picked up by getprefs in onStart and onResume
            // on return.
            startActivity(new Intent(this, SettingActivitynew.class));
            return true;
        }

        if (id == R.id.basicpcounter) {
            startActivity(new Intent(this, BasicPeripheralCounter.class));
            return true;
        }

        if (id == R.id.boneMcounter) {
            startActivity(new Intent(this, BoneMarrowBloodCounter.class));
            return true;
        }

        // Other items, including the home-as-up arrow when it reaches here, go to the default
        // handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clamps a count at zero and returns it unchanged otherwise. For example, -1 becomes 0, while
     * 0 and 7 stay as they are.
     */
    private int checkminusstate(int stateint){

        if (stateint<0){

            stateint=0;
        }
        return stateint;
    }

}//end of class
