package com.melnezo.app.remote.rest;

public class ApiConstants {

    private static String url = System.getProperty("functions.url", "https://us-central1-sample-project.example/");

    /**
     * URL of the endpoint returning user responses for a question
     */
    public static String getUserResponsesUrl(){
        // The base URL ends in "/", so the endpoint name appends directly.
        return getBaseUrl() + "getUserResponsesForQuestion";
    }

    public static String getBaseUrl(){
        return url;
    }


}
