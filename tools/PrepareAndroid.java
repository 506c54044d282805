/*
 * Readies a Maven project's Android dependencies: main reads the path lists of AARs and hands each
 * AAR to unpack, which expands it once under target/aars, rewrites old support-library AARs with
 * Jetifier, and copies their jars' classes into a classes directory. Only main AARs also supply
 * res directories and, through rPackages, the packages whose R classes must exist. main then
 * writes cp.txt and calls aapt, which rebuilds the R sources and resources.ap_ only when an input
 * is newer than the apk. Marker files and timestamps make a second run cheap.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven (antrun, generate-sources): Maven puts no AAR on a class path, so this
 * unpacks each AAR that dependency:build-classpath listed, rewrites the ones built on the old
 * support library to androidx (Jetifier), copies their classes into target/classes (test AARs into
 * target/test-classes), and runs Debian's aapt over src/main/res and the AARs' res to make the R
 * classes and the resource apk that Robolectric loads. Skips what is already up to date.
 */
public class PrepareAndroid {

    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Finds internal class names of R classes in raw class-file bytes; group 1 is the slash path
     * of the package and needs at least two lowercase segments, so "androidx/appcompat/R$string"
     * yields "androidx/appcompat", which rPackages turns into androidx.appcompat.
     */
    static final Pattern R_REF = Pattern.compile("([a-z][a-z0-9_]*(?:/[a-z][a-z0-9_]*)+)/R\\$");

    public static void main(String[] args) throws Exception {
        // args[0] is the project base directory; every other path is resolved under it.
        Path base = Path.of(args[0]);
        Path target = base.resolve("target");
        Path aars = target.resolve("aars");
        List<String> main = list(target.resolve("aar-main.txt"));
        List<String> test = new ArrayList<>(list(target.resolve("aar-test.txt")));
        // An AAR listed for both main and test is dropped from the test list, so its classes go
        // only into target/classes.
        test.removeAll(main);

        Set<String> packages = new TreeSet<>();
        List<String> resDirs = new ArrayList<>();
        for (String aar : main) {
            Path dir = unpack(Path.of(aar), aars, target.resolve("classes"));
            if (Files.isDirectory(dir.resolve("res"))) {
                resDirs.add(dir.resolve("res").toString());
            }
            packages.addAll(rPackages(dir));
        }
        for (String aar : test) {
            unpack(Path.of(aar), aars, target.resolve("test-classes"));
        }
        // TreeSet keeps the names sorted and free of duplicates, so the joined --extra-packages
        // argument is the same from run to run; a removed name gets no generated R class.
        packages.add("com.pelrono.android");
        packages.remove("com.pingan.driver");
        packages.remove("android");
        packages.remove("com.android.internal");

        // the compile class path, for checking single files with javac
        String jars = Files.readString(target.resolve("cp-jars.txt")).trim();
        // Appending target/classes makes the classes extracted from AARs part of the recorded
        // class path.
        Files.writeString(target.resolve("cp.txt"), jars + File.pathSeparator + target.resolve("classes"));

        aapt(base, target, resDirs, packages);
    }

    static List<String> list(Path file) throws IOException {
        // A missing list file counts as empty, and the empty strings split produces, as for "",
        // are dropped; "a.aar:b.aar" on a Unix path separator gives two entries.
        String text = Files.exists(file) ? Files.readString(file).trim() : "";
        List<String> out = new ArrayList<>();
        for (String s : text.split(File.pathSeparator)) {
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out;
    }

    /**
     * Unpacks one AAR under target/aars (once) and copies its classes into classesDir.
     */
    static Path unpack(Path aar, Path aars, Path classesDir) throws Exception {
        // foo-1.0.aar becomes foo-1.0, so it unpacks into target/aars/foo-1.0.
        String name = aar.getFileName().toString().replace(".aar", "");
        Path dir = aars.resolve(name);
        Path done = dir.resolve(".done");
        // The marker is written only after extraction and the class copy finish, so an interrupted
        // run leaves no marker and everything is redone; once it exists, nothing is copied into
        // classesDir again.
        if (Files.exists(done)) {
            return dir;
        }
        Files.createDirectories(dir);
        Path source = aar;
        // The rewritten AAR is written next to the unpack directories and unpacked in place of the
        // original, which is left untouched.
        if (needsJetifier(aar)) {
            Path out = aars.resolve(name + "-androidx.aar");
            Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                    false, false, true, false, true, null);
            processor.transform(Collections.singleton(new FileMapping(aar.toFile(), out.toFile())), false);
            source = out;
        }
        try (ZipFile zip = new ZipFile(source.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (e.isDirectory()) {
                    continue;
                }
                // Entries whose normalized path would land outside dir are skipped.
                Path to = dir.resolve(e.getName()).normalize();
                if (!to.startsWith(dir)) {
                    continue;
                }
                Files.createDirectories(to.getParent());
                try (InputStream in = zip.getInputStream(e)) {
                    Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // classes.jar and every .jar under libs land in the same classesDir; a file name present
        // in two jars keeps the copy from whichever is extracted last.
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) {
            jars.add(dir.resolve("classes.jar"));
        }
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            extract(jar, classesDir);
        }
        Files.writeString(done, "");
        return dir;
    }

    /**
     * Class bytes are read as ISO-8859-1 so each byte becomes one char and byte sequences match
     * exactly; true only when some entry mentions android/support/ and no entry mentions
     * androidx/, and false when there is no classes.jar.
     */
    static boolean needsJetifier(Path aar) throws IOException {
        byte[] classes = entry(aar, "classes.jar");
        if (classes == null) {
            return false;
        }
        boolean support = false;
        try (ZipInputStream in = new ZipInputStream(new java.io.ByteArrayInputStream(classes))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                String text = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
                if (text.contains("androidx/")) {
                    return false;
                }
                support |= text.contains("android/support/");
            }
        }
        return support;
    }

