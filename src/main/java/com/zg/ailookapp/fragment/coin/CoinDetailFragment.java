/*
 * Points detail screen: a header offset below a translucent status bar with back, rule and charge
 * actions, the user's points balance, and a ViewPager2 of three filtered transaction lists joined
 * to a TabLayout. onCreate fills titles and the fragment list first, then initViews builds the
 * adapter, registers the page and tab callbacks, and attaches the TabLayoutMediator, which creates
 * one custom-styled tab per page. Titles, fragment entries and the types array share index
 * positions, so page i shows the list for types[i] under titles[i].
 */
package com.zg.ailookapp.fragment.coin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.databinding.FragmentCoinDetailBinding;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.SizeUtils;
import com.zg.ailookapp.utils.ToolsUtils;
import com.zg.ailookapp.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

@Page(anim = CoreAnim.none,name = "积分明细")
public class CoinDetailFragment extends AppFragment {
    FragmentCoinDetailBinding binding;
    private MyPagerAdapter pagerAdapter;
    /**
     * Filled in onCreate; the adapter reads only its size, which sets the page count.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Filter codes for the three pages, matched to titles by index and passed to
     * CoinPerDetailFragment.newInstance. titles must not outgrow this array, since onCreate
     * indexes it with the title count.
     */
    private int[] types = {-1, 0, 1};

