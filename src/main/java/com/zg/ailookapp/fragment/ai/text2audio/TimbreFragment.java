/*
 * Hosts the voice picker screen: a TabLayout of three titled tabs drives a ViewPager2 whose pages
 * are TimbrePerFragment instances, each built with the types entry at the same index. onCreate
 * fills titles and fragments before initViews runs. initViews then builds the adapter and the
 * styling listeners, and last the TabLayoutMediator, whose attach() creates the tabs through
 * onConfigureTab. Swiping is turned off, so pages change only through tab taps. The selected tab
 * shows #617FF6 text and a visible indicator, the others #666666 text and a hidden one.
 */
package com.zg.ailookapp.fragment.ai.text2audio;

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
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.databinding.FragmentTimbreBinding;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 音色选择
 */
@Page(anim = CoreAnim.none, name = "选择声音")
public class TimbreFragment extends AppFragment {
    FragmentTimbreBinding binding;
    private MyPagerAdapter pagerAdapter;
    private List<Fragment> fragments=new ArrayList<>();
    private List<String> titles=new ArrayList<>();
    /**
     * Value passed to TimbrePerFragment.newInstance for each page. Index i pairs with titles entry
     * i, so both must keep matching order, and the page count taken from fragments must not exceed
     * this array's three entries.
     */
    private int[] types = new int[]{-1,1,0};

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        binding = FragmentTimbreBinding.inflate(inflater,parent,attachToParent);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {


        // Pushes the title bar down by the status bar height, because onAttach makes the status
        // bar translucent and content would otherwise start under it.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.llTitle.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(requireContext());
        binding.llTitle.setLayoutParams(layoutParams);

        binding.ivBack.setOnClickListener(v->{popToBack();});
        binding.tvRule.setVisibility(View.GONE);
        binding.ivBack.setImageTintList(ColorStateList.valueOf(Color.BLACK));

        // The adapter holds the same fragments list that onCreate fills, which runs before the
        // view is created. It is bound to this fragment's child FragmentManager and view lifecycle.
        pagerAdapter = new MyPagerAdapter(requireActivity(),fragments);
        // OFFSCREEN_PAGE_LIMIT_DEFAULT sets no explicit limit, so ViewPager2 keeps pages only by
        // its RecyclerView's own caching.
        binding.viewPager.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);


                // Restyles every tab on each page change, and this is the only place indicator
                // visibility is set. For position 1, tab 1 gets #617FF6 text and a visible
                // 12dp-rounded indicator, while tabs 0 and 2 get #666666 text and an INVISIBLE
                // indicator that still keeps its layout space.
                int tabCount = binding.tabLayout.getTabCount();

