/*
 * Maps a layout id to its generated binding by handing every call on to one LayoutBinderMapper,
 * made on first use. It also maps a root tag back to a layout id by looking the layout's name up
 * among the R.layout fields.
 */
package android.databinding;

import android.view.View;

import com.cybevel.cloudinstitute.LayoutBinderMapper;
import com.cybevel.cloudinstitute.R;

/**
 * The mapper that DataBindingUtil creates. As the binding compiler writes it for an app, it hands
 * each layout on to the app's table, LayoutBinderMapper, which is made lazily: LayoutBinderMapper
 * extends this class, so making it in the constructor would recurse.
 */
public class DataBinderMapper {
    static final int TARGET_MIN_SDK = 19;
    private DataBinderMapper layouts;

    /**
     * Both getDataBinder overloads go through here, so they share the one instance for the life of
     * this mapper.
     */
    private DataBinderMapper layouts() {
        if (layouts == null) {
            layouts = new LayoutBinderMapper();
        }
        return layouts;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return layouts().getDataBinder(bindingComponent, view, layoutId);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return layouts().getDataBinder(bindingComponent, views, layoutId);
    }

    /** Turns a root tag "layout/NAME_0" into the id of layout NAME, or 0 for another tag. */
    public int getLayoutId(String tag) {
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        try {
            // Index 7 skips "layout/" and the last two characters drop "_0": "layout/main_0"
            // becomes "main", and the static R.layout field of that name holds the id. A name with
            // no such field ends in the catch and gives 0.
            return R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    public String convertBrIdToString(int id) {
        return null;
    }
}
