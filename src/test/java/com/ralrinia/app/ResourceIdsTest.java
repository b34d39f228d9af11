/*
 * Walks R.java line by line, remembering the nested class named by the latest class header, and
 * checks each int field literal against the same field of that loaded class by reflection.
 */
package com.ralrinia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/** The ids given in src/main/java/com/ralrinia/app/R.java keep their values in the R that aapt links. */
public class ResourceIdsTest {
    @Test
    public void givenIdsKeepTheirValues() throws Exception {
        Pattern type = Pattern.compile("static final class (\\w+) \\{");
        Pattern field = Pattern.compile("static int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);");
        Class<?> linked = null;
        int checked = 0;
        for (String line : Files.readAllLines(Paths.get("src/main/java/com/ralrinia/app/R.java"))) {
            Matcher t = type.matcher(line);
            if (t.find()) {
                linked = Class.forName("com.ralrinia.app.R$" + t.group(1));
            }
            Matcher f = field.matcher(line);
            if (f.find()) {
                // Decoding as long and then narrowing lets literals above Integer.MAX_VALUE
                // compare as ints; for example, 0xFFFFFFFF becomes -1.
                assertEquals(linked.getSimpleName() + "." + f.group(1), (int) (long) Long.decode(f.group(2)),
                        linked.getField(f.group(1)).getInt(null));
                checked++;
            }
        }
        // Fails if the patterns matched no field, so a change in the file's format cannot pass
        // unnoticed.
        assertTrue(checked > 0);
    }
}
