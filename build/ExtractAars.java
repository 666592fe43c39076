import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build helper, run with the JDK's single-file launcher: unzips every AAR that copy-dependencies
 * put under AAR_DIR/&lt;scope&gt;/ into AAR_DIR/unpacked/&lt;name&gt;/ (for aapt's -S) and extracts
 * its classes.jar into the main class folder, or the test class folder for test-scope AARs.
 * Usage: ExtractAars AAR_DIR CLASSES TEST_CLASSES R_DIR (R_DIR is made for aapt's -J).
 */
public class ExtractAars {
    public static void main(String[] args) throws IOException {
        Path aarDir = Paths.get(args[0]);
        Files.createDirectories(Paths.get(args[3]));
        try (var scopes = Files.list(aarDir)) {
            for (Path scope : (Iterable<Path>) scopes::iterator) {
                if (!Files.isDirectory(scope) || scope.getFileName().toString().equals("unpacked")) continue;
                Path classes = Paths.get(scope.getFileName().toString().equals("test") ? args[2] : args[1]);
                try (var aars = Files.list(scope)) {
                    for (Path aar : (Iterable<Path>) aars::iterator) {
                        String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
                        Path target = aarDir.resolve("unpacked").resolve(name);
                        unzip(aar, target);
                        Path jar = target.resolve("classes.jar");
                        if (Files.exists(jar)) unzip(jar, classes);
                    }
                }
            }
        }
    }

    private static void unzip(Path zip, Path target) throws IOException {
        try (ZipFile file = new ZipFile(zip.toFile())) {
            Enumeration<? extends ZipEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                Path out = target.resolve(entry.getName()).normalize();
                if (!out.startsWith(target) || entry.getName().startsWith("META-INF/")) continue;
                if (entry.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    try (InputStream in = file.getInputStream(entry)) {
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }
}
