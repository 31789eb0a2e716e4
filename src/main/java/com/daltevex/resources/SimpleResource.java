/*
 * Supplies default main-frame settings as a key/value table: restore on startup off, position at
 * the origin, and a size of 1000 by 720 unless other values are given.
 */
package com.daltevex.resources;

public class SimpleResource extends AbstractResource {
    private final Integer defaultMainFrameWidth;
    private final Integer defaultMainFrameHeight;

    private final Object[][] contents;

    public SimpleResource() {
        this(1000, 720);
    }

    public SimpleResource(Integer defaultMainFrameWidth, Integer defaultMainFrameHeight) {
        this.defaultMainFrameWidth = defaultMainFrameWidth;
        this.defaultMainFrameHeight = defaultMainFrameHeight;
        // The width and height rows reuse the constructor arguments, so the table and the two
        // default-value getters always agree.
        this.contents = new Object[][]{
                {"mainFrame.restoreOnStartup", Boolean.FALSE},
                {"mainFrame.x", 0},
                {"mainFrame.y", 0},
                {"mainFrame.width", defaultMainFrameWidth},
                {"mainFrame.height", defaultMainFrameHeight},
        };
    }

    @Override
    public Integer getMainFrameWidthDefaultValue() {
        return defaultMainFrameWidth;
    }

    @Override
    public Integer getMainFrameHeightDefaultValue() {
        return defaultMainFrameHeight;
    }

    @Override
    protected final Object[][] getContents() {
        return contents;
    }
}
