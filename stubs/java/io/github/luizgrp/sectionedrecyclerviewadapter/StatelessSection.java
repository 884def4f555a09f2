// Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp.sectionedrecyclerviewadapter), written from this app's callers; not the library's code.
package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * A section that always shows its items (no loading, failed or empty states).
 */
public abstract class StatelessSection extends Section {

    public StatelessSection(SectionParameters parameters) {
        super(parameters);
    }
}
