/*
 * Holds the pack list, loaded once from a PackDataProvider at construction, and answers lookups by
 * id, including finding the puzzle that follows another within a pack. getAll returns that same
 * list object.
 */
package com.renvinor.puzzle;

import com.renvinor.puzzle.pack.Pack;
import com.renvinor.puzzle.pack.PackItem;
import com.renvinor.puzzle.utils.Utils;

import java.util.Iterator;
import java.util.List;

public class PackManager {

    private final List<Pack> packs;

    public PackManager(PackDataProvider packDataProvider) {
        packs = packDataProvider.loadPacks();
    }

    public PackItem getNextPackItem(String packId, String packItemId) {
        Pack pack = getPackById(packId);
        return pack == null ? null : getNextPackItemAfterId(pack, packItemId);
    }

    public List<Pack> getAll() {
        return packs;
    }

    public Pack getPackById(final String id) {
        List<Pack> filtered = Utils.filter(packs, new Utils.Predicate<Pack>() {
            @Override
            public boolean evaluate(Pack pack) {
                return id.equals(pack.getId());
            }
        });
        // Returns the first pack whose id matches, or null when none does.
        return filtered.isEmpty() ? null : filtered.get(0);
    }

    private PackItem getNextPackItemAfterId(Pack pack, String packItemId) {
        PackItem result = null;
        Iterator<PackItem> packItemIterator = pack.getPackItems().iterator();
        while (packItemIterator.hasNext()) {
            PackItem packItem = packItemIterator.next();
            // Items are scanned in pack order. For items a, b, c, the item after "b" is "c", while
            // "c" or an unknown id gives null.
            if (packItemId.equals(packItem.getId())) {
                if (packItemIterator.hasNext()) {
                    result = packItemIterator.next();
                }
                break;
            }
        }
        return result;
    }
}
