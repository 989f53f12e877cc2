import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by exec-maven-plugin before javac: unpacks the AARs that the dependency plugin listed,
 * puts their classes on the class paths (target/classes, and target/test-classes for test-only AARs),
 * rewrites the aapt2-only syntax of their resources, runs aapt v1 once over the app's and the AARs' res,
 * and writes the app's R plus one R per library package whose nested classes extend the app's.
 *
 * Arguments: target directory, framework-res.apk, highest resource API level kept.
 */
public class PrepareAars {
    static final String APP_PACKAGE = "io.caldador.video.chat";
    static Path target;
    static int maxResApi;

    public static void main(String[] args) throws Exception {
        target = Paths.get(args[0]);
        Path framework = Paths.get(args[1]);
        maxResApi = Integer.parseInt(args[2]);
        Path aarsDir = target.resolve("aars");
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);

        List<Path> main = list(aarsDir.resolve("aars.txt"));
        List<Path> classesOnly = list(aarsDir.resolve("classes-only-aars.txt"));
        List<Path> tests = list(aarsDir.resolve("test-aars.txt"));
        tests.removeAll(main);
        tests.removeAll(classesOnly);

        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        Path assets = target.resolve("assets");
        Files.createDirectories(assets);
        for (Path aar : main) {
            Path dir = unpack(aar, aarsDir);
            extractJars(dir, classes);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && hasFiles(res)) {
                fixResources(res);
                resDirs.add(res);
            }
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            if (pkg != null) packages.add(pkg);
            else System.out.println("WARNING: no package= in " + aar);
            Path aarAssets = dir.resolve("assets");
            if (Files.isDirectory(aarAssets)) copyTree(aarAssets, assets);
        }
        for (Path aar : classesOnly) extractJars(unpack(aar, aarsDir), classes);
        for (Path aar : tests) extractJars(unpack(aar, aarsDir), testClasses);

        Path project = target.getParent();
        Path appAssets = project.resolve("src/main/assets");
        if (Files.isDirectory(appAssets)) copyTree(appAssets, assets);
        Path gen = target.resolve("generated-sources/r");
        Path rawR = target.resolve("aars/_r");
        deleteTree(gen);
        deleteTree(rawR);
        Files.createDirectories(gen);
        Files.createDirectories(rawR);

        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", project.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", framework.toString(), "-J", rawR.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-A", assets.toString(), "-S", project.resolve("src/main/res").toString()));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        for (String line : out.split("\n")) {
            if (!line.isBlank() && !line.contains("warning: string") && !line.contains("has no default translation")) {
                System.out.println(line);
            }
        }
        if (rc != 0) throw new IllegalStateException("aapt failed: " + rc);

        writeR(rawR.resolve(APP_PACKAGE.replace('.', '/') + "/R.java"), gen, packages);
    }

    static List<Path> list(Path file) throws IOException {
        if (!Files.exists(file)) return new ArrayList<>();
        String text = Files.readString(file).trim();
        if (text.isEmpty()) return new ArrayList<>();
        return Arrays.stream(text.split(java.io.File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    static Path unpack(Path aar, Path aarsDir) throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = aarsDir.resolve(name);
        Path stamp = dir.resolve(".unpacked");
        if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) >= 0) {
            return dir;
        }
        deleteTree(dir);
        unzip(Files.newInputStream(aar), dir, null);
        Files.writeString(stamp, "");
        return dir;
    }

    static void extractJars(Path dir, Path into) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (Stream<Path> s = Files.list(libs)) {
                s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
        }
        for (Path jar : jars) unzip(Files.newInputStream(jar), into, ".class");
    }

    static void unzip(InputStream in, Path dir, String onlySuffix) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String name = e.getName();
                if (e.isDirectory() || name.startsWith("META-INF/") || name.endsWith("module-info.class")) continue;
                if (onlySuffix != null && !name.endsWith(onlySuffix)) continue;
                Path out = dir.resolve(name).normalize();
                if (!out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static final Pattern API = Pattern.compile("-v(\\d+)$");

    /** Rewrites the aapt2-only syntax of an AAR's res into what aapt v1 reads; drops folders above the API level. */
    static void fixResources(Path res) throws IOException {
        List<Path> folders;
        try (Stream<Path> s = Files.list(res)) {
            folders = s.filter(Files::isDirectory).collect(Collectors.toList());
        }
        for (Path folder : folders) {
            Matcher m = API.matcher(folder.getFileName().toString());
            if (m.find() && Integer.parseInt(m.group(1)) > maxResApi) {
                deleteTree(folder);
                continue;
            }
            boolean values = folder.getFileName().toString().startsWith("values");
            try (Stream<Path> s = Files.list(folder)) {
                for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    String text = Files.readString(f);
                    String fixed = values ? fixValues(text) : text.replace("\"@id/", "\"@+id/");
                    if (!fixed.equals(text)) Files.writeString(f, fixed);
                }
            }
        }
    }

    static String fixValues(String text) {
        text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        text = text.replaceAll("<id name=\"([^\"]+)\"\\s*>([^<]*)</id>", "<item type=\"id\" name=\"$1\">$2</item>");
        text = text.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
        text = text.replaceAll("<attr format=\"[^\"]*\" (name=\"android:[^\"]+\")", "<attr $1");
        text = text.replaceAll("<dimen name=\"([^\"]+)\">([-0-9.]+%)</dimen>",
                "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        return text;
    }

    /** The app's R with non-final nested classes, and an R per library package whose classes extend them. */
    static void writeR(Path appR, Path gen, Set<String> packages) throws IOException {
        String text = Files.readString(appR);
        text = text.replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("\n\\s*\n", "\n");
        text = text.replace("public static final class", "public static class");
        Path out = gen.resolve(APP_PACKAGE.replace('.', '/') + "/R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, text);

        List<String> types = new ArrayList<>();
        Matcher m = Pattern.compile("public static class (\\w+)").matcher(text);
        while (m.find()) types.add(m.group(1));
        for (String pkg : packages) {
            if (pkg.equals(APP_PACKAGE)) continue;
            StringBuilder sb = new StringBuilder("package ").append(pkg).append(";\npublic final class R {\n");
            for (String t : types) {
                sb.append("  public static final class ").append(t).append(" extends ")
                        .append(APP_PACKAGE).append(".R.").append(t).append(" {}\n");
            }
            sb.append("}\n");
            Path lib = gen.resolve(pkg.replace('.', '/') + "/R.java");
            Files.createDirectories(lib.getParent());
            Files.writeString(lib, sb.toString());
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path dest = to.resolve(from.relativize(f).toString());
                Files.createDirectories(dest.getParent());
                Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
