/*
 * Binds a list of string arrays to rows of R.layout.recyclerview_row, with each array's first
 * three entries filling the number, points and session text views. Rows pass clicks to an optional
 * ItemClickListener along with the row's adapter position. The adapter holds the caller's list
 * itself, so changes to that list appear only after the caller notifies the adapter.
 */
package com.android.app.rsponline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.rsponline.R;

import java.util.List;

/**
 * Lists the bets added on set_game_point, each {number, points, Open/Close}.
 */
public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

    /**
     * Every element needs at least three entries, or binding its row throws.
     */
    private final List<String[]> mData;
    private final LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    public MyRecyclerViewAdapter(Context context, List<String[]> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new ViewHolder(mInflater.inflate(R.layout.recyclerview_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String[] bet = mData.get(position);
        holder.numberText.setText(bet[0]);
        holder.pointsText.setText(bet[1]);
        holder.sessionText.setText(bet[2]);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView numberText, pointsText, sessionText;

        ViewHolder(View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.row_number);
            pointsText = itemView.findViewById(R.id.row_points);
            sessionText = itemView.findViewById(R.id.row_session);
            // The whole row takes the click, not just its text views.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks made before setClickListener is called are dropped.
            if (mClickListener != null) {
                // getAdapterPosition returns NO_POSITION (-1) while the row is being removed.
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
