package com.callelor.moment.framework;

import java.util.HashMap;

public abstract class FrameworkBinderIds {
    /**
     * Starts empty, so DataBinderMapperImpl.getLayoutId answers 0 for any key until something is
     * added.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<>(0);
}
