/*
 * Declares an empty class; instances carry no fields or behaviour.
 */
package com.jalvetra.pay.ysbmpos.bean;

public class Bean_TranFee {
}
