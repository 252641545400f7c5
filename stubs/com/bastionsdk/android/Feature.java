// Stand-in for a Bastion feature: a reference and its value.
package com.bastionsdk.android;

public class Feature {
    private final String reference;
    private final int value;

    public Feature(String reference, int value) { this.reference = reference; this.value = value; }

    public String getReference() { return reference; }
    public int getValue() { return value; }
}
