/*
 * Shows a map of the device's own position with an address label, together with a list of the
 * users the account follows. Each location change from the map is reverse-geocoded into an
 * address. Coordinates and address are kept in XMMap under LATITUDE, LONGITUDE and POSITION, and a
 * Timer reads them back every 10 seconds to upload them through LocationPresenter. HomePresenter
 * supplies the followed-user list, which onResponseMyConcern fills into LocationAdapter behind a
 * leading add-friends entry. Most of the work starts in onHiddenChanged when the fragment becomes
 * visible: it asks for location permissions, turns on the location layer and restarts the upload
 * timer.
 */
package com.elvazo.calflocation.home.location;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.elvazo.calflocation.R;
import com.elvazo.calflocation.home.homepage.MyConcernBean;
import com.elvazo.calflocation.home.homepage.addfriends.AddFriendsActivity;
import com.elvazo.calflocation.home.homepage.mvp.HomePresenter;
import com.elvazo.calflocation.home.homepage.mvp.IHomeView;
import com.elvazo.calflocation.home.location.mvp.ILocationView;
import com.elvazo.calflocation.home.location.mvp.LocationPresenter;
import com.elvazo.calflocation.home.location.positiontrack.PositionTrackActivity;
import com.elvazo.calflocation.home.mine.vip.view.VipActivity;
import com.elvazo.calflocation.login.view.LoginActivity;
import com.elvazo.calflocation.utils.DB;
import com.elvazo.calflocation.utils.OnVipClickListener;
import com.elvazo.lib_base.BaseLazyFragment;
import com.elvazo.lib_network.bean.BaseBean;
import com.elvazo.lib_utils.XActivityManager;
import com.elvazo.lib_xmmap.XMMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the view for both presenters and as the geocode listener, so their results all arrive on
 * this one object.
 */
public class LocationFragment extends BaseLazyFragment implements GeocodeSearch.OnGeocodeSearchListener, ILocationView, IHomeView {

    public static LocationFragment newInstance() {
        return new LocationFragment();
    }

    //========控件================>
    private TextView vAddFriends;
    private RecyclerView vRc;
    private TextView vSelectPosition;
    private TextView vPosition;

