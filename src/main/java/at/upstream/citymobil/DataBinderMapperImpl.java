/*
 * Maps layout resource ids and view tags to the generated data-binding class for the single layout
 * this mapper knows, fragment_notification_settings_edit_time_frame. Lookups go through three
 * static tables: layoutIds turns a resource id into a local index, InnerLayoutIdLookup turns a tag
 * string back into the resource id, and InnerBrLookup names the binding variable ids.
 * getDataBinder reads the root view's tag and builds a NotificationTimeFrameBinding2 only when the
 * tag matches exactly. collectDependencies adds the base-adapters mapper so its bindings are
 * consulted too.
 */
package at.upstream.citymobil;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.binding.NotificationTimeFrameBinding2;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Resource id to local index; SparseIntArray.get yields 0 for absent keys, so 0 means "not
     * handled here" and real indexes start at 1.
     */
    public static final  SparseIntArray layoutIds = new SparseIntArray(1);

    static {
        layoutIds.put(at.upstream.linzmobil.R.layout.fragment_notification_settings_edit_time_frame, 1);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
          result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localId) {
      // SparseArray.get returns null for unregistered ids, so only 0 and 1 produce names.
      return InnerBrLookup.brNames.get(localId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      
        int localizedLayoutId = layoutIds.get(layoutId);
        // Unknown layouts skip all checks and fall through to the null result.
        if(localizedLayoutId > 0) {
              final Object tag = view.getTag();
              if(tag == null) {
                  throw new RuntimeException("view must have a tag");
              } else {
                switch(localizedLayoutId) {
                  case  1:
                    // The tag must match this exact string, including the "_0" suffix; any other
                    // non-null tag on a known layout throws below rather than returning null.
                    if ("layout/fragment_notification_settings_edit_time_frame_0".equals(tag)) {
                      return new NotificationTimeFrameBinding2(component, view);
                  }
                  throw new IllegalArgumentException("The tag for fragment_notification_settings_edit_time_frame is invalid. Received: " + tag);
                }
              }
          }
        // Null means this mapper has no binding for the layout id.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The lookup is null-checked before unboxing, so an unknown tag returns 0 instead of
        // throwing a NullPointerException.
        Integer tmpVal = InnerLayoutIdLookup.idsByLayoutName.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
            // A null or empty array returns null before views[0] is read.
            if(views == null || views.length == 0) {return null; }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
              // Only the first view's tag is checked; a missing tag throws, otherwise the method
              // ends with null.
              final Object tag = views[0].getTag();
              if(tag == null) {
                  throw new RuntimeException("view must have a tag");
              }
          }
        return null;

  }
      public static class InnerBrLookup {
        public static final SparseArray<String> brNames = new SparseArray<String>(2);
        static {
            brNames.put(0, "_all");
            brNames.put(1, "viewModel");
        }

        private InnerBrLookup() {}
    }

    public static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> idsByLayoutName = new HashMap<String, Integer>(1);

    
        static {
            // Reverse of layoutIds, keyed by the same tag string that getDataBinder compares
            // against.
            idsByLayoutName.put("layout/fragment_notification_settings_edit_time_frame_0", at.upstream.linzmobil.R.layout.fragment_notification_settings_edit_time_frame);

        }

        private InnerLayoutIdLookup() {}
    }
}
