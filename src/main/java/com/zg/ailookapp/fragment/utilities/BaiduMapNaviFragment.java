/*
 * Shows a destination on a map, draws a walking route to it and mirrors the navigation state of a
 * connected device through Bluetooth messages. The state argument picks the mode. In state 0 phone
 * location runs, and its first fix stops the client and starts a walking route search whose
 * listener draws the route and fills the distance and time label. In state 1 the start point comes
 * from the arguments and the navigation button asks the device to end navigation. Device events
 * reach the EventBus subscriber msgEvent, which is registered in onAttach and removed in onDetach.
 * The location callback, route callback, tap handlers and msgEvent share the map overlays, the
 * marker fields and beginLatLng.
 */
package com.zg.ailookapp.fragment.utilities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.IntegralRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.style.IOSStyle;
import com.kongzue.dialogx.util.TextInfo;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.event.EventBusUtils;
import com.qualara.commoncore.log.XLogUtils;
import com.qualara.commoncore.store.FileIOUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.system.ClipboardUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.activity.HomeActivity;
import com.zg.ailookapp.base.BaseFragment;
import com.zg.ailookapp.databinding.FragmentBaiduMapSearchBinding;
import com.zg.ailookapp.model.BleEvent;
import com.zg.ailookapp.model.ControlModel;
import com.zg.ailookapp.model.MsgTag;
import com.zg.ailookapp.model.NaviStateModel;
import com.zg.ailookapp.model.SignalModel;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.BleClientUtil;
import com.zg.ailookapp.utils.PolylineDecoder;
import com.zg.ailookapp.utils.SizeUtils;
import com.zg.ailookapp.service.BleClientService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns the map view held by binding, a location client and a route search; the
 * fragment callbacks below forward the MapView lifecycle calls to it.
 */
@Page(name = "地图导航")
public class BaiduMapNaviFragment extends BaseFragment implements View.OnClickListener, BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener {


    private static final String TAG = "MapNaviFragment";
    FragmentBaiduMapSearchBinding binding;
    /**
     * Taken from the map view once in initViews; the null check there keeps listeners, location
     * config and the location client from being set up twice for the same instance.
     */
    private BaiduMap mBaiduMap;

    private LocationClient mLocClient;

    /**
     * Set on the first successful fix, so only that fix starts a route search; later fixes, after
     * onResume restarts the client, only refresh beginLatLng.
     */
    private boolean isLocation = false;
    /**
     * Destination point; initArgs replaces it with the lat and long arguments, which
     * Bundle.getDouble returns as 0.0 when absent.
     */
    private LatLng locLatLng = new LatLng(39.90403, 116.407525);
    /**
     * Start of the drawn route and of walking navigation; read from blat and blong when state is
     * 1, otherwise overwritten by each GPS or network fix.
     */
    private LatLng beginLatLng = new LatLng(39.90403, 116.407525);
    private String city = "北京";
    /**
     * 0 runs phone location and makes the button send the destination to the device; 1 takes the
     * start from the arguments and makes the button open the exit-navigation dialog.
     */
    private int state = 0;
    /**
     * Destination name used for the header text, both query values of the shared link and the
     * notes sent to the device.
     */
    private String add;

