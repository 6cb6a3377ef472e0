/*
 * Lets the user pick a nearby point of interest by keyword and save it, together with a required
 * note, as a saved address. Pressing the keyboard search action runs a Baidu nearby search around
 * locLatLng, and the listener fills the shared searchResults list shown in the RecyclerView.
 * Tapping a result stores it in curSelected and fills the search box. Any later edit that changes
 * the text clears that selection. The title-bar action checks the note and curSelected, sends an
 * AddressBean through Api, and on a true result posts an EventBus message and pops back.
 */
package com.zg.ailookapp.fragment.utilities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.KeyboardUtils;
import com.qualara.commoncore.ToastUtils;
import com.qualara.commoncore.event.EventBusUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.utils.TextUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.databinding.FragmentMapPointBinding;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.AddressBean;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

@Page(name = "添加常用地点")
public class BaiduMapPointFragment extends AppFragment implements View.OnClickListener {
    FragmentMapPointBinding binding;
    private static final String TAG = "BaiduMapPointFragment";
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        binding = FragmentMapPointBinding.inflate(inflater,parent,attachToRoot);
        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initArgs() {
        // The "location" argument holds a JSON-serialised LatLng, and the parsed value replaces
        // the field's initializer value as the search center.
        String locStr = getArguments().getString("location");
        locLatLng = GsonUtils.fromJson(locStr, LatLng.class);
    }

    /**
     * Initial center used until initArgs assigns the parsed argument.
     */
    private LatLng locLatLng = new LatLng(39.90403, 116.407525);

    private RecyclerView rvSearch;

