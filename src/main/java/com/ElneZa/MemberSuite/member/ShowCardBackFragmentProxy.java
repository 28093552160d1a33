/*
 * Card back fragment whose layout population does nothing.
 */
package com.ElneZa.MemberSuite.member;

import com.ElneZa.MemberSuite.Member.ShowCardBackFragment;

public class ShowCardBackFragmentProxy extends ShowCardBackFragment {

    @Override
    protected void populateLayout() {
    }
}
