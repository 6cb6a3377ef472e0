// Stand-in for XUI (com.xuexiang.xui) written for this project: a row's views found by id.
package com.xuexiang.xui.adapter.recyclerview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Each call looks the view up again by id, whereas XUI caches found views.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public RecyclerViewHolder text(int id, CharSequence text) {
        ((TextView) itemView.findViewById(id)).setText(text);
        return this;
    }

    public RecyclerViewHolder image(int id, int resId) {
        ((ImageView) itemView.findViewById(id)).setImageResource(resId);
        return this;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View itemView, T item, int position);
    }
}
