/*
 * Supplies one list row per option of a single QuizQuestion. The mode value picks the rendering.
 * Mode 2 hides labels and marks the correct and chosen options with coloured text and icons. Any
 * other mode shows the label and highlights the user's current choice through the row background.
 * The tablet check runs once in the constructor and selects tablet drawables throughout. Rows are
 * recycled through a ViewHolder kept in the view tag.
 */
package com.briteTo.ui.quiz;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.utils.DeviceUtils;

public class QuizOptionAdapter extends BaseAdapter {

    private QuizQuestion question;
    private Context context;
    private int mode;
    private boolean isTablet = false;

    public QuizOptionAdapter(Context context, QuizQuestion question, int mode) {
        this.question = question;
        this.context = context;
        this.mode = mode;
        isTablet = DeviceUtils.isTablet(context);
    }

    @Override
    public int getCount() {
        // Assumes the question's option list is non-null.
        return question.getOptions().size();
    }

    @Override
    public Object getItem(int position) {
        return getOption(position);
    }

    public QuizOption getOption(int position) {
        return question.getOptions().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids are never -1 for real option rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.quiz_option_item, null);

            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.option_text);
            holder.number = (TextView) convertView.findViewById(R.id.option_number);
            holder.icon = (ImageView) convertView.findViewById(R.id.option_icon);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        QuizOption option = getOption(position);
        holder.text.setText(option.getText());
        // The label is lowercased only for display, for example "A" shows as "a"; label
        // comparisons elsewhere use equalsIgnoreCase, so case never matters.
        holder.number.setText(option.getLabel().toLowerCase());
        // The icon is reset to INVISIBLE, which keeps its space, before applyResultStyle shows it
        // for the relevant rows, so a recycled row never keeps a previous row's icon.
        if (mode == 2) {
            holder.number.setVisibility(View.GONE);
            holder.icon.setVisibility(View.INVISIBLE);

            if (isTablet)
                convertView.setBackgroundResource(R.drawable.quiz_option_tab_bg_result);
            applyResultStyle(holder, option);
        }
        else {
            holder.number.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.GONE);
            applyOptionBackground(convertView, option);
        }


        return convertView;
    }

    private void applyResultStyle(ViewHolder holder, QuizOption option) {
        // Text colour is reset to black first because a recycled row may still carry the right or
        // wrong colour from another option.
        holder.text.setTextColor(Color.BLACK);

        String userAns = question.getUserAnswer();
        String correctAns = question.getAnswer();

        // This branch handles an unanswered or wrong question. With correct "B" and user "C", row
        // B gets the right colour and icon, row C gets the wrong colour and icon, and the rest
        // stay black.
        if (TextUtils.isEmpty(userAns) || !userAns.equalsIgnoreCase(correctAns)) {
            int icon = R.drawable.tablet_correct_icon;
            // correctAns must be non-null here, otherwise this call throws.
            if (correctAns.equalsIgnoreCase(option.getLabel())) {
                holder.text.setTextColor(context.getResources().getColor(R.color.quiz_wright_ans_color));
                holder.icon.setImageResource(isTablet? icon:R.drawable.correct_icon);

                holder.icon.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(userAns) && userAns.equalsIgnoreCase(option.getLabel())) {
                holder.text.setTextColor(context.getResources().getColor(R.color.quiz_wrong_ans_color));
                holder.icon.setImageResource(isTablet? R.drawable.tablet_wrong_icon:R.drawable.wrong_icon);

                holder.icon.setVisibility(View.VISIBLE);
            }
        } else {
            // When the user answered correctly, only the matching row is marked and all others
            // stay plain black.
            if (userAns.equalsIgnoreCase(option.getLabel())) {
                holder.text.setTextColor(context.getResources().getColor(R.color.quiz_wright_ans_color));
                holder.icon.setImageResource(isTablet? R.drawable.tablet_correct_icon:R.drawable.correct_icon);

                holder.icon.setVisibility(View.VISIBLE);
            }
        }
    }

    private void applyOptionBackground(View convertView, QuizOption option) {
        // The user's choice gets the selected background. Every other row is explicitly set back
        // to normal so a recycled row never keeps a stale highlight.
        if (!TextUtils.isEmpty(question.getUserAnswer()) && question.getUserAnswer().equalsIgnoreCase(option.getLabel())) {
            if (isTablet) {
                convertView.setBackgroundResource(R.drawable.quiz_option_tab_bg_selected);
            } else {
                convertView.setBackgroundResource(R.drawable.quiz_bg_selected);
            }
        } else {
            if (isTablet)
                convertView.setBackgroundResource(R.drawable.quiz_option_tab_bg_normal);
            else
                convertView.setBackgroundResource(R.drawable.quiz_bg_normal);
        }
    }


    private class ViewHolder {
        TextView text;
        TextView number;
        ImageView icon;
    }
}