    //========地图相关================>
    MapView mMapView = null;
    /**
     * Request code sent with the location permission request in initPermissions.
     */
    private static final int OPEN_SET_REQUEST_CODE = 100;
    private String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
    };
    AMap aMap = null;
    MyLocationStyle myLocationStyle;
    GeocodeSearch geocoderSearch = null;
    private LocationPresenter presenter;
    private HomePresenter homePresenter;
    private LocationAdapter adapter;
    /**
     * Shared by uploadMyPosition, which replaces it on each show, and onDestroy, which cancels it;
     * null until the fragment is first shown.
     */
    private Timer timer;

    @Override
    public int initLayoutId() {
        return R.layout.fragment_location;
    }

    @Override
    public void initView() {
        // AMap's privacy flags are set before the map view and the GeocodeSearch in initData are
        // created.
        ServiceSettings.updatePrivacyShow(getContext(), true, true);
        ServiceSettings.updatePrivacyAgree(getContext(), true);
        //获取地图控件引用
        mMapView = findViewById(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(getArguments());
        // Runs after mMapView.onCreate, as the AMap is taken from the created map view.
        initAMap();
        vAddFriends = findViewById(R.id.addFriends);
        vRc = findViewById(R.id.mRc);
        // A span count of 1 with horizontal orientation lays the items out as a single row that
        // scrolls sideways.
        GridLayoutManager m = new GridLayoutManager(getContext(), 1);
        m.setOrientation(GridLayoutManager.HORIZONTAL);
        vRc.setLayoutManager(m);

        vSelectPosition = findViewById(R.id.mSelectPosition);
        vPosition = findViewById(R.id.mPosition);

        presenter = new LocationPresenter();
        presenter.setView(this);
        homePresenter = new HomePresenter();
        homePresenter.setView(this);
        adapter = new LocationAdapter();
        vRc.setAdapter(adapter);
        // Until onResponseMyConcern reports at least one followed user, the add-friends button
        // stands in for the list.
        vRc.setVisibility(View.GONE);
        vAddFriends.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        try {
            // getAddressByLatlng sends its queries through this object, and onRegeocodeSearched
            // receives the results since the fragment is the listener.
            geocoderSearch = new GeocodeSearch(getContext());
            geocoderSearch.setOnGeocodeSearchListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {
        vAddFriends.setOnClickListener(new OnVipClickListener() {
            @Override
            public void onVipClick(View v) {
                AddFriendsActivity.start(getActivity());
            }
        });
        vSelectPosition.setOnClickListener(new OnVipClickListener() {
            @Override
            public void onVipClick(View v) {
                PositionTrackActivity.start(getActivity());
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Taps are gated in order: when DB.isLogging() is false the login screen opens;
                // when it is true but the VIP status is not 1 the VIP screen opens; only then does
                // the row's index choose the target.
                if (DB.isLogging()) {
                    if (DB.getVipStatus() == 1) {
                        MyConcernBean.HPRcPosition item = LocationFragment.this.adapter.getItem(position);
                        switch (item.getIndex()) {
                            case 0:
                                // Index 0 is a followed user, whose position track opens by friend
                                // id and name; index 1 is the prepended add-friends entry.
                                PositionTrackActivity.start(getActivity(), String.valueOf(item.getFriendId()), item.getUserName());
                                break;
                            case 1:
                                AddFriendsActivity.start(getActivity());
                                break;
                        }
                    } else {
                        VipActivity.startActivity(getContext());
                    }
                } else {
                    //去登录
                    LoginActivity.startActivity(getContext());
                }
            }
        });
    }

    private void initAMap() {
        // The map and its zoom level 17 are set once; later calls keep the current camera.
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(17));// 移动放大级别
        }
    }

    /**
     * 覆盖物标记 MyLocationStyle这个类用来改变我们的样式
     */
    private void showMyPosition() {
        // Each call builds a fresh style and registers the change listener again, replacing those
        // of the previous show.
        myLocationStyle = new MyLocationStyle();
        //定位模式
        myLocationStyle.myLocationType(2);
        //icon  样式
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.mipmap.position);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(b));
        //设置icon的位移
        myLocationStyle.anchor(0.0f, 1.0f);
        // 设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        // 设置定位蓝点精度圆圈的填充颜色的方法。
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        //设置定位间隔,单位毫秒
        myLocationStyle.interval(2000);
        aMap.setMyLocationStyle(myLocationStyle);
        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationEnabled(true);

        //定位的小蓝点的位置发生改变时触发此回调函数
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // Every fix, about every 2000 ms per the style's interval, starts a reverse
                // geocode and stores the coordinates.
                getAddressByLatlng(new LatLng(location.getLatitude(), location.getLongitude()));
                Log.e("123123", location.toString());
            }
        });
    }

    private void initPermissions() {
        // The permissions the user has not already declined are requested together in one
        // request, as only one request can be open at a time; declined ones are skipped.
        if (lacksPermission(permissions)) {
            List<String> asked = new ArrayList<>();
            for (String permission : permissions) {
                if (!rejectInspection(permission)) {
                    asked.add(permission);
                }
            }
            if (!asked.isEmpty()) {
                ActivityCompat.requestPermissions(getActivity(), asked.toArray(new String[0]), OPEN_SET_REQUEST_CODE);
            }
        }
    }

    /**
     * 是否已经拒绝权限
     *
     * @param permission 权限
     * @return 是否已经拒绝权限
     */
    public static boolean rejectInspection(String permission) {
        // True when the user has denied the permission before and the system suggests showing a
        // rationale; the check uses XActivityManager's top activity.
        return ActivityCompat.shouldShowRequestPermissionRationale(XActivityManager.get().getTopActivity(), permission);
    }

    /**
     * Returns true at the first permission not granted, so a single missing one triggers a
     * request; an empty array gives false.
     */
    public static boolean lacksPermission(String[] perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(XActivityManager.get().getTopActivity(), perm) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    private void mRefreshMyData(String mPosition) {
        // The text is set only when it differs, so repeated geocodes of the same place leave the
        // view untouched.
        if (!mPosition.equals(vPosition.getText()))
            vPosition.setText(mPosition);
    }

    /**
     * 响应地理编码
     */
    private void getAddressByLatlng(LatLng latLng) {
        //逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标类型。
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);

        // Searches within 500 metres of the point, with coordinates given in AMap's own system
        // (autonavi).
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, "autonavi");
        // The address arrives later in onRegeocodeSearched, while the coordinates below are stored
        // at once, so for a moment POSITION can still hold the previous place's address.
        geocoderSearch.getFromLocationAsyn(query);
        XMMap.getDefault().putString("LATITUDE", String.valueOf(latLng.latitude));
        XMMap.getDefault().putString("LONGITUDE", String.valueOf(latLng.longitude));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer here stops the upload loop, which would otherwise keep running on
        // its own thread.
        mMapView.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
        // When DB.isLogging() is false the list is hidden and the add-friends button shown;
        // otherwise the followed-user list is requested again.
        if (!DB.isLogging()) {
            vRc.setVisibility(View.GONE);
            vAddFriends.setVisibility(View.VISIBLE);
        } else {
            homePresenter.getMyConcernP();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs each time the fragment is shown: it refreshes the map and list as onResume does,
        // then asks for missing permissions, turns the location layer on and restarts the upload
        // timer.
        if (!hidden) {
            //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
            mMapView.onResume();
            if (!DB.isLogging()) {
                vRc.setVisibility(View.GONE);
                vAddFriends.setVisibility(View.VISIBLE);
            } else {
                homePresenter.getMyConcernP();
            }
            initPermissions();
            showMyPosition();
            homePresenter.getMyConcernP();
            uploadMyPosition();
        }
    }

    private void uploadMyPosition() {
        // Each show replaces the timer of the show before, so one 10-second upload loop runs
        // until the fragment is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // First run after 1000 ms, then every 10000 ms, on the Timer's background thread rather
        // than the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                String longitude = XMMap.getDefault().getString("LONGITUDE");
                String latitude = XMMap.getDefault().getString("LATITUDE");
                String position = XMMap.getDefault().getString("POSITION");
                // All three stored values must be non-empty and DB.isLogging() true; while
                // POSITION is empty nothing is uploaded.
                if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(position) && DB.isLogging()) {
                    // A stored zero longitude or latitude ("0.0") is treated as no fix and skipped.
                    if (Double.parseDouble(longitude) != 0) {
                        if (Double.parseDouble(latitude) != 0) {
                            // Example: stored values 116.4, 39.9 and an address pass every check
                            // and are sent; 0.0 for either coordinate is skipped.
                            presenter.uploadMyPosition(longitude, latitude, position);
                        }
                    }
                }
            }
        }, 1000, 10000);
    }

    /**
     * 地址解析
     *
     * @param regeocodeResult  RegeocodeResult
     * @param resultCode       结果码
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        // A failed search, e.g. without network, may carry no result or address: it is skipped.
        if (resultCode != AMapException.CODE_AMAP_SUCCESS) {
            return;
        }
        // Only the formatted address is used; it updates the label and, stored under POSITION,
        // feeds the upload loop.
        String mPosition = regeocodeResult.getRegeocodeAddress().getFormatAddress();
        mRefreshMyData(mPosition);
        XMMap.getDefault().putString("POSITION", mPosition);
        Log.i("TAG", "查询经纬度对应详细地址：\n" + mPosition);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void uplMyPositSuccess(BaseBean bean) {

    }

    @Override
    public void onResponseMyConcern(BaseBean<MyConcernBean> m) {
        // A placeholder with index 1 is put at position 0, so the list always holds at least one
        // item; list.add needs the returned list to be mutable.
        List<MyConcernBean.HPRcPosition> list = m.getData().getList();
        MyConcernBean.HPRcPosition addPosition = new MyConcernBean.HPRcPosition();
        addPosition.setIndex(1);
        list.add(0, addPosition);
        adapter.setList(list);
        // More than one item means at least one followed user: two followed users give a size of 3
        // and show the list, while the placeholder alone shows the add-friends button instead.
        if (list.size() > 1) {
            vRc.setVisibility(View.VISIBLE);
            vAddFriends.setVisibility(View.GONE);
        } else {
            vRc.setVisibility(View.GONE);
            vAddFriends.setVisibility(View.VISIBLE);
        }
    }
}
