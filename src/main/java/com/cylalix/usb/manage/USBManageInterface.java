package com.cylalix.usb.manage;

/**
 * The USB card reader's contract, as USBManage implements it: T is init's result, V the context
 * and D the type of the other arguments.
 */
public interface USBManageInterface<T, V, D> {

    /** objects: [1] int[] vendor ids, [2] int[] product ids, [3] an optional OnOpenListener. */
    T init(V context, D... objects);

    boolean connect(D device);

    boolean disConnect();

    /** Aborts the exchange under way; true when the reader confirms. */
    boolean cancel();

    /** Sends a C-APDU to the card; the R-APDU's length, or a negative error. */
    int transCommand(byte[] pbCapdu, int iCapduLen, byte[] pbRapdu, long lTimeout);

    /** params: method name, target, arguments, parameter types. */
    Object callMethod(Object[] params);
}
