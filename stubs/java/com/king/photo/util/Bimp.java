package com.king.photo.util;

import java.util.ArrayList;

/**
 * Stand-in for the king photo picker's shared state (a copied demo module): the pictures picked
 * so far, shared between the screens of the legacy sign-up.
 */
public class Bimp {
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
