/*
 * A full-screen dialog that searches for places near one coordinate with Baidu POI search, lists
 * the user's saved addresses and a stored history of places, and sends a chosen place over BLE as
 * a navigation request. Typed or submitted keywords clear the shared searchs list and start a
 * nearby search, but only when an OnSureListener is set; onGetPoiResult refills searchs and shows
 * the results panel. Each send button builds a JSON payload and passes it to sendBluetoothMessage.
 * The device's reply comes back through EventBus into msgEvent, which on a start code records the
 * place in the "locHistory" preference and closes the dialog. onCreate creates the PoiSearch and
 * registers with EventBus, and onStop releases both.
 */
package com.zg.ailookapp.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiServerType;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.libasr.IatUtils;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.KeyboardUtils;
import com.qualara.commoncore.ThreadUtils;
import com.qualara.commoncore.ToastUtils;
import com.qualara.commoncore.event.EventBusUtils;
import com.qualara.commoncore.log.XLogUtils;
import com.qualara.commoncore.store.SPUtils;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.core.PageOption;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.edittext.materialedittext.MaterialEditText;
import com.xuexiang.xui.widget.layout.XUILinearLayout;
import com.zg.ailookapp.R;
import com.zg.ailookapp.adapter.BaiduMapSearchAdapter;
import com.zg.ailookapp.base.BaseDialog;
import com.zg.ailookapp.fragment.home.LocationFragment;
import com.zg.ailookapp.fragment.utilities.BaiduMapLocateFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.BleEvent;
import com.zg.ailookapp.model.ControlModel;
import com.zg.ailookapp.model.MsgTag;
import com.zg.ailookapp.model.bean.AddressBean;
import com.zg.ailookapp.model.bean.AddressListBean;
import com.zg.ailookapp.model.bean.MapHistory;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.BleClientUtil;
import com.zg.ailookapp.utils.UserManager;
import com.zg.ailookapp.service.BleClientService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaiduMapDialog extends BaseDialog implements OnGetPoiSearchResultListener {
    /**
     * Receives each keyword before a search is issued; while it is null, neither typing nor the
     * keyboard search action starts a search.
     */
    private OnSureListener listener;
    /**
     * Centre of every nearby search, built once in the constructor; the jump button also passes a
     * copy of it on.
     */
    private LatLng point;
    private PopupWindow popupWindow;
    /**
     * Created in onCreate with this dialog as result listener, so every reply arrives in
     * onGetPoiResult; destroyed in onStop.
     */
    private PoiSearch mPoiSearch;
    /**
     * Loaded from the "locHistory" preference in bindView; msgEvent reads and writes its own fresh
     * copy of the preference instead of this field.
     */
    private MapHistory mapHistory;
    private RecyclerView rv;
    private RecyclerView rvSearch;
    private BaiduMapSearchAdapter searchAdapter;
    private LinearLayout llAddresses;
    private TextView clearRecord;
    private LinearLayout llHistory;
    private TextView tvNoMoreHistory;
    /**
     * The place most recently sent from the history or search list; msgEvent adds it to stored
     * history once the device confirms the start.
     */
    private PoiInfo bean;
    /**
     * Backing list of the history adapter: filled from preferences in bindView and emptied by the
     * clear button.
     */
    private List<PoiInfo> historyData = new ArrayList<>();
    /**
     * Saved addresses returned by the server in onCreate, each shown as a tag by addAddress.
     */
    private List<AddressBean> adds = new ArrayList<>();
    private boolean isCommon = false;
    /**
     * Set only by the send buttons in the history and search lists, so tapping a saved address
     * never adds a history entry. It is cleared after a confirmed start or when a saved address is
     * sent, not after a failure.
     */
    private boolean isHistoryClick = false;
    /**
     * Binds each history entry's name into item_map rows, drawing from the same historyData list
     * the click handlers index into.
     */
    BaseQuickAdapter<PoiInfo, BaseViewHolder> adapter = new BaseQuickAdapter<PoiInfo, BaseViewHolder>(R.layout.item_map, historyData) {
        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, PoiInfo foot) {
            baseViewHolder.setText(R.id.tv_map_name, foot.getName());

            // Hides the divider only on the last row: with three entries, positions 0 and 1 show
            // the gap and position 2 hides it.
            if (getData().size() - 1 == getItemPosition(foot)) {
                baseViewHolder.setVisible(R.id.gap, false);
            } else {
                baseViewHolder.setVisible(R.id.gap, true);
            }
        }
    };
    /**
     * Stored from the constructor; the searches here are centred on point, not on this value.
     */
    private String city;
    /**
     * Sizes the dialog to fill the screen and keeps the start coordinate as a LatLng for every
     * later search.
     */
    public BaiduMapDialog(@NonNull Context context, String city, double latitude, double longitude) {
        super(context, R.style.dialog1, R.layout.dialog_map);
        width(WindowManager.LayoutParams.MATCH_PARENT);
        height(WindowManager.LayoutParams.MATCH_PARENT);
        this.city = city;
        point = new LatLng(latitude, longitude);
        setCancelable(true);
    }

    /**
     * Result list shared by searchAdapter, both search triggers and onGetPoiResult; clearing it
     * plus notifyDataSetChanged empties the visible list.
     */
    private List<PoiInfo> searchs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the search client and its listener must exist before bindView's text
        // watcher can search, and EventBus registration is what routes BLE replies into msgEvent.
        super.onCreate(savedInstanceState);
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        IatUtils.getInstance().init(context);
        EventBusUtils.register(this);
        if (UserManager.getInstance().user != null) {
            // Saved addresses are fetched only for a logged-in user; with no user the address
            // strip stays empty.
            Api.getInstance().getAddressList(UserManager.getInstance().user.getUserID(), "")
                    .subscribe(new ApiObserver<AddressListBean>() {
                        @Override
                        protected void onSuccess(AddressListBean model) {
                            // Adds views to llAddresses, which bindView assigns, so this needs
                            // bindView to have run before the reply arrives; each address becomes
                            // one tag, appended in server order.
                            adds.addAll(model.getResult());
                            for (int i = 0; i < adds.size(); i++) {
                                llAddresses.addView(addAddress(adds.get(i)));
                            }
                        }

                    });
        }


    }

    @Override
    public void bindView(View v) {
        LinearLayout llDialog = findViewById(R.id.ll_dialog_map);
        XUILinearLayout llSearch = findViewById(R.id.ll_map_search);
        // The search bar gets 12-unit rounded corners in the corner colour and 70% opacity; the
        // address strip and lists below are styled the same way.
        BackUtils.allRoundedCorner(llSearch, 12, getContext().getResources().getColor(R.color.cornerColor));
        llSearch.setAlpha(0.7f);

        MaterialEditText search = findViewById(R.id.map_search);

        // Only the keyboard's search action is handled; it returns true to consume it, while any
        // other action returns false and keeps the default behaviour.
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (listener != null) {
                        // Old results are cleared before the request so they don't stay on screen
                        // while the new reply is pending.
                        searchs.clear();
                        searchAdapter.notifyDataSetChanged();
                        listener.onInput(search.getText().toString());
                        KeyboardUtils.hideSoftInput(search);
                        PoiServerType type = PoiServerType.POI_SERVER_TYPE_DEFAULT;

                        Log.e("TAG", "onEditorAction输入法搜索: " + point.latitude + " " + point.longitude);
                        Log.i("TAG", "onEditorAction输入法搜索: " + search.getText().toString());
                        // Searches for the keyword within 5000 metres of point, limited to that
                        // radius, asking for the first page with at most 5 results.
                        PoiNearbySearchOption option = new PoiNearbySearchOption()
                                .keyword(search.getText().toString()).location(point)
                                .radius(5000)
                                .pageNum(0).pageCapacity(5)
                                .radiusLimit(true).scope(2);
                        mPoiSearch.searchNearby(option);
                    }

                    return true;
                }
                return false;
            }
        });
        // Posted so focus and the soft keyboard are requested only after the field is attached and
        // laid out.
        search.post(new Runnable() {
            @Override
            public void run() {
                search.requestFocus();
                KeyboardUtils.showSoftInput();
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field clears the results without searching; any other change,
                // including text set by voice recognition, starts a new search.
                if (s.length() == 0) {

                    searchs.clear();
                    searchAdapter.notifyDataSetChanged();

                } else if (listener != null) {
                    searchs.clear();
                    searchAdapter.notifyDataSetChanged();
                    listener.onInput(search.getText().toString());
                    PoiServerType type = PoiServerType.POI_SERVER_TYPE_DEFAULT;

                    PoiNearbySearchOption option = new PoiNearbySearchOption()
                            .keyword(search.getText().toString()).location(point)
                            .radius(5000)
                            .pageNum(0).pageCapacity(5)
                            .radiusLimit(true).scope(2);
                    // Each keystroke sends a request; since onGetPoiResult clears searchs on every
                    // reply, the list shows whichever reply arrived last.
                    mPoiSearch.searchNearby(option);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ImageView iv = findViewById(R.id.iv_close);
        // The close button works in two steps: the first tap hides an open results panel, and the
        // next one dismisses the dialog.
        iv.setOnClickListener(view -> {
            View parentView = (View) rvSearch.getParent();
            if (parentView.getVisibility() == View.VISIBLE) {
                parentView.setVisibility(View.GONE);
            } else {
                dismiss();
            }
        });

        ImageView jumpPoint = findViewById(R.id.iv_jump_point);
        // Opens LocationFragment in a new activity, passing a copy of the current point serialised
        // as JSON under "location".
        jumpPoint.setOnClickListener(view -> {
            LatLng latLng = new LatLng(point.latitude, point.longitude);
            new PageOption(LocationFragment.class)
                    .putString("location", GsonUtils.toJson(latLng))
                    .setNewActivity(true).open(XPageActivity.getTopActivity());
        });


        llAddresses = findViewById(R.id.ll_addresses);
        BackUtils.allRoundedCorner(llAddresses, 12, getContext().getResources().getColor(R.color.cornerColor));
        llAddresses.setAlpha(0.7f);

        clearRecord = findViewById(R.id.tv_clear);
        // Writes an empty string to "locHistory" so the next bindView takes the empty branch, then
        // hides the history section and empties the list.
        clearRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearRecord.setVisibility(View.GONE);
                llHistory.setVisibility(View.GONE);
                tvNoMoreHistory.setVisibility(View.GONE);
                SPUtils.getInstance().put("locHistory", "");
                historyData.clear();
                adapter.notifyDataSetChanged();
            }
        });

        // An empty or missing preference hides the history section and starts a new MapHistory;
        // otherwise the stored list is parsed into historyData.
        String json = SPUtils.getInstance().getString("locHistory");
        llHistory = findViewById(R.id.ll_map_history);
        tvNoMoreHistory = findViewById(R.id.tv_no_more_history);
        if (TextUtils.isEmpty(json)) {
            clearRecord.setVisibility(View.GONE);
            llHistory.setVisibility(View.GONE);
            tvNoMoreHistory.setVisibility(View.GONE);
            mapHistory = new MapHistory();
        } else {
            mapHistory = GsonUtils.fromJson(json, MapHistory.class);
            historyData.clear();
            historyData.addAll(mapHistory.getSearchBeans());
        }

        rv = findViewById(R.id.rv_record);
        BackUtils.allRoundedCorner(rv, 12, getContext().getResources().getColor(R.color.cornerColor));
        rvSearch = findViewById(R.id.rv_search);
        rv.setAdapter(adapter);
        // Tapping a history row opens the locate page with the place's latitude, longitude and the
        // whole PoiInfo as JSON.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                PoiInfo foot = historyData.get(i);
                new PageOption(BaiduMapLocateFragment.class)
                        .putDouble("lat", foot.getLocation().latitude)
                        .putDouble("long", foot.getLocation().longitude)
                        .putString("data", GsonUtils.toJson(foot))
                        .setNewActivity(true).open(XPageActivity.getTopActivity());
            }
        });
        // Registers the send icon as a child click, so it is handled apart from the row tap that
        // opens the locate page.
        adapter.addChildClickViewIds(R.id.iv2);
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            if (view.getId() == R.id.iv2) {
                // bean and the flag are set before sending so that msgEvent can store this place
                // if the device confirms the start.
                bean = historyData.get(i);
                isHistoryClick = true;
                // Payload sent as
                // "51|{\"latlng\":\"lat,lng\",\"notes\":\"name\",\"poiId\":\"uid\"}". The name
                // is escaped for JSON; the other values are concatenated as they are.
                sendBluetoothMessage(MsgTag.navLocation, "{\"latlng\":\"" + bean.getLocation().latitude + "," + bean.getLocation().longitude
                        + "\",\"notes\":\"" + escapeJson(bean.getName()) + "\",\"poiId\":\"" + bean.getUid() + "\"}");
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSearch.setLayoutManager(new LinearLayoutManager(getContext()));
        // Built on the same searchs list the search code fills, so no new list is handed over
        // after each reply.
        searchAdapter = new BaiduMapSearchAdapter(searchs);
        searchAdapter.addChildClickViewIds(R.id.iv2);
        searchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                PoiInfo foot = searchs.get(i);

                Log.i("zxd", "onItemClick: " + foot.toString());
                new PageOption(BaiduMapLocateFragment.class)
                        .putDouble("lat", foot.getLocation().latitude)
                        .putDouble("long", foot.getLocation().longitude)
                        .putString("data", GsonUtils.toJson(foot))
                        .setNewActivity(true).open(XPageActivity.getTopActivity());
            }
        });
        searchAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                if (view.getId() == R.id.iv2) {
                    // Same send path as the history list, so a confirmed start from a search
                    // result adds it to history unless an entry with the same uid and name is
                    // already stored.
                    isHistoryClick = true;
                    bean = searchs.get(i);

                    sendBluetoothMessage(MsgTag.navLocation, "{\"latlng\":\"" + bean.getLocation().latitude + "," + bean.getLocation().longitude
                            + "\",\"notes\":\"" + escapeJson(bean.getName()) + "\",\"poiId\":\"" + bean.getUid() + "\"}");
                }
            }
        });
        rvSearch.setAdapter(searchAdapter);
        BackUtils.allRoundedCorner(rvSearch, 12, getContext().getResources().getColor(R.color.cornerColor));


        ImageButton mic = findViewById(R.id.ib_search);
        mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts speech recognition and shows the listening panel; a recognised phrase is
                // written into the search field, which starts a search through the text watcher.
                IatUtils.getInstance().recognize();
                showVoice();
            }

        });
        // Both callbacks close the voice panel; hideVoice and the error toast are wrapped in
        // runOnUiThread.
        IatUtils.getInstance().setiResponse(new IatUtils.IResponse() {
            @Override
            public void result(String text) {
                search.setText(text);
                hideVoice();
            }

            @Override
            public void error(String error) {
                hideVoice();
                ThreadUtils.runOnUiThread(() -> XToastUtils.info(error));
            }
        });
    }

    /**
     * Builds one tappable tag for a saved address. A tap clears isHistoryClick and sends it
     * straight to navigation, so it is never stored as history.
     */
    private TextView addAddress(AddressBean address) {
        // Tag look: centred, 15 left and right margin, 10 top and bottom margin and 10 padding on
        // each side, on a light grey tinted background.
        TextView tv = new TextView(getContext());
        tv.setText(address.getCustomizeName());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.rightMargin = 15;
        lp.leftMargin = 15;
        lp.topMargin = 10;
        lp.bottomMargin = 10;
        tv.setPadding(10, 10, 10, 10);
        tv.setLayoutParams(lp);
        tv.setBackground(getContext().getDrawable(R.drawable.loading_bg));
        tv.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#EEEEEE")));
        tv.setTextColor(getContext().getColor(R.color.textColor));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHistoryClick = false;
                // The payload takes its coordinates, name and poiId from the saved address, with
                // the name escaped for JSON.
                sendBluetoothMessage(MsgTag.navLocation, "{\"latlng\":\"" + address.getUcAddressLatitude() + "," + address.getUcAddressLongitude()
                        + "\",\"notes\":\"" + escapeJson(address.getCustomizeName()) + "\",\"poiId\":\"" + address.getPoiId() + "\"}");
            }
        });
        return tv;
    }

    /**
     * Must be set for searching to work, since both search triggers check this listener first.
     */
    public void setOnSureListener(OnSureListener listener) {
        this.listener = listener;
    }


    @Override
    protected void onStart() {
        super.onStart();
        View decorView = getWindow().getDecorView();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getContext().getResources().getColor(R.color.backColor));
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Shows the listening panel with its cancel button and loads the animated GIF scaled to fit
     * 190 by 60.
     */
    private void showVoice() {
        RelativeLayout llVoice = findViewById(R.id.ll_voice);
        BackUtils.topRoundedCorner(llVoice, 12, getContext().getColor(R.color.cornerColor));
        llVoice.setVisibility(View.VISIBLE);
        ImageView imageView = llVoice.findViewById(R.id.iv_cancel);
        imageView.setOnClickListener(v -> hideVoice());
        ImageView voice = llVoice.findViewById(R.id.image);

        RequestBuilder<GifDrawable> gif = Glide.with(getContext())
                .asGif().load(R.drawable.map_voice)
                .override(190, 60)
                .fitCenter();
        gif.listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                if (e != null) {
                    e.logRootCauses("GlideError");
                    Log.e("zxd", "onLoadFailed: " + e.getMessage());
                }

                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(voice);


    }

    /**
     * Posted to the UI thread because it is called from the recognition callbacks as well as from
     * the cancel button.
     */
    private void hideVoice() {
        ThreadUtils.runOnUiThread(() -> {
            RelativeLayout llVoice = findViewById(R.id.ll_voice);
            llVoice.setVisibility(View.GONE);
        });

    }

    /**
     * Shows dialog_voice at the bottom of the screen; setFocusable(false) overrides the focusable
     * flag passed to the constructor, and outside touches may close it.
     */
    private void showPopupWindow(View view) {
        // 一个自定义的布局，作为显示的内容
        View contentView = getLayoutInflater().inflate(R.layout.dialog_voice, null);

        // 创建PopupWindow对象
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 需要设置一下此参数，点击外边可消失
        popupWindow.setBackgroundDrawable(getContext().getResources().getDrawable(android.R.drawable.dialog_holo_light_frame));
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        // 显示PopupWindow
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        ImageView cancle = contentView.findViewById(R.id.iv_cancle);
        cancle.setOnClickListener(v -> hidePopupWindow());

        ImageView voice = contentView.findViewById(R.id.image);

        RequestBuilder<GifDrawable> gif = Glide.with(getContext())
                .asGif().load(R.drawable.voice)
                .override(300, 200)
                .fitCenter();
        gif.listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                if (e != null) {
                    e.logRootCauses("GlideError");
                    Log.e("zxd", "onLoadFailed: " + e.getMessage());
                }

                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(voice);
    }

    private void hidePopupWindow() {
        // Does nothing when the popup was never created or is already hidden.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            KeyboardUtils.hideSoftInput(getWindow());
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Joins type and message with a pipe and passes the result to the BLE service as client 1:
     * type "T" with message "{}" becomes "T|{}". An empty message sends nothing.
     */
    public void sendBluetoothMessage(String type, String message) {
        int clientServiceId = 1;

        if (message.length() > 0) {
            String str = type + "|" + message;
            BleClientUtil.sendToBleService(clientServiceId, str);
        }
    }

    /**
     * String.valueOf turns null into "null". Backslashes are doubled before quotes are escaped, so
     * a"b\ becomes a\"b\\ without the added backslashes being doubled again; other control
     * characters pass through unchanged.
     */
    private static String escapeJson(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEvent(BleEvent event) {
        XLogUtils.ld("地图搜索", "msgEvent 接收：" + event.toString());
        // 7: message received over BLE
        if (event.getCode() == BleClientService.MSG_DEV_MESSAGE) {
            ControlModel msg = event.getControlModel();

            XLogUtils.ld("地图搜索", "msgEvent 接收：" + msg.toString());
            switch (msg.getMsgTag()) {
                case MsgTag.tipMsg:
                    BleEvent bleEvent = GsonUtils.fromJson(msg.getMsg(), BleEvent.class);
                    // 1040: navigation started, 1041: navigation failed
                    if (bleEvent.getCode() == 1040) {
                        // Only sends from the history or search lists are recorded; saved-address
                        // sends clear the flag and skip this block.
                        if (isHistoryClick && bean != null) {
                            // Reads the preference again rather than the mapHistory field, so the
                            // list saved here includes entries written since bindView ran.
                            String json = SPUtils.getInstance().getString("locHistory");
                            MapHistory mapHistory;
                            List<PoiInfo> mapHistories = new ArrayList<>();
                            if (!TextUtils.isEmpty(json)) {
                                mapHistory = GsonUtils.fromJson(json, MapHistory.class);
                                mapHistories.addAll(mapHistory.getSearchBeans());
                                boolean isYes = false;
                                String id = bean.getUid();
                                for (int i = 0; i < mapHistories.size(); i++) {
                                    // A place counts as already stored only if both its uid and
                                    // its name match an entry; a new place is appended at the end
                                    // of the list.
                                    if (mapHistories.get(i).getUid().equals(id) && mapHistories.get(i).getName().equals(bean.getName())) {
                                        isYes = true;
                                        break;
                                    }
                                }
                                if (!isYes) {
                                    mapHistories.add(bean);
                                    mapHistory.setSearchBeans(mapHistories);
                                }
                            } else {
                                mapHistory = new MapHistory();
                                mapHistories.add(bean);
                                mapHistory.setSearchBeans(mapHistories);
                            }
                            // Saved even when the place was already present, in which case the
                            // stored content stays the same; the flag is cleared only on this
                            // success path.
                            SPUtils.getInstance().put("locHistory", GsonUtils.toJson(mapHistory));
                            isHistoryClick = false;
                        }
                        // After a confirmed start the dialog hides and a string event is posted on
                        // EventBus for other screens.
                        hideDialog();
                        EventBusUtils.post("关闭所有");
                    } else if (bleEvent.getCode() == 1041) {
                        // On failure the device's message is shown and bean and the flag are kept,
                        // so a later confirmed start can still record the place.
                        XToastUtils.info("导航失败" + bleEvent.getMessage());
                    }
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        // Releases what onCreate set up; after this, no search results or BLE replies reach this
        // dialog.
        mPoiSearch.destroy();
        EventBusUtils.unregister(this);
        super.onStop();
    }


    /**
     * Callback told about each keyword just before the nearby search for it is issued.
     */
    public interface OnSureListener {
        void onInput(String address);
    }

    /**
     * POI详情搜索results
     *
     * @param poiDetailResult 查询的poi详情
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    /**
     * POI详情搜索结果
     *
     * @param poiDetailSearchResult 查询的poi详情
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    /**
     * POI 搜索结果回调
     *
     * @param poiResult results
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null reply or a not-found error shows a toast and leaves searchs as it is, which the
        // trigger has already cleared.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            XToastUtils.info("未找到结果");
            return;
        }
        // On success the list is cleared again and refilled with every returned POI, at most 5
        // given the page capacity used.
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> poiItems = poiResult.getAllPoi();
            Log.e("TAG", "onGetPoiResult poiItems.size: " + poiItems.size());
            searchs.clear();
            for (int i = 0; i < poiItems.size(); i++) {
                Log.i("zxd", "onPoiSearched name: " + "\t :" + poiItems.get(i).toString());
                Log.i("zxd", "getDistance: " + "\t :" + poiItems.get(i).getPoiDetailInfo().getDistance());


                Log.i("zxd", "getAdName: " + "\t :" + poiItems.get(i).getName());
                Log.e("zxd", "getLatLonPoint: " + "\t :" + poiItems.get(i).getLocation().toString());
                // Results are appended to searchs, which is cleared before each request and again
                // when a reply arrives.
                searchs.add(poiItems.get(i));
            }


            // The results panel is shown only when at least one POI came back; otherwise a no-data
            // toast is shown.
            if (poiItems != null && poiItems.size() > 0) {
                View parentView = (View) rvSearch.getParent();
                parentView.setVisibility(View.VISIBLE);
                searchAdapter.notifyDataSetChanged();

            } else {
                ToastUtils.toast(getContext(), "对不起，没有搜索到相关数据！");
            }
        } else if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            String result = "在";
            // Joins each suggested city followed by a comma: cities A and B give "在A,B,找到结果".
            List<CityInfo> cityInfos = poiResult.getSuggestCityList();
            for (CityInfo cityInfo : cityInfos) {
                result += cityInfo.city;
                result += ",";
            }
            result += "找到结果";
            Toast.makeText(context, result, Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Poi室内查询回调函数
     *
     * @param poiIndoorResult PoiIndoorResult
     */
    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }
}
