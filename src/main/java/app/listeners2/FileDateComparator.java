/*
 * Orders File objects by lastModified, newest first; LoadVideosTask sorts the status directory
 * listing with it, and the task argument is not kept.
 */
package app.listeners2;

import java.io.File;
import java.util.Comparator;

public class FileDateComparator implements Comparator {
    public FileDateComparator(StatusVideosFragment.LoadVideosTask task) {
    }

    // Newest files first
    public int compare(Object lhs, Object rhs) {
        File lhsFile = (File) lhs;
        File rhsFile = (File) rhs;
        // The arguments are swapped: lhs at 200 and rhs at 100 give compare(100, 200) < 0, so the
        // newer lhs sorts first.
        return Long.valueOf(rhsFile.lastModified()).compareTo(Long.valueOf(lhsFile.lastModified()));
    }
}
