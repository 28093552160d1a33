/*
 * Inflates the card-back layout and, once the view exists, hands over to the subclass's
 * populateLayout.
 */
package com.ElneZa.MemberSuite.Member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ElneZa.MemberSuite.R;

/**
 * The back of the member's card; populateLayout fills it once the view exists.
 */
public abstract class ShowCardBackFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_show_card_back, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called from onViewCreated so getView() is non-null while populateLayout runs.
        populateLayout();
    }

    protected abstract void populateLayout();
}