    /**
     * Returns null when the archive has no entry of that name.
     */
    static byte[] entry(Path zipFile, String name) throws IOException {
        try (ZipFile zip = new ZipFile(zipFile.toFile())) {
            ZipEntry e = zip.getEntry(name);
            if (e == null) {
                return null;
            }
            try (InputStream in = zip.getInputStream(e)) {
                return in.readAllBytes();
            }
        }
    }

    static void extract(Path jar, Path to) throws IOException {
        try (ZipFile zip = new ZipFile(jar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                // && binds tighter than ||, so directories are skipped, and so is META-INF except
                // META-INF/services: MANIFEST.MF is dropped, service files are kept.
                if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/")) {
                    continue;
                }
                Path out = to.resolve(n).normalize();
                Files.createDirectories(out.getParent());
                try (InputStream in = zip.getInputStream(e)) {
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * The packages whose R the library's classes use, and the library's own package.
     */
    static Set<String> rPackages(Path dir) throws IOException {
        Set<String> out = new TreeSet<>();
        Path manifest = dir.resolve("AndroidManifest.xml");
        if (Files.exists(manifest)) {
            // Uses the first package attribute, and only when the library has a res directory.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            if (m.find() && Files.isDirectory(dir.resolve("res"))) {
                out.add(m.group(1));
            }
        }
        Path classes = dir.resolve("classes.jar");
        if (Files.exists(classes)) {
            try (ZipFile zip = new ZipFile(classes.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (!e.getName().endsWith(".class")) {
                        continue;
                    }
                    try (InputStream in = zip.getInputStream(e)) {
                        // Every match in each class file is added, so one class can contribute
                        // several packages.
                        Matcher m = R_REF.matcher(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
                        while (m.find()) {
                            out.add(m.group(1).replace('/', '.'));
                        }
                    }
                }
            }
        }
        return out;
    }

    static void aapt(Path base, Path target, List<String> resDirs, Set<String> packages) throws Exception {
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path res = base.resolve("src/main/res");
        Path apk = target.resolve("resources.ap_");
        Path rDir = target.resolve("generated-sources/r");
        // newest is the latest modification time of the manifest, aar-main.txt and every file and
        // directory under src/main/res; an apk stamped 1000 with a res file also at 1000 is not
        // strictly newer, so aapt runs.
        long newest = Files.getLastModifiedTime(manifest).toMillis();
        newest = Math.max(newest, Files.getLastModifiedTime(target.resolve("aar-main.txt")).toMillis());
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                newest = Math.max(newest, Files.getLastModifiedTime(p).toMillis());
            }
        }
        if (Files.exists(apk) && Files.getLastModifiedTime(apk).toMillis() > newest) {
            return;
        }
        // Clearing the output first keeps no R source for a package that has left the set.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        // -f overwrites the apk and -m writes R sources into package directories under -J; the
        // project's res comes first, and --auto-add-overlay lets later res directories add
        // resources it lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-S", res.toString()));
        for (String dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir);
        }
        cmd.addAll(List.of("-I", FRAMEWORK_RES, "-J", rDir.toString(),
                "--extra-packages", String.join(":", packages), "-F", apk.toString()));
        // stderr is merged into stdout, and the output is read to the end before waitFor, so a
        // full pipe cannot stall aapt.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        p.getInputStream().transferTo(log);
        int rc = p.waitFor();
        String text = log.toString(StandardCharsets.UTF_8);
        if (rc != 0) {
            // Deleting the apk on failure stops the next run from judging it up to date and
            // skipping aapt.
            Files.deleteIfExists(apk);
            throw new IllegalStateException("aapt failed:\n" + text);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order lists a child path before its parent, so files and subdirectories are
            // deleted before the directories that hold them.
            s.sorted(Collections.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }
}
