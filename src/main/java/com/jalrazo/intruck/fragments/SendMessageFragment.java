/*
 * Shows the titles of the session's canned-response codes as a plain one-line-per-row list, and
 * sends the tapped row's title through the host activity. The adapter is built in onCreateView
 * from SessionData, which is not null-checked here, so sign-in must have stored the download codes
 * before this view is created.
 */
package com.jalrazo.intruck.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalrazo.intruck.activities.SendMessageActivity;
import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.model.response.DownloadCodesResponse;
import com.jalrazo.intruck.session.SessionData;

import java.util.List;

/**
 * Lists the titles of the downloaded canned responses. A tap sends the chosen message through the
 * host, which must be SendMessageActivity.
 */
public class SendMessageFragment extends ListFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_view_layout, container, false);

        DownloadCodesResponse.DownloadCodes codes = SessionData.getInstance().getDownloadCodes();
        List<String> titles = codes.getTitle(codes.getCannedResponseCodes());
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));

        return view;
    }

    /**
     * The adapter holds the title strings themselves, so the item at the tapped position is
     * exactly the text shown in that row, and that text is what gets sent.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ((SendMessageActivity) getActivity()).sendMessage((String) getListAdapter().getItem(position));
    }
}
