/*
 * Shows one tab's list of voices and lets the user preview or pick one. The list is fetched from
 * Api.getSpeaker with the type that newInstance stores in the arguments. onCreate starts the first
 * fetch when UserManager holds a user, onViewCreated wraps the shared list in a TimbreAdapter, and
 * each successful response appends to that list. Picking a voice stores it in SPUtils, passes it
 * to the adapter and posts its patch name through EventBus.
 */
package com.zg.ailookapp.fragment.ai.text2audio;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.event.EventBusUtils;
import com.qualara.commoncore.store.SPUtils;
import com.qualara.smoothhttp.SmoothHttpThrowable;
import com.zg.ailookapp.R;
import com.zg.ailookapp.adapter.TimbreAdapter;
import com.zg.ailookapp.databinding.FragmentCoinPerDetailBinding;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.TimbreBean;
import com.zg.ailookapp.model.bean.UserInfo;
import com.zg.ailookapp.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

public class TimbrePerFragment extends Fragment {
    FragmentCoinPerDetailBinding binding;
    private TimbreAdapter adapter;
    /**
     * The adapter wraps this same list object, so getData and refresh change it in place and then
     * notify the adapter instead of handing over a new list.
     */
    private List<TimbreBean> list = new ArrayList<>();
    private int curPage = 1;
    private int totalPage = 0;
    private int lastClickTimbre = -1;
    private boolean isLoadingData = false;
    private UserInfo user;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentCoinPerDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new TimbreAdapter(list);
        binding.rv.setAdapter(adapter);
        binding.rv.setLayoutManager(new LinearLayoutManager(requireContext()));
        DefaultItemAnimator animator = (DefaultItemAnimator) binding.rv.getItemAnimator();
        // With change animations off, a rebound row is replaced in place instead of cross-fading
        // its old and new views.
        animator.setSupportsChangeAnimations(false);

        // Only these four child ids reach the listener below, and each is handled by the id
        // branches inside it.
        adapter.addChildClickViewIds(R.id.iv_play,R.id.tv_audition,R.id.iv_use,R.id.tv_use);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Log.i("zxd", "onItemChildClick: "+position);
                int viewId = view.getId();
                if (viewId == R.id.iv_play){

                    TimbrePerFragment.this.adapter.togglePlay(position);
                    return;

                }
                if (viewId == R.id.tv_audition){

                    // The audition label forwards to the row's play icon. performClick calls this
                    // listener again with iv_play, so both controls end in togglePlay. This relies
                    // on both views sharing a RelativeLayout parent.
                    RelativeLayout parent = (RelativeLayout) view.getParent();
                    View ivPlay = parent.findViewById(R.id.iv_play);
                    ivPlay.performClick();

                }else if (viewId == R.id.tv_use){
                    // Switches this row's label to the in-use icon. It then stores the chosen
                    // voice under the keys speaker, speakerType and speakerSex, plus the whole
                    // bean as JSON under TimbreBean, before telling the adapter and posting the
                    // patch name.
                    view.setVisibility(View.GONE);
                    RelativeLayout parent = (RelativeLayout) view.getParent();
                    parent.findViewById(R.id.iv_use).setVisibility(View.VISIBLE);
                    SPUtils.getInstance().put("speaker",list.get(position).getPatchName());
                    SPUtils.getInstance().put("speakerType",list.get(position).getVoiceType());
                    SPUtils.getInstance().put("speakerSex",list.get(position).getSex());
                    SPUtils.getInstance().put("TimbreBean", GsonUtils.toJson(list.get(position)));
                   TimbrePerFragment.this.adapter.setSpeaker(list.get(position).getVoiceType(), position);
                    EventBusUtils.post(list.get(position).getPatchName());


                }
            }
        });


        // Both gestures start disabled. getData turns on refresh only after a non-empty result,
        // and load-more is set only to false in this file.
        binding.srl.setDragRate(1.0f);
        binding.srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(curPage);
            }
        });
        binding.srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears the rows before reloading so the new response is not appended after the
                // old entries.
                list.clear();
                adapter.notifyDataSetChanged();
                curPage = 1;
                getData(curPage);
            }
        });
        binding.srl.setEnableLoadMore(false);
        binding.srl.setEnableRefresh(false);


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // With no user in UserManager, no fetch starts here and the list stays empty.
        user = UserManager.getInstance().user;
        if (user != null) {

            getData(curPage);
        }
    }



    /**
     * The type travels in the arguments Bundle, which the framework restores when the fragment is
     * recreated. getData reads it back with -1 as the fallback.
     */
    @NonNull
    public static TimbrePerFragment newInstance(int type ) {
        Bundle arg = new Bundle();
        // 保存传递的参数
        arg.putInt("type", type);
        TimbrePerFragment fragment = new TimbrePerFragment();
        // 将参数设置到 Fragment 中
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * The request carries only the type from the arguments. On success with rows, they are
     * appended, the adapter is refreshed and pull-to-refresh is enabled. Success and failure both
     * end in finishState, so a spinning header or footer is stopped.
     */
    public void getData(int page){
        Api.getInstance().getSpeaker(getArguments().getInt("type", -1)).subscribe(new ApiObserver<List<TimbreBean>>() {
            @Override
            protected void onSuccess(List<TimbreBean> blongDataBeans) {
                if (!blongDataBeans.isEmpty()){
                    list.addAll(blongDataBeans);
                    adapter.notifyDataSetChanged();
                    binding.srl.setEnableRefresh(true);
                }
                finishState();
            }

            @Override
            protected void onFailure(SmoothHttpThrowable throwable) {
                super.onFailure(throwable);
                finishState();
            }
        });
    }

    private void finishState(){
        // Closes only a header or footer that is currently opening. When neither is animating, as
        // with the first fetch started from onCreate, nothing changes.
        RefreshState state = binding.srl.getState();
        if (state.isFooter()&&state.opening){
            binding.srl.finishLoadMore();
        } else if (state.isHeader()&&state.opening){
            binding.srl.finishRefresh();
        }
    }

}
