// Stand-in for what Bastion tells of a code that can't be redeemed.
package com.bastionsdk.android;

public class CodeErrorInfo {
    private final String message;

    CodeErrorInfo(String message) { this.message = message; }

    @Override
    public String toString() { return message; }
}
