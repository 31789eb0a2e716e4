package com.daltevex.resources;

import java.util.ListResourceBundle;

/**
 * Resource bundle holding the application's default settings, such as the main frame size.
 */
public abstract class AbstractResource extends ListResourceBundle {
    public abstract Integer getMainFrameWidthDefaultValue();

    public abstract Integer getMainFrameHeightDefaultValue();
}
