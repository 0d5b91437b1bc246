/*
 * Build step that prepares Android library archives for one aapt run. main reads key=value
 * arguments and unpacks each main AAR with unzip. It copies that AAR's jars with extractJars,
 * patches its values XML with fixIdTags, and records its res folder and manifest package. Test
 * AARs only get their jars copied. writeIds must run before aapt, because its output folder is
 * passed as a resource folder. The collected lists then become a single aapt package command, and
 * a failing exit code ends the program.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * For each AAR copied by dependency:copy-dependencies: unpack it into its own folder, extract classes.jar and
 * libs/*.jar into the class output folder, rewrite the aapt2-only <id name="x"/> into <item type="id" name="x"/>,
 * collect its package (for --extra-packages) and res/ (for -S); then run aapt once: R.java for the app and every
 * AAR package, plus the resource apk. The app's id table (R$id.java, left out of javac) becomes id resources pinned at
 * its values, written into the build folder.
 */
public class AarPrep {
    /**
     * Whitespace is required before package, so the pattern matches the manifest's package
     * attribute and not a word ending in package; find takes the first hit.
     */
    private static final Pattern PACKAGE = Pattern.compile("\\spackage\\s*=\\s*\"([^\"]+)\"");
    /**
     * Matches only the self-closing form with name as the sole attribute, such as <id
     * name="title"/>; an id tag with other attributes or a closing tag stays as it is.
     */
    private static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");

