/*
 * Shows a map centred on the phone's position and exchanges messages with a connected device
 * through sendBluetoothMessage and EventBus events. onCreate registers for events and sends the
 * navigation-state request and signal "1". initViews sets up the map and starts the location
 * client. Each accepted fix updates locLatLng and city, which the search dialog and the address
 * page read, and places or moves a marker. Device messages either open the navigation page once or
 * update the GPS signal icon. onDestroy stops location and sends signal "0".
 */
package com.zg.ailookapp.fragment.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.event.EventBusUtils;
import com.qualara.commoncore.log.XLogUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.base.BaseFragment;
import com.zg.ailookapp.databinding.FragmentBaiduMapNavBinding;
import com.zg.ailookapp.dialog.BaiduMapDialog;
import com.zg.ailookapp.fragment.home.LocationFragment;
import com.zg.ailookapp.fragment.home.MapTrajectoryFragment;
import com.zg.ailookapp.model.BleEvent;
import com.zg.ailookapp.model.ControlModel;
import com.zg.ailookapp.model.MsgTag;
import com.zg.ailookapp.model.NaviStateModel;
import com.zg.ailookapp.model.SignalModel;
import com.zg.ailookapp.utils.SizeUtils;
import com.zg.ailookapp.service.BleClientService;

import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Page(extra = R.mipmap.ic_widget_map,name = "地图导航123")
public class BaiduMapNavFragment extends BaseFragment implements View.OnClickListener {
    FragmentBaiduMapNavBinding binding;
    private MapView mMapView ;
    private BaiduMap mBaiduMap ;
    private LocationClient mLocClient;
    private boolean isLocation = false;
    private Marker mMarker;
    /**
     * Default position and city handed to the search dialog and the address page until the first
     * accepted fix replaces them.
     */
    private LatLng locLatLng=new LatLng(39.904030, 116.407525);
    private String city="北京";
    private BaiduMapDialog mapDialog;
    /**
     * Lets only the first tag-"50" message be acted on; nothing in this class resets it.
     */
    private AtomicBoolean isJump=new AtomicBoolean(false);

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        binding = FragmentBaiduMapNavBinding.inflate(inflater, parent, attachToParent);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown releases the marker descriptor, stops the location client and turns off the
        // location layer. It then sends signal "0" to match the "1" from onCreate and unregisters
        // from EventBus, and the map view is destroyed last.
        bitmapA.recycle();
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);

        sendBluetoothMessage(MsgTag.signal, "0");
        EventBusUtils.unregister(this);
        binding.mapView.onDestroy();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //使用SDK功能之前先同意隐私政策
        SDKInitializer.setAgreePrivacy(requireActivity().getApplicationContext(), true);
        LocationClient.setAgreePrivacy(true);

        // Pairs with the unregister in onDestroy; both msgEvent overloads receive their events on
        // the main thread.
        EventBusUtils.register(this);

        sendBluetoothMessage(MsgTag.operation, "getNavState");
        sendBluetoothMessage(MsgTag.signal, "1");

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards saved state to the map view, as onResume, onPause and onDestroy also forward
        // their lifecycle calls to it.
        binding.mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews() {
        // 获取地图控制对象
        mMapView = binding.mapView;
        mBaiduMap = binding.mapView.getMap();
        // Starts at a fixed point at zoom 16 so a map shows before any fix; the first accepted fix
        // animates to the real position.
        MapStatus.Builder builder1 = new MapStatus.Builder();
        LatLng ll = new LatLng(39.915071, 116.403907);
        builder1.target(ll).zoom(16.0f);
        MapStatusUpdate mapStatusUpdate1 = MapStatusUpdateFactory.newMapStatus(builder1.build());
        mBaiduMap.setMapStatus(mapStatusUpdate1);

        MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        MyLocationConfiguration config = new MyLocationConfiguration.Builder(
                locationMode,   // 定位模式
                true            // 是否允许显示方向信息
        )
                .setArrow(null)
                .setArrowSize(0.6f)
                .setCustomMarker(bitmapA)       // 自定义定位图标
                .setMarkerSize(2.2f)  // 定位图标大小
                .setAnimation(true)    // 是否启用平滑动画
                .setMarkerRotation(false) // 是否根据定位方向旋转图标
                .build();
        mBaiduMap.setMyLocationConfiguration(config);

        //不显示地图上的缩放控件
        binding.mapView.showZoomControls(false);

        // Any exception from initLocation is rethrown unchecked, so view setup fails instead of
        // running without mLocClient, which onDestroy and the locate button use.
        try {
            // 初始化定位
            initLocation();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        binding.llMapSearch.setRadius(SizeUtils.dp2px(10f));
        binding.llMapSearch.setBackgroundColor(Color.WHITE);
        // Pushes the search bar below the translucent status bar: top margin = status-bar height +
        // 5dp, e.g. 72px + 15px = 87px at density 3.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.llMapSearch.getLayoutParams();
        layoutParams.topMargin = getStatusBarHeight()+ SizeUtils.dp2px(5);
        binding.llMapSearch.setLayoutParams(layoutParams);
        // Only the text entry stays visible; tapping it or the bar opens the search dialog.
        binding.ibSearch.setVisibility(View.GONE);
        binding.mapSearch.setVisibility(View.GONE);
        binding.tvMapSearch.setVisibility(View.VISIBLE);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEvent(String s) {
        XLogUtils.d(s);
        // "关闭地图" just leaves the page; "关闭所有" first hides an open search dialog so it isn't left
        // showing after the pop.
        if(s.equals("关闭地图")) {
            popToBack();
        }else if(s.equals("关闭所有")){
            Log.i(TAG, "msgEvent: "+(mapDialog==null));
            if(mapDialog!=null&&mapDialog.isShowing()){
                mapDialog.hideDialog();
            }
            popToBack();
        }
    }

    @Override
    protected void initListeners() {
        binding.llMapSearch.setOnClickListener(this);
        binding.tvMapSearch.setOnClickListener(this);
        binding.mapReturn.setOnClickListener(this);
        binding.mapLocate.setOnClickListener(this);
        binding.mapAddaddress.setOnClickListener(this);
        binding.mapTrajectory.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_map_search:
            case R.id.tv_map_search:
                // Each tap builds a new dialog seeded with the last known city and coordinates,
                // either the defaults or the latest fix; the text it returns is only logged.
                mapDialog = new BaiduMapDialog(requireContext(),city, locLatLng.latitude, locLatLng.longitude);
                mapDialog.setOnSureListener(new BaiduMapDialog.OnSureListener() {
                    @Override
                    public void onInput(String address) {
                        if(!TextUtils.isEmpty(address)){
                            Log.i(TAG, "onInput: 搜索结果="+address);
                        }
                    }
                });
                mapDialog.showDialog();
                break;
            case R.id.map_addaddress:
                // The address page receives the current coordinates as JSON under the key
                // "location".
                openNewPage(LocationFragment.class,"location", GsonUtils.toJson(locLatLng));
                break;
            case R.id.map_locate:
                // The client is set to single-shot, so restarting it requests a fresh fix; the
                // callback then moves the marker and recentres the map.
                mLocClient.start();
                break;
            case R.id.map_return:
                popToBack();
                break;
            case R.id.map_trajectory:
                openNewPage(MapTrajectoryFragment.class);
                break;
        }

    }


    @Override
    protected TitleBar initTitle() {

        // Returning null leaves the page without a title bar, so the map reaches up behind the
        // translucent status bar.
        StatusBarUtils.translucent(getActivity(), 0);
        StatusBarUtils.setStatusBarLightMode(getActivity());
        return null;
    }


    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension "status_bar_height"; if it isn't found the id is 0 and
        // the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEvent(BleEvent event) {
        XLogUtils.ld(TAG, "msgEvent 接收：" + event.toString());
        // Only device messages are handled; within them only tag "50" and MsgTag.signal act, and
        // other tags are ignored.
        switch (event.getCode()) {
            case BleClientService.MSG_DEV_MESSAGE:
                ControlModel controlModel = event.getControlModel();
                XLogUtils.ld(TAG, "msgEvent 接收：" + controlModel.toString());
                switch (controlModel.getMsgTag()) {
                    case "50":
                        // The flag is set before the empty check, so the first tag-"50" message
                        // uses up the one-shot even if its body is empty or its navState is 0.
                        if(isJump.get())return;
                        isJump.set(true);
                        if(TextUtils.isEmpty(controlModel.getMsg()))return;
                        NaviStateModel navStateModel = GsonUtils.fromJson(controlModel.getMsg(), NaviStateModel.class);
                        // Only a non-zero navState opens the page; the state value itself is
                        // passed on under "state".
                        if(navStateModel!=null&&navStateModel.getNavState()!=0){
                            Bundle bundle = new Bundle();
                            // Both strings are split on the comma, first part latitude: latlng
                            // "31.23,121.47" gives lat 31.23 and long 121.47, and loclatlng fills
                            // blat and blong the same way.
                            String str = navStateModel.getLatlng();
                            bundle.putDouble("lat", Double.parseDouble(str.split(",")[0]));
                            bundle.putDouble("long", Double.parseDouble(str.split(",")[1]));
                            bundle.putDouble("blat", Double.parseDouble(navStateModel.getLoclatlng().split(",")[0]));
                            bundle.putDouble("blong", Double.parseDouble(navStateModel.getLoclatlng().split(",")[1]));
                            bundle.putString("add", navStateModel.getNotes());
                            bundle.putInt("state", navStateModel.getNavState());
                            Log.i(TAG, "msgEvent: 打开的路线规划");
                            // Opens the page registered under the name "地图导航" with these
                            // arguments.
                            openNewPage("地图导航",bundle);
                        }
                        break;
                    case MsgTag.signal:
                        SignalModel signalModel = GsonUtils.fromJson(controlModel.getMsg(), SignalModel.class);
                        if(signalModel==null)break;
                        // State 0 shows the weak-satellite icon; any other value shows the normal
                        // one. Each icon gets a matching content description for screen readers.
                        if(signalModel.getState()==0){
                            binding.mapSignalState.setVisibility(View.VISIBLE);
                            binding.mapSignalState.setImageResource(R.drawable.ic_map_satellite_weak);
                            binding.mapSignalState.setContentDescription("当前设备GPS信号弱");
                        }else{
                            binding.mapSignalState.setVisibility(View.VISIBLE);
                            binding.mapSignalState.setImageResource(R.drawable.ic_map_satellite_better);
                            binding.mapSignalState.setContentDescription("当前设备GPS信号正常");
                        }
                        break;
                }
                break;
        }
    }


    /**
     * Must run after initViews assigns mBaiduMap, since it enables the location layer on it. Fixes
     * are delivered to MyLocationListener after start().
     */
    public void initLocation() throws Exception {
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 初始化定位
        mLocClient = new LocationClient(requireContext());
        //定位数据回调
        MyLocationListener myListener = new MyLocationListener();
        mLocClient.registerLocationListener(myListener);
        //定位参数
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);                          // 开启 GPS
        option.setOpenGnss(true);

        option.setCoorType("gcj02");                      // 国测局坐标
        // With single-shot mode each start() yields one fix, which is why the locate button calls
        // start() again.
        option.setOnceLocation(true);           // 单次定位
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        option.setLocationNotify(true);

