/*
 * Supplies a fixed strip of seven thin bars to a RecyclerView, each one a plain View 2dp wide and
 * 120dp tall. The colours are computed once in the static block and looked up by position when
 * each bar is bound.
 */
package com.zg.ailookapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class BarAdapter extends RecyclerView.Adapter<BarAdapter.Holder> {
    private static final int[] COLORS = new int[7];
    private static final int TOTAL = 7;

    static {
        int col = 0xcccccc;
        // Bars fade in alpha towards both ends, the middle one is black
        for (int i = 0; i < TOTAL / 2; i++) {
            // For i = 0, 1 and 2 the factor 1 - (3 - i) * 0.2 is roughly 0.4, 0.6 and 0.8. It is
            // scaled to 255, truncated to an alpha byte and shifted above the 0xCCCCCC grey, and
            // the mirrored slots i and 6 - i get the same value.
            COLORS[i] =
                    COLORS[TOTAL - 1 - i] =
                            ((int) ((1 - (TOTAL / 2 - i) * 0.2f) * 255f)) << 24 | col;
        }
        COLORS[TOTAL / 2] = 0xff000000;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = new View(parent.getContext());
        final RecyclerView.LayoutParams lp =
                new RecyclerView.LayoutParams(
                        dp2px(parent.getContext(), 2),
                        dp2px(parent.getContext(), 120));

        view.setLayoutParams(lp);

        return new Holder(view);
    }

    private static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 2dp at density
        // 2.75 gives 5.5 + 0.5 = 6.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onBindViewHolder(Holder holder, int pos) {
        // pos stays within 0 to 6 because getItemCount returns TOTAL.
        holder.itemView.setBackgroundColor(COLORS[pos]);
    }

    @Override
    public int getItemCount() {
        return TOTAL;
    }

    static class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
