/*
 * Shows a list of code strings in a colored list and hands the tapped code back to the hosting
 * ResolutionCodesActivity. The color is read only when onCreateView builds the adapter, so
 * setColor must be called before the view is created for it to take effect. Codes can arrive
 * earlier than that: they are stored, and onViewCreated pushes them into the adapter once it
 * exists.
 */
package com.jalrazo.intruck.fragments;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalrazo.intruck.activities.ResolutionCodesActivity;
import com.jalrazo.intruck.adapters.ResolutionCodesAdapter;
import com.jalrazo.intruck.itl.R;

import java.util.List;

public class ResolutionCodesFragment extends ListFragment {
    @ColorRes private int color;
    /**
     * Kept so onListItemClick can map a row position back to its code; it stays null until
     * setResolutionCodes is called.
     */
    private List<String> resolutionCodes = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_view_layout, container, false);

        setListAdapter(new ResolutionCodesAdapter(getActivity(), R.layout.list_item_messages, color));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Replays codes that arrived before the adapter existed, because setResolutionCodes could
        // only store them then.
        if (resolutionCodes != null && getListAdapter() != null) {
            setResolutionCodes(resolutionCodes);
        }

    }

    /**
     * Stores the list for click lookup and, if the adapter exists, replaces its rows with the codes.
     */
    public void setResolutionCodes(List<String> resolutionCodes) {
        this.resolutionCodes = resolutionCodes;
        if (getListAdapter() != null) {
            ((ResolutionCodesAdapter)getListAdapter()).clear();
            ((ResolutionCodesAdapter)getListAdapter()).addAll(resolutionCodes);
            ((ResolutionCodesAdapter)getListAdapter()).notifyDataSetChanged();
        }
    }
    public void setColor (@ColorRes int color) {
        this.color = color;
    }

    /**
     * The position indexes the stored list, which matches the rows because both were filled from
     * the same list. The host must be a ResolutionCodesActivity or the cast fails.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ((ResolutionCodesActivity) getActivity()).selectResolutionCode(resolutionCodes.get(position));
    }
}
