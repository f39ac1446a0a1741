package com.briteTo.businesssupport;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.ui.customviews.IPruMFTextView;

import java.util.List;

/**
 * One row per downloadable file of a business support offering, showing its title; a tap hands the
 * file to the listener.
 */
public class BusinessFileAdapter extends RecyclerView.Adapter<BusinessFileAdapter.FileViewHolder> {

    private final List<BusinessLinkItem> files;
    private final BusinessListAdapter.OnItemClickListener<BusinessLinkItem> listener;

    public BusinessFileAdapter(List<BusinessLinkItem> files, BusinessListAdapter.OnItemClickListener<BusinessLinkItem> listener) {
        this.files = files;
        this.listener = listener;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IPruMFTextView text = new IPruMFTextView(parent.getContext());
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setTextColor(parent.getResources().getColor(R.color.blue));
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FileViewHolder(text);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        final BusinessLinkItem file = files.get(position);
        holder.title.setText(file.getPath());
        holder.title.setOnClickListener(v -> listener.onItemClick(file));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class FileViewHolder extends RecyclerView.ViewHolder {
        final IPruMFTextView title;

        FileViewHolder(View itemView) {
            super(itemView);
            title = (IPruMFTextView) itemView;
        }
    }
}
