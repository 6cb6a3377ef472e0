/*
 * Hosts a material search view with voice search turned off and ellipsized text. Submitting a
 * query only shows a long snackbar echoing it. Text changes and show or close events are received
 * but do nothing.
 */
package com.zg.ailookapp.fragment.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.SnackbarUtils;
import com.xuexiang.xui.widget.searchview.MaterialSearchView;
import com.zg.ailookapp.base.BaseFragment;
import com.zg.ailookapp.databinding.FragmentMapSrBinding;

@Page(name = "地图搜索结果", anim = CoreAnim.none)
public class MapSRFragment extends BaseFragment {
    FragmentMapSrBinding binding;
    private MaterialSearchView mSearchView;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        binding = FragmentMapSrBinding.inflate(inflater, parent, attachToParent);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        // Kept in a field so the submit listener can anchor its snackbar to the search view.
        mSearchView = binding.mapSearch;
        mSearchView.setVoiceSearch(false);
        mSearchView.setEllipsize(true);
        mSearchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                SnackbarUtils.Long(mSearchView, "Query: " + query).show();
                // Returning false does not mark the submit as consumed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        //监听搜索栏的弹出隐藏
        mSearchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {

            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
            }
        });
        //若关键字包含在建议内，则是否提交关键字完全匹配
        mSearchView.setSubmitOnClick(true);
    }
}
