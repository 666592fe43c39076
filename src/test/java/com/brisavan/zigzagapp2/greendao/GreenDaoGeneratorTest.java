/*
 * Runs GreenDaoGenerator into zigzag_main/upload/src-gen and compares each of the ten generated
 * greenDAO classes with the copy kept under src/main/java. The comparison leaves out imports,
 * blank lines, trailing spaces and the generated-code note, so only the class bodies must match.
 */
package com.brisavan.zigzagapp2.greendao;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

public class GreenDaoGeneratorTest {

    /** The code without its header lines (imports, the generator's note) and trailing spaces. */
    private static String body(Path file) throws Exception {
        return Files.readAllLines(file).stream().map(String::stripTrailing)
                .filter(line -> !line.isEmpty() && !line.startsWith("import ") && !line.startsWith("// THIS CODE IS GENERATED"))
                .collect(Collectors.joining("\n"));
    }

    @Test
    public void outputIsTheCommittedGreenDaoClasses() throws Exception {
        Path out = Paths.get("zigzag_main/upload/src-gen");
        // createDirectories does nothing if the folder already exists, so reruns are fine.
        Files.createDirectories(out);
        GreenDaoGenerator.main(new String[0]);
        String[] classes = {"Point", "PointDao", "PointPhotoUrl", "PointPhotoUrlDao", "Additional", "AdditionalDao",
                "Additional_value", "Additional_valueDao", "DaoMaster", "DaoSession"};
        for (String name : classes) {
            String file = "com/brisavan/zigzagapp2/greendao/" + name + ".java";
            // The class name is the failure message, so a mismatch says which class differs.
            assertEquals(name, body(Paths.get("src/main/java", file)), body(out.resolve(file)));
        }
    }
}
