// Runs Jetifier over the AARs named on the command line (in out in out ...), so that libraries
// compiled against android.support use androidx. Started by android-prep.sh with the jetifier jars.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class Jetify {
    /**
     * Arguments are read in pairs, input then output. An odd trailing argument has no output and
     * is ignored.
     */
    public static void main(String[] args) {
        // One AAR a call: in one set, Jetifier left one of them out.
        for (int i = 0; i + 1 < args.length; i += 2) {
            Set<FileMapping> files = new HashSet<>();
            files.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
            // A new processor with the default config is built for every pair.
            Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                    false, false, true, false, false, null).transform2(files, true, false);
        }
    }
}