// 首次定位速度优先
        option.setFirstLocType(LocationClientOption.FirstLocType.SPEED_IN_FIRST_LOC);
        option.setWifiCacheTimeOut(30 * 1000);       // WiFi 缓存超时时间（毫秒）
        option.disableCache(false);                      // 是否禁用缓存（false=启用缓存，true=禁用缓存）

        mLocClient.setLocOption(option);
        mLocClient.start();
    }


    // 定义图标
    private BitmapDescriptor bitmapA = BitmapDescriptorFactory.fromResource(R.drawable.location_map);

    /**
     * Stays true until the first accepted fix, which centres the map, builds a 38dp icon and adds
     * the marker; later fixes only move the marker.
     */
    boolean isFirstLoc = true; // 是否首次定位
    public void addMarker(LatLng point) {
        // A coordinate of exactly 0 on either axis counts as no position, e.g. (0, 116.4) adds
        // nothing.
        if(point.latitude==0||point.longitude==0)return;
        MarkerOptions ooA = new MarkerOptions()
                .position(point)
                .yOffset(0)
                .icon(bitmapA)
                .scaleX(0.8f)
                .scaleY(0.8f)
                .draggable(true);

        //将Marker添加到地图上
        mMarker = (Marker) (mBaiduMap.addOverlay(ooA));
    }



    //定位回调监听
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // mMapView is assigned only in initViews, so callbacks arriving before view setup are
            // ignored.
            if (location == null || mMapView == null) {
                return;
            }
            //获取定位类型、定位错误返回码
            int error = location.getLocType();
            String ss = location.getLocationID();
            // 打印所有可用定位信息
            Log.i(TAG, "=== 定位回调 ===");
            Log.i(TAG, "locType: " + error + " (" + getLocTypeDescription(error) + ")");
            Log.i(TAG, "latitude: " + location.getLatitude());
            Log.i(TAG, "longitude: " + location.getLongitude());
            Log.i(TAG, "locationID: " + ss);
            Log.i(TAG, "radius(精度): " + location.getRadius() + "m");
            Log.i(TAG, "address: " + location.getAddrStr());

            // Code 70 gets its own permission message. Beyond that, only 61, 65, 66, 68 and 161
            // pass; every other code is logged with its getLocTypeDescription text and the fix is
            // dropped.
            if (error == 70) {
                Log.e(TAG, "定位失败：无定位权限，请检查权限设置");
                return;
            }
            if (error != 61 && error != 65 && error != 66 && error != 68 && error != 161) {
                Log.e(TAG, "定位失败：" + getLocTypeDescription(error));
                return;
            }
            //设置定位数据
            MyLocationData locationData = new MyLocationData.Builder()
                    .direction(location.getDirection())//设置定位的方向
                    .latitude(location.getLatitude())//设置定位此时的纬度
                    .longitude(location.getLongitude())//设置定位此时的经度
                    .build();
            // 需要同时设置变量
            locLatLng=new LatLng(location.getLatitude(),location.getLongitude());
            // Updated on every accepted fix before drawing, so the search dialog and the address
            // page always get the latest values.
            city=location.getCity();
            mBaiduMap.setMyLocationData(locationData);//将定位数据显示在地图上

            //首次定位时移动地图到当前位置
            if (isFirstLoc && error != 70) {
                isFirstLoc = false;  // 标记：已定位成功
                //设置地图当前中心的状态（地图中心点的经纬度，地图的缩放级别）
                LatLng ll = new LatLng(
                        location.getLatitude(),
                        location.getLongitude()
                );
                // The first fix animates the camera to the position at zoom 16, the same zoom
                // initViews used.
                MapStatus.Builder builder1 = new MapStatus.Builder();
                builder1.target(ll).zoom(16.0f);
                //将地图设置更新一下
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder1.build()));
                //再添加大头针

                // 加载原始图片
                Bitmap originalBitmap = BitmapFactory.decodeResource(
                        getResources(),
                        R.drawable.location_map
                );

                // 缩放到 38dp
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                        originalBitmap,
                        SizeUtils.dp2px(38),
                        SizeUtils.dp2px(38),
                        false
                );
                // Replaces bitmapA with a 38dp copy of the same drawable, e.g. 114×114px at
                // density 3, so addMarker draws the scaled icon. The location layer keeps the
                // descriptor it was given in initViews.
                bitmapA=BitmapDescriptorFactory.fromBitmap(scaledBitmap);
                LatLng p = new LatLng(location.getLatitude(), location.getLongitude());
                addMarker(p);


            }
            // On the first fix this runs right after addMarker, setting the same point again.
            // Later fixes move the marker and pan without changing the zoom.
            if (mMarker != null) {
                //让当前位置移动到中间
                mMarker.setPosition(new LatLng(location.getLatitude(),
                        location.getLongitude()));//如果有大头针，那么更新大头针的位置
                mBaiduMap.animateMapStatus(//更新地图中心位置到大头针的位置
                        MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(),
                                location.getLongitude())));
            }
        }

        // 记录定位诊断信息
        @Override
        public void onLocDiagnosticMessage(int i, int i1, String s) {
            super.onLocDiagnosticMessage(i, i1, s);
            // Diagnostic callbacks are only logged and do not affect the map.
            Log.w(TAG, "定位诊断: locType=" + i + ", diagnosticType=" + i1 + ", message=" + s);
        }
    }



    /**
     * Turns the location type codes logged and checked in onReceiveLocation into Chinese
     * descriptions; any code not listed returns "未知错误码".
     */
    private String getLocTypeDescription(int locType) {
        switch (locType) {
            case 61: return "GPS定位成功";
            case 62: return "定位失败，无法获取有效定位依据";
            case 63: return "网络异常，没有成功向服务器发起请求";
            case 65: return "定位缓存的结果";
            case 66: return "离线定位结果";
            case 67: return "离线定位失败";
            case 68: return "网络连接失败";
            case 70: return "无定位权限";
            case 161: return "网络定位成功";
            case 162: return "请求串密文解析失败";
            case 167: return "服务端定位失败";
            case 505: return "AK不存在或者非法";
            default: return "未知错误码";
        }
    }

}
