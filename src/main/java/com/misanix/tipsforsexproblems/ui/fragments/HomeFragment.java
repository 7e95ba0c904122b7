/*
 * Builds the home screen as a two-column grid of cards from MenuCardAdapter under a fixed title.
 * onCreateView inflates include_recycler without attaching it to the container, then setupRecycler
 * installs the grid layout and an adapter made from the host activity.
 */
package com.misanix.tipsforsexproblems.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misanix.tipsforsexproblems.R;
import com.misanix.tipsforsexproblems.ui.adapters.MenuCardAdapter;

public class HomeFragment extends Fragment {

    private void setupRecycler(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

        MenuCardAdapter adapter = new MenuCardAdapter(getActivity());
        recyclerView.setHasFixedSize(true);
        // This grid manager replaces the linear one set above, giving two cards per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(
                R.layout.include_recycler, container, false);
        setupRecycler(recyclerView);
        // The title is a constant here, not read from fragment arguments.
        getActivity().setTitle("AskWithoutShame");
        return recyclerView;
    }
}
