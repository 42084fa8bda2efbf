package com.valrivik.manager;

/**
 * Values every request carries, and the server it goes to. SplashScreen fills LANGUAGE and TOKEN
 * from SessionManager.
 */
public class Constants {

    public static String BASE_URL = "http://localhost:8080/";
    public static String LANGUAGE = "";
    public static String TOKEN = "";
}
