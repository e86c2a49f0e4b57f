package com.albera.xiaoyaRok.constant;

/**
 * Values shared by the app's screens.
 */
public class AppConstants {
    /** App files folder, set by XYApplication at start. */
    public static String storageDir;

    /** Return address of the album pay page; the pay WebView closes when it reaches it. */
    public static String albumPayUrl = "https://pages.example/pay/album_result";

    /** Return address of the data-plan pay page; the pay WebView closes when it reaches it. */
    public static String carFlowPayUrl = "https://pages.example/pay/flow_result";
}
