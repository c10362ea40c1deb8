/*
 * Gets an Android app's sources and resources ready for a plain Java/Kotlin build. main sets base
 * and target, which every other method reads, and then runs the steps in a fixed order. Sources
 * are staged first, because aapt writes the app's R.java into that same tree and writeLibraryR
 * then reads it back. AARs are unpacked before their classes are extracted and before their res
 * folders are rewritten. A marker file and a snapshot of the app's R let later runs skip libraries
 * and R classes that are already built.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by pom.xml before the compilers (java build/Prepare.java BASEDIR).
 * 1. Copies src/main/java (less the files that out-of-build.txt names) and stubs/android into
 *    target/app-src, the one source root of both compilers.
 * 2. Unpacks the AARs that Maven copied to target/aars and target/test-aars and puts their classes
 *    on the class paths: classes.jar and libs/*.jar are extracted into target/classes and
 *    target/test-classes.
 * 3. Rewrites copies of the libraries' res folders so that Debian's aapt (API 29 framework) reads
 *    them, then runs aapt once over the app's res and all of them: the app's R.java and
 *    target/resources.apk; each library's R class is made from its R.txt with the app's ids.
 * 4. Writes com/android/tools/test_config.properties, which points Robolectric at that apk.
 */
public class Prepare {
  /**
   * aapt links against this framework, and frameworkAttrs also dumps it to learn which android:
   * attributes exist.
   */
  static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
  static final String APP_PACKAGE = "com.rensania.aiportrait";
  /**
   * aapt writes an R.java for each of these packages too, joined with ':'. writeLibraryR therefore
   * never writes a library R class under one of them.
   */
  static final List<String> EXTRA_APP_PACKAGES = List.of("com.rensania.mediapicker");
  /** Package folders of the app's and the stand-ins' own classes, cleared before each compile. */
  static final List<String> OWN_CLASS_DIRS = List.of("com/rensania", "com/renvatec", "unnamed", "com/tencent/mmkv", "org/libpag");

  /**
   * Set only by main. Every path below resolves against them, so calling a method before main
   * fails with a NullPointerException.
   */
  static Path base, target;

  public static void main(String[] args) throws Exception {
    base = Paths.get(args[0]).toAbsolutePath();
    target = base.resolve("target");
    Path appSrc = target.resolve("app-src");
    // Wiping app-src first means a source deleted from src/main/java, or newly listed as out of
    // build, does not stay in the staged tree.
    deleteTree(appSrc);
    // Classes of an earlier compile must not stand in for sources that are now out of build.
    for (String dir : OWN_CLASS_DIRS) deleteTree(target.resolve("classes").resolve(dir));
    stageSources(appSrc);
    unpackAars(target.resolve("aars"), target.resolve("unpacked"));
    unpackAars(target.resolve("test-aars"), target.resolve("unpacked-test"));
    extractClasses(target.resolve("unpacked"), target.resolve("classes"));
    extractClasses(target.resolve("unpacked-test"), target.resolve("test-classes"));
    // Must run after stageSources: aapt's -J output lands in app-src, and the deleteTree above
    // would otherwise remove it.
    runAapt(appSrc);
    writeTestConfig();
  }

  static void stageSources(Path appSrc) throws IOException {
    Set<String> out = new HashSet<>();
    Path list = base.resolve("out-of-build.txt");
    if (Files.exists(list)) {
      for (String line : Files.readAllLines(list)) {
        // Only the first whitespace-separated token counts, so "a/B.java old code" names a/B.java.
        // Blank lines and lines starting with # add nothing.
        String path = line.trim().split("\\s+")[0];
        if (!path.isEmpty() && !path.startsWith("#")) out.add(path);
      }
    }
    copyTree(base.resolve("src/main/java"), appSrc, out);
    // The stubs are copied last with REPLACE_EXISTING, so a stub wins over an app source at the
    // same relative path.
    copyTree(base.resolve("stubs/android"), appSrc, Set.of());
  }

