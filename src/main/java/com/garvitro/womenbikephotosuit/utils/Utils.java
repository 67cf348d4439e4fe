package com.garvitro.womenbikephotosuit.utils;

import java.util.ArrayList;

/*
 * This is a simple class for storing all values used in coding
 * */
public class Utils {

    /**
     * Static lists are shared process-wide; every caller sees and changes the same instances.
     */
    public static ArrayList<String> listName_back = new ArrayList<>();
    public static ArrayList<String> listIcon_back = new ArrayList<>();
    public static ArrayList<String> listUrl_back = new ArrayList<>();

    public static String DEVICE_ID = "DEVICE_ID";
}