                for (int i = 0; i < tabCount; i++) {
                    TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
                    View tabView = tab.getCustomView();
                    TextView tabTextView = tabView.findViewById(R.id.tab_text);
                    View indicator = tabView.findViewById(R.id.tab_indicator);

                    tabTextView.setTextSize(16);
                    tabTextView.setGravity(Gravity.CENTER);
                    if (tab.getPosition() == position) {
                        // 选中的 Tab，应用选中样式
                        tabTextView.setTextColor(Color.parseColor("#617FF6"));
                        BackUtils.allRoundedCorner(indicator, SizeUtils.dp2px(12), Color.parseColor("#617FF6"));
                        indicator.setVisibility(View.VISIBLE);
                    } else {
                        // 未选中的 Tab，应用未选中样式
                        tabTextView.setTextColor(Color.parseColor("#666666"));
                        BackUtils.allRoundedCorner(indicator, SizeUtils.dp2px(12), Color.parseColor("#666666"));
                        indicator.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        // The mediator turns a tab tap into a page change, so one switch runs both this listener
        // and onPageSelected. This listener changes only text color, size and gravity.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                TextView tabTextView = tabView.findViewById(R.id.tab_text);

                tabTextView.setGravity(Gravity.CENTER);
                // 选中的 Tab，应用选中样式
                tabTextView.setTextColor(Color.parseColor("#617FF6"));
                tabTextView.setTextSize(16);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 未选中的 Tab，应用未选中样式
                View tabView = tab.getCustomView();
                TextView tabTextView = tabView.findViewById(R.id.tab_text);
                tabTextView.setGravity(Gravity.CENTER);
                tabTextView.setTextColor(Color.parseColor("#666666"));
                tabTextView.setTextSize(16);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // With swiping off, the mediator's tab-click path is the only way to move between pages.
        binding.viewPager.setUserInputEnabled(false);

        // attach() calls onConfigureTab once per adapter position. Each tab gets a fresh coin_tab
        // view with the title at the same index and unselected styling, and onPageSelected applies
        // the selected style afterwards.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(this.binding.tabLayout, this.binding.viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                View customView = LayoutInflater.from(requireContext()).inflate(R.layout.coin_tab, null);
                TextView textView = customView.findViewById(R.id.tab_text);
                textView.setText(titles.get(position));
                textView.setGravity(Gravity.CENTER);

                int color = Color.parseColor("#666666"); // 未选中的颜色
                textView.setTextColor(color);
                textView.setTextSize(16);

                View indicator = customView.findViewById(R.id.tab_indicator);

                // 延迟设置高度
                binding.tabLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // The TabLayout has no height until it is laid out, so sizing is deferred
                        // with post. If the height is still 0, the tab view keeps its inflated
                        // size and the indicator keeps its margin.
                        int tabHeight = binding.tabLayout.getHeight();
                        if (tabHeight > 0) {
                            ViewGroup.LayoutParams params = customView.getLayoutParams();
                            if (params == null) {
                                params = new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        tabHeight
                                );
                            } else {
                                params.height = tabHeight;
                            }
                            customView.setLayoutParams(params);

                            // 调整指示器样式
                            ViewGroup.LayoutParams iparams = indicator.getLayoutParams();
                            if (iparams instanceof ViewGroup.MarginLayoutParams) {
                                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) iparams;
                                // Converts 2dp to pixels for the indicator's bottom margin, for
                                // example 6px on a screen with density 3.0.
                                marginParams.bottomMargin = (int) TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP, 2,
                                        getResources().getDisplayMetrics()
                                );
                                indicator.setLayoutParams(marginParams);
                            }

                            // 强制刷新
                            customView.requestLayout();
                        }
                    }
                });

                tab.setCustomView(customView);

            }
        });
        tabLayoutMediator.attach();
    }

    /**
     * ViewPager2 gets its pages from createFragment, which builds a new TimbrePerFragment from
     * types[position] each time it is asked. The list passed in only sets getItemCount.
     */
    class MyPagerAdapter extends FragmentStateAdapter {
        private List<Fragment> list;

        public MyPagerAdapter(@NonNull FragmentActivity fragmentActivity,List<Fragment> list) {
            // Uses the child FragmentManager and the view lifecycle, so the pages are nested in
            // this fragment and go away with its view. The view must already exist, which is why
            // the adapter is built in initViews.
            super(TimbreFragment.this.getChildFragmentManager(), TimbreFragment.this.getViewLifecycleOwner().getLifecycle());
            this.list = list;
        }


        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // position runs from 0 to getItemCount minus 1, here 0 to 2, so types[position] stays
            // in range while both hold three entries.
            return TimbrePerFragment.newInstance(types[position]);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per fragment instance and before onCreateView, so initViews, the adapter and
        // onConfigureTab all see three titles and three fragments. Position 0 pairs with type -1,
        // position 1 with 1 and position 2 with 0.
        titles.add("全部");
        titles.add("女生");
        titles.add("男生");

        for (int i = 0; i < titles.size(); i++) {
            fragments.add(TimbrePerFragment.newInstance(types[i]));
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The status bar is made translucent with dark icons when the fragment attaches, before
        // any view exists.
        StatusBarUtils.translucent(getActivity());
        StatusBarUtils.setStatusBarLightMode(getActivity());
    }

    @Override
    protected TitleBar initTitle() {
        // Returning null leaves the screen without a framework TitleBar. The layout's own llTitle
        // and ivBack serve as the header instead.
        return null;
    }
}
