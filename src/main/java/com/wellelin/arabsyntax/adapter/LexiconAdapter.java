/*
 * Shows root words and their meanings as two-column rows, with alternating styles. getItemViewType
 * gives odd positions type 999. onBindViewHolder draws those rows with the dark border and white
 * text, and all other rows with the plain border and black text.
 */
package com.wellelin.arabsyntax.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellelin.arabsyntax.R;
import com.wellelin.arabsyntax.model.LexiconEntry;

import java.util.List;

public class LexiconAdapter extends RecyclerView.Adapter<LexiconAdapter.LexiconViewHolder> {

    /**
     * Held by reference; getItemCount and each bind read it directly.
     */
    private List<LexiconEntry> entries;

    public LexiconAdapter(List<LexiconEntry> entries) {
        this.entries = entries;
    }


    class LexiconViewHolder extends RecyclerView.ViewHolder {
        TextView rootWordView;
        TextView meaningView;

        LexiconViewHolder(View itemView) {
            super(itemView);

            rootWordView = itemView.findViewById(R.id.rootWord);
            meaningView = itemView.findViewById(R.id.wordMean);
        }


    }

    @Override
    public LexiconAdapter.LexiconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_moaagam, parent, false);

        return new LexiconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LexiconAdapter.LexiconViewHolder holder, int position) {
        LexiconEntry entry = entries.get(position);

        // Both branches set the background and text color of both views, so a row's look depends
        // only on its type.
        if (holder.getItemViewType() == 999) {

            holder.rootWordView.setBackgroundResource(R.drawable.border_dark);
            holder.meaningView.setBackgroundResource(R.drawable.border_dark);
            holder.rootWordView.setTextColor(Color.WHITE);
            holder.meaningView.setTextColor(Color.WHITE);
        } else {
            holder.rootWordView.setBackgroundResource(R.drawable.border);
            holder.meaningView.setBackgroundResource(R.drawable.border);
            holder.rootWordView.setTextColor(Color.BLACK);
            holder.meaningView.setTextColor(Color.BLACK);
        }

        holder.rootWordView.setText(entry.getRootWord());
        holder.meaningView.setText(entry.getMeaning());
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 3 gives 999; position 4 falls through to the default type of the base class, so
        // even rows share one ordinary type.
        return position % 2 != 0 ? 999 : super.getItemViewType(position);
    }
}
