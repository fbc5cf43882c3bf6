/*
 * Describes an ad placement as pacing, allowed formats, allowed networks and a list of slots,
 * assembled through the nested Builder. The placement keeps a reference to the builder rather than
 * copying its fields, so every getter reads builder state and changes made to the builder after
 * build() show through the built placement. A slot pairs one network and format with candidate ad
 * unit ids, a priority and its own pacing, and can pick one id at random.
 */
package com.adsdk.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class AdPlacement {
    private Builder config;

    private AdPlacement(Builder config) {
        this.config = config;
    }

    public AdSize getPacing() {
        return config.pacing;
    }

    public List<AdFormat> getFormats() {
        // Null unless setFormats was called on the builder; getSlots, by contrast, never returns
        // null.
        return config.formats;
    }

    public List<Slot> getSlots() {
        return config.slots;
    }

    public List<AdNetwork> getNetworks() {
        return config.networks;
    }

    static class Slot {
        AdNetwork network;
        AdFormat format;
        String[] adUnitIds;
        int priority;
        AdSize pacing;

        /**
         * Returns null when there is no id to choose; otherwise picks uniformly, e.g. three ids
         * give an index of 0, 1 or 2.
         */
        String pickAdUnitId() {
            if ((adUnitIds == null) || (adUnitIds.length == 0)) {
                return null;
            }

            // A new Random seeded with the current millisecond, so two calls within the same
            // millisecond pick the same index.
            Random random = new Random(System.currentTimeMillis());
            int index = random.nextInt(adUnitIds.length);
            return adUnitIds[index];
        }
    }

    public static final class Builder {
        /**
         * Networks, formats and pacing stay null until their setters run, so readers must handle
         * null.
         */
        private List<AdNetwork> networks = null;
        private List<AdFormat> formats = null;
        private AdSize pacing = null;
        private List<Slot> slots = new ArrayList<>();

        public Builder setPacing(AdSize pacing) {
            this.pacing = pacing;
            return this;
        }

        /**
         * Slots are appended in call order; priority is only stored, not used to sort, and the id
         * array is kept by reference.
         */
        public Builder addSlot(AdNetwork network, AdFormat format, AdSize pacing,
                               int priority, String[] adUnitIDs) {
            Slot slot = new Slot();
            slot.network = network;
            slot.priority = priority;
            slot.format = format;
            slot.adUnitIds = adUnitIDs;
            slot.pacing = pacing;
            this.slots.add(slot);
            return this;
        }

        public Builder setFormats(AdFormat... formats) {
            // Arrays.asList returns a fixed-size list backed by the varargs array, so add or
            // remove on it throws UnsupportedOperationException.
            this.formats = Arrays.asList(formats);
            return this;
        }

        public Builder setNetworks(AdNetwork... networks) {
            this.networks = Arrays.asList(networks);
            return this;
        }

        public AdPlacement build() {
            return new AdPlacement(this);
        }
    }
}
