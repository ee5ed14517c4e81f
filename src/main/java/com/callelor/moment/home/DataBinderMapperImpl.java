/*
 * A data binding mapper for this package that binds no layouts itself. collectDependencies lists
 * four other mappers: base adapters, common, framework and thirdparty. Both getDataBinder
 * overloads return null, binding ids resolve through HomeBinderKeys, and layout ids resolve
 * through HomeBinderIds.
 */
package com.callelor.moment.home;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl
extends DataBinderMapper {
    /**
     * This table is never filled, so every get returns 0, the SparseIntArray default for an absent
     * key.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList result = new ArrayList(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.callelor.moment.common.DataBinderMapperImpl());
        result.add(new com.callelor.moment.framework.DataBinderMapperImpl());
        result.add(new com.callelor.moment.thirdparty.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final String convertBrIdToString(int localId) {
        // Id 0 yields "_all"; any other id yields null from the SparseArray.
        return HomeBinderKeys.sKeys.get(localId);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Since the table always yields 0, both overloads return null at this point and never
        // reach the tag check.
        if (localizedLayoutId <= 0) {
            return null;
        }
        if (view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int i) {
        // Returning here for a null or empty array keeps views[0] below from going out of bounds.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(i);
        if (localizedLayoutId <= 0) {
            return null;
        }
        if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public final int getLayoutId(String key) {
        Integer tmpVal;
        // A null key returns 0 without touching the map; a hit is unboxed from Integer.
        if (key == null || (tmpVal = HomeBinderIds.sKeys.get(key)) == null) {
            return 0;
        }
        return tmpVal;
    }
}
