/*
 * Shows the Discover tab as a vertical list of thirteen AI features and opens the page for
 * whichever one is tapped. Each row is one "title@@subtitle" string in list and is paired by index
 * with an icon in images. Some features first check camera or microphone permission, then ask the
 * server through judge whether the user has enough points. Creating the fragment also starts a
 * single high-accuracy Baidu location request, whose listener stores the city in SPUtils. After
 * the list is set up, the new-user dialog may be shown.
 */
package com.zg.ailookapp.fragment.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.libasr.IatUtils;
import com.qualara.commoncore.store.SPUtils;
import com.qualara.smoothhttp.SmoothHttpThrowable;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xrouter.utils.TextUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.databinding.FragmentFindBinding;
import com.zg.ailookapp.dialog.NewUserDialog;
import com.zg.ailookapp.fragment.ai.AiIatFragment;
import com.zg.ailookapp.fragment.ai.E2EFragment;
import com.zg.ailookapp.fragment.ai.TlFragment;
import com.zg.ailookapp.fragment.ai.audio2video.V2AChooseFragment;
import com.zg.ailookapp.fragment.ai.draw.DrawFragment;
import com.zg.ailookapp.fragment.ai.music.MusicFragment;
import com.zg.ailookapp.fragment.ai.music.MusicSeparationFragment;
import com.zg.ailookapp.fragment.ai.video2audio.Audio2VideoFragment;
import com.zg.ailookapp.fragment.ai.word.WordFragment;
import com.zg.ailookapp.fragment.base.AppHomeFragment;
import com.zg.ailookapp.fragment.find.QRCodeFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.UserInfo;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.ExoPlayerKit;
import com.zg.ailookapp.utils.UserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@Page(name = "发现", anim = CoreAnim.none)
public class FindFragment extends AppHomeFragment{
    /**
     * Built by getAdapter over the same list instance, so rows reflect whatever initViews added to
     * list.
     */
    protected BaseQuickAdapter<String, BaseViewHolder> adapter;
    FragmentFindBinding binding;

    /**
     * Filled in initViews; the click handler and the adapter both index into it, so its order
     * decides which page each position opens.
     */
    private List<String> list = new ArrayList<>();

    /**
     * Matched to list by index: the icon for row n is images[n], so both must keep the same order
     * and the same count (13 each).
     */
    private int[] images = new int[]{R.mipmap.find_aichat, R.mipmap.find_videochat, R.mipmap.find_voicechat,
            R.mipmap.find_trafficlight, R.mipmap.find_aipainting, R.mipmap.find_musiccomposition,
            R.mipmap.find_extraction, R.mipmap.find_textrecognition, R.mipmap.find_convertvoice, R.mipmap.find_converttext,
            R.mipmap.find_convertvideo, R.mipmap.find_vconvertvoice, R.mipmap.find_qrcode};


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        binding = FragmentFindBinding.inflate(inflater, container, attachToRoot);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        BackUtils.allRoundedCorner(binding.rv, 6, -1);

        list.add("AI聊天@@输入问题或分享日常，AI助手为你解答！");
        list.add("视频聊天@@开启视频对话，识别周围环境");
        list.add("语音聊天@@开口提问、分享想法，实时语音回应");
        list.add("红绿灯识别@@开启相机识别并播报红绿灯");
        list.add("AI绘图@@输入画面描述或关键词，生成个性化作品");
        list.add("音乐创作@@输入音乐想法，开启创作之旅");
        list.add("人声/伴奏提取@@轻松分离人声、伴奏、钢琴等");
        list.add("在线文字识别@@快速识别图片中的文字");
        list.add("文本转语音@@快速识别文字并转化为语音，支持预览");
        list.add("语音转文本@@支持翻译");
        list.add("音频转视频@@支持设置视频背景");
        list.add("视频转音频@@支持导出MP3/WAV两种格式");
        list.add("二维码生成与识别@@二维码生成与识别");


