package com.wellelin.arabsyntax.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.wellelin.arabsyntax.R;
import com.wellelin.arabsyntax.model.GrammarEntry;

import java.util.List;

/**
 * Lists grammar entries. Each row has up to six words, and tapping a word opens a dialog with that
 * word and its matching getIrab text.
 */
public class WordAdapter extends RecyclerView.Adapter<WordAdapter.WordViewHolder> {

    private List<GrammarEntry> words;
    private OnWordClickListener listener;
    private Context context;

    //constructor
    public WordAdapter(List<GrammarEntry> grammarEntries, Context context) {
        this.words = grammarEntries;
        this.context = context;
    }

    /**
     * Create the {@link WordViewHolder} that maintains a reference to the view of each word in the list
     * and register a OnClickListener to each one of them
     */
    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.gomla_child_layout, parent, false);
        // The holder keeps whatever listener reference it receives here.
        return new WordViewHolder(view, listener);
    }

    /**
     * return the size of the list
     */
    @Override
    public int getItemCount() {
        return words.size();
    }


    /**
     * Builds a new dialog on every tap, so context must be able to host dialogs. word fills the
     * heading format and irab fills the body.
     */
    private void showIrabDialog(String word, String irab) {
        AlertDialog.Builder gomlaDialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.gomla_dialog, null);
        gomlaDialog.setView(layout);
        TextView wordView = layout.findViewById(R.id.word_tv);
        TextView irabView = layout.findViewById(R.id.word_earab_tv);

        wordView.setText(String.format(" إعراب %s", word));
        irabView.setText(irab);

        gomlaDialog.create().show();
    }

    /**
     * shows the words of the entry and opens the parsing dialog of a word when it is clicked
     */
    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        // get the word from the current position
        GrammarEntry word = words.get(position);

        // The fade-in runs on every bind, including rebinding while scrolling.
        YoYo.with(Techniques.FadeInLeft).duration(700).playOn(holder.itemView);

        // sets the text to the associated TextView
        holder.wordView0.setText(word.getWord0());
        holder.wordView1.setText(word.getWord1());
        holder.wordView2.setText(word.getWord2());

        holder.wordView3.setText(word.getWord3());
        holder.wordView4.setText(word.getWord4());
        holder.wordView5.setText(word.getWord5());


        // show only the words that have text
        if (!holder.wordView0.getText().equals(""))
            holder.wordView0.setVisibility(View.VISIBLE);

        if (!holder.wordView1.getText().equals(""))
            holder.wordView1.setVisibility(View.VISIBLE);

        if (!holder.wordView2.getText().equals(""))
            holder.wordView2.setVisibility(View.VISIBLE);

        if (!holder.wordView3.getText().equals(""))
            holder.wordView3.setVisibility(View.VISIBLE);

        if (!holder.wordView4.getText().equals(""))
            holder.wordView4.setVisibility(View.VISIBLE);

        if (!holder.wordView5.getText().equals(""))
            holder.wordView5.setVisibility(View.VISIBLE);

        // Each listener captures this position's entry and passes the word together with the
        // getIrab text of the same index.
        holder.wordView0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIrabDialog(word.getWord0(), word.getIrab0());
            }
        });
        holder.wordView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIrabDialog(word.getWord1(), word.getIrab1());
            }
        });
        holder.wordView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIrabDialog(word.getWord2(), word.getIrab2());
            }
        });
        holder.wordView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIrabDialog(word.getWord3(), word.getIrab3());
            }
        });
        holder.wordView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIrabDialog(word.getWord4(), word.getIrab4());
            }
        });
        holder.wordView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIrabDialog(word.getWord5(), word.getIrab5());
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so a holder is only reused for the same position.
        // Visibility set during binding therefore never carries over to another entry.
        return position;
    }

    /**
     * Provide a reference to the views for each data item (represent the wordWrapper on the screen).
     */
    static class WordViewHolder extends RecyclerView.ViewHolder {

        TextView wordView0, wordView1, wordView2, wordView3, wordView4, wordView5;

        /**
         * Looks up the six word views and forwards clicks on the whole row to listener, when one
         * is present.
         */
        WordViewHolder(View itemView, final OnWordClickListener listener) {
            super(itemView);
            // find the word views of the item
            wordView0 = itemView.findViewById(R.id.word0);
            wordView1 = itemView.findViewById(R.id.word1);
            wordView2 = itemView.findViewById(R.id.word2);
            wordView3 = itemView.findViewById(R.id.word3);
            wordView4 = itemView.findViewById(R.id.word4);
            wordView5 = itemView.findViewById(R.id.word5);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        // Clicks whose position is NO_POSITION are dropped.
                        if (position != RecyclerView.NO_POSITION)
                            listener.onItemClick(position);
                    }
                }
            });
        }
    }

    public interface OnWordClickListener {
        void onItemClick(int position);
    }
}