  static void copyTree(Path from, Path to, Set<String> skip) throws IOException {
    if (!Files.isDirectory(from)) return;
    try (Stream<Path> files = Files.walk(from)) {
      for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
        // Forward slashes make the key match out-of-build.txt entries on any platform.
        String rel = from.relativize(f).toString().replace(File.separatorChar, '/');
        if (skip.contains(rel)) continue;
        Path dest = to.resolve(rel);
        Files.createDirectories(dest.getParent());
        Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void unpackAars(Path aars, Path unpacked) throws IOException {
    if (!Files.isDirectory(aars)) return;
    try (Stream<Path> files = Files.list(aars)) {
      for (Path aar : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".aar"))::iterator) {
        String name = aar.getFileName().toString();
        // Drops the 4-character ".aar" suffix, so "foo-1.0.aar" unpacks into "foo-1.0". An
        // existing folder is kept as it is.
        Path dir = unpacked.resolve(name.substring(0, name.length() - 4));
        if (!Files.isDirectory(dir)) unzip(aar, dir);
      }
    }
  }

  static List<Path> libraries(Path aars) throws IOException {
    if (!Files.isDirectory(aars)) return List.of();
    try (Stream<Path> dirs = Files.list(aars)) {
      // Sorted for a stable order: it decides the -S order given to aapt and which library claims
      // a package in writeLibraryR.
      return dirs.filter(Files::isDirectory).sorted().collect(Collectors.toList());
    }
  }

  static void extractClasses(Path aars, Path classes) throws IOException {
    Path marker = classes.resolve(".aar-classes");
    // The marker lists the library folders already extracted. done.add returns false for those, so
    // their jars are not unzipped again.
    Set<String> done = Files.exists(marker) ? new HashSet<>(Files.readAllLines(marker)) : new HashSet<>();
    for (Path lib : libraries(aars)) {
      if (!done.add(lib.getFileName().toString())) continue;
      List<Path> jars = new ArrayList<>();
      if (Files.exists(lib.resolve("classes.jar"))) jars.add(lib.resolve("classes.jar"));
      if (Files.isDirectory(lib.resolve("libs"))) {
        try (Stream<Path> s = Files.list(lib.resolve("libs"))) {
          s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
        }
      }
      for (Path jar : jars) unzip(jar, classes);
    }
    // Created here so the marker can be written even when no library was found.
    Files.createDirectories(classes);
    Files.write(marker, done);
  }

  static void unzip(Path jar, Path dest) throws IOException {
    try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        String n = e.getName();
        // Skips directories, native jni/ entries and META-INF/ entries except .kotlin_module
        // files. Because && binds tighter than ||, the .kotlin_module exception applies only to
        // META-INF.
        if (e.isDirectory() || n.startsWith("jni/") || n.startsWith("META-INF/") && !n.endsWith(".kotlin_module")) continue;
        Path f = dest.resolve(e.getName()).normalize();
        // After normalize, an entry such as "../x" resolves outside dest and is dropped.
        if (!f.startsWith(dest)) continue;
        Files.createDirectories(f.getParent());
        Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  // ---- resources ----

  static final Pattern V_QUALIFIER = Pattern.compile("-v(\\d+)(?:-|$)");
  /**
   * Group 1 is the macro name and group 2 its body. Trailing whitespace is consumed so that
   * removing a macro leaves no blank line.
   */
  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>\\s*");
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
  /**
   * Matches a dimen whose value ends in %, such as "50%", which becomes a fraction item.
   */
  static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>");
  /**
   * Matches only when format comes before name, e.g. <attr format="dimension" name="android:x",
   * which is rewritten to drop the format.
   */
  static final Pattern ATTR_FORMAT = Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"");
  static final Pattern ANDROID_ATTR = Pattern.compile("\\s+android:([A-Za-z_]+)=\"[^\"]*\"");
  static final Pattern STYLE_ITEM = Pattern.compile("\\s*<item\\s+name=\"android:([A-Za-z_]+)\"\\s*>[^<]*</item>");
  static final Pattern STYLEABLE_ATTR = Pattern.compile("<attr\\s+name=\"android:([A-Za-z_]+)\"\\s*/>");

