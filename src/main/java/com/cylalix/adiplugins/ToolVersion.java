/*
 * Holds one constant string that identifies this tool's version.
 */
package com.cylalix.adiplugins;

/**
* Tool version
*/
public class ToolVersion {
    public static final String TOOL_VERSION = "V1.00.00.R5890";
}
