/*
 * Runs a manual differential cell count. Each cell-type button adds one to its own count and, for
 * every type but normoblasts, to the shared total. It then plays a tone and, when enabled,
 * vibrates. A switch puts the buttons in decrease mode, where the same tap ends one lower, clamped
 * at zero, and a list of tapped cell names lets the delete-last dialog undo the newest add. When
 * an add brings the total to 100, 200 or 500 and that notice is enabled in the default
 * preferences, a dialog offers the report; it and the report button both hand every count to
 * ReportClassBasic as intent extras. Preferences are read in onCreate, onStart and onResume,
 * counts survive recreation through the saved-instance bundle, and a loaded interstitial ad is
 * shown on reset, report and Up.
 */
package com.lanvevio.ta.diffrentialbloodcounter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Build;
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

public class BasicPeripheralCounter extends AppCompatActivity implements View.OnClickListener, SoundPool.OnLoadCompleteListener {
    private static final String TAG = "tag";

    /**
     * Sum of the six types that enter the total; normoblast taps leave it unchanged. It is shown
     * in txt10total, sent as the countervalue extra, and compared with the value before each tap
     * to decide whether the threshold checks run.
     */
    int counter = 0;
    /**
     * Per-type counts behind the TextViews; onSaveInstanceState stores them and every report
     * intent sends them under its own key.
     */
    int nrc=0;
    int bas=0;
    int eos=0;
    int other=0;
    int mon=0;
    int lym=0;
    int seg=0;
    /**
     * Names of the cell buttons added since the list was last cleared, newest last; delete-last
     * pops from the end. Decrease taps, reset and view report empty it, and it is not in the saved
     * bundle, so it also starts empty after recreation.
     */
    ArrayList<String> cells;
    /**
     * Set when the delete dialog opens and read later by its yes handler, so it names the entry
     * that handler removes.
     */
    String lastcellclicked;
    Button deletelast;
    /**
     * True while the switch is checked; makes each cell tap a net decrement of one.
     */
    boolean decrease;
    Button btn1nrbc,btn4baso,btn5eos,btn7mon,btn8lym,btn9seg,btn7other,btn11viewreport;
    Button btn10reset;
    TextView txt1nrbc,txt4baso,txt5eos,txt7mon,txt8lymp,txt9seg,txt7other,txt10total;
    boolean soundeffect;
    boolean vibrateeffect;
    private Toolbar mToolbar;
    /**
     * Whether each threshold notice may show; all three default to true when the preference is
     * absent.
     */
    boolean onehundrednotify;
    boolean twohundrednotify;
    boolean fivehundrednotify;
    /**
     * Tone preferences as stored strings; the per-cell keys default to -1, which onClick treats as
     * use the default tone.
     */
    String selectedtone;
    String selectedtonenrc;
    String selectedtoneseg;
    String selectedtonelym;
    String selectedtonemon;
    String selectedtoneeos;
    String selectedtonebas;
    String selectedtoneother;
    /**
     * Parsed forms of the tone strings, passed to SoundManager.playSound.
     */
    int selectedtoneint;
    int selectedtonenrcint;
    int selectedtonesegint;
    int selectedtonelymint;
    int selectedtonemonint;
    int selectedtoneeosint;
    int selectedtonebasint;
    int selectedtoneotherint;
    Vibrator mvib;
    AlertDialog.Builder builder100,builder200,builder500;


