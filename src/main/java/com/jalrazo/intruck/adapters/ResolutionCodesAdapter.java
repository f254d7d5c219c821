/*
 * Shows "code~description" strings as rows with a code, a description and a circle icon tinted
 * with an optional color resource. getView reuses recycled rows through a ViewHolder kept in the
 * row's tag. The adapter starts with no items, so entries must be added to it before rows appear.
 */
package com.jalrazo.intruck.adapters;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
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

import java.util.Arrays;
import java.util.List;

public class ResolutionCodesAdapter extends ArrayAdapter<String> {
    @ColorRes
    private int color;

    /**
     * color is a color resource id, or 0 to leave the icon's tint untouched. resourceId only
     * reaches ArrayAdapter, since getView always inflates R.layout.list_item_resolution_code.
     */
    public ResolutionCodesAdapter(Context context, @LayoutRes int resourceId,
                                  @ColorRes int color) {
        super(context, resourceId);
        this.color = color;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated and given a holder only when there is nothing to recycle.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.list_item_resolution_code, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Items are "code~description"
        List<String> resolutionCode = Arrays.asList(getItem(position)
                .split("~"));
        // Entries not splitting into exactly two parts, such as "R1~", leave the row blank rather
        // than keep a recycled row's earlier text.
        if(resolutionCode.size() == 2) {
            holder.code.setText(resolutionCode.get(0));
            holder.description.setText(resolutionCode.get(1));
        } else {
            holder.code.setText(null);
            holder.description.setText(null);
        }

        // Resolves the color resource against the adapter's context on each bind. With 0 the icon
        // keeps whatever filter it already has.
        if (color != 0) {
            holder.image.setColorFilter(ContextCompat.getColor(getContext(), color));
        }

        return convertView;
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