    public static void main(String[] args) throws Exception {
        Map<String, String> o = new HashMap<>();
        // Each argument is split at its first '=', so values may contain '='. An argument without
        // '=' makes substring throw, and a repeated key keeps its last value.
        for (String a : args) { int i = a.indexOf('='); o.put(a.substring(0, i), a.substring(i + 1)); }
        Path unpack = Paths.get(o.get("unpackDir"));
        List<String> packages = new ArrayList<>();
        List<Path> resDirs = new ArrayList<>();
        // aars returns the files sorted, so the -S order and the extra-packages order are the same
        // on every run.
        for (Path aar : aars(o.get("mainAars"))) {
            Path dir = unpack.resolve("main").resolve(name(aar));
            unzip(aar, dir);
            extractJars(dir, Paths.get(o.get("classesDir")));
            Path res = dir.resolve("res");
            // A res folder holding only empty subfolders is left out; fixIdTags rewrites the files
            // in place before aapt reads them.
            if (Files.isDirectory(res) && hasFiles(res)) { fixIdTags(res); resDirs.add(res); }
            // an AAR whose R.txt is empty has no resources and its code uses no R class: no R.java for it
            Path rTxt = dir.resolve("R.txt");
            // This check comes after the res handling, so such an AAR's res folder, if it has
            // files, is still passed to aapt.
            if (Files.isRegularFile(rTxt) && Files.size(rTxt) == 0) continue;
            // Every AAR that gets this far needs an AndroidManifest.xml at its root, or
            // readAllBytes throws.
            Matcher m = PACKAGE.matcher(new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), StandardCharsets.UTF_8));
            // A package shared by several AARs is listed once, in first-seen order.
            if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
        }
        // Test AARs only add classes; their resources and packages never reach aapt.
        if (o.containsKey("testAars")) {
            for (Path aar : aars(o.get("testAars"))) {
                Path dir = unpack.resolve("test").resolve(name(aar));
                unzip(aar, dir);
                extractJars(dir, Paths.get(o.get("testClassesDir")));
            }
        }
        Files.createDirectories(Paths.get(o.get("genDir")));
        Path idRes = Paths.get(o.get("idResDir"));
        writeIds(Paths.get(o.get("idTable")), idRes.resolve("values"));
        // -f overwrites old output, -m writes R.java into package folders under -J, and
        // --auto-add-overlay lets later -S folders add resources the earlier ones lack. aapt takes
        // the first match from left to right, so the app's res takes precedence over the id folder
        // and the AAR folders.
        List<String> cmd = new ArrayList<>(Arrays.asList(o.get("aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", o.get("manifest"), "-S", o.get("resDir"), "-S", idRes.toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (o.containsKey("assetsDir") && Files.isDirectory(Paths.get(o.get("assetsDir")))) { cmd.add("-A"); cmd.add(o.get("assetsDir")); }
        cmd.addAll(Arrays.asList("-I", o.get("frameworkRes"), "-J", o.get("genDir"), "-F", o.get("apk")));
        // With this list, R.java is also written under each AAR package, using the app's resource
        // ids.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        System.out.println("[aar-prep] " + resDirs.size() + " AAR res dirs, extra packages: " + String.join(":", packages));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        // Exiting with aapt's own code makes the calling build fail too; the full command is
        // printed so it can be rerun by hand.
        if (rc != 0) { System.err.println("[aar-prep] aapt failed: " + String.join(" ", cmd)); System.exit(rc); }
    }

    /** R$id.java's "public static final int name = 0x7f09....;" lines as <item type="id"> plus <public type="id">. */
    static void writeIds(Path table, Path values) throws IOException {
        Matcher m = Pattern.compile("public static final int (\\w+) = (\\w+);").matcher(new String(Files.readAllBytes(table), StandardCharsets.UTF_8));
        StringBuilder items = new StringBuilder(), pins = new StringBuilder();
        // For example, public static final int title = 0x7f090012; gives <item type="id"
        // name="title"/> and <public type="id" name="title" id="0x7f090012"/>, so aapt assigns the
        // same number. A table with no matches still gives both files, each with an empty
        // resources element.
        while (m.find()) {
            items.append("    <item type=\"id\" name=\"").append(m.group(1)).append("\"/>\n");
            pins.append("    <public type=\"id\" name=\"").append(m.group(1)).append("\" id=\"").append(m.group(2)).append("\"/>\n");
        }
        Files.createDirectories(values);
        String head = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n";
        Files.write(values.resolve("ids.xml"), (head + items + "</resources>\n").getBytes(StandardCharsets.UTF_8));
        Files.write(values.resolve("public-ids.xml"), (head + pins + "</resources>\n").getBytes(StandardCharsets.UTF_8));
    }

    static List<Path> aars(String dir) throws IOException {
        Path d = Paths.get(dir);
        // A missing folder gives an empty list.
        if (!Files.isDirectory(d)) return Collections.emptyList();
        try (Stream<Path> s = Files.list(d)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    /**
     * Drops the last four characters, the .aar suffix that aars guarantees: lib-1.0.aar gives
     * lib-1.0.
     */
    static String name(Path aar) { String n = aar.getFileName().toString(); return n.substring(0, n.length() - 4); }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static void unzip(Path zip, Path to) throws IOException {
        // An existing target is cleared first, so files from an earlier run do not linger; reverse
        // order deletes children before their folders.
        if (Files.isDirectory(to)) {
            try (Stream<Path> s = Files.walk(to)) { for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p); }
        }
        try (InputStream in = Files.newInputStream(zip)) { unzip(in, to, false); }
    }

    static void unzip(InputStream in, Path to, boolean skipMetaInf) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            // Set for jars, so their META-INF manifests and signature files stay out of the class
            // folder.
            if (skipMetaInf && e.getName().startsWith("META-INF/")) continue;
            Path out = to.resolve(e.getName()).normalize();
            // An entry whose normalised path leaves the target, such as ../x, stops the unpacking
            // with an IOException.
            if (!out.startsWith(to)) throw new IOException("bad entry " + e.getName());
            if (e.isDirectory()) { Files.createDirectories(out); continue; }
            // Parents are created here because an archive may list a file without a folder entry
            // for it.
            Files.createDirectories(out.getParent());
            // Only the current entry is read from the zip stream; REPLACE_EXISTING lets a later
            // jar overwrite a class that an earlier one wrote.
            Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void extractJars(Path aarDir, Path classes) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.isRegularFile(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        Path libs = aarDir.resolve("libs");
        if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
        // classes.jar goes first, then the libs jars in listing order, all into one shared folder;
        // on a clash the last jar written wins.
        for (Path j : jars) try (InputStream in = Files.newInputStream(j)) { unzip(in, classes, true); }
    }

    static void fixIdTags(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            // Only .xml files in folders whose name starts with values, such as values or
            // values-v21, are rewritten.
            for (Path f : s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String x = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                String y = ID_TAG.matcher(x).replaceAll("<item type=\"id\" name=\"$1\"/>");
                // A file is written back only when the pattern changed something.
                if (!x.equals(y)) Files.write(f, y.getBytes(StandardCharsets.UTF_8));
            }
        }
    }
}
