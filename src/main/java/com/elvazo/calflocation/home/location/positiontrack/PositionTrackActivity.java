/*
 * Shows a map screen where the user picks a start and end time and draws either their own track or
 * a friend's track over that range. initView reads the intent extras and creates the presenter and
 * map. initListener wires the time pickers and the query button, and initData turns on the live
 * location marker. Query results arrive in getFriendsTraSuccess, which converts the text
 * coordinates to LatLng and hands them to showTrajectory. That method draws a red polyline, fits
 * the camera to it and animates a marker along it.
 */
package com.elvazo.calflocation.home.location.positiontrack;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.elvazo.calflocation.R;
import com.elvazo.calflocation.home.location.mvp.ILocationView;
import com.elvazo.calflocation.home.location.mvp.LocationPresenter;
import com.elvazo.calflocation.utils.OnLoginClickListener;
import com.elvazo.lib_base.BaseActivity;
import com.elvazo.lib_base.comp.weight.AppToolBar;
import com.elvazo.lib_utils.ActivityPromoter;
import com.elvazo.lib_utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PositionTrackActivity extends BaseActivity implements ILocationView {
    MapView mMapView = null;
    AMap aMap = null;
    private TextView vStartTime,vEndTime,vSelectPosition;


    /**
     * Created in showMyPosition during initData and reused by showTrajectory to hide the live
     * marker, so a track can only be drawn after initData has run.
     */
    MyLocationStyle myLocationStyle;
    private AppToolBar appToolBar;
    /**
     * Empty means the user's own track; any other value except "0" is sent as the friend id.
     */
    private String friendId;
    private String userName;
    private LocationPresenter presenter;

    /**
     * Passes no extras, so friendId ends up empty and the own track is queried.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PositionTrackActivity.class);
        ActivityPromoter.startActivity(context, intent);
    }

    public static void start(Context context,String friendId,String userName) {
        Intent intent = new Intent(context, PositionTrackActivity.class);
        // String.valueOf turns a null argument into the text "null", which initView does not treat
        // as empty.
        intent.putExtra("friendId",String.valueOf(friendId));
        intent.putExtra("userName",String.valueOf(userName));
        ActivityPromoter.startActivity(context, intent);
    }

    @Override
    protected void initView() {
        friendId = getIntent().getStringExtra("friendId");
        userName = getIntent().getStringExtra("userName");
        // A friendId equal to "我" is treated like no friend and selects the own track.
        if (TextUtils.isEmpty(friendId)||friendId.equals("我")) {
            friendId="";
        }
        appToolBar = findViewById(R.id.mAppToolBar);
        // The title falls back to the own-track label when no user name was passed.
        appToolBar.setCenterTitle(TextUtils.isEmpty(userName) ?"我的轨迹":userName+"的轨迹");
        vSelectPosition = findViewById(R.id.mSelectPosition);
        presenter = new LocationPresenter();
        // Attaching the view before any request matters, since the presenter's callbacks call
        // getView().
        presenter.setView(this);
        vStartTime = findViewById(R.id.mStartTime);
        vEndTime = findViewById(R.id.mEndTime);
        mMapView = findViewById(R.id.map);
        // The MapView is created here and then receives onResume, onPause and onDestroy from the
        // matching activity methods below.
        mMapView.onCreate(getIntent().getExtras());
        initAMap();
    }

    @Override
    protected void initListener() {
        appToolBar.setOnItemClickListener(resId->{
            // The left icon closes the screen; any other item is ignored.
            if (resId == AppToolBar.ID_LEFT_ICON) {
                finish();
            }
        });
        // Both fields start as the current time to the minute; a picker selection replaces that
        // text.
        vStartTime.setText(getTime(null));
        vStartTime.setOnClickListener(new OnLoginClickListener() {
            @Override
            public void onLoginClick(View view) {
                //时间选择器
                TimePickerView pvTime = new TimePickerBuilder(vStartTime.getContext(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        vStartTime.setText(getTime(date));
                    }
                }).setType(new boolean[]{true, true, true, true, true, false}).build();
                pvTime.show();
            }
        });

        vEndTime.setText(getTime(null));
        vEndTime.setOnClickListener(new OnLoginClickListener() {
            @Override
            public void onLoginClick(View view) {
                //时间选择器
                TimePickerView pvTime = new TimePickerBuilder(vStartTime.getContext(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        vEndTime.setText(getTime(date));
                    }
                }).setType(new boolean[]{true, true, true, true, true, false}).build();
                pvTime.show();
            }
        });
        vSelectPosition.setOnClickListener(new OnLoginClickListener() {
            @Override
            public void onLoginClick(View view) {
                // A friendId of "0" also counts as no friend, so the own-track query is sent.
                if (TextUtils.isEmpty(friendId)||friendId.equals("0")) {
                    // The times are sent exactly as the displayed yyyy-MM-dd HH:mm text.
                    presenter.myselfTrajectory(vStartTime.getText().toString(),vEndTime.getText().toString());
                }else{
                    presenter.friendsTrajectory(vStartTime.getText().toString(),vEndTime.getText().toString(),friendId);
                }
            }
        });
    }

    /**
     * Formats the given date, or the current time when date is null, to minute precision; the
     * current time is formatted first and then replaced when a date is given.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示 yyyy-MM-dd HH:mm
        String time;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        time = format.format(new Date());
        if (date != null) {

            time = format.format(date);
        }
        return time;
    }

    @Override
    protected void initData() {
        showMyPosition();

    }

    private void initAMap() {
        // Only the first call fetches the map and sets zoom level 17.
        if (aMap == null) {
            aMap = mMapView.getMap();
            CameraUpdate update = CameraUpdateFactory.zoomTo(17);
            aMap.moveCamera(update);
        }
    }

    /**
     * 展示轨迹 和 通过创建SmoothMoveMarker来实现动画
     * @param traceData
     */
    private void showTrajectory(List<LatLng> traceData) {
        // Hiding the live marker and clearing the map first keeps earlier tracks and markers from
        // staying on screen.
        myLocationStyle.showMyLocation(false);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.clear();
        aMap.addPolyline(new PolylineOptions().addAll(traceData).width(10).color(Color.RED));
        //移动到路线起点
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(traceData.get(0)));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));

        Bitmap bMap = BitmapFactory.decodeResource(getResources(), R.mipmap.position);
        drawMarkerOnMap(traceData.get(0), bMap);
        LatLngBounds bounds = null ;
        try {
            //移动到轨迹全部显示
            double south = 90, west = 180, north = -90, east = -180;
            for (LatLng p : traceData) {
                south = Math.min(south, p.latitude);
                north = Math.max(north, p.latitude);
                west = Math.min(west, p.longitude);
                east = Math.max(east, p.longitude);
            }
            bounds = new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
            // The 50 pixel padding keeps edge points off the screen border. If building or
            // applying the bounds throws, a toast is shown and the camera stays at the start point
            // at zoom 12.
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        }catch (Exception e){
            ToastUtils.showToast("无法显示完整轨迹");
        }

        //开始动画
        SmoothMoveMarker smoothMarker = new SmoothMoveMarker(aMap);
        // 设置滑动的图标
        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.red_postion));
        // The returned index is where the animated sublist begins, and set writes the start point
        // there so the motion begins exactly at it. subList is a view of traceData, not a copy.
        LatLng drivePoint = traceData.get(0);
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(traceData, drivePoint);
        traceData.set(pair.first, drivePoint);
        List<LatLng> subList = traceData.subList(pair.first, traceData.size());
        smoothMarker.setPoints(subList);
        // 设置滑动的总时间
        smoothMarker.setTotalDuration(40);
        smoothMarker.startSmoothMove();

    }

    /**
     * 在地图上添加marker
     * icon
     */
    private Marker drawMarkerOnMap(LatLng latLng,Bitmap icon) {
        // Returns null without drawing when the map is not ready or the position is missing.
        if (aMap != null && latLng != null) {
            //绘制marker
            Marker latlngMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f,1.0f)
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(icon)));
            return latlngMarker;
        }
        return null;
    }



    @Override
    public int initLayoutId() {
        return R.layout.activity_position_track;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Map rendering pauses and resumes with the screen only because these lifecycle calls are
        // forwarded.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map's resources together with the activity.
        mMapView.onDestroy();
    }

    /**
     * 获取轨迹回调
     *
     * @param bean
     */
    @Override
    public void getFriendsTraSuccess(TrajectoryBean bean) {
        List<TrajectoryBean.LonaLatBean> traceData = bean == null ? null : bean.getList();
        // Each point's text coordinates are parsed to doubles, latitude first as LatLng expects;
        // text that is not a number throws NumberFormatException. No data or no list is no track.
        if (traceData != null && traceData.size()>0) {
            List<LatLng>latGps  = new ArrayList<>();
            for (int i = 0; i < traceData.size(); i++) {
                latGps.add(new LatLng(Double.parseDouble(traceData.get(i).getLatitude()),Double.parseDouble(traceData.get(i).getLongitude())));
            }
            showTrajectory(latGps);
        }else{
            ToastUtils.showToast("没有找到该时间段的轨迹");
        }
    }





    private void showMyPosition() {
        //初始化定位蓝点样式类
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(2);

        //定制自己的定位蓝点
        Bitmap bMap = BitmapFactory.decodeResource(getResources(), R.mipmap.position);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bMap);
        myLocationStyle.myLocationIcon(bitmapDescriptor);
        myLocationStyle.anchor(0f, 1f);//icon锚点在图标左下角
        //定制自己的定位蓝点精度圆圈的填充色，边框色
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        myLocationStyle.interval(2000); //设置定位蓝点的定位间隔,单位毫秒
        aMap.setMyLocationStyle(myLocationStyle);
        // Turns on live location with the style above; showTrajectory later hides the marker
        // through this same style object.
        aMap.setMyLocationEnabled(true);
    }
}