     @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        binding = FragmentCoinDetailBinding.inflate(inflater, parent, attachToParent);
        return binding.getRoot();
    }

    @Override
    protected TitleBar initTitle() {
        // No TitleBar is supplied; the layout's own header row, with back and rule views, takes
        // its place.
        return null;
    }

    @Override
    protected void initViews() {
        // Pushes the header row down by the status bar height, because onAttach makes the status
        // bar translucent and content would otherwise draw under it.
        ConstraintLayout.LayoutParams llTitle= (ConstraintLayout.LayoutParams) binding.llTitle.getLayoutParams();
        llTitle.topMargin= StatusBarUtils.getStatusBarHeight(requireContext());
        binding.llTitle.setLayoutParams(llTitle);
        binding.ivBack.setOnClickListener(v->popToBack());
        binding.tvRule.setOnClickListener(v -> {
            // Opens the points rule page at a path under the API base URL.
            ToolsUtils.goWeb(getContext(), Api.baseUrl + "Agreement/UserPointList");
        });
        binding.ivBack.setImageTintList(ColorStateList.valueOf(Color.BLACK));
        binding.tvMyCoinCharge.setOnClickListener(v -> {
            // Charging is not done in the app; the button only shows a toast.
            XToastUtils.info("请到公众号进行充值");
        });
        BackUtils.allRoundedCorner(binding.tvMyCoinCharge, SizeUtils.dp2px(22), Color.parseColor("#FD8A0F"));
        // Built here rather than in onCreate because the adapter constructor reads
        // getViewLifecycleOwner(), which exists only once the view does. fragments already holds
        // three entries from onCreate, so the pager gets three pages.
        pagerAdapter = new MyPagerAdapter(requireActivity(), fragments);
        // Leaves off-screen page retention to ViewPager2's default caching instead of a fixed
        // count.
        binding.viewPager.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        binding.viewPager.setAdapter(pagerAdapter);

        // Restyles every tab on each page change. The selected one gets orange text and a visible
        // rounded orange indicator; the others get grey text and an INVISIBLE indicator, which
        // keeps its space so tab heights stay equal.
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                int tabCount = binding.tabLayout.getTabCount();
                for (int i = 0; i < tabCount; i++) {
                    TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
                    // Set by the mediator's onConfigureTab, so each tab here carries the coin_tab
                    // view with tab_text and tab_indicator.
                    View viewRoot = tab.getCustomView();
                    TextView tv = viewRoot.findViewById(R.id.tab_text);
                    View v = viewRoot.findViewById(R.id.tab_indicator);
                    tv.setTextSize(16);
                    tv.setGravity(Gravity.CENTER);
                    if (tab.getPosition() == position) {
                        tv.setTextColor(Color.parseColor("#FD8A0F"));
                        //设置圆角
                        BackUtils.allRoundedCorner(v, SizeUtils.dp2px(12), Color.parseColor("#FD8A0F"));
                        v.setVisibility(View.VISIBLE);
                    } else {
                        tv.setTextColor(Color.parseColor("#666666"));
                        v.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        // Only recolors the text. The indicator is handled in onPageSelected, which runs for the
        // same change because the mediator links tab selection to page selection.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tv = tab.getCustomView().findViewById(R.id.tab_text);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.parseColor("#FD8A0F"));
                tv.setTextSize(16);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv = tab.getCustomView().findViewById(R.id.tab_text);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.parseColor("#666666"));
                tv.setTextSize(16);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Swiping is off, so pages change only through tab taps, which the mediator forwards to
        // the pager.
        binding.viewPager.setUserInputEnabled(false);
        // The tab count comes from the adapter and each position's title from titles, so titles
        // needs at least as many entries as fragments.
        TabLayoutMediator mediator = new TabLayoutMediator(binding.tabLayout, binding.viewPager
                , new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                //加载自定义布局
                View customView = LayoutInflater.from(requireContext()).inflate(R.layout.coin_tab, null);
                //绑定标题
                TextView tv = customView.findViewById(R.id.tab_text);
                tv.setText(titles.get(position));
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.parseColor("#666666"));
                tv.setTextSize(16);

                View indicator = customView.findViewById(R.id.tab_indicator);
                // Deferred until after layout, when the TabLayout has a real height. The custom
                // view is then stretched to that height and the indicator gets a 2dp bottom
                // margin; if the height is still 0, nothing is changed.
                binding.tabLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        int tabHeight = binding.tabLayout.getHeight();
                        if (tabHeight > 0) {
                            ViewGroup.LayoutParams layoutParams = customView.getLayoutParams();
                            if (layoutParams == null) {
                                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tabHeight);
                            } else {
                                layoutParams.height = tabHeight;
                            }
                            customView.setLayoutParams(layoutParams);
                            ViewGroup.LayoutParams indicatorParams = indicator.getLayoutParams();
                            if (indicatorParams instanceof ViewGroup.MarginLayoutParams) {
                                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) indicatorParams;
                                // Converts 2dp to pixels with the screen density, e.g. 6px at
                                // density 3.
                                int bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
                                marginParams.bottomMargin = bottomMargin;
                                indicator.setLayoutParams(marginParams);
                            }

                            // 显式调用requestLayout确保布局更新
                            customView.requestLayout();
                        }
                    }
                });
                tab.setCustomView(customView); //设置自定义布局
            }
        });

        // Must come after setAdapter, because attach reads the adapter to build the tabs and
        // throws if there is none.
        mediator.attach();
        // Shows the balance from the cached user, turned into text by string concatenation. It is
        // read once here and not refreshed.
        binding.tvMyCoinNum.setText(UserManager.getInstance().user.getPointsBalance() + "");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before initViews builds the adapter, so the pager and tabs see three titles and
        // three entries. Each entry is made with the type at the same index: -1, 0 or 1.
        super.onCreate(savedInstanceState);
        titles.add("全部");
        titles.add("消耗");
        titles.add("获得");
        for (int i = 0; i < titles.size(); i++) {
            fragments.add(CoinPerDetailFragment.newInstance(types[i]));
        }
    }


    /**
     * Creates a new page for each position, filtered by the type at the same index. The page count
     * follows the list size.
     */
    class MyPagerAdapter extends FragmentStateAdapter {
        private List<Fragment> list;

        /**
         * The activity argument is not used to choose where pages are hosted.
         */
        public MyPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> list) {
            // Pages are hosted in this screen's child FragmentManager and its view lifecycle.
            super(CoinDetailFragment.this.getChildFragmentManager(), CoinDetailFragment.this.getViewLifecycleOwner().getLifecycle());
            this.list = list;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns a new instance on each call, so the prebuilt entries in list only set the
            // count. The page's type comes from types at that position.
            return CoinPerDetailFragment.newInstance(types[position]);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Translucent status bar with light mode; the header's top margin in initViews makes room
        // for it.
        StatusBarUtils.translucent(getActivity());
        StatusBarUtils.setStatusBarLightMode(getActivity());
    }

}
