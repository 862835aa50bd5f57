package com.example.theessenceof.style;

/**
 * An input widget with a clear button.
 */
public interface EdtInterface {
    void showBtn();

    void hideBtn();
}
