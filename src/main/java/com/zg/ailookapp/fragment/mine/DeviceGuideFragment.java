/*
 * Lists the device guide chapters and opens DeviceGuideDetailFragment for a chosen entry. onCreate
 * requests the chapter list with an empty string argument, and the callback flattens the returned
 * chapters into GuideItem rows through GuideConverter.flat and hands them to the adapter.
 * initViews builds the adapter with no data and sets the click handling, which either expands and
 * collapses a group or navigates to a detail page.
 */
package com.zg.ailookapp.fragment.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.zg.ailookapp.adapter.guide.GuideAdapter;
import com.zg.ailookapp.adapter.guide.GuideConverter;
import com.zg.ailookapp.adapter.guide.GuideItem;
import com.zg.ailookapp.databinding.FragmentDeviceGuideBinding;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.ChapterBean;

import java.util.List;

@Page(name = "设备操作指引",anim = CoreAnim.none)
public class DeviceGuideFragment extends AppFragment {
    private GuideAdapter adapter;
    FragmentDeviceGuideBinding binding;
    private RecyclerView rvMenu;

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToRoot) {
        binding=FragmentDeviceGuideBinding.inflate(inflater, container, attachToRoot);
        return binding.getRoot();
    }

    protected void initData(){
        Api.getInstance()
                .getChapterList("")
                .subscribe(new ApiObserver<List<ChapterBean>>() {
                    @Override
                    protected void onSuccess(List<ChapterBean> chapterBeans) {
                        List<GuideItem> list= GuideConverter.flat(chapterBeans, true);
                        // setNewData replaces whatever rows the adapter already held, so a
                        // repeated load does not duplicate entries.
                        adapter.setNewData(list);
                    }
                });
    }
    @Override
    protected void initViews() {
        rvMenu=binding.rv;
        rvMenu.setLayoutManager(new LinearLayoutManager(requireContext()));

        // Created empty; rows arrive only through setNewData in initData's callback.
        adapter=new GuideAdapter(null);

        adapter.setOnItemClickListener((quickAdapter, view, pos) -> {
            GuideItem item = (GuideItem) adapter.getData().get(pos);
            // Item type 0 is a group row: rawType 1 opens its detail page, otherwise it expands/collapses
            if (item.getItemType() == 0) {
                if(item.rawType==1){
                    Log.i(TAG, "initViews: "+item.rawId);
                    openNewPage(DeviceGuideDetailFragment.class,"id", item.rawId);
                }else {
                    adapter.toggle(pos);
                }
            } else {
                // Every non-group row opens the detail page. Its rawId is passed under the "id"
                // key, which the detail page reads with getInt and a default of 0.
                Log.i(TAG, "initViews: "+item.rawId);
                openNewPage(DeviceGuideDetailFragment.class,"id", item.rawId);
            }
        });
        rvMenu.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }
}
