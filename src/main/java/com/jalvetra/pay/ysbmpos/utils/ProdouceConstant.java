package com.jalvetra.pay.ysbmpos.utils;

/**
 * One shared instance, kept by the legacy sign-up screens.
 */
public class ProdouceConstant {
    private static final ProdouceConstant instance = new ProdouceConstant();

    private ProdouceConstant() {
    }

    public static ProdouceConstant getInstance() {
        return instance;
    }
}