    /**
     * Gate read by playvibrationeffect; set from vibrateeffect through setVibrationEffectsEnabled.
     */
    boolean vibrateEffectEnabled;
    @Override
    public void onStart() {
        // Runs after onCreate, so these preference values replace the ones read there.
        getprefs();

        super.onStart();

    }
    /**
     * Reloads every setting this screen uses and passes the sound and vibration switches on to
     * where they are used. Only the segment tone parse is inside a try: if its stored string is
     * not a number, selectedtonesegint keeps its previous value, which is 0 before any successful
     * parse.
     */
    private void getprefs()
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        soundeffect = sharedPref.getBoolean("Sound_state", false);
        vibrateeffect = sharedPref.getBoolean("vibration_state", false);
        onehundrednotify = sharedPref.getBoolean("100_cell_count_enabled", true);
        twohundrednotify= sharedPref.getBoolean("200_cell_count_enabled", true);
        fivehundrednotify = sharedPref.getBoolean("500_cell_count_enabled", true);
        selectedtone = sharedPref.getString("default_tone","1");
        selectedtonenrc= sharedPref.getString("nrbcs_tone","-1");
        selectedtoneseg= sharedPref.getString("segment_tone","-1");
        selectedtonelym= sharedPref.getString("lymphocyte_tone","-1");
        selectedtonemon= sharedPref.getString("monocyte_tone","-1");
        selectedtoneeos= sharedPref.getString("eosinophil_tone","-1");
        selectedtonebas= sharedPref.getString("basophil_tone","-1");
        selectedtoneother= sharedPref.getString("other_tone","-1");
        // Parsing happens here, so a per-cell value of -1 survives as an int and later selects the
        // default tone.
        selectedtoneint = Integer.parseInt(selectedtone);
        selectedtonenrcint = Integer.parseInt(selectedtonenrc);
        try {

            selectedtonesegint = Integer.parseInt(selectedtoneseg);


        }
        catch (NumberFormatException e) {

        }
        selectedtonelymint = Integer.parseInt(selectedtonelym);
        selectedtonemonint = Integer.parseInt(selectedtonemon);
        selectedtoneeosint =Integer.parseInt(selectedtoneeos);
        selectedtonebasint = Integer.parseInt(selectedtonebas);
        selectedtoneotherint = Integer.parseInt(selectedtoneother);
        //initializing the sound manager
        mvib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The SoundManager instance receives the context and the sound switch on every call;
        // vibration stays in this activity's own flag.
        SoundManager.getInstance().init(this);
        SoundManager.getInstance().setSoundEffectsEnabled(soundeffect);
        setVibrationEffectsEnabled(vibrateeffect);

    }
    @Override
    public void onResume(){
        // Rereading here means settings saved to the default preferences while another screen was
        // in front apply when this one returns.
        getprefs();
        super.onResume();
    }
    private AdView mAdView;

    /**
     * Null until the load callback delivers an ad, and set back to null if loading fails; every
     * show site checks it first.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_activity_peripheral_film_blood_counter);
        // The completion listener does nothing, and the ad requests below are built without
        // waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();

        // Loads asynchronously; until onAdLoaded runs the field stays null, and show attempts only
        // log.
        InterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.toString());
                        mInterstitialAd = null;
                    }
                });

        // Banner view from the layout; it gets one request here and is not touched again in this
        // class.
        mAdView=(AdView) findViewById(R.id.adView);

        AdRequest request = new AdRequest.Builder()
                .build();
        // Start loading the banner ad
        mAdView.loadAd(request);

        mToolbar=(Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // Up is handled by the listener below rather than by a parent activity: it finishes this
        // screen, then shows the interstitial if one has loaded.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(BasicPeripheralCounter.this);
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }

            }
        });



  // The same reads as getprefs; onStart runs next and reads them again.
  SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        soundeffect = sharedPref.getBoolean("Sound_state", false);
        vibrateeffect = sharedPref.getBoolean("vibration_state", false);
        onehundrednotify = sharedPref.getBoolean("100_cell_count_enabled", true);
        twohundrednotify= sharedPref.getBoolean("200_cell_count_enabled", true);
        fivehundrednotify = sharedPref.getBoolean("500_cell_count_enabled", true);
        selectedtone = sharedPref.getString("default_tone","1");
        selectedtonenrc= sharedPref.getString("nrbcs_tone","-1");
        selectedtoneseg= sharedPref.getString("segment_tone","-1");
        selectedtonelym= sharedPref.getString("lymphocyte_tone","-1");
        selectedtonemon= sharedPref.getString("monocyte_tone","-1");
        selectedtoneeos= sharedPref.getString("eosinophil_tone","-1");
        selectedtonebas= sharedPref.getString("basophil_tone","-1");
        selectedtoneother= sharedPref.getString("other_tone","-1");
        selectedtoneint = Integer.parseInt(selectedtone);
        try {

            selectedtonesegint = Integer.parseInt(selectedtoneseg);


        }
        catch (NumberFormatException e) {

        }
        selectedtonenrcint = Integer.parseInt(selectedtonenrc);
        selectedtonelymint = Integer.parseInt(selectedtonelym);
        selectedtonemonint = Integer.parseInt(selectedtonemon);
        selectedtoneeosint =Integer.parseInt(selectedtoneeos);
        selectedtonebasint = Integer.parseInt(selectedtonebas);
        selectedtoneotherint = Integer.parseInt(selectedtoneother);
        //initializing the sound manager
        mvib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        SoundManager.getInstance().init(this);
        SoundManager.getInstance().setSoundEffectsEnabled(soundeffect);
        setVibrationEffectsEnabled(vibrateeffect);
        // Created before the buttons get this activity as listener, so every tap finds a list to
        // add to or clear.
        cells = new ArrayList<String>();





        btn1nrbc = (Button)  findViewById(R.id.btn1nrbc);

        btn4baso = (Button)  findViewById(R.id.btn4baso);

        btn5eos =  (Button)  findViewById(R.id. btn5eos);

        btn7mon = (Button)  findViewById(R.id.btn7mon);



        btn8lym = (Button)  findViewById(R.id. btn8lym);

        btn9seg =(Button)  findViewById(R.id. btn9seg);

        btn7other=(Button)  findViewById(R.id. btn7other);
        btn11viewreport = (Button) findViewById(R.id.vr1); deletelast =(Button) findViewById(R.id.deletelast);
        // The switch is looked up and wired only on API 14 and above; below that decrease keeps
        // its default false and every cell tap adds.
        Switch toggle; if (Build.VERSION.SDK_INT >= 14)  {
        toggle = (Switch) findViewById(R.id.switch1);


        // Mirrors the checked state into decrease; the mode applies from the next tap on.
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    decrease=true;

                } else {
                    decrease=false;
                }
            }
        });}

        btn10reset = (Button)  findViewById(R.id.btn10reset);


        // All buttons share this activity as listener; onClick tells them apart by comparing the
        // view reference against these fields.
        btn1nrbc.setOnClickListener(this);

        btn4baso.setOnClickListener(this);

        btn5eos.setOnClickListener(this);

        btn7mon.setOnClickListener(this);



        btn8lym.setOnClickListener(this);

        btn9seg.setOnClickListener(this);

        btn7other.setOnClickListener(this);

        btn10reset.setOnClickListener(this);
        btn11viewreport.setOnClickListener(this);
            deletelast.setOnClickListener(this);

        txt1nrbc= (TextView) findViewById(R.id.txt1NRBC);
        txt4baso= (TextView) findViewById(R.id.txt4baso);
        txt5eos= (TextView) findViewById(R.id.txt5eos);
        txt7mon= (TextView) findViewById(R.id.txt7mon);
        txt7other= (TextView) findViewById(R.id.txt7other);
        txt8lymp= (TextView) findViewById(R.id.txt8lymph);
        txt9seg= (TextView) findViewById(R.id.txt9seg);
        txt10total = (TextView) findViewById(R.id.txt10total);

    }

    /**
     * Every tap on any view, including reset, report and delete, runs the branch for the tapped
     * view, then the threshold checks if the total rose. For cell buttons the "add" branch always
     * runs, and in decrease mode the following branch then subtracts 2. The net effect is -1,
     * clamped at 0.
     */
    @Override
    public void onClick(View view) {

        // The threshold checks run at the end, on the total after this tap.
        int before = counter;

        // Delete-last returns early when there is nothing to undo. Otherwise it only opens a
        // dialog, and the tap itself changes no count, so the threshold check at the end sees no
        // rise.
        if(view==deletelast) {


            if(cells==null|| cells.isEmpty())
                return;
            // The newest name is read now; the list is popped only if the user confirms.
            lastcellclicked=cells.get(cells.size()-1);
            new AlertDialog.Builder(this)
                    .setMessage("Delete last "+lastcellclicked+" cell clicked from Counter")
                    .setCancelable(false)
                    .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            cells.remove(cells.size()-1);
                            // Names are compared by reference and match because the entries are
                            // the same string literals added in the cell branches below. Each
                            // branch lowers its own count and the total by one and redraws both.
                            if(lastcellclicked=="Monocyte") {

                                mon--;

                                counter--;

                                txt7mon.setText(Integer.toString(mon));

                                txt10total.setText(Integer.toString(counter));
                            }
                            else if(lastcellclicked=="Eosinophil") {

                                eos--;

                                counter--;

                                txt5eos.setText(Integer.toString(eos));

                                txt10total.setText(Integer.toString(counter));
                            }
                            else if(lastcellclicked=="Basophil") {

                                bas--;

                                counter--;

                                txt4baso.setText(Integer.toString(bas));

                                txt10total.setText(Integer.toString(counter));
                            }

                            else if(lastcellclicked=="Segment") {

                                seg--;

                                counter--;

                                txt9seg.setText(Integer.toString(seg));

                                txt10total.setText(Integer.toString(counter));
                            }
                            else if(lastcellclicked=="Lymphocyte") {

                                lym--;

                                counter--;

                                txt8lymp.setText(Integer.toString(lym));

                                txt10total.setText(Integer.toString(counter));
                            }
                            else if(lastcellclicked=="Other") {

                                other--;

                                counter--;

                                txt7other.setText(Integer.toString(other));

                                txt10total.setText(Integer.toString(counter));
                            }
                            else if(lastcellclicked=="Normoblast") {

                                nrc--;

                                txt1nrbc.setText(Integer.toString(nrc));

                                txt10total.setText(Integer.toString(counter));
                            }

                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    })
                    .show();

        }

        if(view==btn1nrbc)
        {

            // Normoblasts raise nrc but not counter, so this tap can never trigger a threshold
            // notice.
            int countnrc = nrc+1;
            nrc=countnrc;
            txt1nrbc.setText(Integer.toString(countnrc));
            cells.add("Normoblast");

            // A per-cell tone of -1 falls back to the default tone. For example, with nrbcs_tone
            // at -1 and default_tone at 1, sound 1 plays.
            if(selectedtonenrcint==-1)
                SoundManager.getInstance().playSound(selectedtoneint);
            else
                SoundManager.getInstance().playSound(selectedtonenrcint);

            // Vibrates for 50 ms when the vibration setting is on; otherwise does nothing.
            playvibrationeffect(50);


        }
        // Runs right after the add above on the same tap, so the count moves +1 then -2. With nrc
        // at 3 it ends at 2; with nrc at 0 it goes to 1, then -1, clamped to 0. Counter is not
        // touched, matching the add.
        if (view==btn1nrbc && decrease==true) {

            int countnrc = nrc-2;
            countnrc=checkminusstate(countnrc);
            nrc=countnrc;
            txt1nrbc.setText(Integer.toString(countnrc));
            // After any decrement the history is emptied, so delete-last has nothing to undo until
            // the next add.
            cells.clear();

        }
        if(view==btn4baso)
        {
            int countbas = bas+1;
            counter=counter+1;
            bas=countbas;

            txt4baso.setText(Integer.toString(countbas));
            txt10total.setText(Integer.toString(counter));
            if(selectedtonebasint==-1)
                SoundManager.getInstance().playSound(selectedtoneint);
            else
                SoundManager.getInstance().playSound(selectedtonebasint);

            playvibrationeffect(50);

            cells.add("Basophil");


        }
        // The total loses only what the count loses. For example, with bas 0 and counter 5, the
        // tap gives bas 1 and counter 6, then -2 gives bas 0 (clamped) and counter 5.
        if (view==btn4baso && decrease==true) {

            // The count after both steps is computed before clamping, so the total can use how far
            // below zero it went.
            int countbas = bas-2;

            // Applies the same -2 to the total, less what the clamp below gives back to the count.
            counter = counter - 2 - Math.min(countbas, 0);

            // The total already allowed for the count's clamp above, so this second clamp only
            // keeps the total itself from going below zero.
            countbas=checkminusstate(countbas);
            counter=checkminusstate(counter);
            bas=countbas;

            txt4baso.setText(Integer.toString(bas));
            txt10total.setText(Integer.toString(counter));
            cells.clear();

        }
        if(view==btn5eos)
        {
            int counteos = eos+1;
            // The total rises with every counted type except normoblasts.
            counter=counter+1;
            eos=counteos;
            txt5eos.setText(Integer.toString(counteos));
            txt10total.setText(Integer.toString(counter));
            if(selectedtoneeosint==-1)
            SoundManager.getInstance().playSound(selectedtoneint);
            else
                SoundManager.getInstance().playSound(selectedtoneeosint);

            playvibrationeffect(50);

            cells.add("Eosinophil");



        }
        if (view==btn5eos && decrease==true) {

            int counteos = eos-2;

            // Same total rule as the basophil branch. With eos 3 and counter 10, the add gives 4
            // and 11, then eos 2 and counter 11 - 2 - 0 = 9.
            counter = counter - 2 - Math.min(counteos, 0);

            counteos=checkminusstate(counteos);
            counter=checkminusstate(counter);
            eos=counteos;

            txt5eos.setText(Integer.toString(eos));
            txt10total.setText(Integer.toString(counter));
            cells.clear();

        }
        if(view==btn7mon)
        {
            int countmon = mon+1;
            counter=counter+1;
            mon=countmon;
            txt7mon.setText(Integer.toString(countmon));
            txt10total.setText(Integer.toString(counter));
            if(selectedtonemonint==-1)
                SoundManager.getInstance().playSound(selectedtoneint);
            else
            SoundManager.getInstance().playSound(selectedtonemonint);

            playvibrationeffect(50);


            cells.add("Monocyte");

        }
        if (view==btn7mon && decrease==true) {

            int countmon = mon -2;

            // Same total rule as the basophil branch, applied to monocytes.
            counter = counter - 2 - Math.min(countmon, 0);

            countmon=checkminusstate(countmon);
            counter=checkminusstate(counter);
            mon=countmon;

            txt7mon.setText(Integer.toString(mon));
            txt10total.setText(Integer.toString(counter));
            cells.clear();

        }
        if(view==btn8lym)
        {
            int countlym = lym+1;
            counter=counter+1;
            lym=countlym;
            txt8lymp.setText(Integer.toString(countlym));
            txt10total.setText(Integer.toString(counter));
            if(selectedtonelymint==-1)
                SoundManager.getInstance().playSound(selectedtoneint);
            else
            SoundManager.getInstance().playSound(selectedtonelymint);

            playvibrationeffect(50);

            cells.add("Lymphocyte");


        }
        if (view==btn8lym && decrease==true) {

            int countlym = lym -2;

            // Same total rule as the basophil branch, applied to lymphocytes.
            counter = counter - 2 - Math.min(countlym, 0);

            countlym=checkminusstate(countlym);
            counter=checkminusstate(counter);
            lym=countlym;

            txt8lymp.setText(Integer.toString(lym));
            txt10total.setText(Integer.toString(counter));
            cells.clear();

        }
        if(view==btn7other)
        {
            int countot = other+1;
           counter = counter+1;
            other=countot;
            txt7other.setText(Integer.toString(other));
            txt10total.setText(Integer.toString(counter));
            if(selectedtoneotherint==-1)
                SoundManager.getInstance().playSound(selectedtoneint);
            else
                SoundManager.getInstance().playSound(selectedtoneotherint);

            playvibrationeffect(50);

            cells.add("Other");


        }
        if (view==btn7other && decrease==true) {

            int countot = other-2;

            // Same total rule as the basophil branch, applied to the other count.
            counter = counter - 2 - Math.min(countot, 0);

            countot=checkminusstate(countot);
            counter=checkminusstate(counter);

            other=countot;

            txt7other.setText(Integer.toString(other));
            txt10total.setText(Integer.toString(counter));
            cells.clear();

        }
        if(view==btn9seg)
        {
            int countseg = seg+1;
            counter = counter+1;
            seg=countseg;
            txt9seg.setText(Integer.toString(countseg));
            txt10total.setText(Integer.toString(counter));
            // The segment tone falls back the same way. If its preference failed to parse,
            // selectedtonesegint still holds its previous value, 0 at first, and that id is passed
            // to playSound.
            if(selectedtonesegint==-1)
                SoundManager.getInstance().playSound(selectedtoneint);
            else
                SoundManager.getInstance().playSound(selectedtonesegint);

            playvibrationeffect(50);


            cells.add("Segment");


        }
        if (view==btn9seg && decrease==true) {

            int countseg = seg -2;

            // At the clamp edge, with seg 0 and counter 7, the add gives 1 and 8. Then countseg is
            // -1 and counter is 8 - 2 - (-1) = 7, and seg clamps to 0, so the tap leaves both
            // unchanged.
            counter = counter - 2 - Math.min(countseg, 0);

            countseg=checkminusstate(countseg);
            counter =checkminusstate(counter);

            seg=countseg;

            txt9seg.setText(Integer.toString(seg));
            txt10total.setText(Integer.toString(counter));
            cells.clear();

        }

        // Reset shows the interstitial first when one is loaded, then zeroes every view and count
        // and empties the history. Because counter falls, no threshold notice follows.
        if (view==btn10reset)
        {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(BasicPeripheralCounter.this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        txt7other.setText("0");
        txt1nrbc.setText("0");
        txt7other.setText("0");
        txt4baso.setText("0");
            txt5eos.setText("0");
        txt7mon.setText("0");
        txt8lymp.setText("0");
        txt9seg.setText("0");
        txt10total.setText("0");

            cells.clear();
            counter=0;
        nrc=0;
        other=0;
        seg=0;
        lym=0;
       eos=0;
        bas=0;
        mon=0;

        }

        // Empties the delete history before leaving; the counts themselves stay, so returning from
        // the report continues the same count.
        if(view ==btn11viewreport)
        {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(BasicPeripheralCounter.this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
            cells.clear();

            // Eight int extras carry the counts; the dialog handlers in the checkcounter methods
            // send the same keys.
            Intent i = new Intent(getApplicationContext(), ReportClassBasic.class);
            i.putExtra("nrcvalue", nrc);
            i.putExtra("othervalue", other);
            i.putExtra("segvalue", seg);
            i.putExtra("lymvalue", lym);
            i.putExtra("eosvalue", eos);
            i.putExtra("basvalue", bas);
            i.putExtra("monvalue", mon);
            i.putExtra("countervalue", counter);

            startActivity(i);
        }

        // Only a tap that raised the total can reach a threshold; reset, report, delete,
        // normoblast and decrease taps show no notice. The dialog's report button reads the
        // fields later, so the report shows the new total.
        if (counter > before) {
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
     * Shows the 100-cell notice when the current tap has just brought the total to 100 (see
     * onClick). Nothing is shown if the total skips past 100, for example through a decrement.
     */
    private void checkcounter100() {
        // Exact match only, and the check runs only after a rise, so 100 is reached by an add from
        // 99. After a decrease tap from 100 to 99, the next add shows the notice again.
        if (counter==100){
            builder100 = new AlertDialog.Builder(this);
            // setCancelable(false) stops back and outside taps from closing the dialog; only its
            // two buttons dismiss it.
            builder100
                    .setMessage("Counter reach 100!")
                    .setCancelable(false)
                    .setPositiveButton("View Report",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {

                            Intent i = new Intent(getApplicationContext(), ReportClassBasic.class);
                            i.putExtra("nrcvalue", nrc);
                            i.putExtra("segvalue", seg);
                            i.putExtra("lymvalue", lym);
                            i.putExtra("eosvalue", eos);
                            i.putExtra("basvalue", bas);
                            i.putExtra("monvalue", mon);
                            i.putExtra("othervalue", other);
                            i.putExtra("countervalue", counter);

                            startActivity(i);


                        }
                    })
                    .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {


                        }
                    }).show();
        }
    }
    private void checkcounter200() {
        // Same rule as checkcounter100, at 200.
        if (counter==200){
            // The builder is kept in a field but used only within this call; each showing builds a
            // new dialog.
            builder200 = new AlertDialog.Builder(this);
            builder200
                    .setMessage("Counter reach 200!")
                    .setCancelable(false)
                    .setPositiveButton("View Report",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {

                            Intent i = new Intent(getApplicationContext(), ReportClassBasic.class);
                            i.putExtra("nrcvalue", nrc);
                            i.putExtra("othervalue", other);
                            i.putExtra("segvalue", seg);
                            i.putExtra("lymvalue", lym);
                            i.putExtra("eosvalue", eos);
                            i.putExtra("basvalue", bas);
                            i.putExtra("monvalue", mon);
                            i.putExtra("countervalue", counter);

                            startActivity(i);


                        }
                    })
                    .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {


                        }
                    }).show();
        }
    }

    private void checkcounter500() {
        // Same rule as checkcounter100, at 500.
        if (counter==500){
            builder500 = new AlertDialog.Builder(this);
            builder500
                    .setMessage("Counter reach 500!")
                    .setCancelable(false)
                    .setPositiveButton("View Report",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {

                            Intent i = new Intent(getApplicationContext(), ReportClassBasic.class);
                            i.putExtra("nrcvalue", nrc);
                            i.putExtra("othervalue", other);
                            i.putExtra("segvalue", seg);
                            i.putExtra("lymvalue", lym);
                            i.putExtra("eosvalue", eos);
                            i.putExtra("basvalue", bas);
                            i.putExtra("monvalue", mon);
                            i.putExtra("countervalue", counter);

                            startActivity(i);


                        }
                    })
                    .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {


                        }
                    }).show();
        }
    }

    /**
     * Does nothing unless vibration is enabled; mvib is assigned in onCreate and in getprefs
     * before any tap can arrive.
     */
    public void  playvibrationeffect(long duration)
    {
        if (vibrateEffectEnabled)
        {
            Log.i(TAG, "!!!!!!!!!!!!!! playSound_1 !!!!!!!!!!");
            mvib.vibrate(duration);
        }
    }
    public boolean setVibrationEffectsEnabled(boolean enabled)
    {
        // Returns the value just stored, so the result always equals enabled.
        return this.vibrateEffectEnabled = enabled;
    }
    /**
     * Required by SoundPool.OnLoadCompleteListener; takes no action here.
     */
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

    }


    /**
     * Runs after onStart when a saved bundle exists. Texts are read from KEY_TEXT_VALUE1 to 8 and
     * counts from 9 to 16, in the order onSaveInstanceState wrote them.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restore UI state from the savedInstanceState.
// This bundle has also been passed to onCreate.
        String countt1 = savedInstanceState.getString("KEY_TEXT_VALUE1");
        String countt2 = savedInstanceState.getString("KEY_TEXT_VALUE2");
        String countt3 = savedInstanceState.getString("KEY_TEXT_VALUE3");
        String countt4 = savedInstanceState.getString("KEY_TEXT_VALUE4");
        String countt5 = savedInstanceState.getString("KEY_TEXT_VALUE5");
        String countt6 = savedInstanceState.getString("KEY_TEXT_VALUE6");
        String countt7 = savedInstanceState.getString("KEY_TEXT_VALUE7");
        String countt8 = savedInstanceState.getString("KEY_TEXT_VALUE8");
        int nrcvalue =savedInstanceState.getInt("KEY_TEXT_VALUE9");
        int otherrvalue =savedInstanceState.getInt("KEY_TEXT_VALUE10");
        int basvalue =savedInstanceState.getInt("KEY_TEXT_VALUE11");
        int eosvalue =savedInstanceState.getInt("KEY_TEXT_VALUE12");
        int monvalue =savedInstanceState.getInt("KEY_TEXT_VALUE13");
        int lymvalue =savedInstanceState.getInt("KEY_TEXT_VALUE14");
        int segvalue =savedInstanceState.getInt("KEY_TEXT_VALUE15");
        int countervalue =savedInstanceState.getInt("KEY_TEXT_VALUE16");
        // A missing first text means this screen saved nothing, so neither views nor counts
        // change; the getInt reads above then return 0 and are dropped.
        if(countt1!=null)
        {
            txt1nrbc.setText(countt1);
            txt4baso.setText(countt2);
            txt5eos.setText(countt3);
            // Text slot 4 belongs to other and slot 5 to monocytes, matching the save order rather
            // than the numbering in the view names.
            txt7other.setText(countt4);
            txt7mon.setText(countt5);
            txt8lymp.setText(countt6);
            txt9seg.setText(countt7);
            txt10total.setText(countt8);
            nrc=nrcvalue;
            other=otherrvalue;
            bas=basvalue;
            eos=eosvalue;
            mon=monvalue;
            lym=lymvalue;
            seg=segvalue;
            counter=countervalue;

        }

    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Both each view's text and each int count are stored, so a restore sets them
        // independently; the delete history and decrease mode are not stored.
        super.onSaveInstanceState(savedInstanceState);

        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        String firstcount = txt1nrbc.getText().toString();
        String secondcount= txt4baso.getText().toString();
        String thirdcount= txt5eos.getText().toString();
        String fifthcount= txt7other.getText().toString();
        String sixthcont= txt7mon.getText().toString();
        String seventhcount= txt8lymp.getText().toString();
        String eightcount= txt9seg.getText().toString();
        String ninthcount = txt10total.getText().toString();
        int nrcvalue =nrc;
        int otherrvalue =other;
        int basvalue =bas;
        int eosvalue =eos;
        int monvalue =mon;
        int lymvalue=lym;
        int segvalue =seg;
        int countervalue =counter;

        savedInstanceState.putString("KEY_TEXT_VALUE1",firstcount);
        savedInstanceState.putString("KEY_TEXT_VALUE2",secondcount);
        savedInstanceState.putString("KEY_TEXT_VALUE3",thirdcount);
        savedInstanceState.putString("KEY_TEXT_VALUE4",fifthcount);
        savedInstanceState.putString("KEY_TEXT_VALUE5",sixthcont);
        savedInstanceState.putString("KEY_TEXT_VALUE6",seventhcount);
        savedInstanceState.putString("KEY_TEXT_VALUE7",eightcount);
        savedInstanceState.putString("KEY_TEXT_VALUE8",ninthcount);
        savedInstanceState.putInt("KEY_TEXT_VALUE9",nrcvalue);
        savedInstanceState.putInt("KEY_TEXT_VALUE10",otherrvalue);
        savedInstanceState.putInt("KEY_TEXT_VALUE11",basvalue);
        savedInstanceState.putInt("KEY_TEXT_VALUE12",eosvalue);
        savedInstanceState.putInt("KEY_TEXT_VALUE13",monvalue);
        savedInstanceState.putInt("KEY_TEXT_VALUE14",lymvalue);
        savedInstanceState.putInt("KEY_TEXT_VALUE15",segvalue);
        savedInstanceState.putInt("KEY_TEXT_VALUE16",countervalue);

    }

    // inflate the action bar menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_peripheral_basic_counter, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        // Each item starts its screen on top of this one without finishing it, so the counts
        // remain when the user comes back; other ids go to the superclass.
        switch (menuItem.getItemId()){
            case R.id.setting:
                Intent i = new Intent(this, SettingActivitynew.class);
                startActivity(i);
                return true;
            case R.id.extendedpcounter:
            final Intent i2 = new Intent(this, ExtendedPeripheralBloodCounter.class);
            startActivity(i2);

                return true;
            case R.id.boneMcounter:
                final Intent i3 = new Intent(this, BoneMarrowBloodCounter.class);
                startActivity(i3);
                return true;

        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Clamps negatives to zero: -1 becomes 0, and 3 stays 3.
     */
    private int checkminusstate(int diffStateValueTobecheked) {
        if (diffStateValueTobecheked<0)
            diffStateValueTobecheked=0;

        return diffStateValueTobecheked;
    }

}
