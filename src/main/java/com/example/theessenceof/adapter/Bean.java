package com.example.theessenceof.adapter;

/**
 * A demo list item: a title, an image address, the icon drawable (read back through getPhone())
 * and a number.
 */
public class Bean {
    private final String title;
    private final String desc;
    private final int phone;
    private final String time;

    public Bean(String title, String desc, int phone, String time) {
        this.title = title;
        this.desc = desc;
        this.phone = phone;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    /** The icon drawable the list shows for this item. */
    public int getPhone() {
        return phone;
    }
}
