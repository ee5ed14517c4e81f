/*
 * Data-binding mapper for this module that owns no layouts itself, passes work on to three other
 * mappers, and answers id and tag lookups from two static tables in this package.
 */
package com.callelor.moment.thirdparty;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override // androidx.databinding.DataBinderMapper
  public final List collectDependencies() {
    // Lists the other mappers the binding framework also consults; a new list is built on each
    // call.
    ArrayList arrayList = new ArrayList<>(3);
    arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    arrayList.add(new com.callelor.moment.common.DataBinderMapperImpl());
    arrayList.add(new com.callelor.moment.framework.DataBinderMapperImpl());
    return arrayList;
  }

  @Override // androidx.databinding.DataBinderMapper
  public final String convertBrIdToString(int localId) {
    // SparseArray.get returns null for unknown ids, so only id 0 resolves.
    return DataBinderKeys.sKeys.get(localId);
  }

  @Override // androidx.databinding.DataBinderMapper
  public final androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, View view, int layoutId) {
    // The lookup table is empty, so get gives 0 for any layoutId and this method always returns
    // null.
    if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override // androidx.databinding.DataBinderMapper
  public final androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, View[] views, int layoutId) {
    // Returns null for a null or empty array and, with the empty table, for every layoutId.
    if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
      return null;
    }
    throw new RuntimeException("view must have a tag");
  }

  @Override // androidx.databinding.DataBinderMapper
  public final int getLayoutId(String tag) {
    // A missing tag gives null here and maps to 0.
    Integer id = DataBinderKeyMap.sKeys.get(tag);
    if (id == null) {
      return 0;
    }
    return id.intValue();
  }
}
