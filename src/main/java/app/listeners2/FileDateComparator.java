package app.listeners2;

import java.io.File;
import java.util.Comparator;

/**
 * Raw comparator that casts both arguments to File. The task argument is not kept.
 */
public class FileDateComparator implements Comparator {
    public FileDateComparator(StatusVideosFragment.LoadVideosTask task) {
    }

    // Newest files first
    public int compare(Object lhs, Object rhs) {
        File fl1 = (File) lhs;
        File fl2 = (File) rhs;
        // Equal timestamps compare as 0; Arrays.sort on objects is stable, so ties keep listFiles
        // order.
        return Long.valueOf(fl2.lastModified()).compareTo(Long.valueOf(fl1.lastModified()));
    }
}
