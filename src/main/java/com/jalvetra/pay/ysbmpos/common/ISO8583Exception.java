/*
 * Unchecked exception the packager throws when header or bitmap bytes are short or the bitmap
 * names an undefined field.
 */
package com.jalvetra.pay.ysbmpos.common;

public class ISO8583Exception extends RuntimeException {

    private static final long serialVersionUID = 986601574030552520L;

    public ISO8583Exception() {
        super();
    }

    public ISO8583Exception(String message) {
        super(message);
    }

    public ISO8583Exception(String message, Throwable cause) {
        super(message, cause);
    }

    public ISO8583Exception(Throwable cause) {
        super(cause);
    }
}
