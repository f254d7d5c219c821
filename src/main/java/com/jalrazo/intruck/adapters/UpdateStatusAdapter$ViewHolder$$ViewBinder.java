/*
 * Binds a status row's abbreviation, text and circle views from the row view passed as source into
 * an UpdateStatusAdapter.ViewHolder, and clears them on unbind.
 */
package com.jalrazo.intruck.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrazo.intruck.itl.R;

/**
 * Called through the ViewHolder constructor once per inflated row. Later binds reuse the holder in
 * the row's tag.
 */
public class UpdateStatusAdapter$ViewHolder$$ViewBinder<T extends UpdateStatusAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txtStatusAbbreviation, "field 'status'");
        target.status = finder.castView(view, R.id.txtStatusAbbreviation, "field 'status'");
        view = finder.findRequiredView(source, R.id.txtStatusText, "field 'description'");
        target.description = finder.castView(view, R.id.txtStatusText, "field 'description'");
        view = finder.findRequiredView(source, R.id.imvCircle, "field 'image'");
        target.image = finder.castView(view, R.id.imvCircle, "field 'image'");
    }

    /**
     * Clears the holder's references to the row views.
     */
    @Override public void unbind(T target) {
        target.status = null;
        target.description = null;
        target.image = null;
    }
}
