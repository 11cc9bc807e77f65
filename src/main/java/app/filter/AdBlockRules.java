/*
 * Holds ad-block state: a database handle, an enabled flag and a Snapshot of a name and an
 * AdFilter list, both starting empty; Callback declares no methods.
 */
package app.filter;

import com.drasavik.smartvideodownloader.adblock.Ad_BlockDb;

import java.util.ArrayList;
import java.util.List;

public final class AdBlockRules {

    public interface Callback {

    }

    public final class Snapshot {
        public String name = "";

        public List<AdFilter> filters = new ArrayList<>();
    }

    public Ad_BlockDb db;

    public boolean enabled;

    public Snapshot snapshot = new Snapshot();
}
