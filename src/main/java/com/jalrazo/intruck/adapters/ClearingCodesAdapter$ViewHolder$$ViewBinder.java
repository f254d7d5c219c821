/*
 * Binds a clearing-code row's description, code and circle views from the row view passed as
 * source into a ClearingCodesAdapter.ViewHolder.
 */
package com.jalrazo.intruck.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrazo.intruck.itl.R;

/**
 * The ViewHolder constructor runs this binding once per inflated row. Recycled rows reuse the
 * holder kept in the view's tag.
 */
public class ClearingCodesAdapter$ViewHolder$$ViewBinder<T extends ClearingCodesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txtDescription, "field 'description'");
        target.description = finder.castView(view, R.id.txtDescription, "field 'description'");
        view = finder.findRequiredView(source, R.id.txtCode, "field 'code'");
        target.code = finder.castView(view, R.id.txtCode, "field 'code'");
        view = finder.findRequiredView(source, R.id.imvCircle, "field 'image'");
        target.image = finder.castView(view, R.id.imvCircle, "field 'image'");
    }

    /**
     * Clears the holder's references to the row views.
     */
    @Override public void unbind(T target) {
        target.description = null;
        target.code = null;
        target.image = null;
    }
}
