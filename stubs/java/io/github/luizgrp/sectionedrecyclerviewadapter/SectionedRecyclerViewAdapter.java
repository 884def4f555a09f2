// Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp.sectionedrecyclerviewadapter), written from this app's callers; not the library's code.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A RecyclerView adapter made of {@link Section}s, shown one after another in the order they
 * were added. Each section gets its own three view types (header, footer, item), so the adapter
 * inflates the right layout and lets the section create and bind the holder.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_FOOTER = 1;
    private static final int VIEW_TYPE_ITEM = 2;
    private static final int VIEW_TYPES_PER_SECTION = 3;

    private final LinkedHashMap<String, Section> sections = new LinkedHashMap<String, Section>();
    private final LinkedHashMap<String, Integer> firstViewTypes = new LinkedHashMap<String, Integer>();
    private int nextViewType;

    /**
     * Adds a section at the end under tag (replacing a section with the same tag).
     */
    public void addSection(String tag, Section section) {
        sections.put(tag, section);
        firstViewTypes.put(tag, nextViewType);
        nextViewType += VIEW_TYPES_PER_SECTION;
    }

    /**
     * Adapter position of the first row (header, or first item) of the section with that tag.
     *
     * @throws IllegalArgumentException when no section has the tag
     */
    public int getSectionPosition(String tag) {
        int start = 0;
        for (Map.Entry<String, Section> entry : sections.entrySet()) {
            if (entry.getKey().equals(tag)) {
                return start;
            }
            start += entry.getValue().getSectionItemsTotal();
        }
        throw new IllegalArgumentException("Invalid tag: " + tag);
    }

    /**
     * Position among its section's items of the item at this adapter position.
     *
     * @throws IndexOutOfBoundsException when the position is outside the adapter
     */
    public int getPositionInSection(int position) {
        int start = 0;
        for (Section section : sections.values()) {
            int total = section.getSectionItemsTotal();
            if (position >= start && position < start + total) {
                return position - start - (section.hasHeader() ? 1 : 0);
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position: " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections.values()) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (Map.Entry<String, Section> entry : sections.entrySet()) {
            Section section = entry.getValue();
            int total = section.getSectionItemsTotal();
            if (position >= start && position < start + total) {
                int firstType = firstViewTypes.get(entry.getKey());
                int offset = position - start;
                if (section.hasHeader() && offset == 0) {
                    return firstType + VIEW_TYPE_HEADER;
                }
                if (section.hasFooter() && offset == total - 1) {
                    return firstType + VIEW_TYPE_FOOTER;
                }
                return firstType + VIEW_TYPE_ITEM;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position: " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (Map.Entry<String, Integer> entry : firstViewTypes.entrySet()) {
            int firstType = entry.getValue();
            if (viewType < firstType || viewType >= firstType + VIEW_TYPES_PER_SECTION) {
                continue;
            }
            Section section = sections.get(entry.getKey());
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType - firstType) {
                case VIEW_TYPE_HEADER:
                    return section.getHeaderViewHolder(inflater.inflate(section.getHeaderResourceId(), parent, false));
                case VIEW_TYPE_FOOTER:
                    return section.getFooterViewHolder(inflater.inflate(section.getFooterResourceId(), parent, false));
                default:
                    return section.getItemViewHolder(inflater.inflate(section.getItemResourceId(), parent, false));
            }
        }
        throw new IllegalArgumentException("Invalid view type: " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (Section section : sections.values()) {
            int total = section.getSectionItemsTotal();
            if (position >= start && position < start + total) {
                int offset = position - start;
                if (section.hasHeader() && offset == 0) {
                    section.onBindHeaderViewHolder(holder);
                } else if (section.hasFooter() && offset == total - 1) {
                    section.onBindFooterViewHolder(holder);
                } else {
                    section.onBindItemViewHolder(holder, getPositionInSection(position));
                }
                return;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position: " + position);
    }

    /**
     * Holder for a header or footer row that needs no binding.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
