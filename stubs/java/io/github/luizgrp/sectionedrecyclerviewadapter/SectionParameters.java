// Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp.sectionedrecyclerviewadapter), written from this app's callers; not the library's code.
package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * Layouts of one section: its item rows and, optionally, a header and a footer row.
 */
public final class SectionParameters {

    public final Integer itemResourceId;
    public final Integer headerResourceId;
    public final Integer footerResourceId;

    private SectionParameters(Builder builder) {
        this.itemResourceId = builder.itemResourceId;
        this.headerResourceId = builder.headerResourceId;
        this.footerResourceId = builder.footerResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        private Integer itemResourceId;
        private Integer headerResourceId;
        private Integer footerResourceId;

        private Builder() {
        }

        public Builder itemResourceId(int resourceId) {
            this.itemResourceId = resourceId;
            return this;
        }

        public Builder headerResourceId(int resourceId) {
            this.headerResourceId = resourceId;
            return this;
        }

        public Builder footerResourceId(int resourceId) {
            this.footerResourceId = resourceId;
            return this;
        }

        /**
         * @throws IllegalStateException when no item layout was given
         */
        public SectionParameters build() {
            if (itemResourceId == null) {
                throw new IllegalStateException("itemResourceId is required");
            }
            return new SectionParameters(this);
        }
    }
}
