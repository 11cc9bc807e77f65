/*
 * Orders File objects newest first by comparing their last-modified times in reverse.
 */
package app.listeners;

import java.io.File;
import java.util.Comparator;

public class NewestFirstComparator
implements Comparator {
    public NewestFirstComparator(ImageListFragment imageListFragment) {
    }

    @Override
    public int compare(Object first, Object second) {
        // Second is compared to first, so a file with time 200 sorts before one with time 100;
        // both arguments are cast to File.
        return Long.valueOf((((File)second).lastModified())).compareTo(Long.valueOf((((File)first).lastModified())));
    }
}
