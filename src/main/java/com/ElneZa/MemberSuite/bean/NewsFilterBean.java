package com.ElneZa.MemberSuite.bean;

/**
 * A news chapter: its code and the text shown for it.
 */
public class NewsFilterBean {
    public String CODE, DESC;
}
