/*
 * Base for screens that show one RecyclerView of items of type T, with the list field handed to
 * the adapter that each subclass builds in getAdapter. initData runs in onCreate, before any view
 * exists, while initViews inflates the empty view, creates the adapter and attaches it, so
 * subclasses must call super.initViews() before touching adapter or emptyView.
 */
package com.zg.ailookapp.fragment.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zg.ailookapp.R;
import com.zg.ailookapp.databinding.FragmentListBinding;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ListFragment<T> extends AppFragment {


    /**
     * The adapter is built over this same list, so subclasses change rows by editing it and then
     * calling a notify method on the adapter.
     */
    protected List<T> list = new ArrayList<>();
    FragmentListBinding binding;
    protected BaseQuickAdapter<T, BaseViewHolder> adapter;
    protected View emptyView;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        binding = FragmentListBinding.inflate(inflater, parent, attachToParent);
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
    }

    @Override
    protected void initViews() {
        // Inflated with no parent, so it stays detached until a subclass sets it as the adapter's
        // empty view.
        emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty, null, false);
        BackUtils.allRoundedCorner(binding.rv, SizeUtils.dp2px(6), Color.WHITE);
        adapter = getAdapter();

        binding.rv.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.rv.setAdapter(adapter);
    }

    protected abstract BaseQuickAdapter<T, BaseViewHolder> getAdapter();

    protected abstract void initData();

}