    @Override
    protected void initViews() {
        BackUtils.topRoundedCorner(binding.etNote, 12, getResources().getColor(R.color.cornerColor));
        BackUtils.bottomRoundedCorner(binding.etSearchAddress,12,getResources().getColor(R.color.cornerColor));
        rvSearch = binding.rv;
        searchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                 // Read the tapped item before searchResults is cleared below. Setting the text
                 // then fires onTextChanged, which keeps curSelected because the text equals its
                 // name.
                 curSelected = searchResults.get(position);
                 binding.etSearchAddress.setText(curSelected.getName());
                rvSearch.setVisibility(View.GONE);
                searchResults.clear();
                searchAdapter.notifyDataSetChanged();
            }
        });
        rvSearch.setAdapter(searchAdapter);
        rvSearch.setLayoutManager(new LinearLayoutManager(getContext()));
        BackUtils.bottomRoundedCorner(rvSearch,12,getResources().getColor(R.color.cornerColor));

        // Only IME_ACTION_SEARCH starts a search and consumes the event. Other actions return
        // false so the default handling still runs.
        binding.etSearchAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(v);
                    String txt = v.getText().toString();
                    performNearbySearch(txt);
                    return true;
                }
                return false;
            }
        });
        binding.etSearchAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit that makes the text differ from the chosen name drops the selection, so
                // saving needs a fresh pick from the list.
                if (curSelected != null && !s.toString().equals(curSelected.getName())) {
                    curSelected = null;
                }

                // Clearing the box hides and empties the list and restores the rounded background
                // that a successful search replaced with a flat colour.
                if (s.length() == 0){
                    rvSearch.setVisibility(View.GONE);
                    searchResults.clear();
                    searchAdapter.notifyDataSetChanged();
                    BackUtils.bottomRoundedCorner(binding.etSearchAddress,12,getResources().getColor(R.color.cornerColor));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private PoiNearbySearchOption searchOption;

    private PoiSearch poiSearch;

    /**
     * Builds a query for the keyword within 5000 m of locLatLng, asking for page index 0 with up
     * to 5 results. The previous PoiSearch is destroyed and a new one is created for each query,
     * so only the newest instance reports to onPoiSearchListener.
     */
    private void performNearbySearch(String keyWord) {
        // 创建 PoiNearbySearchOption 对象
        searchOption = new PoiNearbySearchOption()
                .keyword(keyWord) // 设置关键字
                .location(locLatLng) // 设置中心点
                .radius(5000) // 设置搜索半径，单位：米
                .pageNum(0) // 设置页码，从第 1 页开始
                .pageCapacity(5); // 设置每页结果数量

        // 执行搜索请求
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(onPoiSearchListener);
        poiSearch.searchNearby(searchOption);
    }


    /**
     * A null result or RESULT_NOT_FOUND shows the no-data toast. NO_ERROR fills the list, and
     * AMBIGUOUS_KEYWORD lists the suggested cities. Any other error code changes nothing on
     * screen.
     */
    OnGetPoiSearchResultListener onPoiSearchListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // Callback for signal nearby POI
            if (poiResult != null && poiResult.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    // The bottom-rounded search box becomes a flat fill so it joins the result
                    // list shown beneath it.
                    binding.etSearchAddress.setBackgroundColor(getResources().getColor(R.color.cornerColor));
                    List<PoiInfo> poiList = poiResult.getAllPoi();
                    // 处理 POI 列表

                    if (poiList != null && poiList.size() > 0){
                        // The list the adapter was built with is replaced in place and then
                        // notified, keeping the adapter and searchResults in step.
                        searchResults.clear();
                        searchResults.addAll(poiList);
                        rvSearch.setVisibility(View.VISIBLE);
                        searchAdapter.notifyDataSetChanged();

                    }else {
                        ToastUtils.toast(getContext(), "对不起，没有搜索到相关数据！");
                    }
                } else if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
                    // 处理关键字歧义的情况
                    List<CityInfo> infoList = poiResult.getSuggestCityList();
                    // Each suggested city is appended followed by a comma. For example, cities A
                    // and B give "在A,B,找到结果", with the last comma left before the closing text.
                    String string = "在";
                    for (CityInfo info : infoList) {
                        string += info.city ;
                        string += ",";
                    }
                    string += "找到结果";
                    Toast.makeText(getContext(), string, Toast.LENGTH_LONG).show();
                }
            }else {
                ToastUtils.toast(getContext(), "对不起，没有搜索到相关数据！");
            }

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            // Callback for signal POI
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }

    };
    /**
     * Declared before searchAdapter because field initializers run in source order. Moving it
     * below would hand the adapter a null list.
     */
    private List<PoiInfo> searchResults = new ArrayList<>();

    /**
     * Binds each PoiInfo to the reused row layout. The name goes in the first text view, and the
     * second shows city plus address.
     */
    private BaseQuickAdapter<PoiInfo,BaseViewHolder>  searchAdapter = new BaseQuickAdapter<PoiInfo,BaseViewHolder>(R.layout.adapter_face, searchResults) {

        @Override
        protected void convert(BaseViewHolder helper, PoiInfo item) {
            helper.setText(R.id.tv_username, item.getName());
            Log.i(TAG, "POI: " + item.getName() + " | " + item.getAddress());
            // City and address are joined with no separator. A null city leaves only the address,
            // and an empty address leaves only the city.
            String addr = "";
            if (item.getCity() != null){
                addr = item.getCity() ;
            }
            if (!TextUtils.isEmpty(item.getAddress())){
                addr = addr + item.getAddress();
            }
            helper.setText(R.id.tv_relation, addr);
            helper.setImageResource(R.id.iv0, R.drawable.ic_record_locate);
            helper.setVisible(R.id.iv_del, false);
            // With 5 results, the item at position 4 equals size - 1, so its divider is hidden,
            // while positions 0 to 3 show theirs.
            int itemPos = getItemPosition(item);
            int size = getData().size();
            // the divider is hidden below the last item
            if ((size - 1) == itemPos) {
                helper.setVisible(R.id.gap, false);
            } else {
                helper.setVisible(R.id.gap, true);
            }
        }
    };

    /**
     * Current pick from the result list. It is set on item tap, cleared by text edits, and
     * required by the save action.
     */
    PoiInfo curSelected;

    @Override
    protected TitleBar initTitle() {
        TitleBar titleBar = super.initTitle();
        int colorInt = getContext().getColor(R.color.textColor);
        titleBar.setActionTextColor(colorInt);
        titleBar.addAction(new TitleBar.TextAction("保存") {
            @SingleClick
            @Override
            public void performAction(View view) {
                // The note is checked before the selection, so with both missing only the note
                // toast appears.
                if (TextUtils.isEmpty(binding.etNote.getText().toString())){
                    ToastUtils.toast(getContext(), "备注不能为空");
                    return;
                }
                if (curSelected == null){
                    ToastUtils.toast(getContext(), "常用地点不能为空");
                    return;
                }
                AddressBean addressBean = new AddressBean();

                // Unlike the row display, only a null address is skipped here, so an empty address
                // still appends nothing.
                String addr = "";
                if (curSelected.getCity() != null){
                    addr = curSelected.getCity() ;
                }
                if (curSelected.getAddress() != null){
                    addr = addr + curSelected.getAddress();
                }
                addressBean.setAddressInfo(addr);
                addressBean.setCustomizeName(binding.etNote.getText().toString());
                addressBean.setUcAddressLatitude(curSelected.getLocation().latitude);
                addressBean.setUcAddressLongitude(curSelected.getLocation().longitude);
                // Relies on UserManager already holding a logged-in user when the save action
                // runs.
                addressBean.setUserID(UserManager.getInstance().user.getUserID());
                addressBean.setPoiId(curSelected.getUid());
                // Only a true response shows the toast, posts the message and leaves the page. A
                // false response leaves the page open with no message.
                Api.getInstance().addAddress(addressBean).subscribe(new ApiObserver<Boolean>() {
                    @Override
                    protected void onSuccess(Boolean data) {
                        if (data) {

                            ToastUtils.toast(getContext(), "添加成功");
                            EventBusUtils.post("添加成功");
                            popToBack();
                        }
                    }
                });

            }
        });
        return titleBar;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        // Releases the search instance before the view goes away and nulls the field so a later
        // performNearbySearch does not destroy it twice.
        if (poiSearch != null) {
            poiSearch.destroy();
            poiSearch = null;
        }
        super.onDestroyView();
    }
}
