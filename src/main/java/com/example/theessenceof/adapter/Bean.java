package com.example.theessenceof.adapter;

/**
 * A demo list item. The list shows its title and, as the item's icon, the drawable given third
 * (read back through getPhone()); the image address and the number are not shown.
 */
public class Bean {
    private final String title;
    private final int phone;

    public Bean(String title, String desc, int phone, String time) {
        this.title = title;
        this.phone = phone;
    }

    public String getTitle() {
        return title;
    }

    /** The icon drawable the list shows for this item. */
    public int getPhone() {
        return phone;
    }
}
