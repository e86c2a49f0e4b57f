/*
 * A map screen built on the AMap 2D SDK that tracks the device location, looks up nearby places
 * and plans driving routes. Each location update (every 2000 ms) starts a reverse geocode, and the
 * first POI of the newest reply becomes currentPoi, which is shared with DataFetcher and used as
 * the start point for distances and routes. A map tap searches POIs within 250 m and shows a
 * detail panel. Picking a frequently used place starts a drive-route search, and its paths are
 * drawn and listed in a route panel. The settings, frequently used and route panels take turns in
 * the single layout_float container, and onBackPressed closes them one per press; initUi must run
 * first because it creates the map and search objects the other methods use.
 */
package com.albera.xiaoyaRok.business.car.skill.map;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.business.car.model.FrequentlyUsedModel;
import com.albera.xiaoyaRok.business.car.util.DataFetcher;
import com.albera.xiaoyaRok.util.AnimationUtil;
import com.albera.xiaoyaRok.util.NavUtil;
import com.albera.xiaoyaRok.util.UnitUtil;
import com.albera.xiaoyaRok.view.DDialogBuilder;
import com.ximalaya.ting.android.xdeviceframework.manager.StatusBarManager;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends XYBaseActivityLikeFragment {
    private MapView mapView;
    private AMap aMap;
    private GeocodeSearch geocodeSearch;
    /**
     * The most recent reverse-geocode query; replies to any earlier query are ignored by comparing
     * against it.
     */
    private RegeocodeQuery regeocodeQuery;
    private RouteSearch routeSearch;

    /**
     * Last drive-route reply; showDrivePath reads its start and target positions, and routeToPoi
     * resets it to null before each new search.
     */
    private DriveRouteResult driveRouteResult;
    /**
     * Reused list, cleared and refilled from each successful route reply, then handed to
     * MapPathFragment.
     */
    private ArrayList<DrivePath> drivePaths = new ArrayList<>();

    private View frequentlyUsedButton;
    private ImageView congestionIcon;

    private View shadowLayout;

    private View poiDetailLayout;
    private TextView titleText;
    private TextView detailText;
    private TextView distanceText;
    private View editInfoLayout;

    private MapSettingFragment settingFragment;
    private MapFrequentlyUsedFragment frequentlyUsedFragment;
    private MapPathFragment pathFragment;

    /**
     * First POI of the latest matching reverse geocode, null until one arrives; routing and the
     * distance shown in the POI panel need it.
     */
    private PoiItem currentPoi;
    private boolean trafficEnabled = false;
    /**
     * True while a tap-triggered POI search is pending, so taps cannot overlap searches; every
     * outcome of the search resets it, including a failed PoiSearch constructor.
     */
    private boolean searching;
    private Marker poiMarker;
    /**
     * Position of the chosen model in DataFetcher.frequentlyUsedList (indexOf, so -1 when not
     * found), passed to the route panel.
     */
    private int frequentlyUsedIndex;
    /**
     * True while the route panel is open; map taps do not search while it is set.
     */
    private boolean pathShowing = false;
    /**
     * Non-null only while a route search is pending; showPathFragment nulls it, which tells
     * onDriveRouteSearched the reply was handled.
     */
    private DDialogBuilder loadingDialog;

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_map;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // MapView needs each host lifecycle event forwarded; the null check covers calls made
        // before initUi assigns it.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mapView != null) {
            mapView.onResume();
        }

        StatusBarManager.setStatusBarColor(getWindow(), true);

        // Reloads the frequently used list when this screen returns with that panel open, e.g.
        // after the add or edit screens it starts.
        if (getChildFragmentManager().findFragmentById(R.id.layout_float) instanceof MapFrequentlyUsedFragment) {
            if (frequentlyUsedFragment != null) {
                frequentlyUsedFragment.fetchModels();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Map state goes into the same bundle that initUi later passes to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map_view);
        // MapView.onCreate has to run before getMap is used further down.
        mapView.onCreate(savedInstanceState);
        frequentlyUsedButton = findViewById(R.id.btn_frequently_used);
        congestionIcon = (ImageView) findViewById(R.id.iv_congestion);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_setting).setOnClickListener(this);
        findViewById(R.id.btn_frequently_used).setOnClickListener(this);
        findViewById(R.id.iv_position).setOnClickListener(this);
        findViewById(R.id.iv_congestion).setOnClickListener(this);
        findViewById(R.id.iv_zoom_in).setOnClickListener(this);
        findViewById(R.id.iv_zoom_out).setOnClickListener(this);
        shadowLayout = findViewById(R.id.layout_shadow);
        // A tap on the dimmed background closes the open panel, as back does.
        shadowLayout.setOnClickListener(v -> onBackPressed());

        poiDetailLayout = findViewById(R.id.layout_poi_detail);
        titleText = (TextView) poiDetailLayout.findViewById(R.id.tv_title);
        detailText = (TextView) poiDetailLayout.findViewById(R.id.tv_detail);
        distanceText = (TextView) poiDetailLayout.findViewById(R.id.tv_distance);
        editInfoLayout = poiDetailLayout.findViewById(R.id.rl_edit_info);

        // If a search object cannot be built, the SDK message is toasted and the rest of the
        // setup, including the map, is skipped.
        try {
            geocodeSearch = new GeocodeSearch(mContext);
        } catch (AMapException e) {
            CustomToast.showToast(e.getErrorMessage());
            return;
        }
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int code) {
                if (result != null) {
                    RegeocodeQuery query = result.getRegeocodeQuery();
                    RegeocodeAddress address = result.getRegeocodeAddress();
                    if (address != null) {
                        List<PoiItem> itemList = address.getPois();
                        if (itemList != null && !itemList.isEmpty()) {
                            // Locations arrive every 2000 ms, so an older query's reply can land
                            // after a newer query was issued; only the reply to the newest query
                            // updates currentPoi.
                            if (query.equals(regeocodeQuery)) {
                                currentPoi = itemList.get(0);
                                // Publishes the current place to DataFetcher so other screens see
                                // the same value.
                                DataFetcher.setPoiItem(currentPoi);
                            }
                        }
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });

        try {
            routeSearch = new RouteSearch(mContext);
        } catch (AMapException e) {
            CustomToast.showToast(e.getErrorMessage());
            return;
        }
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int code) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int code) {
                // 1000 is the search service's success code
                if (code == 1000) {
                    if (result != null) {
                        // Stored before the path check so showDrivePath can read start and target
                        // positions.
                        driveRouteResult = result;
                        List<DrivePath> paths = result.getPaths();
                        if (paths != null && !paths.isEmpty()) {
                            drivePaths.clear();
                            drivePaths.addAll(paths);

                            hideFrequentlyUsedButton();
                            showPathFragment();
                        }
                    }
                }

                // On success with paths, showPathFragment has already dismissed and nulled the
                // dialog, so this block runs only when the code is not 1000, the result is null or
                // it has no paths, and then a route planning failure toast is shown.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    CustomToast.showToast("路线规划失败!");
                }
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int code) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }
        });

        aMap = mapView.getMap();
        aMap.setMapType(1);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        // hide the third child view of the map's inner layout
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            ViewGroup vg = (ViewGroup) mapView.getChildAt(0);
            vg.getChildAt(2).setVisibility(View.GONE);
        });
        startLocationTracking();
        // Each location update replaces regeocodeQuery with a query within 100 m of the new point,
        // so only the latest position decides currentPoi.
        aMap.setOnMyLocationChangeListener(location -> {
            LatLonPoint point = new LatLonPoint(location.getLatitude(), location.getLongitude());
            regeocodeQuery = new RegeocodeQuery(point, 100, GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(regeocodeQuery);
        });
        aMap.getUiSettings().setZoomPosition(1);
        // Starts at zoom 19, the same level resetLocation and zoomToDistance use for short
        // distances.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(19.0f));

        // Taps are ignored while a POI search is pending or a route is drawn, so the route
        // overlays stay in place.
        aMap.setOnMapClickListener(point -> {
            if (!searching && !pathShowing) {
                searchPoiAt(point);
            }
        });

        // A missing network only produces a warning; the map is still set up.
        if (!NetUtil.checkNetWrokAvailable(mContext)) {
            CustomToast.showToast("网络异常，无法使用地图服务!");
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean onBackPressed() {
        boolean consume = true;

        // Panels close in this order: POI detail, route panel, settings, frequently used. Each
        // hide returns true only when it closed something, so one press closes one panel. Closing
        // the route panel goes back to the frequently used list instead of restoring the plain
        // map. hidePathFragment clears the map's overlays whenever it is reached, even when no
        // route panel is open.
        if (hidePoiDetail()) {
            restoreMapState();
        } else if (hidePathFragment()) {
            showFrequentlyUsed();
        } else if (hideSettings()) {
            restoreMapState();
        } else if (hideFrequentlyUsed()) {
            restoreMapState();
        } else {
            // Nothing was open, so the base class decides whether the press is consumed.
            consume = super.onBackPressed();
        }

        return consume;
    }

    private void startLocationTracking() {
        // The location layer is off while the new style is set and is turned back on afterwards;
        // resetLocation follows the same sequence.
        aMap.setMyLocationEnabled(false);

        MyLocationStyle locationStyle = new MyLocationStyle();
        // Updates every 2000 ms, and each update triggers a reverse geocode through the listener
        // set in initUi.
        locationStyle.interval(2000);
        locationStyle.myLocationType(2);
        applyLocationStyle(locationStyle);
        aMap.setMyLocationStyle(locationStyle);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * Zooms to 19 and applies the single-fix LOCATION_TYPE_LOCATE style; the position button
     * switches back to the tracking style 500 ms later.
     */
    private void resetLocation() {
        aMap.moveCamera(CameraUpdateFactory.zoomTo(19.0f));
        aMap.setMyLocationEnabled(false);
        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        applyLocationStyle(locationStyle);
        aMap.setMyLocationStyle(locationStyle);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * Called before a drive path is drawn; restoreMapState turns location back on.
     */
    private void stopLocationTracking() {
        aMap.setMyLocationEnabled(false);
    }

    /**
     * Shared by both location styles so the marker, stroke and fill look the same in each mode.
     */
    private void applyLocationStyle(MyLocationStyle style) {
        style.strokeColor(Color.parseColor("#F86442"));
        style.radiusFillColor(Color.parseColor("#34F86442"));
        style.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_position_center));
    }

    private void searchPoiAt(LatLng point) {
        searching = true;

        // Default city used until a reverse geocode has set currentPoi.
        String city = "上海市";

        if (currentPoi != null) {
            city = currentPoi.getCityName();
        }
        // Empty keyword and type, so results are limited only by the circular bound set below.
        PoiSearch.Query query = new PoiSearch.Query("", "", city);

        PoiSearch search;
        try {
            search = new PoiSearch(mContext, query);
        } catch (AMapException e) {
            // Resetting the flag keeps later taps working after a failed setup.
            searching = false;
            return;
        }
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int code) {
                // Only the first POI is used. If it lies more than 1000 m from the tapped point
                // (e.g. 1200 m), nothing is shown and the flag is cleared.
                if (result != null && result.getPois() != null && !result.getPois().isEmpty()) {
                    PoiItem poi = result.getPois().get(0);
                    LatLng latLng = toLatLng(poi.getLatLonPoint());
                    float distance = AMapUtils.calculateLineDistance(point, latLng);
                    if (distance > 1000) {
                        searching = false;
                    } else {
                        // Keeps at most one tap marker on the map.
                        if (poiMarker != null) {
                            poiMarker.remove();
                        }

                        // The marker goes on the tapped point, not on the POI's own position.
                        poiMarker = aMap.addMarker(new MarkerOptions()
                                .position(point)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_poi)));

                        // Centers on the tap at zoom 18 with a 30 degree tilt and north up,
                        // animated over 500 ms.
                        CameraPosition position = new CameraPosition(point, 18.0f, 30.0f, 0.0f);
                        CameraUpdate cu = CameraUpdateFactory.newCameraPosition(position);
                        aMap.animateCamera(cu, 500, null);

                        showPoiDetail(poi);
                        searching = false;
                    }
                } else {
                    searching = false;
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int code) {

            }
        });

        // The bound must be set before searchPOIAsyn: a 250 m radius around the tapped point.
        search.setBound(new PoiSearch.SearchBound(new LatLonPoint(point.latitude, point.longitude), 250));
        search.searchPOIAsyn();
    }

    private void showPoiDetail(PoiItem poi) {
        // The expand animation runs only when the panel is hidden, so later taps just update its
        // text.
        if (poiDetailLayout.getVisibility() != View.VISIBLE) {
            AnimationUtil.expandView(poiDetailLayout, 250, 134);
        }

        // The listener is replaced on every call so editing uses the POI being shown; the model
        // gets an empty name and the "edit" source.
        editInfoLayout.setOnClickListener(v -> {
            Bundle args = new Bundle();
            args.putParcelable("extra_model", new FrequentlyUsedModel("", poi));
            args.putString("extra_from", "edit");

            startFragmentWithArgs(EditFrequentlyUsedFragment.class, args);
        });

        titleText.setText(poi.getTitle());
        detailText.setText(poi.getSnippet());

        // Straight-line distance from the current place to the POI; without currentPoi the
        // distance text keeps its previous value.
        if (currentPoi != null) {
            LatLng from = new LatLng(currentPoi.getLatLonPoint().getLatitude(), currentPoi.getLatLonPoint().getLongitude());
            LatLng to = new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude());
            float distance = AMapUtils.calculateLineDistance(from, to);

            distanceText.setText(UnitUtil.formatDistance(distance));
        }
    }

    /**
     * Clears every map overlay, the tap marker included, and reports whether the panel was open,
     * which onBackPressed relies on.
     */
    private boolean hidePoiDetail() {
        boolean consume = false;

        if (poiDetailLayout.getVisibility() == View.VISIBLE) {
            mapView.getMap().clear();
            AnimationUtil.collapseView(poiDetailLayout, 250, 134);
            consume = true;
        }

        return consume;
    }

    /**
     * The POI panel closes first. The settings fragment is created once and reused, and the
     * transaction runs only when settings is not already shown.
     */
    private void showSettings() {
        hidePoiDetail();

        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment current = fragmentManager.findFragmentById(R.id.layout_float);

        if (current == null || !(current instanceof MapSettingFragment)) {
            if (settingFragment == null) {
                settingFragment = MapSettingFragment.newInstance();
                settingFragment.setCallback(() -> hideSettings());
            }

            // Dims the map behind the panel; tapping it goes through onBackPressed.
            shadowLayout.setVisibility(View.VISIBLE);
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.in_bottom_to_top, -1, -1, R.anim.out_top_to_bottom)
                    .replace(R.id.layout_float, settingFragment)
                    .commit();
        }
    }

    /**
     * Returns true only if settings was the fragment in layout_float, and hides the dimming layer.
     */
    private boolean hideSettings() {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment current = fragmentManager.findFragmentById(R.id.layout_float);
        boolean consume = false;

        if (current instanceof MapSettingFragment) {
            shadowLayout.setVisibility(View.INVISIBLE);
            fragmentManager.beginTransaction().remove(settingFragment).commit();

            consume = true;
        }

        return consume;
    }

    /**
     * Same pattern as showSettings: the POI panel closes, the fragment is created once, and it is
     * skipped if already shown.
     */
    private void showFrequentlyUsed() {
        hidePoiDetail();

        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment current = fragmentManager.findFragmentById(R.id.layout_float);

        if (current == null || !(current instanceof MapFrequentlyUsedFragment)) {
            if (frequentlyUsedFragment == null) {
                frequentlyUsedFragment = MapFrequentlyUsedFragment.newInstance();
                frequentlyUsedFragment.setCallback(new MapFrequentlyUsedFragment.Callback() {
                    @Override
                    public void onModelClick(FrequentlyUsedModel model) {
                        if (model != null) {
                            // A model with no location only gets a toast asking the user to set an
                            // address for it. Otherwise the index is recorded for the route panel,
                            // the route search starts and the list closes.
                            if (TextUtils.isEmpty(model.getLocation())) {
                                CustomToast.showToast("还没有设置 " + model.getName() + " 的常用地址信息");
                            } else {
                                frequentlyUsedIndex = DataFetcher.frequentlyUsedList.indexOf(model);
                                routeToPoi(model.toPoiItem());
                                hideFrequentlyUsed();
                            }
                        }
                    }

                    @Override
                    public void onAddClick() {
                        // Opens place selection tagged with the "add" source.
                        Bundle args = new Bundle();
                        args.putString("extra_from", "add");

                        startFragmentWithArgs(SelectFrequentlyUsedFragment.class, args);
                    }
                });
            }

            shadowLayout.setVisibility(View.VISIBLE);
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.in_bottom_to_top, -1, -1, R.anim.out_top_to_bottom)
                    .replace(R.id.layout_float, frequentlyUsedFragment)
                    .commit();
        }
    }

    /**
     * Returns true only when the frequently used list was showing, and hides the dimming layer.
     */
    private boolean hideFrequentlyUsed() {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment current = fragmentManager.findFragmentById(R.id.layout_float);
        boolean consume = false;

        if (current instanceof MapFrequentlyUsedFragment) {
            shadowLayout.setVisibility(View.INVISIBLE);
            fragmentManager.beginTransaction().remove(frequentlyUsedFragment).commit();

            consume = true;
        }

        return consume;
    }

    private void routeToPoi(PoiItem poi) {
        // Routing needs the current place as its start; without it only a toast is shown.
        if (currentPoi == null) {
            CustomToast.showToast("无法获得当前位置!");
        } else {
            // The dialog stays up until showPathFragment or a failed reply dismisses it.
            loadingDialog = new DDialogBuilder(getActivity())
                    .setIcon((Drawable) null)
                    .showLoading();
            loadingDialog.display();

            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(currentPoi.getLatLonPoint(), poi.getLatLonPoint());
            fromAndTo.setStartPoiID(currentPoi.getPoiId());
            fromAndTo.setDestinationPoiID(poi.getPoiId());

            // Route preference comes from navConfig as an integer string, -1 when there is no
            // config, and NavUtil.mapNavType turns it into the drive mode.
            int routeType = -1;
            if (DataFetcher.navConfig != null) {
                String s = DataFetcher.navConfig.getPreferences();
                routeType = Integer.parseInt(s);
            }

            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, NavUtil.mapNavType(routeType),
                    null, null, "");

            // Cleared so a stale result cannot be drawn while the new search runs.
            driveRouteResult = null;
            routeSearch.calculateDriveRouteAsyn(query);
        }
    }

    /**
     * Draws the path at index (0 from showPathFragment, others from the route panel's callback).
     * Tracking stops and old overlays are cleared. The polyline runs from the start position,
     * through each step's points in order, to the target, and gets start and end markers. Zoom
     * then follows the path length.
     */
    private void showDrivePath(int index) {
        stopLocationTracking();
        mapView.getMap().clear();

        DrivePath drivePath = drivePaths.get(index);
        if (drivePath != null) {
            List<LatLng> pathPoints = new ArrayList<>();
            LatLng startPoint = toLatLng(driveRouteResult.getStartPos());
            pathPoints.add(startPoint);

            List<DriveStep> driveSteps = drivePath.getSteps();
            if (driveSteps != null && !driveSteps.isEmpty()) {
                for (int i = 0; i < driveSteps.size(); i++) {
                    DriveStep driveStep = driveSteps.get(i);
                    // Steps without a polyline are skipped, so the line joins the neighbouring
                    // steps' points directly.
                    if (driveStep.getPolyline() != null) {
                        List<LatLonPoint> points = driveStep.getPolyline();
                        for (LatLonPoint point : points) {
                            pathPoints.add(toLatLng(point));
                        }
                    }
                }
            }
            LatLng endPoint = toLatLng(driveRouteResult.getTargetPos());
            pathPoints.add(endPoint);

            aMap.addPolyline(new PolylineOptions().addAll(pathPoints)
                    .width(16f).color(Color.argb(255, 0, 195, 26)));

            addMarker(toLatLng(driveRouteResult.getStartPos()), "", R.drawable.ic_map_start);
            addMarker(toLatLng(driveRouteResult.getTargetPos()), "", R.drawable.ic_map_end);

            zoomToDistance(drivePath.getDistance());
        }
    }

    /**
     * Zoom buckets by path length in meters: e.g. 25,000 gives 12, 500,000 gives 9, 2,000,000
     * gives 6, and 5,000 gives 19.
     */
    private void zoomToDistance(float distance) {
        if (distance > 10000 && distance <= 100000) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(12f));
        } else if (distance > 100000 && distance <= 1000000) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(9f));
        } else if (distance > 1000000) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(6f));
        } else if (distance < 10000) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(19f));
        }
    }

    /**
     * Converts the search SDK's point type into the map SDK's LatLng.
     */
    private LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    private void addMarker(LatLng latlng, String title, int resId) {
        MarkerOptions option = new MarkerOptions();
        option.position(latlng);
        option.icon(BitmapDescriptorFactory.fromResource(resId));
        // A snippet is set only for a non-empty title.
        if (!title.equals("")) {
            option.snippet(title);
        }
        aMap.addMarker(option);
    }

    /**
     * Closes the POI panel and dismisses the loading dialog. Nulling the dialog tells
     * onDriveRouteSearched not to show the failure toast. A new route fragment is built each time
     * with the current paths and index, unlike the reused settings and list fragments, and path 0
     * is always drawn.
     */
    private void showPathFragment() {
        hidePoiDetail();

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment current = fragmentManager.findFragmentById(R.id.layout_float);

        if (current == null || !(current instanceof MapPathFragment)) {
            pathFragment = MapPathFragment.newInstance(drivePaths, frequentlyUsedIndex);
            pathFragment.setCallback(index -> showDrivePath(index));
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.in_bottom_to_top, -1, -1, R.anim.out_top_to_bottom)
                    .replace(R.id.layout_float, pathFragment)
                    .commit();

            // Blocks tap-to-search until hidePathFragment clears it.
            pathShowing = true;
        }

        showDrivePath(0);
    }

    private boolean hidePathFragment() {
        boolean consume = false;

        // Runs before the check, so the route overlays go away on every back press that gets this
        // far.
        mapView.getMap().clear();

        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment current = fragmentManager.findFragmentById(R.id.layout_float);

        if (current instanceof MapPathFragment) {
            fragmentManager.beginTransaction().remove(pathFragment).commit();

            consume = true;
            pathShowing = false;
        }

        return consume;
    }

    /**
     * Turns location tracking back on after showDrivePath stopped it, and shows the frequently
     * used button again.
     */
    private void restoreMapState() {
        startLocationTracking();
        frequentlyUsedButton.setVisibility(View.VISIBLE);
    }

    /**
     * Hidden while a route is shown; restoreMapState brings it back.
     */
    private void hideFrequentlyUsedButton() {
        frequentlyUsedButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishFragment();
                break;

            case R.id.iv_setting:
                showSettings();
                break;

            case R.id.btn_frequently_used:
                showFrequentlyUsed();
                break;

            case R.id.iv_position:
                resetLocation();
                // Runs the single-fix recentre first, then after 500 ms goes back to continuous
                // tracking.
                mContainerView.postDelayed(() -> startLocationTracking(), 500);
                break;

            case R.id.iv_congestion:
                // Toggles the live traffic layer, updates the icon to match and toasts whether
                // traffic is now on or off.
                trafficEnabled = !trafficEnabled;
                aMap.setTrafficEnabled(trafficEnabled);
                congestionIcon.setImageResource(trafficEnabled ? R.drawable.ic_congestion : R.drawable.ic_congestion_disabled);
                CustomToast.showToast("实时路况已" + (trafficEnabled ? "开启" : "关闭"));
                break;

            case R.id.tv_save:
                // Closes the settings panel; nothing in this class registers this id.
                hideSettings();
                break;

            case R.id.iv_zoom_out:
                aMap.moveCamera(CameraUpdateFactory.zoomOut());
                break;

            case R.id.iv_zoom_in:
                aMap.moveCamera(CameraUpdateFactory.zoomIn());
                break;

            default:
                // Clicks on any other id go to the base class.
                super.onClick(v);
                break;
        }
    }
}
