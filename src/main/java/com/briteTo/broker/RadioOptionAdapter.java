package com.briteTo.broker;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.briteTo.R;

import java.util.ArrayList;

/**
 * {@link RecyclerView} {@link RecyclerView.Adapter} for ARN
 * codes and other dropdown values. {@link RadioButton}
 *
 */

public class RadioOptionAdapter extends RecyclerView.Adapter<RadioOptionAdapter.OptionViewHolder> {
    private ArrayList<String> options =  new ArrayList<>();
    private OptionSelectListener listener;
    /**
     * Empty means nothing is chosen, and binding then checks the first option and reports it. The
     * constructor's value must not be null, because binding calls isEmpty on it.
     */
    private String selectedOption = "";

    public RadioOptionAdapter(ArrayList<String> options, OptionSelectListener listener,String selected) {
        // Keeps the caller's list, so deletions made here remove items from that same list.
        this.options = options;
        this.listener = listener;
        this.selectedOption = selected;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_radio_button, parent,false);

        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        String option = options.get(position);
        holder.radioButton.setText(option);

        //preselect selected if any, else the first item
        if (selectedOption.isEmpty()) {
            // While nothing is selected, whichever row binds first reports the first option as
            // the default choice, even when row 0 is scrolled off.
            listener.onOptionSelected(options.get(0));
            selectedOption = options.get(0);
        }
        // Rows are set to unchecked explicitly, since a recycled holder may still show an
        // earlier check.
        holder.radioButton.setChecked(option.equals(selectedOption));

        //last item can't be deleted
        if(position == options.size() - 1){
           // Only the last row lacks a delete button, so at least one option always remains.
           holder.deleteButton.setVisibility(View.GONE);
        }
        else{
            //make all others visible
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return options.size();
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        private RadioButton radioButton;
        private ImageView deleteButton;

        public OptionViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radio_button);
            deleteButton = itemView.findViewById(R.id.delete);

            radioButton.setOnClickListener(v -> {
                String selected = ((RadioButton)v).getText().toString();

                selectedOption = selected;
                listener.onOptionSelected(selected);
                // Rebinds every row so the earlier choice is unchecked.
                notifyDataSetChanged();
            });

            deleteButton.setOnClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                String deleteName = options.get(getAdapterPosition());
                options.remove(getAdapterPosition());
                // No notify has run yet, so getAdapterPosition still gives the removed row's
                // index.
                listener.onOptionDeleted(getAdapterPosition(),deleteName);

                //check if the option to be deleted is selected one
                if(selectedOption.equals(deleteName)){
                    // The next bind then preselects the first remaining option.
                    selectedOption = "";
                }

                notifyDataSetChanged();
            });
        }
    }

}
