/*
 * Shows one destination on a Baidu map, locates the phone, draws a walking route from that fix to
 * the destination, and lets the user either send the destination to a device through
 * sendBluetoothMessage or end that device's navigation. initArgs reads the destination
 * coordinates, a PoiInfo as JSON and a state flag. initViews builds the UI and configures the map
 * and the location client, and onResume starts locating. The first usable fix is stored in
 * beginLatLng, stops locating and triggers one walking route search, whose listener draws the
 * route, fits the camera and fills the detail text. Device messages arrive through EventBus on the
 * main thread; they update a signal icon and a device-position marker, and can save the
 * destination to history and close the page.
 */
package com.zg.ailookapp.fragment.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.core.PoiInfo;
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
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.style.IOSStyle;
import com.kongzue.dialogx.util.TextInfo;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.event.EventBusUtils;
import com.qualara.commoncore.log.XLogUtils;
import com.qualara.commoncore.store.SPUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.system.ClipboardUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.base.BaseFragment;
import com.zg.ailookapp.databinding.FragmentBaiduMapSearchBinding;
import com.zg.ailookapp.model.BleEvent;
import com.zg.ailookapp.model.ControlModel;
import com.zg.ailookapp.model.MsgTag;
import com.zg.ailookapp.model.SignalModel;
import com.zg.ailookapp.model.bean.MapHistory;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.SizeUtils;
import com.zg.ailookapp.service.BleClientService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Page(name = "地图定位bd")
public class BaiduMapLocateFragment extends BaseFragment implements View.OnClickListener, BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener {
    /**
     * View binding for the page. Lifecycle callbacks, the location and route listeners and the
     * EventBus handler all read it, so all of them assume the view exists.
     */
    FragmentBaiduMapSearchBinding binding;
    private static final String TAG = "BaiduMapLocateFragment";
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    /**
     * Gate for the single route search. It is set on the first usable fix and never cleared, so
     * later fixes after onResume restarts locating only move the map and the marker.
     */
    private boolean isLocation = false;
    private LocationClient mLocClient;
    /**
     * Destination point. This literal is only a default until initArgs replaces it with the lat
     * and long arguments.
     */
    private LatLng locLatLng = new LatLng(39.90403, 116.407525);
    /**
     * The phone's latest fix, used as route origin, start marker and walk-navigation start. It
     * keeps the same default until a GPS or network fix arrives.
     */
    private LatLng beginLatLng = new LatLng(39.90403, 116.407525);
    private String city = "北京";
    /**
     * Destination details decoded from the data argument. Its name, address and uid feed the
     * labels, the share link, the navigation message and the history entry.
     */
    private PoiInfo bean;

    /**
     * 0 shows the navigate action and appends the address to the route text. Any other value turns
     * the same button into an exit-navigation action.
     */
    private int state = 0;
    /**
     * Only GPS and network fix types are used. Any other type ends in an error toast showing its
     * code, and a null location is ignored.
     */
    BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                Log.i(TAG, "定位数据返回: " + location.getLocType());
                if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    beginLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    int locType = location.getLocType();
                    String locationID = location.getLocationID();
                    Log.i(TAG, "=== 定位回调 ===");
                    Log.i(TAG, "latitude: " + location.getLatitude());
                    Log.i(TAG, "longitude: " + location.getLongitude());
                    Log.i(TAG, "locationID: " + locationID);
                    Log.i(TAG, "radius(精度): " + location.getRadius() + "m");
                    Log.i(TAG, "address: " + location.getAddrStr());
                    if (locType == 70) {
                        Log.e(TAG, "定位失败：无定位权限，请检查权限设置");
                        return;
                    }

