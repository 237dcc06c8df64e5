/*
 * Command-line tool that builds a Jetifier processor from the library's default config and
 * transforms the one archive named by args[0] into args[1], rewriting support-library references
 * to AndroidX.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Set;

/** Jetify <in.aar> <out.aar>: rewrites a support-library AAR to AndroidX, as an Android build's Jetifier does. */
class Jetify {
    public static void main(String[] args) {
        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
                .transform2(Set.of(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
