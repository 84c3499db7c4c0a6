/*
 * Shows an AMap map with a fixed centre pin, and either returns a picked location to the caller or
 * displays a location passed in. The launching intent's "issend" flag chooses the mode. When it is
 * true, the camera moves to the passed latitude and longitude and the passed address is shown.
 * Otherwise the first device fix centres the camera. Each finished camera move stores the map
 * centre in lastLocation and starts a reverse geocode, whose callback fills addressInfo and the
 * info panel. The send button then puts lastLocation and addressInfo into the result intent and
 * closes the screen.
 */
package com.jalnero.fasttopost.hx;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jalnero.fasttopost.R;

/**
 * Registers itself as the camera listener in initAmap and as the geocode listener in
 * queryLatLngAddress.
 */
public class LocationAmapActivity extends AppCompatActivity implements AMap.OnCameraChangeListener,GeocodeSearch.OnGeocodeSearchListener {
    private ImageView pinView;
    private View pinInfoPanel;
    private TextView pinInfoTextView;
    private TextView sendButton;
    private ImageView imageBack;
    /**
     * These are the caller's coordinates. They stay 0.0 when the extras are absent, and only the
     * issend branch of the location callback reads them.
     */
    private double latitude =0.0;
    private double longitude =0.0;
    private String address;
    /**
     * Holds the latest successfully reverse-geocoded address. It stays null until a lookup returns
     * code 1000.
     */
    private String addressInfo;
    AMap amap;
    /**
     * When true, the send button is hidden and the info panel shows the passed address from the
     * start.
     */
    private boolean issend;
    private GeocodeSearch geocoderSearch;
    /**
     * Holds the point that sendLocation returns. It is set by the first device fix in pick mode
     * and by every finished camera move.
     */
    private LatLng lastLocation;
    public static final int DEFAULT_ZOOM = 17;

    private MapView mapView;
    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationClientOption = null;
    /**
     * This is never reassigned, so the location client is stopped after its first callback,
     * whether or not that callback succeeded.
     */
    private boolean isEnd = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_amap);
        mapView = findViewById(R.id.autonavi_mapView);
        // MapView needs its own lifecycle calls, and onCreate must run before initAmap asks it for
        // the map.
        mapView.onCreate(savedInstanceState);
        initView();
        initAmap();
        initLocation();
    }

    private void initView() {
        sendButton  = findViewById(R.id.action_bar_right_clickable_textview);
        imageBack = findViewById(R.id.imageBack);
        sendButton.setText("发送");
        pinView = findViewById(R.id.location_pin);
        pinInfoPanel = findViewById(R.id.location_info);
        pinInfoTextView = pinInfoPanel.findViewById(R.id.marker_address);
        Intent intent =getIntent();
        issend = intent.getBooleanExtra("issend",false);
        latitude = intent.getDoubleExtra("latitude",0.0);
        longitude = intent.getDoubleExtra("longitude",0.0);
        address = intent.getStringExtra("address");
        // Shows the passed address, which is null if the extra is missing. A later successful
        // reverse geocode overwrites it.
        pinInfoTextView.setText(address);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendLocation();
            }
        });
        if (issend){
            sendButton.setVisibility(View.INVISIBLE);
            pinInfoPanel.setVisibility(View.VISIBLE);
        }
    }
    private void initAmap() {
        try {
            amap = mapView.getMap();
            amap.addOnCameraChangeListener(this);
            UiSettings settings = amap.getUiSettings();
            settings.setZoomControlsEnabled(true);
            settings.setMyLocationButtonEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLocation() {
        //初始化client
        try {
            mLocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //init高精度定位模式
        mLocationClientOption = new AMapLocationClientOption();
        mLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationClientOption.setInterval(2000);

        //设置定位回调
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                Log.d("zjlzjl","issend-"+ issend+"--latitude-"+latitude  );
                if (issend){
                    // Both values must be strictly positive, so the 0.0 defaults leave the camera
                    // where it is. For example, 39.9 and 116.4 move it.
                    if (latitude > 0 && longitude >0 ){
                        // Uses zoom 18 with tilt and bearing both 0.
                        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude,longitude) , 18, 0, 0));
                        amap.moveCamera(update);
                    }
                }else if (aMapLocation.getErrorCode() == 0) {
                    // In pick mode a successful device fix centres the camera and seeds
                    // lastLocation, so sending works before any panning.
                    lastLocation = new LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude());
                    CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(lastLocation , 18, 0, 0));
                    amap.moveCamera(update);
                }
                if (isEnd){
                    if (mLocationClient.isStarted()) mLocationClient.stopLocation();
                }
            }
        });
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each activity lifecycle callback is forwarded to mapView, so the map saves, pauses,
        // resumes and is destroyed along with the activity.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    private void sendLocation() {
        // Without a fix or a finished camera move there is no point to send.
        if (lastLocation == null) return;
        // Reuses the launching intent as the result, so its original extras, including "issend",
        // go back along with the overwritten ones.
        Intent intent = getIntent();
        intent.putExtra("latitude",lastLocation.latitude);
        intent.putExtra("longitude",lastLocation.longitude);
        // This is null if no reverse geocode has succeeded yet. It can also belong to an earlier
        // camera position while the latest lookup is pending or after it failed.
        intent.putExtra("address",addressInfo);
        setResult(RESULT_OK,intent);
        finish();

    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPos) {
        // Fires for user pans and for the moveCamera calls in the location callback, so the first
        // fix also gets an address lookup. The lookup is asynchronous, so lastLocation changes
        // before addressInfo does.
        queryLatLngAddress(cameraPos.target);
        lastLocation = cameraPos.target;
    }

    private void  queryLatLngAddress(LatLng latLng) {
        try {
            // A new search object is built, and given this listener, on every camera stop.
            geocoderSearch = new GeocodeSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        geocoderSearch.setOnGeocodeSearchListener(this);
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Searches within 200 metres of the point, using AMap coordinates.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200,GeocodeSearch.AMAP);
        // Returns immediately; the answer arrives later in onRegeocodeSearched on the listener set
        // above.
        geocoderSearch.getFromLocationAsyn(regeocodeQuery);
    }
    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // 1000 is success; a failed lookup leaves the panel and addressInfo as they were.
        if (rCode != 1000) return;
        pinInfoTextView.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
        pinInfoPanel.setVisibility(View.VISIBLE);
        // Kept for sendLocation, together with the text just shown in the panel.
        addressInfo = regeocodeResult.getRegeocodeAddress().getFormatAddress();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        // No forward geocode is requested in this activity; results of one would only be logged.
        Log.d("deyunshe", "geocodeResult=---" + geocodeResult.toString());
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
