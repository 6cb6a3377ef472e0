// Stand-in for XUI (com.xuexiang.xui) written for this project: a list adapter whose rows are bound by
// the subclass and clicked through RecyclerViewHolder.OnItemClickListener.
package com.xuexiang.xui.adapter.recyclerview;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    private final List<T> data;
    private RecyclerViewHolder.OnItemClickListener<T> listener;

    public BaseRecyclerAdapter(List<T> list) {
        data = list != null ? list : new ArrayList<>();
    }

    public abstract int getItemLayoutId(int position);

    public abstract void bindData(RecyclerViewHolder holder, int position, T item);

    public BaseRecyclerAdapter<T> setOnItemClickListener(RecyclerViewHolder.OnItemClickListener<T> listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemLayoutId(position);
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int layoutId) {
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        T item = data.get(position);
        bindData(holder, position, item);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, item, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
