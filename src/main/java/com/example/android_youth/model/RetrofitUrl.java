package com.example.android_youth.model;

/**
 * Server address. BASE_URL comes from the system property youth.base.url.
 */
public class RetrofitUrl {
    public static String BASE_URL = System.getProperty("youth.base.url", "http://127.0.0.1:8848/");
    // Cleared by ExpenseActivity when the sensitive-amount selection is emptied.
    public static String BIAO = "";
}
