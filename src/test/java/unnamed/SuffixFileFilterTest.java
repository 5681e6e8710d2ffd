package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** The log viewer's filter: a tag such as "proxy" picks the files named proxy_<date>.log. */
public class SuffixFileFilterTest {
    @Test
    public void matchesLogFilesByTheirTag() {
        SuffixFileFilter strict = new SuffixFileFilter(0, "proxy");
        assertTrue(strict.accept(new File("/logs/proxy_2020_01_01.log")));
        assertFalse(strict.accept(new File("/logs/crash_2020_01_01.log")));
        assertFalse(new SuffixFileFilter(1, "crash").accept(null));
    }
}
