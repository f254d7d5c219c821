/*
 * Lists every status from R.array.status_texts with its abbreviation and a circle tinted by
 * status. getView reuses recycled rows through a ViewHolder in the row's tag and reads both string
 * arrays by the row position.
 */
package com.jalrazo.intruck.adapters;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.utils.CallUtils;

public class UpdateStatusAdapter extends ArrayAdapter<String> {
    public UpdateStatusAdapter(Context context, @LayoutRes int resourceId) {
        // The adapter's items and count come from R.array.status_texts. The resource id only
        // reaches ArrayAdapter, since getView inflates R.layout.list_item_update_status.
        super(context, resourceId, context.getResources()
                .getStringArray(R.array.status_texts));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.list_item_update_status, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // status_abbreviations is read in parallel with status_texts. Both arrays must list
        // statuses in the same order, and a shorter abbreviations array throws
        // ArrayIndexOutOfBoundsException.
        String abbreviation = getContext().getResources().getStringArray(R.array.status_abbreviations)[position];

        holder.status.setText(abbreviation);
        holder.description.setText(getContext().getResources().getStringArray(R.array.status_texts)[position]);
        // The tint is looked up from the abbreviation, so rows showing the same abbreviation
        // always share a color.
        holder.image.setColorFilter(CallUtils.getCallStatusColor(abbreviation));

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.txtStatusAbbreviation) TextView status;
        @Bind(R.id.txtStatusText) TextView description;
        @Bind(R.id.imvCircle) ImageView image;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
