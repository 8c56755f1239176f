/*
 * Shows employers as coloured pins on a map with a shaded outline region, and lets the user narrow
 * the pins by name or by pin colour. onCreate sizes the map, reads outline coordinates from
 * KmlParse and, when online, starts GetPointersAsync. That task loads the employer list, sorts
 * each employer into a colour bucket and draws the pins and the outline. Typing in the search
 * field and tapping a legend entry both clear the map and redraw from these buckets, so the
 * buckets are the state shared by search, legend and drawing. Tapping a pin's info window opens
 * MapDetailsActivity for the employer whose name matches the pin title.
 */
package com.jalnorio.infoputzorg.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.NYXDigital.NiceSupportMapFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.jalnorio.infoputzorg.logic.Emploers;
import com.jalnorio.infoputzorg.ui.components.BaseMapActivity;
import com.jalnorio.infoputzorg.utils.LatiLogiClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import nl.zenbevel.android.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the six legend labels; onClick tells them apart by view id.
 */
public class ZoekMapActivity extends BaseMapActivity implements View.OnClickListener {
    private GroundOverlay groundOverlay;
    Polygon polygon;
    PolygonOptions innerPolygonOptions, outerPolygonOptions;
    Vector<Vector<LatLng>> path_fragment;
    /**
     * Source of the outline coordinates; read once in onCreate and again on every SetPolygoneMap
     * run.
     */
    KmlParse kmlParse;
    TextView greenIconText, blueIconText, pinkIconText, orangeIconText, yellowIconText, grayIconText;
    private String TAG = "ZoekMapActivity";
    /**
     * Filled by mapSize; it stays null if no window manager is returned, and onCreate reads it
     * right after mapSize.
     */
    private DisplayMetrics mMetrics;
    private EditText mSearch;
    /**
     * Set by the info-window click listener; when no employer name matches the tapped title it
     * keeps the value from the previous tap, which is null on the first.
     */
    private String empID;
    /**
     * Shared by both tasks: GetPointersAsync opens it, and each task dismisses it.
     */
    private ProgressDialog lDialog;

    private NiceSupportMapFragment mMap;

    /**
     * Replaced in onCreate by the list from kmlParse; SetPolygoneMap uses its size as the count of
     * inner points.
     */
    ArrayList<LatLng> coordinats = new ArrayList<LatLng>();
    ArrayList<Double> latCoordinats = new ArrayList<Double>();
    ArrayList<Double> lngCoordinats = new ArrayList<Double>();

    /**
     * Rebuilt on each SetPolygoneMap run, which clears both lists in onPreExecute before refilling
     * them.
     */
    private ArrayList<LatLng> gInnerPolygone = new ArrayList<LatLng>();
    private ArrayList<LatLng> gOuterPolygone = new ArrayList<LatLng>();

    // all loaded employers and the current search result
    private List<Emploers> mZorgList = new ArrayList<Emploers>(0);
    private List<Emploers> mSearchList = new ArrayList<Emploers>(0);

    /**
     * One bucket per pin colour, filled by addToColourList from either the full list or the search
     * result, and read by makeOverlays and the legend clicks; clearOverlays empties them.
     */
    private List<Emploers> empListBlue = new ArrayList<Emploers>(0);
    private List<Emploers> empListGreen = new ArrayList<Emploers>(0);
    private List<Emploers> empListOrange = new ArrayList<Emploers>(0);
    private List<Emploers> empListYellow = new ArrayList<Emploers>(0);
    private List<Emploers> empListPink = new ArrayList<Emploers>(0);