        // The adapter is created after the list is filled, and the listener is attached before the
        // adapter is set on the RecyclerView.
        adapter = getAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Splitting "AI聊天@@输入问题…" on a single "@" gives "AI聊天", "" and the subtitle, so
                // element 0 is the title; only cases 8 and 9 use it, passing the title to
                // openNewPage.
                String name = list.get(position).split("@")[0];
                switch (position) {
                    case 0://AI聊天
                        // The check is judge with this feature's abbreviation, and the action
                        // opens the chat page.
                        openIfEnoughPoints(() -> judge("ASR-kdxf"), () -> openNewPage(AiIatFragment.class));
                        break;
                    case 1://视频聊天
                        // Video chat needs both the camera and the microphone. A missing
                        // permission triggers one request and returns without opening anything, so
                        // the camera is requested first and the microphone on a later tap.
                        if (!checkCameraPermission()) {
                            requestPermissionCamera();
                            return;
                        }

                        if (!checkRecordPermission()) {
                            requestPermissionRecord();
                            return;
                        }

                        openIfEnoughPoints(() -> judge("tpms-db"), () -> openNewPage(E2EFragment.class));

                        break;
                    case 2://语音聊天
                        if (!checkRecordPermission()) {
                            requestPermissionRecord();
                            return;
                        }
                        // Voice chat reuses E2EFragment and passes "isCall" = true to select its
                        // voice mode; only the microphone is checked.
                        openIfEnoughPoints(() -> judge("zxlt-ds-ddd"), () -> openNewPage(E2EFragment.class, "isCall", true));
                        break;
                    case 3://红绿灯识别
                        if (!checkCameraPermission()) {
                            requestPermissionCamera();
                            return;
                        }
                        openIfEnoughPoints(() -> judge("hldsb-v1"), () -> openNewPage(TlFragment.class));

                        break;
                    case 4://AI绘图
                        // Drawing, music creation, separation, audio/video conversion and QR code
                        // open directly, with no permission or points check here.
                        openNewPage(DrawFragment.class);
                        break;
                    case 5://音乐创作
                        openNewPage(MusicFragment.class);
                        break;
                    case 6://人声伴奏提取
                        openNewPage(MusicSeparationFragment.class);
                        break;
                    case 7://在线文字识别
                        if (!checkCameraPermission()) {
                            requestPermissionCamera();
                            return;
                        }
                        openIfEnoughPoints(() -> judge("tpms-db"), () -> openNewPage(WordFragment.class));

                        break;
                    case 8://文本转语音
                        openNewPage(name);
                        break;
                    case 9://语音转文本
                        openNewPage(name);
                        break;
                    case 10://音频转视频
                        openNewPage(Audio2VideoFragment.class);
                        break;
                    case 11://视频转音频
                        openNewPage(V2AChooseFragment.class);
                        break;
                    case 12://二维码生成与识别
                        openNewPage(QRCodeFragment.class);
                        break;

                }
            }
        });

        // The LayoutManager is set after the adapter; both are needed before rows are laid out.
        binding.rv.setAdapter(adapter);

        binding.rv.setLayoutManager(new LinearLayoutManager(requireContext()));

        // Runs once the list is ready, so the dialog may show over the Discover list.
        judgeNewUser();

    }

    private BaseQuickAdapter<String, BaseViewHolder> getAdapter() {
        return new BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_find, list) {

            @Override
            protected void convert(BaseViewHolder holder, String s) {
                // Assumes every entry contains "@@"; without it split[1] would throw
                // ArrayIndexOutOfBoundsException.
                String[] split = s.split("@@");
                holder.setText(R.id.tv_username, split[0]);
                holder.setText(R.id.tv_relation, split[1]);
                holder.setGone(R.id.iv_del, true);
                holder.setGone(R.id.gap, true);
                ImageView iv = holder.getView(R.id.iv0);

                // getItemPosition looks up the string's index in the data, for example "AI绘图@@…"
                // at 4 loads R.mipmap.find_aipainting. If two entries were equal, both would get
                // the first entry's icon.
                Glide.with(getContext()).load(images[getItemPosition(s)]).into(iv);
            }
        };
    }

    @Override
    protected TitleBar initTitle() {
        super.initTitle();

        // On this tab the left side of the title bar is emptied: no icon, no click handler, and
        // the text is hidden from accessibility services.
        titleBar.getLeftText().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftClickListener(null);
        return titleBar;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "发现onResume: ");
    }

    private LocationClient mLocClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The speech-recognition and ExoPlayer helpers are set up here, using the activity's
        // context and Application, before any feature page that may use them is opened.
        IatUtils.getInstance().init(requireContext());

        ExoPlayerKit.get().init(requireActivity().getApplication());

        try {
            // Privacy consent is given before getLocationData constructs the LocationClient. Any
            // exception from either step is rethrown unchecked, so a failure here aborts fragment
            // creation.
            LocationClient.setAgreePrivacy(true);
            getLocationData();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Requests a single, high-accuracy fix in gcj02 coordinates. The listener is registered and
     * the options are set before start() is called.
     */
    private void getLocationData() throws Exception {
        mLocClient = new LocationClient(requireContext());

        MyLocationListener myListener = new MyLocationListener();

        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true); // 打开gps
        option.setOpenGnss(true);
        option.setCoorType("gcj02"); // 设置坐标类型

        // 单次定位，高精度模式
        option.setOnceLocation(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        option.setLocationNotify(true);
        option.setFirstLocType(LocationClientOption.FirstLocType.ACCURACY_IN_FIRST_LOC);
        // 30 * 1000 = 30000 ms timeout for cached Wi-Fi data.
        option.setWifiCacheTimeOut(30 * 1000);
        option.disableCache(false);

        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * Receives the fix; its only lasting effect is the "city" value written to SPUtils.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        /**
         * 定位请求回调函数
         * @param bdLocation 定位结果
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null result is ignored, and the client is left running.
            if (bdLocation == null) {
                return;
            }

            // 定位类型
            int locType = bdLocation.getLocType();
            // 获取定位结果ID（类似唯一标识）
            String locationID = bdLocation.getLocationID();

            Log.i(TAG, "=== 定位回调 ===");
            // 基础定位信息
            Log.i(TAG, "latitude: " + bdLocation.getLatitude());
            Log.i(TAG, "longitude: " + bdLocation.getLongitude());
            // 定位结果ID
            Log.i(TAG, "locationID: " + locationID);
            // 定位精度（米）
            Log.i(TAG, "radius(精度): " + bdLocation.getRadius() + "m");
            Log.i(TAG, "address: " + bdLocation.getAddrStr());
            // 处理定位错误
            if (locType == 70) {
                Log.e(TAG, "定位失败：无定位权限，请检查权限设置");
                return;
            }

            String city = bdLocation.getCity();
            // The city is stored and the client is stopped only when the city is non-empty;
            // otherwise the client keeps running until onDestroy.
            if (!TextUtils.isEmpty(city)) {
                SPUtils.getInstance().put("city", city);
                mLocClient.stop();
            }

        }

        /**
         * 定位诊断信息回调（辅助排查定位失败/不准的问题）
         */
        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
            // 定位诊断信息，用于排查定位失败原因
            Log.w(TAG, "定位诊断: locType=" + locType
                    + ", diagnosticType=" + diagnosticType
                    + ", message=" + diagnosticMessage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mLocClient is assigned in onCreate, so this relies on onCreate having finished
        // getLocationData.
        mLocClient.stop();
    }

    /**
     * Asks the server whether the user has enough points for the given feature and blocks the
     * calling thread until it answers. Returns true only when the request succeeds with true; any
     * failure gives false. If interrupted, it returns whatever this call's result last held.
     */
    private boolean judge(String abbreviation) {
        // Both callbacks count the latch down exactly once, so await returns after either a
        // success or a failure.
        CountDownLatch latch = new CountDownLatch(1);
        // A one-element array lets the anonymous observer write a result that the enclosing method
        // reads after the wait.
        boolean[] result = new boolean[1];
        Api.getInstance().verifyPointsByUserAndAbbreviation(1, abbreviation).subscribe(new ApiObserver<Boolean>() {

            @Override
            protected void onSuccess(Boolean res) {
                Log.i(TAG, "judge result: " + res);
                result[0] = res;
                latch.countDown();
            }

            @Override
            protected void onFailure(SmoothHttpThrowable throwable) {
                result[0] = false;
                latch.countDown();
            }

        });

        Log.i(TAG, "judge: 阻塞直到请求完成");

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "judge: " + result[0]);
        return result[0];
    }

    /**
     * Acts only when a cached user exists and isRegister is 0. With a zero points balance, it
     * refetches the user from the server and shows the dialog only if the fresh data still says
     * unregistered. With a non-zero balance, it shows the dialog at once with the cached user.
     */
    private void judgeNewUser() {
        UserInfo user = UserManager.getInstance().user;

        if (user == null) {
            return;
        }

        if (user.getIsRegister() == 0) {
            if (user.getPointsBalance() == 0) {
                Api.getInstance().getUserTokenUserInfo().subscribe(new ApiObserver<UserInfo>() {
                    @Override
                    protected void onSuccess(UserInfo res) {
                        if (res.getIsRegister() == 0) {
                            // The fresh server copy is passed to the dialog, not the cached one.
                            new NewUserDialog(requireContext(), res).showDialog();
                        }
                    }
                });
            } else {
                new NewUserDialog(requireContext(), user).showDialog();
            }

        }

    }

}