                    // 设置定位数据
                    MyLocationData locData = new MyLocationData.Builder()
                            .direction(location.getDirection())
                            .latitude(location.getLatitude())
                            .longitude(location.getLongitude())
                            .build();
                    // Feeds the fix to the my-location layer enabled in initViews, with the
                    // direction taken from the fix itself.
                    mBaiduMap.setMyLocationData(locData);
                    // On the first fix only, the camera animates to the phone at zoom 16 and
                    // addMarker creates mMarker, so the block below also runs for this same fix.
                    if (isFirstLoc && locType != 70) {
                        isFirstLoc = false;
                        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                        MapStatus.Builder builder = new MapStatus.Builder();
                        builder.target(ll).zoom(16);
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                        addMarker(ll);
                    }
                    // Once mMarker exists, every fix moves it to the phone and re-centers the
                    // camera there.
                    if (mMarker != null) {
                        mMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                        mBaiduMap.animateMapStatus(mapStatusUpdate);
                    }
                    // Locating stops before the search, and the route is requested from
                    // beginLatLng, already set from this fix, to locLatLng.
                    if (!isLocation) {
                        isLocation = true;
                        stopLocation();
                        startWalkingRouteSearch(beginLatLng, locLatLng);
                    }

                } else {
                    XToastUtils.error("定位失败，错误码：" + location.getLocType());
                }
            }
        }
    };

    /**
     * Created on first use by startWalkingRouteSearch and destroyed in onDestroy.
     */
    private RoutePlanSearch mRoutePlanSearch;

    /**
     * Only walking results are handled. startWalkingRouteSearch calls only walkingSearch, so the
     * other callbacks are left empty.
     */
    OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
            // A null result, or one without route lines, ends with an error toast and draws
            // nothing.
            if (walkingRouteResult == null || walkingRouteResult.getRouteLines() == null || walkingRouteResult.getRouteLines().isEmpty()) {
                XToastUtils.error("步行路线规划失败");
                return;
            }
            // 获取路线方案
            WalkingRouteLine route = walkingRouteResult.getRouteLines().get(0);

            // 绘制详细路线（实际轨迹）
            List<LatLng> detailPoints = new ArrayList<>();
            // Only the first route line is used. The way points of all its steps, in step order,
            // form the drawn path.
            for (WalkingRouteLine.WalkingStep step : route.getAllStep()) {
                detailPoints.addAll(step.getWayPoints());
            }


            if (!detailPoints.isEmpty()) {
                LatLng startLocation = route.getStarting().getLocation();
                LatLng endLocation = route.getTerminal().getLocation();

                // 确保第一个点是起点
                if (!detailPoints.get(0).equals(startLocation)) {
                    // Prepending the route's start here and appending its terminal below keeps the
                    // blue line touching both ends even when the step points stop short of them.
                    detailPoints.add(0, startLocation);
                }

                // 确保最后一个点是终点
                if (!detailPoints.get(detailPoints.size() - 1).equals(endLocation)) {
                    detailPoints.add(endLocation);
                }

            } else {
                // 如果步骤数据为空，使用起点/终点作为路线
                detailPoints.add(route.getStarting().getLocation());
                detailPoints.add(route.getTerminal().getLocation());
            }


            // Solid blue route line, 10 px wide.
            PolylineOptions polyline = new PolylineOptions()
                    .points(detailPoints)
                    .color(Color.BLUE)
                    .width(10)
                    .dottedLine(false);
            mBaiduMap.addOverlay(polyline);
            // The start and end markers use beginLatLng and locLatLng, not the route's own
            // endpoints, so they mark the actual fix and the destination.
            MarkerOptions startMarker = new MarkerOptions()
                    .position(beginLatLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_beginning))
                    .title("起点");
            mBaiduMap.addOverlay(startMarker);

            // 添加终点标记
            MarkerOptions endMarker = new MarkerOptions()
                    .position(locLatLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_end))
                    .title("终点");
            mBaiduMap.addOverlay(endMarker);

            // 添加起点到路线起点的虚线
            LatLng startPoint = route.getStarting().getLocation();
            // The planned route may begin at a point other than the fix. When the two differ, a
            // dashed gray segment joins them.
            if (!beginLatLng.equals(startPoint)) {
                List<LatLng> startPolylinePoints = new ArrayList<>();
                startPolylinePoints.add(beginLatLng);  // 定位起点
                startPolylinePoints.add(startPoint);   // 实际路线起点

                PolylineOptions startPolyline = new PolylineOptions()
                        .points(startPolylinePoints)
                        .color(Color.GRAY)  // 灰色
                        .width(15)
                        .dottedLine(true);  // 虚线

                mBaiduMap.addOverlay(startPolyline);
            }
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            // 1. 添加路线上的所有点
            for (LatLng point : detailPoints) {
                builder.include(point);
            }

            // 2. 确保包含起点和终点
            builder.include(beginLatLng);
            builder.include(locLatLng);

            // 3. 计算边界
            LatLngBounds bounds = builder.build();


            // The camera fit is posted to the MapView so that it runs on the UI thread after
            // pending view work. It computes its own box from the fix, the destination and the
            // path points.
            binding.mapView.post(() -> {
                List<LatLng> points = new ArrayList<>();
                points.add(beginLatLng);
                points.add(locLatLng);
                // 如果有路线详细点，也加入计算
                if (detailPoints != null) {
                    points.addAll(detailPoints);
                }

                // 手动计算边界
                double minLat = Double.MAX_VALUE;
                double maxLat = -Double.MAX_VALUE;
                double minLng = Double.MAX_VALUE;
                double maxLng = -Double.MAX_VALUE;

                // Because min starts at MAX_VALUE and max at -MAX_VALUE, the first point sets
                // every extreme.
                for (LatLng point : points) {
                    minLat = Math.min(minLat, point.latitude);
                    maxLat = Math.max(maxLat, point.latitude);
                    minLng = Math.min(minLng, point.longitude);
                    maxLng = Math.max(maxLng, point.longitude);
                }

                // The center is the middle of the box, not the average of the points, so a long
                // detour on one side shifts it.
                LatLng center = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);

                // 计算合适的缩放级别
                double latDiff = maxLat - minLat;
                double lngDiff = maxLng - minLng;
                // The larger span picks the zoom. For example, a 0.02-degree latitude span with a
                // 0.008 longitude span gives maxDiff 0.02, which falls in the below-0.03 band and
                // yields 16.5. A zero span gives 19, and a span of 0.12 or more gives 12.
                double maxDiff = Math.max(latDiff, lngDiff);

                float zoom;
                if (maxDiff <= 0) {
                    zoom = 19;
                } else if (maxDiff < 0.005) {
                    zoom = 18.5f;
                } else if (maxDiff < 0.01) {
                    zoom = 17.5f;
                } else if (maxDiff < 0.03) {
                    zoom = 16.5f;
                } else if (maxDiff < 0.06) {
                    zoom = 14.0f;
                } else if (maxDiff < 0.12) {
                    zoom = 13.0f;
                } else {
                    zoom = 12.0f;
                }

                // 手动移动地图
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, zoom));

                Log.i(TAG, "手动缩放: center=" + center + ", zoom=" + zoom +
                        ", latSpan=" + latDiff + ", lngSpan=" + lngDiff);
            });

            // 获取距离和时间
            int distance = route.getDistance();  // 单位：米
            int duration = route.getDuration();  // 单位：秒


            // 日志或UI显示
            Log.i(TAG, "路线距离: " + distance + "m");
            Log.i(TAG, "路线时间: " + duration + "s  格式化：" + formatSeconds(duration));
            // Distances above 1000 m are shown as distance / 1000.0, so 2350 gives 2.35km and 3000
            // gives 3.0km, while exactly 1000 stays 1000m. State 0 appends the address; other
            // states end with a trailing separator.
            String text = "";
            if (0 == state) {
                text = distance > 1000 ? distance / 1000.0 + "km | " + formatSeconds(duration)
                        + " | " + bean.getAddress() : distance + "m | " + formatSeconds(duration) + " | " + bean.getAddress();
            } else {
                text = distance > 1000 ? distance / 1000.0 + "km | " + formatSeconds(duration)
                        + " | " : distance + "m | " + formatSeconds(duration) + " | ";
            }
            // This replaces the plain address that initViews put in the same view.
            binding.tvMapDetail.setText(text);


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
    boolean isFirstLoc = true;
    private Marker mMarker;
    private Marker curMarker;
    private BitmapDescriptor bitmapA = BitmapDescriptorFactory.fromResource(R.drawable.location_map);

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        binding = FragmentBaiduMapSearchBinding.inflate(inflater, container, attachToRoot);
        EventBusUtils.register(this);
        return binding.getRoot();
    }

    @Override
    protected void initArgs() {
        // Bundle.getDouble returns 0.0 for a missing key, so absent coordinates put the
        // destination at 0,0.
        double lat = getArguments().getDouble("lat");
        double lng = getArguments().getDouble("long");
        locLatLng = new LatLng(lat, lng);
        // initViews and several handlers dereference bean, so the data argument has to hold a
        // PoiInfo in JSON.
        bean = GsonUtils.fromJson(getArguments().getString("data"), PoiInfo.class);
        // Defaults to 0, the navigate mode.
        state = getArguments().getInt("state", 0);
        // Sends signal "1" when the page opens; onDestroy sends "0".
        sendBluetoothMessage(MsgTag.signal, "1");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Map drawing and locating both resume here. Because the listener stops the client after
        // the first fix, each resume can bring a new fix.
        binding.mapView.onResume();   // 恢复地图绘制
        startLocation();               // 恢复定位
    }

    // 在onStop中停止定位
    @Override
    public void onStop() {
        super.onStop();
        stopLocation();  // 停止定位，节省电量
    }

    // onPause只暂停地图
    @Override
    public void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends signal "0" to pair with the "1" from initArgs, then releases the map, the location
        // listener and the route search. The location client was already stopped in onStop.
        sendBluetoothMessage(MsgTag.signal, "0");
        binding.mapView.onDestroy();
        destroyLocation();
        if (mRoutePlanSearch != null) {
            mRoutePlanSearch.destroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards the bundle so the MapView can store its own state.
        binding.mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews() {
        // Reuses the search layout: the search bar and address controls are hidden, and the
        // location card and return button are shown.
        binding.llMapSearch.setVisibility(View.GONE);
        binding.mapAddaddress.setVisibility(View.GONE);
        binding.mapLocate.setVisibility(View.GONE);
        binding.mapLocation.setVisibility(View.VISIBLE);
        binding.ivReturn.setVisibility(View.VISIBLE);
        BackUtils.topRoundedCorner(binding.mapLocation, 12, getResources().getColor(R.color.cornerColor));
        binding.tvMapDetail.setVisibility(View.VISIBLE);
        // 状态栏占位：动态调整 topMargin
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) binding.ivReturn.getLayoutParams();
        // initTitle makes the status bar translucent, so the back and share buttons are placed the
        // status-bar height plus 5 dp below the top.
        lp.topMargin = getStatusBarHeight() + SizeUtils.dp2px(5f);// 状态栏高度
        binding.ivReturn.setLayoutParams(lp);

        ViewGroup.MarginLayoutParams lp1 = (ViewGroup.MarginLayoutParams) binding.ivShare.getLayoutParams();
        lp1.topMargin = getStatusBarHeight() + SizeUtils.dp2px(5f);// 状态栏高度
        binding.ivShare.setLayoutParams(lp1);
        binding.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link keeps only the authority of Api.lanHost, under an http scheme.
                // appendQueryParameter encodes the name and address, and the destination goes in
                // as lat,lng from locLatLng.
                Uri uri = new Uri.Builder().scheme("http")
                        .encodedAuthority(Uri.parse(com.zg.ailookapp.http.Api.lanHost).getEncodedAuthority())
                        .path("/Agreement/ShareAddress")
                        .appendQueryParameter("GpsAddress", locLatLng.latitude
                                + "," + locLatLng.longitude)
                        .appendQueryParameter("name", bean.getName())
                        .appendQueryParameter("infoaddress", bean.getAddress())
                        .build();
                // The link only goes to the clipboard; nothing is opened or sent from here.
                ClipboardUtils.copyText(uri.toString());
                XToastUtils.info("已经复制地点，请到微信分享给好友");
            }
        });
        binding.tvMapDetail.setText(bean.getAddress());
        binding.tvMapName.setText(bean.getName());
        // In state 0 the button sends the destination to the device as a hand-built JSON string.
        if (state == 0) {
            binding.iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Backslashes are escaped before quotes, so the backslashes added for quotes
                    // are not doubled. latlng comes from bean's location rather than locLatLng,
                    // and String.valueOf turns a null name into the text null.
                    sendBluetoothMessage(MsgTag.navLocation, "{\"latlng\":\"" + bean.getLocation().latitude + "," + bean.getLocation().longitude + "\",\"notes\":\"" + String.valueOf(bean.getName()).replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"poiId\":\"" + bean.getUid() + "\"}");
                }
            });
        } else {
            binding.iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In any non-zero state the button asks for confirmation and, on OK, sends
                    // endNavigation to the device.
                    MessageDialog.build()
                            .setStyle(IOSStyle.style())
                            .setTheme(DialogX.THEME.LIGHT)//设置主题
                            .setBackgroundColor(Color.WHITE)
                            .setTitle("导航")
                            .setMessage("您确定退出导航吗？")
                            .setOkButton("确定")
                            .setOkTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A"))
                                    .setFontSize(14))
                            .setCancelTextInfo(new TextInfo()
                                    .setFontColor(Color.parseColor("#3A3A3A"))
                                    .setFontSize(14))
                            .setMessageTextInfo(new TextInfo()
                                    .setFontColor(Color.parseColor("#666666"))
                                    .setFontSize(14))
                            .setTitleTextInfo(new TextInfo()
                                    .setFontColor(Color.parseColor("#3A3A3A"))
                                    .setFontSize(16))
                            .setCancelButton("取消")
                            .setOkButtonClickListener((baseDialog, v1) -> {
                                // dismiss is called explicitly, so the dialog closes whatever the
                                // listener returns.
                                baseDialog.dismiss();
                                sendBluetoothMessage(MsgTag.operation, "endNavigation");
                                return true;//false会将窗口关闭，true将不关闭
                            })
                            .setMaskColor(Color.parseColor("#80000000"))
                            .show();
                }
            });
        }

        // The text label delegates to the icon, so both use the state-dependent handler set above.
        binding.tvNavi.setOnClickListener(v -> binding.iv2.performClick());

        if (state == 0) {
            binding.iv2.setImageResource(R.drawable.ic_navigator);
            binding.tvNavi.setText("导航");
        } else {
            binding.iv2.setImageResource(R.drawable.ic_navigator_close);
            binding.tvNavi.setText("退出");
        }
        binding.ivReturn.setOnClickListener(v -> {
            popToBack();
        });

        // 初始化百度地图
        if (mBaiduMap == null) {
            // Map setup runs only while mBaiduMap is null, so the listeners, the location layer
            // and the location client are configured once per fragment instance.
            mBaiduMap = binding.mapView.getMap();
            // 设置回调
            mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                }
            });


            // Map clicks, including POI clicks, and marker clicks are routed to this fragment.
            mBaiduMap.setOnMapClickListener(this);
            mBaiduMap.setOnMarkerClickListener(this);

            // 开启地图定位图层
            mBaiduMap.setMyLocationEnabled(true);

            // 设置定位模式
            MyLocationConfiguration config = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL,
                    true,
                    BitmapDescriptorFactory.fromResource(R.mipmap.map_location),0,0);
            // NORMAL mode with direction enabled. Both accuracy colors are 0, which is fully
            // transparent in ARGB. addMarker later replaces this icon with a scaled one.
            mBaiduMap.setMyLocationConfiguration(config);

            // Only creates and configures the location client; startLocation in onResume starts
            // it.
            initLocation();
            UiSettings uiSettings = mBaiduMap.getUiSettings();
            uiSettings.setCompassEnabled(false);
            // 启用手势控制
            uiSettings.setOverlookingGesturesEnabled(true);   // 2D/3D俯视/平视
            uiSettings.setScrollGesturesEnabled(true);        // 拖动
            uiSettings.setZoomGesturesEnabled(true);          // 双击/双指放大缩小
            uiSettings.setRotateGesturesEnabled(true);        // 旋转
            // 隐藏缩放按钮
            binding.mapView.showZoomControls(false);

            // 隐藏比例尺
            binding.mapView.showScaleControl(false);
        }

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
        // Clearing removes every overlay, including the route line, the start and end markers and
        // mMarker, before the bubble is added.
        mBaiduMap.clear();
        Log.i(TAG, mapPoi.getUid() + " " + mapPoi.getName());
        // The bubble text is rendered from a TextView into a marker icon. Tapping it reaches
        // onMarkerClick, which opens walk navigation to that POI.
        TextView textView = new TextView(getActivity());
        textView.setText("到" + mapPoi.getName() + "去");
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK); // 根据需要设置文字颜色
        textView.setBackgroundResource(R.drawable.custom_info_bubble); // 设置气泡背景
        // 使用自定义TextView作为图标
        MarkerOptions option = new MarkerOptions()
                .position(mapPoi.getPosition())
                .icon(BitmapDescriptorFactory.fromView(textView));

        mBaiduMap.addOverlay(option);
    }

    /**
     * Walking navigation starts from beginLatLng, the phone's fix, and ends at the clicked
     * marker. An exception from the launch is shown as a prompt to install the Baidu Map app.
     * Overlays are cleared either way, and false is returned.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {

        NaviParaOption para = new NaviParaOption()
                .startPoint(beginLatLng)
                .endPoint(marker.getPosition());
        try {
            BaiduMapNavigation.openBaiduMapWalkNavi(para, getActivity());
        } catch (Exception e) {
            XToastUtils.info("请先安装百度地图APP");
        }
        mBaiduMap.clear();
        return false;
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Jumps to the location at zoom 16 without animation.
     */
    private void moveMapCenterTo(LatLng location) {
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder()
                        .target(location)
                        .zoom(16)  // 缩放级别
                        .build());

        mBaiduMap.setMapStatus(mapStatusUpdate);
    }

    @Override
    protected TitleBar initTitle() {
        // 透明状态栏，使用浅色模式状态栏，不显示标题栏
        StatusBarUtils.translucent(getActivity(), 0);
        // Dark status-bar icons over the translucent bar; returning null shows no title bar.
        StatusBarUtils.setStatusBarLightMode(getActivity());
        return null;
    }

    private int getStatusBarHeight() {
        // Looks up the platform dimension by name. It returns 0 when the resource is absent, and
        // the buttons then get only the 5 dp margin.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    private void initLocation() {
        try {
            // 开启地图定位图层
            mBaiduMap.setMyLocationEnabled(true);

            // 定位初始化
            mLocClient = new LocationClient(getActivity());

            // 设置定位参数
            LocationClientOption option = getDefaultOption();
            mLocClient.setLocOption(option);
            // 注册定位监听器
            mLocClient.registerLocationListener(locationListener);
        } catch (Exception e) {
            // A failure here is only printed and can leave mLocClient null, which startLocation
            // and stopLocation both check for.
            e.printStackTrace();
        }
    }

    /**
     * The search object and its listener are created on first use and then reused. Results arrive
     * in listener.onGetWalkingRouteResult.
     */
    private void startWalkingRouteSearch(LatLng location, LatLng latLng) {
        if (mRoutePlanSearch == null) {
            mRoutePlanSearch = RoutePlanSearch.newInstance();
            mRoutePlanSearch.setOnGetRoutePlanResultListener(listener);
        }
        PlanNode startNode = PlanNode.withLocation(location);
        PlanNode endNode = PlanNode.withLocation(latLng);

        WalkingRoutePlanOption option = new WalkingRoutePlanOption()
                .from(startNode)
                .to(endNode);

        mRoutePlanSearch.walkingSearch(option);
    }

    /**
     * Two points or fewer are used as they are. Otherwise a point is dropped if it lies in the
     * outer 8% of the box on any side; for example, latitudes from 30.00 to 30.10 give a padding
     * of 0.008, so only 30.008 to 30.092 is kept.
     */
    private LatLngBounds cleanBounds(List<LatLng> points) {
        if (points.size() <= 2) {
            // 点太少，直接使用所有点
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng point : points) {
                builder.include(point);
            }
            return builder.build();
        }

        // 找到边界内的点（排除极端远的点）
        double minLat = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE;
        double maxLng = -Double.MAX_VALUE;

        for (LatLng point : points) {
            minLat = Math.min(minLat, point.latitude);
            maxLat = Math.max(maxLat, point.latitude);
            minLng = Math.min(minLng, point.longitude);
            maxLng = Math.max(maxLng, point.longitude);
        }

        // 计算边界框的尺寸
        double latRange = maxLat - minLat;
        double lngRange = maxLng - minLng;

        // 收缩边界，排除最外围8%的点
        double shrinkFactor = 0.08;
        double latPadding = latRange * shrinkFactor;
        double lngPadding = lngRange * shrinkFactor;

        LatLngBounds.Builder cleanedBuilder = new LatLngBounds.Builder();
        int pointsInside = 0;

        for (LatLng point : points) {
            // 判断点是否在收缩后的边界内
            boolean insideLat = point.latitude >= (minLat + latPadding) &&
                    point.latitude <= (maxLat - latPadding);
            boolean insideLng = point.longitude >= (minLng + lngPadding) &&
                    point.longitude <= (maxLng - lngPadding);

            if (insideLat && insideLng) {
                cleanedBuilder.include(point);
                pointsInside++;
            }
        }

        // 如果内部点太少，回退到原始边界
        if (pointsInside < 2) {
            // With fewer than two points left, the full set is used again, so the bounds still
            // have some extent.
            cleanedBuilder = new LatLngBounds.Builder();
            for (LatLng point : points) {
                cleanedBuilder.include(point);
            }
        }

        return cleanedBuilder.build();
    }

    /**
     * 按给定边界缩放地图，MapView 尚未测量完成时延迟重试
     */
    private void zoomToRoute(LatLngBounds bounds) {
        // A null bounds or a null map makes this call do nothing.
        if (bounds != null && mBaiduMap != null) {
            // 确保MapView已经测量完成
            MapView mapView = binding.mapView;
            mapView.post(() -> {
                // Before layout the MapView can be 0 wide or tall, so the call re-posts itself
                // every 80 ms until it has a size.
                if (mapView.getWidth() == 0 || mapView.getHeight() == 0) {
                    // 如果宽高为0，延迟执行
                    mapView.postDelayed(() -> zoomToRoute(bounds), 80);
                    return;
                }
                // 左、上、右、下边距
                int paddingLeft = SizeUtils.dp2px(40);
                int paddingTop = SizeUtils.dp2px(120);
                int paddingRight = SizeUtils.dp2px(40);
                int paddingBottom = SizeUtils.dp2px(240);

                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(
                        bounds, paddingLeft, paddingTop, paddingRight, paddingBottom));
            });
        }
    }

    private void startLocation() {
        try {
            // The null check covers a failed initLocation; start errors are only printed.
            if (mLocClient != null) {
                mLocClient.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
     * Only unregisters the listener and drops the client; stopping is done in onStop.
     */
    private void destroyLocation() {
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(locationListener);
            mLocClient = null;
        }
    }

    /**
     * 设置定位参数
     */
    private LocationClientOption getDefaultOption() {
        // A 10 s scan span asks for repeated fixes. The listener stops the client after the first
        // usable fix, but after later restarts fixes keep arriving every 10 s until onStop.
        LocationClientOption option = new LocationClientOption();

        // 设置定位模式
        // Hight_Accuracy: 高精度（GPS+网络）
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        // 设置坐标系
        // gcj02：国测局经纬度坐标系（火星坐标系）
        option.setCoorType("gcj02");

        // 设置定位间隔，单位：毫秒
        option.setScanSpan(10000);  // 10秒

        // 是否需要GPS定位
        option.setOpenGps(true);

        option.setLocationNotify(false);

        // 是否需要地址信息
        option.setIsNeedAddress(true);  // 需要返回地址信息

        // 是否需要位置语义化结果
        option.setIsNeedLocationDescribe(false);

        // 是否需要设备方向信息
        option.setNeedDeviceDirect(false);

        // 设置Wi-Fi缓存超时时间
        option.setWifiCacheTimeOut(5 * 60 * 1000);  // 5分钟

        // 首次定位速度优先
        option.setFirstLocType(LocationClientOption.FirstLocType.SPEED_IN_FIRST_LOC);

        return option;
    }

    /**
     * 将秒数格式化为 Xh、Xh Y分钟 或 Y分钟
     */
    public String formatSeconds(long seconds) {
        // 计算总分钟数、小时数和剩余分钟数
        long totalMinutes = seconds / 60;
        // Seconds are truncated to whole minutes. For example, 3725 gives 62 minutes, shown as
        // 1h2分钟; 7200 gives 2h; anything under 60 gives 0分钟.
        long hours = totalMinutes / 60;
        long minutes = totalMinutes % 60;
        if (hours > 0) {
            // 大于等于1小时
            if (minutes > 0) {
                // 有分钟，如 5h35分钟
                return hours + "h" + minutes + "分钟";
            } else {
                // 整小时，如 5h
                return hours + "h";
            }
        } else {
            // 小于1小时
            return minutes + "分钟";
        }
    }

    /**
     * Runs on the main thread, so it can touch binding views directly. Only device-message events
     * are handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEvent(BleEvent bleEvent) {

        XLogUtils.ld(TAG, "msgEvent 接收：" + bleEvent.toString());
        if (bleEvent.getCode() == BleClientService.MSG_DEV_MESSAGE) {
            //接受到蓝牙设备消息
            ControlModel controlModel = bleEvent.getControlModel();
            XLogUtils.ld(TAG, "msgEvent 接收：" + controlModel.toString());
            switch (controlModel.getMsgTag()) {
                case MsgTag.signal:
                    SignalModel signalModel = GsonUtils.fromJson(controlModel.getMsg(), SignalModel.class);
                    // State 0 shows the weak-signal icon and any other value the normal one, and
                    // the content description changes with the icon.
                    if (signalModel.getState() == 0) {
                        binding.mapSignalState.setVisibility(View.VISIBLE);
                        binding.mapSignalState.setImageResource(R.drawable.ic_map_satellite_weak);
                        binding.mapSignalState.setContentDescription("当前设备GPS信号弱");
                    } else {
                        binding.mapSignalState.setVisibility(View.VISIBLE);
                        binding.mapSignalState.setImageResource(R.drawable.ic_map_satellite_better);
                        binding.mapSignalState.setContentDescription("当前设备GPS信号正常");
                    }
                    // latlng is lat,lng text; for example, 30.5,114.3 becomes latitude 30.5 and
                    // longitude 114.3. The first such message creates curMarker, and later ones
                    // move it.
                    if (!signalModel.getLatlng().isEmpty() && signalModel.getLatlng().contains(",")) {
                        String[] strings = signalModel.getLatlng().split(",");
                        LatLng curLatLng = new LatLng(Double.parseDouble(strings[0]), Double.parseDouble(strings[1]));
                        if (curMarker == null) {
                            MarkerOptions markerOptions = new MarkerOptions()
                                    .position(curLatLng)
                                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location))
                                    .title("当前位置");

                            // 添加标记到地图
                            curMarker = (Marker) mBaiduMap.addOverlay(markerOptions);
                        } else {
                            curMarker.setPosition(curLatLng);
                        }
                    }
                    break;
                case MsgTag.tipMsg:

                    // tipMsg carries a nested BleEvent as JSON, and its code selects the outcome.
                    BleEvent bleEvent1 = GsonUtils.fromJson(controlModel.getMsg(), BleEvent.class);
                    // Code 1040 saves the destination to history, posts a close event and leaves
                    // the page. 1041 shows the message in a toast, and 1042 only leaves the page.
                    if (bleEvent1.getCode() == 1040) {
                        String metaList = SPUtils.getInstance().getString("locHistory");
                        List<PoiInfo> poiInfos = new ArrayList<>();
                        MapHistory mapHistory = null;
                        if (!TextUtils.isEmpty(metaList)) {
                            // Existing history comes from the locHistory preference. An entry
                            // counts as the same place only when both uid and name match, and only
                            // then is bean not appended.
                            mapHistory = GsonUtils.fromJson(metaList, MapHistory.class);
                            poiInfos.addAll(mapHistory.getSearchBeans());
                            String uid = bean.getUid();
                            boolean hasMatch = false;

                            for (int i = 0; i < poiInfos.size(); i++) {
                                if (poiInfos.get(i).getUid().equals(uid)) {
                                    if (poiInfos.get(i).getName().equals(bean.getName())) {
                                        hasMatch = true;
                                        break;
                                    }
                                }
                            }

                            if (!hasMatch) {
                                poiInfos.add(bean);
                                mapHistory.setSearchBeans(poiInfos);
                            }
                        } else {
                            // With no stored history, a new MapHistory starts with bean as its
                            // only entry.
                            mapHistory = new MapHistory();
                            poiInfos.add(bean);
                            mapHistory.setSearchBeans(poiInfos);
                        }
                        // The history is written back even when no entry was added.
                        SPUtils.getInstance().put("locHistory", GsonUtils.toJson(mapHistory));
                        // The plain string event goes to other subscribers before this page pops
                        // itself.
                        EventBusUtils.post("关闭所有");
                        popToBack();
                    } else if (bleEvent1.getCode() == 1041) {
                        XToastUtils.info("导航失败" + bleEvent1.getMessage());
                    } else if (bleEvent1.getCode() == 1042) {
                        popToBack();
                    }

                    break;
            }
        }
    }

    /**
     * Registration happens with each new view and unregistration in onDestroyView, because the
     * handlers write to binding views.
     */

    @Override
    public void onDestroyView() {
        EventBusUtils.unregister(this);  // 注销事件订阅，避免内存泄漏
        super.onDestroyView();
    }

    /**
     * The guard checks the passed fix for an exact 0.0 coordinate, while the marker itself is
     * placed at locLatLng.
     */
    public void addMarker(LatLng location) {
        if (location.latitude == 0.0 || location.longitude == 0.0)
            return;
        // 1. 加载定位图标
        Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.map_location);
        // 目标尺寸（24dp）
        int targetSize = SizeUtils.dp2px(24);
        // 缩放 Bitmap 到固定大小
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, targetSize, targetSize, true);

        // 2. 创建 BitmapDescriptor
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(scaledBitmap);

        // 3. 更新定位配置
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL,
                true,
                descriptor,
                0,  // accuracy 圆圈填充色
                0   // accuracyBorder 圆圈边框色
        );
        // The icon scaled to 24 dp square becomes both the my-location icon and mMarker's icon.
        // Keeping the Marker lets the location listener move it on each fix.
        mBaiduMap.setMyLocationConfiguration(config);

        // 4. 更新Marker
        mMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
                .position(locLatLng)
                .icon(descriptor));


    }

    @Override
    protected void initListeners() {

    }
}
