package com.callelor.moment.home;

import java.util.HashMap;

public abstract class HomeBinderIds {
    /**
     * Starts empty, so DataBinderMapperImpl.getLayoutId answers 0 for any key until something is
     * added.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<>(0);
}
