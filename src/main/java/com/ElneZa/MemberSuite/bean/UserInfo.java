package com.ElneZa.MemberSuite.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A member's profile: the signed-in member (User) or another member shown (UserConn).
 */
public class UserInfo implements Serializable {
    public String ID = "", ENID = "", FULL_NAME = "", CHAPTER = "", EMAIL = "";
    public Date JOIN_DATE, PAID_THRU;
    public boolean JOIN_RENEW_ENABLED, DISPLAY_RENEW, DISPLAY_JOIN, DISPLAY_REINSTATE;
    public String RENEW_URL = "", JOIN_URL = "";
    public String FACEBOOK = "", TWITTER = "", LINKEDIN = "", YOUTUBE = "";
}
