/*
 * Shows a game history list in which each entry is a string "1", "2" or "3" picking one of three
 * role icons. Each row draws all three roles with the "lose" image, then gives the picked role the
 * "win" image. Only the first row shows the "new" marker. setDataList replaces the whole list and
 * redraws every row.
 */
package com.welverex.sns.game.data.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welverex.sns.R;

import java.util.ArrayList;
import java.util.List;

public class HistryAdapter extends RecyclerView.Adapter<HistryAdapter.ViewHolder> {

    /**
     * Never reassigned, so it is never null; passing null to setDataList throws from addAll.
     */
    private List<String> data = new ArrayList<>();
    private Context context;

    public HistryAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.game_history_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Visibility is set on every bind because holders are recycled; INVISIBLE keeps the
        // marker's space so rows stay aligned.
        if (i == 0) {
            viewHolder.gameHistoryItemNew.setVisibility(View.VISIBLE);
        } else {
            viewHolder.gameHistoryItemNew.setVisibility(View.INVISIBLE);
        }
        // All three roles are reset to "lose" first so a recycled holder does not keep another
        // row's win.
        viewHolder.gameHistoryItemRole1.setImageResource(R.mipmap.icon_game_history_lose);
        viewHolder.gameHistoryItemRole2.setImageResource(R.mipmap.icon_game_history_lose);
        viewHolder.gameHistoryItemRole3.setImageResource(R.mipmap.icon_game_history_lose);
        if (data != null && data.size() > 0) {
            String userType = data.get(i);
            // Maps "1"–"3" to 0–2; for example, "2" gives 1, so role 2 wins. Any other string
            // leaves -1, and all three roles stay "lose".
            int intType = -1;
            switch (userType) {
                case "1":
                    intType = 0;
                    break;
                case "2":
                    intType = 1;
                    break;
                case "3":
                    intType = 2;
                    break;
            }
            switch (intType) {
                case 0:
                    viewHolder.gameHistoryItemRole1.setImageResource(R.mipmap.icon_game_history_win);
                    break;
                case 1:
                    viewHolder.gameHistoryItemRole2.setImageResource(R.mipmap.icon_game_history_win);
                    break;
                case 2:
                    viewHolder.gameHistoryItemRole3.setImageResource(R.mipmap.icon_game_history_win);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setDataList(List<String> data) {
        // Entries are copied into this adapter's own list, so later changes to the caller's list
        // are not seen until the next call.
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView gameHistoryItemNew;
        ImageView gameHistoryItemRole1;
        ImageView gameHistoryItemRole2;
        ImageView gameHistoryItemRole3;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            gameHistoryItemNew = itemView.findViewById(R.id.game_history_item_new);
            gameHistoryItemRole1 = itemView.findViewById(R.id.game_history_item_role1);
            gameHistoryItemRole2 = itemView.findViewById(R.id.game_history_item_role2);
            gameHistoryItemRole3 = itemView.findViewById(R.id.game_history_item_role3);
        }
    }
}