    ArrayList<Double> latitude = new ArrayList<Double>();
    ArrayList<Double> longitude = new ArrayList<Double>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.map);
        setHeader();
        setFooter();

        kmlParse = new KmlParse(this);

        mMap = (NiceSupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        greenIconText = (TextView) findViewById(R.id.green_icon_text);
        blueIconText = (TextView) findViewById(R.id.blue_icon_text);
        pinkIconText = (TextView) findViewById(R.id.pink_icon_text);
        orangeIconText = (TextView) findViewById(R.id.orange_icon_text);
        yellowIconText = (TextView) findViewById(R.id.yellow_icon_text);
        grayIconText = (TextView) findViewById(R.id.gray_icon_text);

        greenIconText.setOnClickListener(this);
        blueIconText.setOnClickListener(this);
        yellowIconText.setOnClickListener(this);
        pinkIconText.setOnClickListener(this);
        orangeIconText.setOnClickListener(this);
        grayIconText.setOnClickListener(this);


        mapSize();
        // The map takes the full screen width and 55% of its height; on a 1080x1920 display that
        // is 1080x1056 px. mapSize must run first, as this line reads mMetrics.
        mMap.getView().setLayoutParams(new LinearLayout.LayoutParams(mMetrics.widthPixels, (int) (mMetrics.heightPixels * 0.55)));

        mSearch = (EditText) findViewById(R.id.mapSearch);
        // Panning the window, rather than resizing it, leaves the map's computed height unchanged
        // while the keyboard is open.
        this.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mSearch.addTextChangedListener(new TextWatcher() {
            // Runs on every edit, so each keystroke clears and redraws the pins; until
            // GetPointersAsync has filled mZorgList the redraw shows nothing.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // show Search result
                searchFor(mSearch.getText().toString().trim());
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Starts at a fixed point at zoom 7; makeOverlays later animates to zoom 9 without moving
        // the centre.
        mMap.getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(52.419319, 4.665929)));
        mMap.getMap().animateCamera(CameraUpdateFactory.zoomTo(7));
        mMap.getView().setBackgroundResource(android.R.color.transparent);

        // The lists are taken once here; in SetPolygoneMap the inner point count comes from
        // coordinats.
        coordinats = kmlParse.getCoordinates();
        latCoordinats = kmlParse.getLatCoordinats();
        lngCoordinats = kmlParse.getLngCoordinats();

        Log.e(TAG, "" + coordinats);
        Log.e(TAG, "" + latCoordinats);
        Log.e(TAG, kmlParse.getLatCoordinatsOuter() + " " + kmlParse.getLngCoordinatsOuter());
        System.out.println("size " + coordinats.size() + " " + latCoordinats.size() + " " + lngCoordinats.size());

        // Without a connection the employer list is never fetched, so no pins and no outline are
        // drawn until a legend tap runs SetPolygoneMap.
        if (getApp().isOnline())
            new GetPointersAsync().execute();
        else
            Toast.makeText(ZoekMapActivity.this, R.string.internetWarning, Toast.LENGTH_LONG).show();

    }

    // passing Emploers for the filter
    private void addToColourList(Emploers emp){
        // Buckets by the marker drawable id set on the employer. An id other than the five pins
        // matches no case, so that employer is drawn by none of the colour paths, the gray entry
        // included.
        switch (emp.getMarker()){
            case R.drawable.pin_blue:
                empListBlue.add(emp);
                break;
            case R.drawable.pin_green:
                empListGreen.add(emp);
                break;
            case R.drawable.pin_orange:
                empListOrange.add(emp);
                break;
            case R.drawable.pin_pink:
                empListPink.add(emp);
                break;
            case R.drawable.pin_yellow:
                empListYellow.add(emp);
                break;
        }

    }

    /**
     * Appends without clearing. searchFor empties the buckets beforehand through clearOverlays,
     * and on the first load they are still empty.
     */
    private void makeFillerListLayers(List<Emploers> list){
        for (Emploers emloer : list) {
            addToColourList(emloer);
        }
    }


    /**
     * Adds one marker per bucketed employer, in the order orange, blue, green, yellow, then pink.
     * Each marker is titled with the employer name, which showInfoClick later uses to find the
     * employer. Every marker repeats a zoom-to-9 animation, and an empty bucket adds nothing.
     */
    private void makeOverlays(){

        if (empListOrange.size() != 0){
            for (Emploers emloer : empListOrange) {
                mMap.getMap().addMarker(new MarkerOptions()
                        .position(new LatLng(emloer.getEmpLat(), emloer.getEmpLong()))
                        .title(emloer.getEmpName())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_orange)));
                mMap.getMap().animateCamera(CameraUpdateFactory.zoomTo(9));
            }
        }
        if (empListBlue.size() != 0){
            for (Emploers emloer : empListBlue) {
                mMap.getMap().addMarker(new MarkerOptions()
                        .position(new LatLng(emloer.getEmpLat(), emloer.getEmpLong()))
                        .title(emloer.getEmpName())
                        .icon(
                        BitmapDescriptorFactory.fromResource(R.drawable.pin_blue)));
                mMap.getMap().animateCamera(CameraUpdateFactory.zoomTo(9));
            }
        }
        if (empListGreen.size() != 0){
            for (Emploers emloer : empListGreen) {
                mMap.getMap().addMarker(new MarkerOptions()
                        .position(new LatLng(emloer.getEmpLat(), emloer.getEmpLong()))
                        .title(emloer.getEmpName())
                        .icon(
                        BitmapDescriptorFactory.fromResource(R.drawable.pin_green)));
                mMap.getMap().animateCamera(CameraUpdateFactory.zoomTo(9));
            }
        }
        if (empListYellow.size() != 0){
            for (Emploers emloer : empListYellow) {
                mMap.getMap().addMarker(new MarkerOptions()
                        .position(new LatLng(emloer.getEmpLat(), emloer.getEmpLong()))
                        .title(emloer.getEmpName()).icon(
                                BitmapDescriptorFactory.fromResource(R.drawable.pin_yellow)));
                mMap.getMap().animateCamera(CameraUpdateFactory.zoomTo(9));
            }
        }
        if (empListPink.size() != 0){
            for (Emploers emloer : empListPink) {
                mMap.getMap().addMarker(new MarkerOptions()
                        .position(new LatLng(emloer.getEmpLat(), emloer.getEmpLong()))
                        .title(emloer.getEmpName())
                        .icon(
                                BitmapDescriptorFactory.fromResource(R.drawable.pin_pink)));
                mMap.getMap().animateCamera(CameraUpdateFactory.zoomTo(9));
            }
        }

    }

    /**
     * Resolves a tapped info window back to an employer by comparing names with the marker title.
     * The loop does not stop at a match, so when two employers share a name the later one in the
     * list wins. The list passed in is the full mZorgList, so pins drawn from a search still
     * resolve.
     */
    private void showInfoClick(final List<Emploers> list){

        mMap.getMap().setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {

                for (int i = 0; i < list.size(); i++) {

                    if (list.get(i).getEmpName().equals(marker.getTitle())) {

                        empID = list.get(i).getEmpId();
                    }
                }
                System.out.println("ID " + empID);

                Intent intent = new Intent(ZoekMapActivity.this, MapDetailsActivity.class);
                // The id is passed under the key emploerId; it is null if no name has matched on
                // any tap so far.
                intent.putExtra("emploerId", empID);
                startActivity(intent);
            }
        });
    }

    /**
     * GoogleMap.clear removes every marker and polygon, so after a search the outline stays gone
     * until SetPolygoneMap runs again from a legend tap. The null checks never fail for these
     * fields, which are assigned at declaration and not reassigned here.
     */
    private void clearOverlays(){

        mMap.getMap().clear();

        // filter lists
        if (empListGreen != null)
            empListGreen.clear();
        if (empListPink != null)
            empListPink.clear();
        if (empListYellow != null)
            empListYellow.clear();
        if (empListOrange != null)
            empListOrange.clear();
        if (empListBlue != null)
            empListBlue.clear();

    }

    // filters the markers by employer name
    private void searchFor(String searchRequest) {
        clearOverlays();

        Log.e(TAG, "searchFor method");
        // The request is already trimmed, so whitespace-only input counts as empty and restores
        // every employer. Matching is a case-insensitive substring test on getEmpNameSearchQ: the
        // request "zorg" keeps an employer whose search name is "De Zorghuis".
        if (!searchRequest.equals("")) {
            // mSearchList is reused across searches, so it is emptied before it is refilled.
            mSearchList.clear();
            for (Emploers emploer : mZorgList) {
                if (emploer.getEmpNameSearchQ().toLowerCase().contains(searchRequest.toLowerCase())) {
                    mSearchList.add(emploer);
                }
            }
            makeFillerListLayers(mSearchList);
        } else {
            makeFillerListLayers(mZorgList);
        }
        makeOverlays();
    }

    /**
     * Fills mMetrics with the default display's size in pixels.
     */
    private void mapSize(){
        WindowManager winMan = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (winMan != null) {
            mMetrics = new DisplayMetrics();
            winMan.getDefaultDisplay().getMetrics(mMetrics);
        }
    }


    // click on icon
    @Override
    public void onClick(View v) {

        // Each colour entry clears the map and draws only that bucket, which holds the employers
        // of the current search; the gray entry redraws every bucket. All entries re-add the
        // outline, because clear also removed it.
        switch (v.getId()){
            case R.id.green_icon_text:
                mMap.getMap().clear();
                for (Emploers emloer : empListGreen) {
                    mMap.getMap().addMarker(new MarkerOptions()
                            .position(new LatLng(emloer.getEmpLat(), emloer.getEmpLong()))
                            .title(emloer.getEmpName())
                            .icon(
                                    BitmapDescriptorFactory.fromResource(R.drawable.pin_green)));
                    mMap.getMap().animateCamera(CameraUpdateFactory.zoomTo(9));
                }
                new SetPolygoneMap().execute();
             break;
            case R.id.blue_icon_text:
                mMap.getMap().clear();
                for (Emploers emloer : empListBlue) {
                    mMap.getMap().addMarker(new MarkerOptions()
                            .position(new LatLng(emloer.getEmpLat(), emloer.getEmpLong()))
                            .title(emloer.getEmpName())
                            .icon(
                                    BitmapDescriptorFactory.fromResource(R.drawable.pin_blue)));
                    mMap.getMap().animateCamera(CameraUpdateFactory.zoomTo(9));
                }
                new SetPolygoneMap().execute();
                break;
            case R.id.yellow_icon_text:
                mMap.getMap().clear();
                for (Emploers emloer : empListYellow) {
                    mMap.getMap().addMarker(new MarkerOptions()
                            .position(new LatLng(emloer.getEmpLat(), emloer.getEmpLong()))
                            .title(emloer.getEmpName()).icon(
                                    BitmapDescriptorFactory.fromResource(R.drawable.pin_yellow)));
                    mMap.getMap().animateCamera(CameraUpdateFactory.zoomTo(9));
                }
                new SetPolygoneMap().execute();
                break;
            case R.id.pink_icon_text:
                mMap.getMap().clear();
                for (Emploers emloer : empListPink) {
                    mMap.getMap().addMarker(new MarkerOptions()
                            .position(new LatLng(emloer.getEmpLat(), emloer.getEmpLong()))
                            .title(emloer.getEmpName())
                            .icon(
                                    BitmapDescriptorFactory.fromResource(R.drawable.pin_pink)));
                    mMap.getMap().animateCamera(CameraUpdateFactory.zoomTo(9));
                }
                new SetPolygoneMap().execute();
                break;
            case R.id.orange_icon_text:
                mMap.getMap().clear();
                for (Emploers emloer : empListOrange) {
                    mMap.getMap().addMarker(new MarkerOptions()
                            .position(new LatLng(emloer.getEmpLat(), emloer.getEmpLong()))
                            .title(emloer.getEmpName())
                            .icon(
                                    BitmapDescriptorFactory.fromResource(R.drawable.pin_orange)));
                    mMap.getMap().animateCamera(CameraUpdateFactory.zoomTo(9));
                }
                new SetPolygoneMap().execute();
                break;
            case R.id.gray_icon_text:
                mMap.getMap().clear();
                makeOverlays();
                new SetPolygoneMap().execute();
                break;
            default:
                break;
        }

    }


    // inner class
    private class GetPointersAsync extends AsyncTask<Void, Void, JSONObject>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog opened here is closed when the answer comes, whatever it is.
            lDialog = ProgressDialog.show(ZoekMapActivity.this, "", "Loading..." , false);
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            // A null result is handled in onPostExecute by showing nothing.
            return getApp().getApi().getMapEmploers();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            lDialog.dismiss();
            if (jsonObject != null) {
                try {
                    String status = jsonObject.getString("status");

                    // reason is read only when status is "false". If it is missing, getString
                    // throws and the catch below ends the handling; any status other than "true"
                    // also draws nothing.
                    if (status.equals("false") && jsonObject.getString("reason").equals("Access denied")) {
                        // access denied: nothing to show
                    } else if (status.equals("true")) {

                        JSONObject zorgItemsList = jsonObject.getJSONObject("list");
                        // Entries are keyed by the strings "1" to "n" rather than stored in an
                        // array: a list object of length 3 is read as keys 1, 2 and 3. A gap in
                        // the numbering makes getJSONObject throw, which leaves the employers read
                        // so far in mZorgList but draws none of them.
                        for (int i = 1; i <= zorgItemsList.length(); i++) {
                            JSONObject zorgItem = zorgItemsList.getJSONObject(Integer.toString(i));
                            mZorgList.add(new Emploers(zorgItem));
                        }

                        // Order matters: the buckets must be filled before makeOverlays draws
                        // them, and the adapter and click listener are in place before any pin can
                        // be tapped.
                        mMap.getMap().setInfoWindowAdapter(new CustomInfoWindowAdapter());
                        makeFillerListLayers(mZorgList);
                        showInfoClick(mZorgList);
                        makeOverlays();
                        new SetPolygoneMap().execute();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Supplies a fixed layout as the whole info window for any marker; a single view is inflated
     * once and rewritten for each marker shown.
     */
    class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private final View mWindow;


        CustomInfoWindowAdapter() {
            System.out.println("in the Info window constructor");
            mWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            System.out.println("get info window custon adapter");
            render(marker, mWindow);
            return mWindow;
        }

        /**
         * mWindow and view are the same object here, since getInfoWindow passes mWindow.
         */
        private void render(Marker marker, View view) {
            System.out.println("############");

            ImageView imgView = (ImageView) mWindow.findViewById(R.id.badge);
            imgView.setImageResource(R.drawable.icon_next);


            String title = marker.getTitle();

            TextView titleUi = (TextView) view.findViewById(R.id.title);

            if (title != null) {
                // Set the title text color
                SpannableString titleText = new SpannableString(title);
                // The span runs from 0 to the title's length, so every character shows in black.
                titleText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, titleText.length(), 0);
                titleUi.setText(titleText);

            } else {
                titleUi.setText("");
            }
            // The tapped pin stays shown under its info window.
            marker.setVisible(true);

        }

        /**
         * Returning null asks the map for its default contents. Setting a listener here replaces
         * the one from showInfoClick, because the map holds a single info-window click listener.
         */
        @Override
        public View getInfoContents(Marker marker) {
            mMap.getMap().setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker arg0) {

                    System.out.println("on view getinfo click");
                }
            });
            return null;
        }
    }


    /**
     * Draws the outline polygon. doInBackground does nothing, so the real work runs in
     * onPreExecute and onPostExecute on the UI thread, where map calls must be made.
     */
    private class SetPolygoneMap extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // New options on each run, so points from an earlier run are not added twice.
            innerPolygonOptions = new PolygonOptions();
            outerPolygonOptions = new PolygonOptions();
            gInnerPolygone.clear();
            gOuterPolygone.clear();

        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            ArrayList<LatiLogiClass> sortLatLogi = new ArrayList<LatiLogiClass>();

            // Pairs the i-th latitude with the i-th longitude; the longitude list must be at least
            // as long as the latitude list, or get throws.
            for (int i = 0; i < kmlParse.getLatCoordinats().size(); i++) {
                sortLatLogi.add(new LatiLogiClass(kmlParse.getLatCoordinats().get(i), kmlParse.getLngCoordinats().get(i)));
            }

            // Takes one pair per entry of coordinats, so sortLatLogi must hold at least
            // coordinats.size() pairs.
            for (int i = 0; i < coordinats.size(); i++) {
                gInnerPolygone.add(new LatLng(sortLatLogi.get(i).getLati(), sortLatLogi.get(i).getLogi()));
            }

            // Outer points come from kmlParse in list order, which is the order in which the
            // polygon connects them.
            for (int i = 0; i < kmlParse.getLatCoordinatsOuter().size(); i++) {
                gOuterPolygone.add(new LatLng(kmlParse.getLatCoordinatsOuter().get(i), kmlParse.getLngCoordinatsOuter().get(i)));
                Log.e("OuterCo", kmlParse.getLatCoordinatsOuter().get(i) + "==" + kmlParse.getLngCoordinatsOuter().get(i));
            }

            // Stroke and fill use the same colour with alpha 0x7F of 0xFF, about half opacity, so
            // the region's edge blends into its fill.
            outerPolygonOptions.addAll(gOuterPolygone);
            outerPolygonOptions.strokeWidth(1);
            // semi-transparent white
            outerPolygonOptions.strokeColor(0x7FFFFFFF);
            outerPolygonOptions.fillColor(0x7FFFFFFF);
            mMap.getMap().addPolygon(outerPolygonOptions);

            // lDialog is assigned only in GetPointersAsync.onPreExecute, which does not run
            // offline. Clicks on the legend also reach this line.
            if (lDialog != null) lDialog.dismiss();

        }
    }


}
