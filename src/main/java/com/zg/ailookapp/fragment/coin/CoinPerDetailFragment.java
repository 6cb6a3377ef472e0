/*
 * Paged list of point transactions for one filter type, read from the "type" argument set by
 * newInstance. onCreate requests page 1 when a user is cached, and each successful response
 * appends its rows, advances curPage and enables the refresh and load-more gestures. Load-more
 * requests the next page; refresh clears the rows and starts again from page 1. finishState ends
 * whichever pull animation is running.
 */
package com.zg.ailookapp.fragment.coin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zg.ailookapp.adapter.CoinDetailAdapter;
import com.zg.ailookapp.databinding.FragmentCoinPerDetailBinding;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.CoinBean;
import com.zg.ailookapp.model.bean.CoinListBean;
import com.zg.ailookapp.model.bean.UserInfo;
import com.zg.ailookapp.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

public class CoinPerDetailFragment extends Fragment {
    FragmentCoinPerDetailBinding binding;
    private List<CoinBean> list = new ArrayList<>();
    private CoinDetailAdapter adapter;
    private UserInfo user;
    /**
     * Next page to request, starting at 1. It advances only after a non-empty response, so it
     * already points at the following page when load-more fires.
     */
    private int curPage = 1;
    private int totalPage = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentCoinPerDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new CoinDetailAdapter(list);
        binding.rv.setAdapter(adapter);
        binding.rv.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.srl.setDragRate(1);
        binding.srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests curPage, which onSuccess has already moved past the last loaded page.
                getData(curPage);
            }
        });
        binding.srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Drops the shown rows and restarts at page 1, so the new first page is not
                // appended after old rows.
                list.clear();
                adapter.notifyDataSetChanged();
                curPage=1;
                getData(curPage);
            }
        });
        // Both gestures start off and are turned on in onSuccess once a non-empty page arrives, so
        // an empty list cannot be pulled.
        binding.srl.setEnableLoadMore(false);
        binding.srl.setEnableRefresh(false);

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads page 1 here, before the view exists. The response handler uses adapter and
        // binding, which onViewCreated sets. With no user, nothing is loaded.
        user = UserManager.getInstance().user;
        if (user != null) {
            getData(curPage);
        }
    }

    public static CoinPerDetailFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        CoinPerDetailFragment fragment = new CoinPerDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void getData(int page) {
        // type defaults to -1 when the argument is missing; the page size is 30.
        Api.getInstance().getPointsTransactionHistoryPageList(user.getUserID(), getArguments().getInt("type", -1), page, 30)
                .subscribe(new ApiObserver<CoinListBean>() {
                    @Override
                    protected void onSuccess(CoinListBean data) {
                        // An empty result leaves the list, paging and gesture flags unchanged;
                        // only the running animation is ended.
                        if(!data.getResult().isEmpty()){
                            list.addAll(data.getResult());
                            adapter.notifyDataSetChanged();
                            totalPage = data.getPageCount();
                            // Example with pageCount 3: after page 1, curPage becomes 2 and
                            // load-more is on; after page 3, curPage stays 3 and load-more is off.
                            if (curPage < data.getPageCount()) {
                                curPage += 1;
                                binding.srl.setEnableLoadMore(true);
                            } else {
                                binding.srl.setEnableLoadMore(false);
                            }
                            binding.srl.setEnableRefresh(true);
                        }

                        // Called on every successful response, so a pull started by refresh or
                        // load-more always ends.
                        finishState();

                    }
                });
    }

    /**
     * Ends only the footer or header animation that is currently open. With neither open, nothing
     * happens.
     */
    private void finishState() {
        RefreshState state = binding.srl.getState();
        if (state.isFooter() && state.opening) {
            binding.srl.finishLoadMore();
        } else if (state.isHeader() && state.opening) {
            binding.srl.finishRefresh();
        }
    }
}
