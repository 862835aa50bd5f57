package com.sensetime.senseid.sdk.card.id;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Stand-in for the SenseID SDK's ID card result (vendor OCR SDK): side 1 front, 2 back, 0 both.
 * The stand-in recognises no card (its licence is always refused), so it never makes one.
 */
public class IdCardInfo {
    private int side;
    private String name;
    private String sex;
    private String nation;
    private String birthday;
    private String address;
    private String number;
    private String authority;
    private String timeLimit;
    private Bitmap frontImage;
    private Bitmap backImage;
    private boolean onlyNameNumber;
    private Rect nameRect;
    private Rect numberRect;

    public int getSide() {
        return side;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getNation() {
        return nation;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public String getNumber() {
        return number;
    }

    public String getAuthority() {
        return authority;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public Bitmap getFrontImage() {
        return frontImage;
    }

    public Bitmap getBackImage() {
        return backImage;
    }

    public boolean isOnlyNameNumber() {
        return onlyNameNumber;
    }

    public Rect getNameRect() {
        return nameRect;
    }

    public Rect getNumberRect() {
        return numberRect;
    }
}
