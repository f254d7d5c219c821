package com.jalrazo.intruck.adapters;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.session.SessionData;

import java.util.Arrays;
import java.util.List;

/**
 * Lists the session's clear codes as "code~description" rows with a circle icon.
 */
public class ClearingCodesAdapter extends ArrayAdapter<String> {
    @ColorRes
    private int color;

    /**
     * A color of 0 means the circle is left untinted.
     */
    public ClearingCodesAdapter(Context context, @ColorRes int color) {
        super(context, R.layout.list_item_clear_code, SessionData.getInstance().getDownloadCodes()
                .getClearCodes());
        this.color = color;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Tries to recycle an existing view, otherwise inflate a new one.
        View itemView = convertView;
        ViewHolder holder;
        // Recycled rows carry the ViewHolder stored in their tag when they were inflated.
        if (itemView != null) {
            holder = (ViewHolder) itemView.getTag();
        } else {
            // Inflate the view
            itemView = LayoutInflater.from(getContext())
                    .inflate(R.layout.list_item_clear_code, parent, false);
            holder = new ViewHolder(itemView);
            itemView.setTag(holder);
        }

        // Items are "code~description"
        List<String> clearingCode = Arrays.asList(getItem(position).split("~"));
        // Only entries that split into exactly two parts set the text. For example, "A1~" splits
        // into one part and "A~B~C" into three, so both leave the row blank rather than keep a
        // recycled row's earlier text.
        if (clearingCode.size() == 2) {
            holder.code.setText(clearingCode.get(0));
            holder.description.setText(clearingCode.get(1));
        } else {
            holder.code.setText(null);
            holder.description.setText(null);
        }

        // getColor needs a real resource id, so 0 is skipped.
        if (color != 0) {
            holder.image.setColorFilter(ContextCompat.getColor(getContext(), color));
        }

        return itemView;
    }

    static class ViewHolder {
        @Bind(R.id.txtCode) TextView code;
        @Bind(R.id.txtDescription) TextView description;
        @Bind(R.id.imvCircle) ImageView image;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
