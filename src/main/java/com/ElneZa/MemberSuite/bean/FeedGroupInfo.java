package com.ElneZa.MemberSuite.bean;

/**
 * A group of the news feed: the page it shows and its title.
 */
public class FeedGroupInfo {
    public String PAGE_ID, TITLE;

    public String getPAGE_ID() {
        return PAGE_ID;
    }

    public String getTITLE() {
        return TITLE;
    }
}
