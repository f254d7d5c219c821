/*
 * Lists clear codes in a ListFragment. onCreateView inflates the list layout, installs a
 * ClearingCodesAdapter built with the stored color and sets the activity title. setColor must be
 * called before onCreateView, because the adapter receives the value only when it is created; if
 * it is never set, the color is 0.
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

import com.jalrazo.intruck.activities.ClearingCodesActivity;
import com.jalrazo.intruck.adapters.ClearingCodesAdapter;
import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.session.SessionData;

public class ClearingCodesFragment extends ListFragment {

	@ColorRes
	private int color;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_view_layout, container, false);
        
        // Set the Adapter.
        setListAdapter(new ClearingCodesAdapter(getActivity(), color));
        
        // Set the Title.
        getActivity().setTitle(R.string.clear_code);
        
        return view;
	}
	
	public void setColor(@ColorRes int color) {
		this.color = color;
	}
	
	/**
	 * The row position indexes straight into the session's clear codes, so the adapter rows must
	 * keep that list's order. The host must be a ClearingCodesActivity, or the cast throws
	 * ClassCastException.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		((ClearingCodesActivity) getActivity()).selectClearCode(SessionData.getInstance().getDownloadCodes().getClearCodes().get(position));
	}

}