    /**
     * Created lazily by the first walking search and destroyed in onDestroy.
     */
    private RoutePlanSearch mRoutePlanSearch;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        binding = FragmentBaiduMapSearchBinding.inflate(inflater, container, savedInstanceState);
        return binding.getRoot();
    }

    /**
     * Copies the arguments into the fields above, so getArguments() must be non-null here. The
     * start point is read only for state 1; in state 0 it keeps its default until a location fix
     * replaces it.
     */
    @Override
    protected void initArgs() {
        double latd = getArguments().getDouble("lat");
        double longd = getArguments().getDouble("long");
        locLatLng = new LatLng(latd, longd);
        getArguments().getString("data");
        state = getArguments().getInt("state", 0);
        add = getArguments().getString("add");
        if (state == 1) {
            beginLatLng = new LatLng(getArguments().getDouble("blat"), getArguments().getDouble("blong"));
        }
    }


    /**
     * Only state 0 restarts location. startLocation does nothing while the client has not yet been
     * created by initViews.
     */
    @Override
    public void onResume() {
        super.onResume();
        binding.mapView.onResume();
        if (state == 0) {
            startLocation();
        }
    }

    /**
     * Stops location updates whenever the fragment leaves the screen; the client object itself is
     * kept until onDestroy.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }


    /**
     * Sends "1" on the signal tag and asks for the navigation state when the fragment is created;
     * onDestroy sends "0" on the same tag, so the two calls bracket the fragment's lifetime.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendBluetoothMessage(MsgTag.signal, "1");
        sendBluetoothMessage(MsgTag.operation, "getNavState");
    }


    /**
     * Tears down in this order: send signal "0" to the device, destroy the map view, unregister
     * the location listener, then release the route search if one was created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        sendBluetoothMessage(MsgTag.signal, "0");
        binding.mapView.onDestroy();
        destroyLocation();
        //释放路径规划检索对象
        if (mRoutePlanSearch != null) {
            mRoutePlanSearch.destroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    /**
     * Hides the search and add-address controls, moves the back and share buttons below the status
     * bar and wires the navigation button by state. On the first call it also configures the map
     * and creates the location client.
     */
    @Override
    protected void initViews() {
        // 基本属性设置-----------------------------------
        binding.llMapSearch.setVisibility(View.GONE);
        binding.mapAddaddress.setVisibility(View.GONE);
        binding.mapLocate.setVisibility(View.GONE);
        binding.mapLocation.setVisibility(View.VISIBLE);
        binding.ivReturn.setVisibility(View.VISIBLE);
        binding.ivShare.setVisibility(View.VISIBLE);
        BackUtils.topRoundedCorner(binding.mapLocation, 12, getResources().getColor(R.color.cornerColor));
        binding.tvMapDetail.setVisibility(View.VISIBLE);
        //适配沉寂式statusbar
        ViewGroup.MarginLayoutParams ivReturn = (ViewGroup.MarginLayoutParams) binding.ivReturn.getLayoutParams();
        // initTitle makes the status bar translucent, so content starts at the top edge; the
        // button is pushed down by the status bar height plus 5dp.
        ivReturn.topMargin = getStatusBarHeight() + SizeUtils.dp2px(5);
        binding.ivReturn.setLayoutParams(ivReturn);
        ViewGroup.MarginLayoutParams ivShare = (ViewGroup.MarginLayoutParams) binding.ivShare.getLayoutParams();
        ivShare.topMargin = getStatusBarHeight() + SizeUtils.dp2px(5);
        binding.ivShare.setLayoutParams(ivShare);
        // 方法实现---------------------------------------
        binding.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds an http link on the host of Api.lanHost with the destination as "lat,lng"
                // and the name in both name and infoaddress. appendQueryParameter percent-encodes
                // the values, so spaces or Chinese characters in add arrive encoded, and the
                // result goes to the clipboard.
                ClipboardUtils.copyText(new Uri.Builder()
                        .scheme("http")
                        .encodedAuthority(Uri.parse(com.zg.ailookapp.http.Api.lanHost).getEncodedAuthority())
                        .path("/Agreement/ShareAddress")
                        .appendQueryParameter("GpsAddress", locLatLng.latitude + "," + locLatLng.longitude)
                        .appendQueryParameter("name", add)
                        .appendQueryParameter("infoaddress", add)
                        .build()
                        .toString());
                XToastUtils.info("已经复制地点，请到微信分享给好友");
            }
        });

        binding.tvMapName.setText(add);
        // In state 1 the button only confirms and sends endNavigation. This handler does not pop
        // the page; msgEvent pops it when a tip message carries code 1042.
        if (state == 1) {
            binding.iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialog.build()
                            .setStyle(IOSStyle.style())
                            .setTheme(DialogX.THEME.LIGHT)
                            .setBackgroundColor(Color.WHITE)
                            .setTitle("导航")
                            .setMessage("您确定退出导航吗？")
                            .setOkButton("确定")
                            .setOkTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                            .setCancelTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                            .setMessageTextInfo(new TextInfo().setFontColor(Color.parseColor("#666666")).setFontSize(14))
                            .setTitleTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(16))
                            .setCancelButton("取消")
                            .setOkButtonClickListener((dialog, v1) -> {
                                dialog.dismiss();
                                sendBluetoothMessage(MsgTag.operation, "endNavigation");
                                return true;
                            })
                            .setMaskColor(Color.parseColor("#80000000"))
                            .show();
                }
            });
        } else {
            binding.iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the destination only while the Bluetooth client reports a connection;
                    // otherwise a toast asks the user to connect the device first.
                    if (BleClientUtil.isSucess()) {
                        // 转义地址中的反斜杠和引号，保证 JSON 合法
                        String notes = String.valueOf(add).replace("\\", "\\\\").replace("\"", "\\\"");
                        // Hand-built JSON object, e.g. {"latlng":"30.5,114.3","notes":"Gate 2"},
                        // with the coordinates joined by a comma inside one string.
                        sendBluetoothMessage(MsgTag.navLocation, "{\"latlng\":\"" + locLatLng.latitude + "," + locLatLng.longitude + "\",\"notes\":\"" + notes + "\"}");
                    } else {
                        XToastUtils.toast("请先连接设备，在导航");
                    }
                }
            });
        }
        // The text label reuses whichever click handler iv2 received above, so both controls
        // behave the same in either state.
        binding.tvNavi.setOnClickListener(v -> binding.iv2.performClick());
        if (state == 0) {
            binding.iv2.setImageResource(R.drawable.ic_navigator);
            binding.tvNavi.setText("导航");
        } else {
            binding.iv2.setImageResource(R.drawable.ic_navigator_close);
            binding.tvNavi.setText("退出");
        }
        // The back arrow and the hardware back key in onKeyDown run the same two steps: pop this
        // page, then post the 关闭所有 event.
        binding.ivReturn.setOnClickListener(v -> {
            popToBack();
            EventBusUtils.post("关闭所有");
        });
        // 地图初始化
        if (mBaiduMap == null) {
            mBaiduMap = binding.mapView.getMap();
            mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                public void onMapLoaded() {
                    Log.i(TAG, "时间:onMapLoaded: " + System.currentTimeMillis());
                    // 将地图移动到目的地位置
                    MapStatus locationStatus = new MapStatus.Builder().target(locLatLng).zoom(16).build();
                    MapStatusUpdate locationUpdate = MapStatusUpdateFactory.newMapStatus(locationStatus);
                    mBaiduMap.setMapStatus(locationUpdate);
                }
            });
            // 地图点击事件
            mBaiduMap.setOnMapClickListener(this);
            // 地图 Marker 覆盖物点击事件监听
            mBaiduMap.setOnMarkerClickListener(this);


            mBaiduMap.setMyLocationEnabled(true);

            //构造BitmapDescriptor
            Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.map_location);
            int targetDp = 24;
            int targetPx = SizeUtils.dp2px(targetDp);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, targetPx, targetPx, true);
            BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromBitmap(scaledBitmap);

            MyLocationConfiguration config = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL,
                    true,
                    mCurrentMarker,
                    0,
                    0
            );
            mBaiduMap.setMyLocationConfiguration(config);
            // The location client is created here but started only from onResume, and only in
            // state 0.
            initLocation();

            UiSettings mUiSettings;
            mUiSettings = mBaiduMap.getUiSettings();
            //是否显示指南针
            mUiSettings.setCompassEnabled(false);

            //开启俯视手势
            mUiSettings.setOverlookingGesturesEnabled(true);
            //开启平移手势
            mUiSettings.setScrollGesturesEnabled(true);
            //开启缩放手势
            mUiSettings.setZoomGesturesEnabled(true);
            mUiSettings.setRotateGesturesEnabled(true);

            binding.mapView.showZoomControls(false);
            binding.mapView.showScaleControl(false);
        }
    }

    /**
     * Removes every overlay, including any drawn route and the current-position marker, and puts
     * one bubble marker reading 到…去 at the tapped POI; tapping that bubble reaches onMarkerClick.
     * curMarker is reset so the next signal message creates a new marker instead of moving a
     * removed one.
     */
    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
        //清除其他所有覆盖物
        mBaiduMap.clear();
        curMarker = null;
        Log.i(TAG, mapPoi.getUid() + " " + mapPoi.getName());

        //自定义View
        TextView textView = new TextView(getActivity());
        textView.setText("到" + mapPoi.getName() + "去");
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundResource(R.drawable.custom_info_bubble);

        //设置marker
        MarkerOptions overlayOptions = new MarkerOptions()
                .position(mapPoi.getPosition())
                .icon(BitmapDescriptorFactory.fromView(textView));

        //加载marker到地图上
        mBaiduMap.addOverlay(overlayOptions);
    }

    /**
     * Any marker tap, not only the POI bubble, opens walking navigation in the external map app
     * from beginLatLng to that marker's position; if the launch throws, a toast asks the user to
     * install the app. All overlays are then cleared and curMarker reset, as in onMapPoiClick.
     * Returning false leaves the map's default marker handling in place.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // 以 Marker 位置为终点发起步行导航
        NaviParaOption para = new NaviParaOption();
        para.startPoint(beginLatLng);
        para.endPoint(marker.getPosition());
        try {
            // 打开百度地图步行导航
            BaiduMapNavigation.openBaiduMapWalkNavi(para, getActivity());
        } catch (Exception e) {
            XToastUtils.info("请先安装百度地图APP");
        }
        mBaiduMap.clear();
        curMarker = null;
        return false;
    }

    /**
     * Recenters on the given point at the same fixed zoom 16 used for the initial destination
     * view.
     */
    private void moveMapCenterTo(LatLng targetLatLng) {
        MapStatus status = new MapStatus.Builder()
                .target(targetLatLng)
                .zoom(16)
                .build();
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(status);
        mBaiduMap.setMapStatus(update);
    }


    /**
     * Makes the status bar translucent with dark icons and returns null instead of a title bar, so
     * the map reaches under the status bar.
     */
    @Override
    protected TitleBar initTitle() {
        StatusBarUtils.translucent(getActivity(), 0);
        StatusBarUtils.setStatusBarLightMode(getActivity());
        return null;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {

    }


    //综合获取适配沉寂式statusbar的高度
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /*****
     * 定位结果回调，在此方法中处理定位结果
     */
    BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location) {
                int errorCode = location.getLocType();
                // 定位结果回调
                Log.i(TAG, "定位数据返回: " + errorCode);
                //61 ： GPS定位结果
                //161： 网络定位结果
                if (errorCode == 61 || errorCode == 161) {
                    // Every success updates the start point, which onMarkerClick, the route
                    // drawing and the getRoutePlan file dump all read.
                    beginLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    // Only the first success stops the client and plans the walk from this fix to
                    // the destination. After onResume restarts the client, isLocation stays true,
                    // so no second search is started.
                    if (!isLocation) {
                        isLocation = true;
                        // 首次定位成功后停止定位并规划步行路线
                        stopLocation();
                        startWalkingRouteSearch(beginLatLng, locLatLng);
                    }
                } else {
                    XToastUtils.error("定位失败，错误码：" + errorCode);
                }
            }
        }
    };


    /***
     * 定位功能相关方法
     */
    // 初始化定位
    private void initLocation() {
        try {
            // 定位功能初始化
            mLocClient = new LocationClient(getActivity());
            // 通过 LocationClientOption 设置 LocationClient 相关参数
            LocationClientOption option = getDefaultOption();
            mLocClient.setLocOption(option);
            // 注册定位结果的监听函数，接收定位结果
            mLocClient.registerLocationListener(locationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only walking searches are issued in this class, so only the walking callback does any work
     * and the other route types have empty callbacks.
     */
    OnGetRoutePlanResultListener routePlanListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            // A null result, or one without route lines, only shows a toast; nothing is drawn and
            // the detail label keeps its text.
            if (result == null || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
                // 检查失败
                XToastUtils.error("步行路线规划失败");
                return;
            }
            //取第一条路线
            WalkingRouteLine privousLine = result.getRouteLines().get(0);
            List<LatLng> wayPoints = new ArrayList<>();
            for (WalkingRouteLine.WalkingStep step : privousLine.getAllStep()) {
                wayPoints.addAll(step.getWayPoints());
            }
            if (!wayPoints.isEmpty()) {
                // 获取步行路径的起点和终点
                LatLng startPoint = privousLine.getStarting().getLocation();
                LatLng endPoint = privousLine.getTerminal().getLocation();
                // 将起点和终点添加到线点列表（如果尚未存在）
                if (!wayPoints.get(0).equals(startPoint)) {
                    wayPoints.add(0, startPoint);
                }
                if (!wayPoints.get(wayPoints.size() - 1).equals(endPoint)) {
                    wayPoints.add(endPoint);
                }
            } else {
                // Without step points the line falls back to a straight segment from start to
                // terminal, so wayPoints always holds at least two points from here on.
                wayPoints.add(privousLine.getStarting().getLocation());
                wayPoints.add(privousLine.getTerminal().getLocation());
            }

            mBaiduMap.addOverlay(new PolylineOptions()
                    .points(wayPoints)
                    .color(Color.BLUE)
                    .width(10)
                    .dottedLine(false));

            // The start marker sits at the user's fix and the end marker at the destination, not
            // at the route line's own endpoints.
            mBaiduMap.addOverlay(new MarkerOptions()
                    .position(beginLatLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_beginning))
                    .title("起点"));
            mBaiduMap.addOverlay(new MarkerOptions()
                    .position(locLatLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_end))
                    .title("终点"));

            // 绘制从用户当前位置到步行起点的虚线
            LatLng endOfUserPath = privousLine.getStarting().getLocation();
            if (!beginLatLng.equals(endOfUserPath)) {
                List<LatLng> userPathPoints = new ArrayList<>();
                userPathPoints.add(beginLatLng);
                userPathPoints.add(endOfUserPath);
                mBaiduMap.addOverlay(new PolylineOptions()
                        .points(userPathPoints)
                        .color(Color.GRAY)
                        .width(15)
                        .dottedLine(true));
            }
            // 自动调整地图视野以包含所有路径点
            if (!wayPoints.isEmpty()) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (LatLng point : wayPoints) {
                    builder.include(point);
                }
                LatLngBounds bounds = builder.build();
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(bounds);
                mBaiduMap.setMapStatus(update);
            }

            // 路径距离
            int distance = privousLine.getDistance(); // 单位：米
            // 路径时间（单位：秒）
            int duration = privousLine.getDuration();

            Log.i(TAG, "路线距离: " + distance + "m");
            Log.i(TAG, "路线时间: " + duration + "s  格式化：" + formatSeconds(duration));
            // Distances over 1000 m are shown in kilometres with a decimal, e.g. 2350 gives 2.35km
            // | …; exactly 1000 stays as 1000m.
            if (distance > 1000) {
                binding.tvMapDetail.setText((distance / 1000.0) + "km | " + formatSeconds(duration));
            } else {
                binding.tvMapDetail.setText((distance) + "m | " + formatSeconds(duration));
            }
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }


        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }

        @Override
        public void onGetIntegralRouteResult(IntegralRouteResult integralRouteResult) {

        }
    };

    /************
     * 发起步行路线规划
     */
    private void startWalkingRouteSearch(LatLng beginLatLng, LatLng locLatLng) {
        if (mRoutePlanSearch == null) {
            mRoutePlanSearch = RoutePlanSearch.newInstance();
            mRoutePlanSearch.setOnGetRoutePlanResultListener(routePlanListener);
        }
        PlanNode startPlan = PlanNode.withLocation(beginLatLng);
        // 定义终点参数
        PlanNode endPlan = PlanNode.withLocation(locLatLng);
        // 配置步行导航参数
        WalkingRoutePlanOption walkingOption = new WalkingRoutePlanOption()
                .from(startPlan)
                .to(endPlan);
        // 发起检索
        mRoutePlanSearch.walkingSearch(walkingOption);
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // The null check and the catch let this run before initLocation has created a client, or
        // after creation failed.
        try {
            if (mLocClient != null) {
                mLocClient.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        try {
            if (mLocClient != null) {
                mLocClient.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        // Unregisters the listener and drops the client. Stopping is left to onStop, which runs
        // before onDestroy in the fragment lifecycle.
        if (null != mLocClient) {
            mLocClient.unRegisterLocationListener(locationListener); // 注销监听函数
            mLocClient = null;
        }
    }

    /**
     * 获取默认的定位参数配置
     *
     * @return 定位参数
     */
    private LocationClientOption getDefaultOption() {

        LocationClientOption option = new LocationClientOption();

        // 高精度定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        // 返回 gcj02 坐标
        option.setCoorType("gcj02");

        // 每 10 秒定位一次
        option.setScanSpan(1000 * 10);

        // 打开 GPS
        option.setOpenGps(true);

        option.setLocationNotify(false);

        // 需要返回地址信息
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(false);

        // 不需要设备方向
        option.setNeedDeviceDirect(false);
        // Wi-Fi scan results are cached for 5 minutes, written in milliseconds.
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        return option;
    }

    /**
     * 返回字符串格式：
     * - 不足 1 小时：分钟数 + "分钟"
     * - 超过 1 小时：小时数 + "h"，有剩余分钟时再加分钟数 + "分钟"
     *
     * @param seconds 表示秒数
     * @return 格式化后的字符串
     */
    public String formatSeconds(long seconds) {
        long mins = seconds / 60;
        long hour = mins / 60;
        long minutes = mins % 60;

        if (hour > 0) {
            if (minutes > 0) {
                return hour + "h" + minutes + "分钟";
            } else {
                return hour + "h";
            }
        } else {
            return minutes + "分钟";
        }
    }

    /**
     * 按路径长度取路线的中点
     */
    static LatLng centerByRouteDistance(List<LatLng> points) {
        // 步骤 1：计算总路径长度
        double totalDistance = 0.0;
        for (int i = 1; i < points.size(); i++) {
            totalDistance += DistanceUtil.getDistance(points.get(i - 1), points.get(i));
        }
        // 步骤 2：找到到达总距离一半的点
        double halfDistance = totalDistance / 2.0;
        double accumulatedDistance = 0.0;
        for (int i = 1; i < points.size(); i++) {
            LatLng pointA = points.get(i - 1);
            LatLng pointB = points.get(i);
            double segmentDistance = DistanceUtil.getDistance(pointA, pointB);
            if (segmentDistance <= 0) {
                continue;
            }
            if (accumulatedDistance + segmentDistance >= halfDistance) {
                // 中点落在当前段内，按比例插值
                float ratio = (float) ((halfDistance - accumulatedDistance) / segmentDistance);
                double lat = pointA.latitude + (pointB.latitude - pointA.latitude) * ratio;
                double lng = pointA.longitude + (pointB.longitude - pointA.longitude) * ratio;
                return new LatLng(lat, lng);
            }
            accumulatedDistance += segmentDistance;
        }
        // 步骤 3：未找到时返回最后一个点
        return points.get(points.size() - 1);
    }

    /**
     * 蓝牙事件接受
     *
     * @param bleEvent 蓝牙事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEvent(BleEvent bleEvent) {
        XLogUtils.ld(TAG, "msgEvent 接收：" + bleEvent.toString());
        switch (bleEvent.getCode()) {
            case BleClientService.MSG_DEV_DISCONNECT:
                popToBack();
                startActivity(new Intent(requireActivity(), HomeActivity.class));
                break;
            case BleClientService.MSG_DEV_MESSAGE:
                ControlModel msgModel = bleEvent.getControlModel();
                XLogUtils.ld(TAG, "msgEvent 接收：" + msgModel.toString());
                switch (msgModel.getMsgTag()) {
                    case MsgTag.tipMsg:
                        // Tip payloads are parsed as BleEvent JSON. Code 1040 toasts 开始导航, 1041
                        // toasts the failure with its message and 1042 pops the page; other codes
                        // do nothing.
                        BleEvent event = GsonUtils.fromJson(msgModel.getMsg(), BleEvent.class);
                        if (event.getCode() == 1040) {
                            XToastUtils.info("开始导航");
                        } else if (event.getCode() == 1041) {
                            XToastUtils.info("导航失败" + event.getMessage());
                        } else if (event.getCode() == 1042) {
                            // 导航结束
                            popToBack();
                        }
                        break;
                    case "50":
                        Log.i(TAG, "时间:蓝牙-50: " + System.currentTimeMillis());
                        // An empty payload or a navState of 0 returns from the whole handler and
                        // leaves the labels unchanged; otherwise the device's description and
                        // notes replace the detail and name texts.
                        if (TextUtils.isEmpty(msgModel.getMsg())) {
                            return;
                        }
                        NaviStateModel naviStateModel = GsonUtils.fromJson(msgModel.getMsg(), NaviStateModel.class);
                        if (naviStateModel != null) {
                            if (naviStateModel.getNavState() == 0) {
                                // 未导航
                                return;
                            }
                            binding.tvMapDetail.setText(naviStateModel.getDesc());
                            binding.tvMapName.setText(naviStateModel.getNotes());
                        }
                        break;
                    case MsgTag.signal:
                        SignalModel signalModel = GsonUtils.fromJson(msgModel.getMsg(), SignalModel.class);
                        // State 0 shows the weak-signal icon and any other value the normal one.
                        // Either way the icon is made visible and gets a matching content
                        // description for screen readers.
                        if (signalModel.getState() == 0) {
                            // 卫星信号弱
                            binding.mapSignalState.setVisibility(View.VISIBLE);
                            binding.mapSignalState.setImageResource(R.drawable.ic_map_satellite_weak);
                            binding.mapSignalState.setContentDescription("当前设备GPS信号弱");
                        } else {
                            binding.mapSignalState.setVisibility(View.VISIBLE);
                            binding.mapSignalState.setImageResource(R.drawable.ic_map_satellite_better);
                            binding.mapSignalState.setContentDescription("当前设备GPS信号正常");
                        }
                        // latlng must be "lat,lng"; a value without a comma or with non-numeric
                        // parts throws while it is parsed.
                        LatLng currentLatLng = new LatLng(Double.parseDouble(signalModel.getLatlng().split(",")[0]), Double.parseDouble(signalModel.getLatlng().split(",")[1]));
                        // 更新当前点
                        if (curMarker == null) {
                            MarkerOptions curOptions = new MarkerOptions()
                                    .position(currentLatLng)
                                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location))
                                    .title("当前位置");
                            curMarker = (Marker) mBaiduMap.addOverlay(curOptions);
                        } else {
                            curMarker.setPosition(currentLatLng);
                        }
                        break;
                    case MsgTag.getRoutePlan:
                        String geojsonStr = msgModel.getMsg();
                        JSONObject jsonObject;
                        try {
                            // The payload is a JSON object whose "p" string PolylineDecoder turns
                            // into coordinates; invalid JSON or a missing "p" is rethrown as a
                            // RuntimeException.
                            jsonObject = new JSONObject(geojsonStr);
                            String p = jsonObject.getString("p");
                            List<LatLng> points = PolylineDecoder.decodeDevicePath(p); // 解码并获取坐标点列表
                            // The decoded points are written as JSON to route.txt in the external
                            // storage root; the start fix and the destination are then appended on
                            // their own lines, tab-separated.
                            File fstr = new File(Environment.getExternalStorageDirectory().getPath() + "/route.txt");
                            if (!points.isEmpty()) {
                                FileIOUtils.writeFileFromString(fstr, GsonUtils.toJson(points));
                            } else {
                                XToastUtils.info("解析失败");
                            }
                            if (beginLatLng != null) {
                                FileIOUtils.writeFileFromString(fstr, "\n" + beginLatLng.latitude + "\t " + beginLatLng.longitude + "\n", true);
                            } else {
                                XToastUtils.info("起点定位失败");
                            }
                            if (locLatLng != null) {
                                FileIOUtils.writeFileFromString(fstr, "\n" + locLatLng.latitude + "\t " + locLatLng.longitude + "\n", true);
                            } else {
                                XToastUtils.info("终点定位失败");
                            }
                            // Drawing is posted to the map view's queue, so it runs after this
                            // event; an empty point list draws nothing.
                            binding.mapView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (points.isEmpty()) {
                                        return;
                                    }
                                    Log.i(TAG, "时间:蓝牙-53: " + System.currentTimeMillis());
                                    Log.i(TAG, "起点: " + (points.get(0)).latitude + "\t " + (points.get(0)).longitude);
                                    // 移除旧的起点和终点标记（如果存在）
                                    if (beginMarker != null) beginMarker.remove();
                                    beginMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
                                            .position(points.get(0))
                                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_beginning))
                                            .title("起点"));
                                    if (endMarker != null) endMarker.remove();
                                    endMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
                                            .position(points.get(points.size() - 1))
                                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_end))
                                            .title("终点"));

                                    // 绘制新的路线
                                    if (routeOverlay != null) routeOverlay.remove();
                                    routeOverlay = (Polyline) mBaiduMap.addOverlay(new PolylineOptions()
                                            .points(points)
                                            .color(0xaafd8a0f)
                                            .width(5));

                                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                    for (LatLng point : points) {
                                        builder.include(point);
                                    }
                                    // The view is centered on the midpoint of the points' bounding
                                    // box.
                                    double minLat = Double.MAX_VALUE,
                                            maxLat = -Double.MAX_VALUE,
                                            minLng = Double.MAX_VALUE,
                                            maxLng = -Double.MAX_VALUE;

                                    for (LatLng point : points) {
                                        minLat = Math.min(minLat, point.latitude);
                                        maxLat = Math.max(maxLat, point.latitude);
                                        minLng = Math.min(minLng, point.longitude);
                                        maxLng = Math.max(maxLng, point.longitude);
                                    }

                                    LatLng center = new LatLng(
                                            (minLat + maxLat) / 2,
                                            (minLng + maxLng) / 2
                                    );

                                    // 按路线跨度选择缩放级别
                                    double span = Math.max(maxLat - minLat, maxLng - minLng);
                                    float zoom = 12;
                                    float maxZoom = 19f;

                                    if (span <= 0) {
                                        zoom = maxZoom;
                                    } else if (span < 0.005) {
                                        zoom = 18.5f;
                                    } else if (span < 0.01) {
                                        zoom = 17.5f;
                                    } else if (span < 0.03) {
                                        zoom = 16.5f;
                                    } else if (span < 0.06) {
                                        zoom = 14;
                                    } else if (span < 0.12) {
                                        zoom = 13;
                                    } else {
                                        zoom = 12;
                                    }

                                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(
                                            center,
                                            zoom
                                    );
                                    mBaiduMap.setMapStatus(update);
                                }
                            });
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        break;
                }
                break;
        }
    }

    // 当前位置
    private Marker curMarker;
    /**
     * Overlays drawn from device getRoutePlan messages, kept so that each new message can remove
     * the previous ones.
     */
    private Marker beginMarker;
    private Marker endMarker;
    private Polyline routeOverlay;

    /**
     * Subscribes from attach until detach, so msgEvent receives device events for as long as the
     * fragment is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        EventBusUtils.unregister(this);
        super.onDetach();
    }

    /**
     * Consumes the back key with the same pop-and-post steps as the back arrow; other keys go to
     * the base implementation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            popToBack();
            EventBusUtils.post("关闭所有");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
