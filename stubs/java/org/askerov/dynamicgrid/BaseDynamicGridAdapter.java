// Stand-in for DynamicGrid (org.askerov.dynamicgrid), written from this app's callers; not the library's code.
package org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * Adapter for a {@link DynamicGridView}: it keeps its own copy of the item list (so the caller's
 * list is not changed by a drag), gives each item an id that stays with it when it moves, and
 * moves items with {@link #reorderItems(int, int)}. Subclasses supply getView.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<Object> items = new ArrayList<Object>();
    private final IdentityHashMap<Object, Long> ids = new IdentityHashMap<Object, Long>();
    private final int columnCount;
    private long nextId;

    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        this.context = context;
        this.columnCount = columnCount;
        if (items != null) {
            for (Object item : items) {
                this.items.add(item);
                idOf(item);
            }
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Columns the grid shows this adapter's items in.
     */
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (position < 0 || position >= items.size()) {
            return -1L;
        }
        return idOf(items.get(position));
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Moves the item at originalPosition to newPosition; the items between shift by one.
     */
    public void reorderItems(int originalPosition, int newPosition) {
        if (originalPosition < 0 || originalPosition >= items.size()
                || newPosition < 0 || newPosition >= items.size() || originalPosition == newPosition) {
            return;
        }
        Object moved = items.remove(originalPosition);
        items.add(newPosition, moved);
        notifyDataSetChanged();
    }

    private long idOf(Object item) {
        Long id = ids.get(item);
        if (id == null) {
            id = nextId++;
            ids.put(item, id);
        }
        return id;
    }
}