  static Set<String> frameworkAttrs() throws Exception {
    Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
    Set<String> attrs = new HashSet<>();
    // The whole output is read before waitFor, so the child cannot stall on a full pipe. Each
    // "android:attr/NAME:" adds NAME.
    Matcher m = Pattern.compile("android:attr/([A-Za-z_]+):").matcher(new String(p.getInputStream().readAllBytes()));
    while (m.find()) attrs.add(m.group(1));
    // An empty set counts as a failure; otherwise every android: attribute would later be stripped
    // as unknown.
    if (p.waitFor() != 0 || attrs.isEmpty()) throw new IllegalStateException("aapt dump of " + FRAMEWORK + " failed");
    return attrs;
  }

  static void runAapt(Path appSrc) throws Exception {
    Set<String> known = frameworkAttrs();
    Path libRes = target.resolve("lib-res");
    deleteTree(libRes);
    List<Path> resDirs = new ArrayList<>();
    // Macros from all libraries are gathered before any rewrite, so a library can use a macro that
    // another defines. On a duplicate name, the later library in sorted order wins.
    Map<String, String> macros = new HashMap<>();
    List<Path> libs = libraries(target.resolve("unpacked"));
    for (Path lib : libs) {
      Path res = lib.resolve("res");
      if (!Files.isDirectory(res)) continue;
      try (Stream<Path> s = Files.walk(res)) {
        for (Path f : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".xml"))::iterator) {
          Matcher m = MACRO.matcher(Files.readString(f));
          while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
      }
    }
    Set<String> localAttrs = new TreeSet<>();
    for (Path lib : libs) {
      Path res = lib.resolve("res");
      if (!Files.isDirectory(res)) continue;
      Path copy = libRes.resolve(lib.getFileName());
      rewriteRes(res, copy, known, macros, localAttrs);
      resDirs.add(copy);
    }
    // Unknown framework attributes that styleables referenced were renamed android_NAME. They are
    // declared here as float attrs, so aapt can resolve the renamed references.
    if (!localAttrs.isEmpty()) {
      StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
      for (String a : localAttrs) sb.append("  <attr name=\"android_").append(a).append("\" format=\"float\"/>\n");
      Path values = libRes.resolve("zz-local-attrs/values/attrs.xml");
      Files.createDirectories(values.getParent());
      Files.writeString(values, sb.append("</resources>\n").toString());
      resDirs.add(libRes.resolve("zz-local-attrs"));
    }
    // -m puts R.java under package folders in -J, -f overwrites an existing apk, and
    // --auto-add-overlay lets later -S folders add resources that earlier ones lack.
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
        "-I", FRAMEWORK, "-J", appSrc.toString(), "-F", target.resolve("resources.apk").toString(),
        "--extra-packages", String.join(":", EXTRA_APP_PACKAGES)));
    if (Files.isDirectory(base.resolve("src/main/res"))) {
      cmd.add("-S");
      cmd.add(base.resolve("src/main/res").toString());
    }
    if (Files.isDirectory(base.resolve("src/main/assets"))) {
      cmd.add("-A");
      cmd.add(base.resolve("src/main/assets").toString());
    }
    // Library folders follow the app's res. aapt gives the leftmost -S the higher precedence, so
    // app resources override library ones.
    for (Path d : resDirs) {
      cmd.add("-S");
      cmd.add(d.toString());
    }
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    // aapt wrote the app's R here, at the package path under app-src.
    writeLibraryR(appSrc.resolve(APP_PACKAGE.replace('.', '/') + "/R.java"), libs);
  }

  static final Pattern R_CLASS = Pattern.compile("public static final class (\\w+) \\{");
  static final Pattern R_INT = Pattern.compile("public static final int (\\w+)\\s*=\\s*(\\w+);");
  static final Pattern R_ARRAY = Pattern.compile("public static final int\\[\\] (\\w+) = \\{([^}]*)\\};");

  /**
   * Each library's classes read their own R class. It gets the fields that the library's R.txt
   * lists, with the ids that aapt gave those resources in the app's R; the classes are compiled
   * here into target/classes, again only when the app's R has changed.
   */
  static void writeLibraryR(Path appR, List<Path> libs) throws IOException {
    String source = Files.readString(appR);
    Path snapshot = target.resolve("lib-r/app-R.java");
    // If the app's R is unchanged since the last successful run, the library R classes already in
    // target/classes still match and are kept.
    if (Files.exists(snapshot) && Files.readString(snapshot).equals(source)) return;
    Map<String, String> ids = new HashMap<>();
    Matcher c = R_CLASS.matcher(source);
    List<int[]> classes = new ArrayList<>();
    List<String> names = new ArrayList<>();
    while (c.find()) {
      // Stores the offset where each class body starts. A body runs up to the next class header,
      // so each field is filed under the class it is declared in.
      classes.add(new int[] {c.end()});
      names.add(c.group(1));
    }
    for (int i = 0; i < classes.size(); i++) {
      String body = source.substring(classes.get(i)[0], i + 1 < classes.size() ? classes.get(i + 1)[0] : source.length());
      // Keys have the form "type/name", e.g. "string/app_name" maps to its hex id literal.
      for (Matcher m = R_INT.matcher(body); m.find(); ) ids.put(names.get(i) + "/" + m.group(1), m.group(2));
      // An array keeps the text between its braces, e.g. "0x7f030001,0x7f030002".
      for (Matcher m = R_ARRAY.matcher(body); m.find(); ) ids.put(names.get(i) + "/" + m.group(1), m.group(2).trim());
    }
    Path src = target.resolve("lib-r/src");
    deleteTree(src);
    List<File> files = new ArrayList<>();
    // Seeded with the app's packages. Also, when two libraries share a manifest package, only the
    // first in sorted order gets an R class.
    Set<String> done = new HashSet<>(EXTRA_APP_PACKAGES);
    done.add(APP_PACKAGE);
    for (Path lib : libs) {
      Path rTxt = lib.resolve("R.txt");
      Path manifest = lib.resolve("AndroidManifest.xml");
      if (!Files.exists(rTxt) || Files.size(rTxt) == 0 || !Files.exists(manifest)) continue;
      Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
      if (!pm.find() || !done.add(pm.group(1))) continue;
      Map<String, StringBuilder> types = new TreeMap<>();
      for (String line : Files.readAllLines(rTxt)) {
        // A line such as "int string app_name 0x7f0f0001" splits into Java type, resource type,
        // name and the library's own value. That value is ignored in favour of the app's id; a
        // missing id becomes 0 or an empty array.
        String[] f = line.split(" ", 4);
        if (f.length < 4) continue;
        String value = ids.get(f[1] + "/" + f[2]);
        StringBuilder sb = types.computeIfAbsent(f[1], k -> new StringBuilder());
        if (f[0].equals("int[]")) sb.append("    public static final int[] ").append(f[2]).append(" = {").append(value == null ? "" : value).append("};\n");
        else sb.append("    public static final int ").append(f[2]).append(" = ").append(value == null ? "0" : value).append(";\n");
      }
      StringBuilder java = new StringBuilder("package " + pm.group(1) + ";\n\npublic final class R {\n");
      // The TreeMap writes the inner classes in alphabetical order of resource type.
      types.forEach((type, fields) -> java.append("  public static final class ").append(type).append(" {\n").append(fields).append("  }\n"));
      Path file = src.resolve(pm.group(1).replace('.', '/') + "/R.java");
      Files.createDirectories(file.getParent());
      Files.writeString(file, java.append("}\n").toString());
      files.add(file.toFile());
    }
    javax.tools.JavaCompiler javac = javax.tools.ToolProvider.getSystemJavaCompiler();
    try (javax.tools.StandardJavaFileManager fm = javac.getStandardFileManager(null, null, null)) {
      List<String> options = List.of("-nowarn", "-d", target.resolve("classes").toString());
      // With no files, nothing is compiled, but the snapshot is still recorded.
      if (!files.isEmpty() && !javac.getTask(null, fm, null, options, null, fm.getJavaFileObjectsFromFiles(files)).call()) {
        throw new IllegalStateException("compiling the libraries' R classes failed");
      }
    }
    Files.createDirectories(snapshot.getParent());
    // The snapshot is written only after a successful compile, so a failed run is retried the next
    // time.
    Files.writeString(snapshot, source);
  }

  static void rewriteRes(Path res, Path copy, Set<String> known, Map<String, String> macros, Set<String> localAttrs)
      throws IOException {
    try (Stream<Path> dirs = Files.list(res)) {
      for (Path dir : (Iterable<Path>) dirs.filter(Files::isDirectory)::iterator) {
        String name = dir.getFileName().toString();
        Matcher v = V_QUALIFIER.matcher(name);
        // Drops folders qualified for API 30 or later, such as "values-v31" or
        // "drawable-night-v30", which the API 29 framework cannot serve.
        if (v.find() && Integer.parseInt(v.group(1)) >= 30) continue;
        try (Stream<Path> files = Files.list(dir)) {
          for (Path f : (Iterable<Path>) files::iterator) {
            Path dest = copy.resolve(name).resolve(f.getFileName().toString());
            Files.createDirectories(dest.getParent());
            // Non-XML files, such as images, are copied unchanged.
            if (!f.toString().endsWith(".xml")) {
              Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
              continue;
            }
            Files.writeString(dest, rewriteXml(name, Files.readString(f), known, macros, localAttrs));
          }
        }
      }
    }
  }

  static String rewriteXml(String dir, String xml, Set<String> known, Map<String, String> macros,
      Set<String> localAttrs) {
    // Definitions are removed and each reference is inlined only when followed by " or <. For
    // example, a macro m with body 16dp turns @macro/m" into 16dp".
    xml = MACRO.matcher(xml).replaceAll("");
    for (Map.Entry<String, String> m : macros.entrySet()) {
      xml = xml.replace("@macro/" + m.getKey() + "\"", m.getValue() + "\"");
      xml = xml.replace("@macro/" + m.getKey() + "<", m.getValue() + "<");
    }
    if (dir.startsWith("values")) {
      // <id name="x"/> becomes <item type="id" name="x"/>.
      xml = ID_TAG.matcher(xml).replaceAll("<item type=\"id\" name=\"$1\"/>");
      xml = PERCENT_DIMEN.matcher(xml).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
      xml = ATTR_FORMAT.matcher(xml).replaceAll("<attr name=\"$1\"");
      // A style item that sets an android: attribute the framework lacks is removed whole,
      // including its leading whitespace.
      xml = replace(STYLE_ITEM, xml, m -> known.contains(m.group(1)) ? m.group() : "");
      // A styleable entry for an unknown android attribute becomes a local android_NAME attr. The
      // name is recorded so that runAapt declares it.
      xml = replace(STYLEABLE_ATTR, xml, m -> {
        if (known.contains(m.group(1))) return m.group();
        localAttrs.add(m.group(1));
        return "<attr name=\"android_" + m.group(1) + "\"/>";
      });
    } else if (dir.startsWith("color") || dir.startsWith("drawable")) {
      // In colour and drawable files, unknown android: attributes are removed from their elements.
      xml = replace(ANDROID_ATTR, xml, m -> known.contains(m.group(1)) ? m.group() : "");
    } else if (dir.startsWith("layout")) {
      // Every @id/ reference becomes @+id/, so the id is created wherever it is used and never
      // left unresolved.
      xml = xml.replace("\"@id/", "\"@+id/");
    }
    return xml;
  }

  static String replace(Pattern p, String s, java.util.function.Function<Matcher, String> f) {
    Matcher m = p.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m)));
    return m.appendTail(sb).toString();
  }

  static void writeTestConfig() throws IOException {
    Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(config.getParent());
    Files.writeString(config,
        "android_resource_apk=" + target.resolve("resources.apk") + "\n"
            + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
            + "android_custom_package=" + APP_PACKAGE + "\n");
  }

  static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) return;
    try (Stream<Path> s = Files.walk(dir)) {
      // Reverse path order deletes children before their parents, since Files.delete fails on a
      // non-empty directory.
      for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
    }
  }
}
