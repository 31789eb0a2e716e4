package com.daltevex.resources;

import java.util.EventObject;

/**
 * Tells that the resources of a model changed. The source may differ from the model, as when a
 * wrapper re-fires the event of its delegate.
 */
public class ResourcesEvent extends EventObject {
    private final ResourcesModel resourcesModel;

    public ResourcesEvent(Object source, ResourcesModel resourcesModel) {
        super(source);
        this.resourcesModel = resourcesModel;
    }

    public ResourcesModel getResourcesModel() {
        return resourcesModel;
    }
}
