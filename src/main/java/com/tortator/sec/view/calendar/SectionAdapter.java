/*
 * Flattens an ordered set of sections into one list of rows. setSectionData copies the non-empty
 * sections into three parallel lists. getItemCount and onBindViewHolder read the flat item list,
 * and getSectionHeader tells a decoration where a header belongs. Subclasses only create views and
 * bind one item with its index inside its section. setSectionData does not notify the view, so a
 * refresh such as GroupRecyclerView.notifyDataSetChanged must follow it.
 */
package com.tortator.sec.view.calendar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adapter over sections: each header G holds a list of items T, shown one after another.
 * GroupItemDecoration draws the header above the first item of each section.
 */
public abstract class SectionAdapter<G, T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected LayoutInflater inflater;
    private List<G> groups = new ArrayList<>();
    private List<T> items = new ArrayList<>();
    /**
     * Holds the flat index of each section's first item, in ascending order. The list is parallel
     * to groups: entry i is where groups.get(i) starts.
     */
    private List<Integer> sectionPositions = new ArrayList<>();

    public SectionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int typeItem);

    /**
     * position is the item's index inside its section.
     */
    protected abstract void bindItem(RecyclerView.ViewHolder holder, T item, int position);

    /**
     * Headers are visited in the order of the headers list, and the map only supplies their items.
     * Example: headers [A, B, C] with A→[a1, a2], B→[] and C→[c1] give groups [A, C],
     * sectionPositions [0, 2] and items [a1, a2, c1].
     */
    public void setSectionData(Map<G, List<T>> map, List<G> headers) {
        groups.clear();
        items.clear();
        sectionPositions.clear();
        for (G header : headers) {
            List<T> list = map.get(header);
            // A header with a null or empty list is skipped, so no section start is recorded for
            // it and no header is drawn without items.
            if (list == null || list.isEmpty()) {
                continue;
            }
            groups.add(header);
            // Recorded before addAll, so this is the index the section's first item will take.
            sectionPositions.add(items.size());
            items.addAll(list);
        }
    }

    /**
     * The header of the section starting at position, or null inside a section.
     */
    G getSectionHeader(int position) {
        // This is a linear search through the section starts. In the example above, position 2
        // gives C and position 1 gives null.
        int index = sectionPositions.indexOf(position);
        return index < 0 ? null : groups.get(index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        // Keeps the last section start that is not after position, which relies on the ascending
        // order. For position 2 in the example, start is 2 and the item is bound with index 0.
        for (int sectionStart : sectionPositions) {
            if (sectionStart <= position) {
                start = sectionStart;
            }
        }
        bindItem(holder, items.get(position), position - start);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
