/*
 * Declares a single call that maps one ISO8583UnPayPackager to another.
 */
package com.jalvetra.pay.ysbmpos.common;

public interface ISO8583UnPayService {
    /**
     * Callers must handle or rethrow any checked Exception.
     */
    ISO8583UnPayPackager service(ISO8583UnPayPackager packager)throws Exception;
}
