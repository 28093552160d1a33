package com.ElneZa.MemberSuite.utility;

public class Constants {
    /**
     * The web service's address, a setting: the system property WSUrl, by default the service
     * from stubs/ on this machine.
     */
    public static String WSUrl = System.getProperty("WSUrl", "http://localhost:8085");
    public static int brandcolor = 0xFF1565C0;
}
