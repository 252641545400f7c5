// Stand-in for a Bastion offer: the features and resources that it grants.
package com.bastionsdk.android;

import java.util.List;

public class Offer {
    private final List<Feature> features;
    private final List<Resource> resources;

    public Offer(List<Feature> features, List<Resource> resources) { this.features = features; this.resources = resources; }

    public List<Feature> getFeatures() { return features; }
    public List<Resource> getResources() { return resources; }
}
