package net.evmeren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.evmeren.frui.Application;
import net.evmeren.frui.IllegalOperationException;
import net.evmeren.frui.Operation;

/**
 * One test for each job of Frui, run through Frui's own parsing and Application on files made in
 * a temporary folder, then the rules and error paths those jobs rest on.
 */
class FruiTest {

    private static final String PREFIX = "net.evmeren.frui.";

    @TempDir
    Path tmp;

    private String root;

    private String err;

    @BeforeEach
    void setUp() throws IOException {
        root = tmp.toString();
        write("a.txt", "hello world\nfoo bar\nHELLO again\n");
        write("b.java", "nothing\n");
        write("sub/c.TXT", "hello deep\n");
        Files.write(tmp.resolve("d.bin"), new byte[] { 0, 1, 2, 'b' });
    }

    @AfterEach
    void clearProperties() {
        for (Object key : new ArrayList(System.getProperties().keySet())) {
            if (((String) key).startsWith(PREFIX)) {
                System.clearProperty((String) key);
            }
        }
    }

    private File write(String name, String text) throws IOException {
        Path p = tmp.resolve(name);
        Files.createDirectories(p.getParent());
        Files.write(p, text.getBytes("ISO-8859-1"));
        return p.toFile();
    }

    private static void set(String key, String value) {
        System.setProperty(PREFIX + key, value);
    }

    /** Parses as Frui does, runs Application, and returns standard output; stderr goes to err. */
    private String run(String... args) {
        Application app = new Application();
        Operation[] operations = Frui.parseOption(args, app);
        return capture(() -> app.invoke(operations));
    }

    /** Runs in tmp: "-d tmp" is put first, and the tmp prefix is cut off the output. */
    private String find(String... args) {
        List list = new ArrayList(Arrays.asList("-d", root));
        list.addAll(Arrays.asList(args));
        return run((String[]) list.toArray(new String[0])).replace(root + File.separator, "");
    }

    private String capture(Runnable r) {
        PrintStream out = System.out;
        PrintStream error = System.err;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ByteArrayOutputStream e = new ByteArrayOutputStream();
        System.setOut(new PrintStream(o, true));
        System.setErr(new PrintStream(e, true));
        try {
            r.run();
        } finally {
            System.setOut(out);
            System.setErr(error);
        }
        err = e.toString();
        return o.toString();
    }

    private static List sorted(String output) {
        List list = new ArrayList(Arrays.asList(output.split("\\R")));
        list.remove("");
        return sorted(list);
    }

    private static List sorted(List list) {
        Collections.sort(list);
        return list;
    }

    private static List lines(String... lines) {
        return sorted(new ArrayList(Arrays.asList(lines)));
    }

    private static String sep(String path) {
        return path.replace('/', File.separatorChar);
    }

    private static IllegalArgumentException refused(String... args) {
        return assertThrows(IllegalArgumentException.class, () -> Frui.parseOption(args));
    }

    // job 1
    @Test
    void usagePrintsEveryOptionWithItsText() {
        for (String[] args : new String[][] { {}, { "-h" }, { "--help" } }) {
            String out = capture(() -> Frui.main(args));
            assertEquals("", out);
            assertTrue(err.startsWith("Usage : "), err);
            assertFalse(err.contains("!usage."), err);
            assertTrue(err.contains("    -g  --grep      (1) filter   : PATTERN: keeps files with lines"), err);
            assertTrue(err.contains("     !  --not       (0) filter   : negates"), err);
            assertEquals(33, err.split("  --").length - 1);
        }
    }

    // job 2
    @Test
    void versionShortAndFull() {
        assertEquals("Frui 1.0.0 " + System.lineSeparator(), capture(() -> Frui.main(new String[] { "-v" })));
        assertEquals(capture(() -> Frui.main(new String[] { "--version" })),
                capture(() -> Frui.main(new String[] { "-v" })));
        String full = capture(() -> Frui.main(new String[] { "--VERSION" }));
        assertTrue(full.startsWith("Frui - search and grep file tool - version 1.0.0 [build #1 "), full);
        assertEquals(full, capture(() -> Frui.main(new String[] { "-V" })));
    }

    // job 3
    @Test
    void findByPath() {
        assertEquals(lines("sub", sep("sub/c.TXT")), sorted(find("sub", "-p")));
        assertEquals(lines(sep("sub/c.TXT")), sorted(find("-f", "c.TXT", "-p")));
        assertEquals("", find("-f", "C.txt", "-p"));
        assertEquals(lines("a.txt", sep("sub/c.TXT")), sorted(find("-fi", "/\\.txt$/", "-p")));
        // A suffix list ignores case and the dot before the first suffix.
        assertEquals(lines("a.txt", "b.java", sep("sub/c.TXT")), sorted(find(".txt,java", "-p")));
        assertEquals(lines("a.txt"), sorted(find("-f", "/^.*A\\.T/i", "-p")));
    }

    // job 4
    @Test
    void findByNameLooksAtTheLastComponentOnly() {
        assertEquals(lines("sub"), sorted(find("-n", "sub", "-p")));
        assertEquals(lines(sep("sub/c.TXT")), sorted(find("-ni", "c.txt", "-p")));
        assertEquals("", find("-n", "c.txt", "-p"));
    }

    // job 5
    @Test
    void grepPrintsPathLineNumberAndLine() {
        assertEquals(lines("a.txt:1:hello world", sep("sub/c.TXT:1:hello deep")),
                sorted(find("-g", "hello")));
        assertEquals(lines("a.txt:1:hello world", "a.txt:3:HELLO again", sep("sub/c.TXT:1:hello deep")),
                sorted(find("-gi", "hello")));
    }

    @Test
    void grepDetectsBinaryAndEncoding() {
        assertEquals(lines("d.bin:1:\u0000\u0001\u0002b"), sorted(find("-g", "b", "-f", "bin")));
        set("detect.binary", "true");
        assertEquals("", find("-g", "b", "-f", "bin"));
        set("detect.encoding", "true");
        set("detect.encoding.class", "net.evmeren.frui.io.JapaneseEncodingTypeDetection");
        assertEquals(lines("a.txt[ISO8859-1]:2:foo bar"), sorted(find("-g", "foo")));
    }

    // job 6
    @Test
    void grepZipEntryNames() throws IOException {
        ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(tmp.resolve("z.zip")));
        zip.putNextEntry(new ZipEntry("docs/Readme.md"));
        zip.putNextEntry(new ZipEntry("src/Main.java"));
        zip.close();
        assertEquals(lines("z.zip:2:src/Main.java"), sorted(find("-f", ".zip", "-z", "Main")));
        assertEquals(lines("z.zip:1:docs/Readme.md"), sorted(find("-f", ".zip", "-zi", "README")));
        assertEquals("", find("-f", ".zip", "-z", "README"));
        // A file that is no zip is reported and passed over.
        assertEquals("", find("-n", "a.txt", "-z", "x"));
        assertTrue(err.contains("a.txt : "), err);
    }

    // job 7
    @Test
    void sizeWithSignsAndUnits() throws IOException {
        write("k.dat", new String(new char[1500]));
        assertEquals(lines("k.dat"), sorted(find("-s", "+1K", "-p")));
        assertEquals(lines("k.dat"), sorted(find("-s", "=1500", "-p")));
        assertEquals(lines("k.dat"), sorted(find("-s", "1500", "-p")));
        assertEquals(lines("d.bin"), sorted(find("-s", "-4", "-p")));
        assertEquals("", find("-s", "+2KB", "-p"));
        assertEquals(lines("k.dat"), sorted(find("-s", "+2b", "-s", "-3b", "-p")));
        // Directories have no size, negated or not.
        assertEquals(lines("a.txt", "b.java", sep("sub/c.TXT"), "d.bin"), sorted(find("!", "-s", "+1K", "-p")));
        assertThrows(IllegalOperationException.class, () -> Frui.parseOption("-s ~4"));
    }

    // job 8
    @Test
    void timeRelativeAbsoluteAndNegated() throws IOException {
        File old = write("old.log", "x");
        assertTrue(old.setLastModified(java.sql.Timestamp.valueOf("2020-03-04 05:06:07").getTime()));
        assertEquals(lines("old.log"), sorted(find("-t", "20200304", "-p")));
        assertEquals(lines("old.log"), sorted(find("-t", "2020030405", "-p")));
        assertEquals("", find("-t", "20200305", "-p"));
        assertEquals(lines("old.log"), sorted(find("-t", "+1d", "-p")));
        assertEquals(lines("old.log"), sorted(find("-t", "]20200304050607", "-p")));
        assertEquals("", find("-t", "]20200304050606", "-p"));
        assertEquals(lines("a.txt", "b.java", sep("sub/c.TXT"), "d.bin"),
                sorted(find("-x", "f", "-t", "[20200305", "-p")));
        assertEquals(lines("a.txt", "b.java", sep("sub/c.TXT"), "d.bin"),
                sorted(find("-x", "f", "-t", "0d", "-p")));
        assertEquals(lines("a.txt", "b.java", sep("sub/c.TXT"), "d.bin"),
                sorted(find("-x", "f", "-t", "-10h", "-p")));
        assertEquals(lines("old.log"), sorted(find("-x", "f", "!", "-t", "0d", "-p")));
        assertThrows(IllegalOperationException.class, () -> Frui.parseOption("-t 3w"));
    }

    // job 9
    @Test
    void binaryAndText() throws IOException {
        assertEquals(lines("d.bin"), sorted(find("-B", "-p")));
        assertEquals(lines("a.txt", "b.java", sep("sub/c.TXT")), sorted(find("-T", "-p")));
        assertEquals(lines("d.bin"), sorted(find("!", "-T", "-p")));
        // More than the bytes read, so the read ends inside a character of the default charset.
        Files.write(tmp.resolve("wide.txt"), "\u65e5".repeat(30000).getBytes());
        assertEquals(lines("wide.txt"), sorted(find("-n", "wide", "-T", "-p")));
    }

    // job 10
    @Test
    void attributes() {
        assertEquals(lines(root, "sub"), sorted(find("-x", "d", "-p")));
        assertEquals(sorted(find("-x", "FILE", "-p")), sorted(find("!", "-x", "directory", "-p")));
        assertEquals(lines("a.txt", "b.java", sep("sub/c.TXT"), "d.bin"), sorted(find("-x", "r", "-x", "w", "-x", "f", "-p")));
        assertEquals("", find("-x", "h", "-p"));
        assertThrows(IllegalOperationException.class, () -> Frui.parseOption("-x q"));
    }

    // job 11
    @Test
    void clearDropsCollectedLines() {
        assertEquals(lines("a.txt"), sorted(find("-g", "foo", "-C")));
        // Clear is true only when it cleared something.
        assertEquals("", find("-n", "a.txt", "-C"));
    }

    // job 12
    @Test
    void notOrAnd() {
        assertEquals(lines("b.java", "d.bin", sep("sub/c.TXT")), sorted(find("-x", "f", "!", "-f", "txt", "-p")));
        assertEquals(lines("b.java", "d.bin"), sorted(find("-x", "f", "--not", "-fi", "TXT", "-p")));
        assertEquals(lines("b.java", "d.bin"), sorted(find("--or", "-n", "java", "-n", "bin", "-a", "-p")));
        assertEquals(lines("a.txt", sep("sub/c.TXT")),
                sorted(find("-x", "f", "!", "-o", "-n", "java", "-n", "bin", "--and", "-p")));
        // Each -o starts a new group.
        assertEquals(lines("d.bin"), sorted(find("-x", "f", "!", "-o", "-n", "java", "-o", "-n", "bin", "-a", "-p")));
        assertEquals(lines("b.java"), sorted(find("-o", "-n", "java", "-n", "bin", "-a", "!", "-B", "-p")));
    }

    @Test
    void grepAfterGrepFiltersTheCollectedLines() {
        assertEquals(lines("a.txt:1:hello world"), sorted(find("-g", "hello", "-g", "world")));
        assertEquals(lines("a.txt:3:HELLO again"), sorted(find("-gi", "hello", "!", "-g", "hello")));
        assertEquals("", find("-g", "hello", "-g", "nowhere"));
    }

    // job 13
    @Test
    void directoriesDepthAndLimit() throws IOException {
        write("sub/deeper/e.txt", "e");
        String sub = tmp.resolve("sub").toString();
        String deeper = tmp.resolve("sub/deeper").toString();
        // A root given twice is searched once.
        assertEquals(lines(sep(deeper + "/e.txt"), sep(deeper + "/e.txt")),
                sorted(run("-d", sub, "--directory", deeper, "-d", sub, "-f", "e.txt", "-p")));
        assertEquals(lines("a.txt", "b.java", "d.bin", "sub"), sorted(find("--depth", "1..1", "-p")));
        assertEquals(lines(root, "a.txt", "b.java", "d.bin", "sub"), sorted(find("--depth", "1", "-p")));
        assertEquals(lines(root, "a.txt", "b.java", "d.bin", "sub"), sorted(find("--depth", "..1", "-p")));
        assertEquals(lines(sep("sub/c.TXT"), sep("sub/deeper"), sep("sub/deeper/e.txt")),
                sorted(find("--depth", "2..", "-p")));
        assertEquals(lines(sep("sub/c.TXT"), sep("sub/deeper")), sorted(find("--depth", "2..2", "-p")));
        assertEquals(2, sorted(find("-u", "2", "-x", "f", "-p")).size());
        assertEquals(2, sorted(find("--upper", "2", "-x", "f", "-p")).size());
        assertThrows(IllegalOperationException.class, () -> Frui.parseOption("--depth .. -p"));
        assertThrows(IllegalOperationException.class, () -> Frui.parseOption("--depth 1..x -p"));
    }

    // job 14
    @Test
    void pathsFromStandardInput() {
        String input = tmp.resolve("a.txt") + "\n" + tmp.resolve("missing") + "\n" + tmp.resolve("b.java") + "\n";
        assertEquals(lines("a.txt:1:hello world"), sorted(withInput(input, () -> find("-i", "-g", "hello"))));
        assertEquals(lines("a.txt"), sorted(withInput(input, () -> find("--stdin", "-u", "1", "-p"))));
    }

    private static String withInput(String input, Supplier<String> r) {
        InputStream in = System.in;
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        try {
            return r.get();
        } finally {
            System.setIn(in);
        }
    }

    /** Every path named name below dir. */
    private static List found(Path dir, String name) throws IOException {
        try (Stream<Path> walk = Files.walk(dir)) {
            return walk.filter(p -> p.endsWith(name)).collect(Collectors.toList());
        }
    }

    // job 15
    @Test
    void outputForms() throws IOException {
        assertEquals(lines("a.txt"), sorted(find("-n", "a.txt")));
        assertEquals(lines("a.txt"), sorted(find("-n", "a.txt", "--path")));
        assertEquals("", find("-g", "hello", "-q"));
        assertEquals("", find("-g", "hello", "--quiet"));
        assertEquals(lines("         3 a.txt", "         1 b.java"), sorted(find("-o", "-n", "a.txt", "-n", "b.java", "-a", "-N")));
        assertEquals(lines("         2 a.txt", "         1 " + sep("sub/c.TXT")), sorted(find("-gi", "hello", "--number")));
        assertEquals(lines("TXT", "bin", "java", "txt"), sorted(find("--suffix")));
        assertEquals(lines(tmp.toFile().getCanonicalPath() + File.separator + "a.txt"),
                sorted(run("-d", root + File.separator + "sub" + File.separator + "..", "-n", "a.txt", "--fullpath")));
        String list = find("-n", "a.txt", "-l");
        assertTrue(list.matches(" {18}32 \\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d a\\.txt\\R"), list);
        assertTrue(find("-x", "d", "-n", "sub", "--list").startsWith("D" + " ".repeat(19) + " "));
        String html = find("-g", "foo", "--html");
        String title = "-d " + root + " -g foo --html ";
        assertEquals("<title>" + title + "</title>\n<h1>" + title + "</h1>\n"
                + "<li><a href=\"a.txt\">a.txt</a><ul>\n<li>:2:foo bar</li></ul>\n</li>\n",
                html.replace(System.lineSeparator(), "\n"));
        write("q&<b>.txt", "\"<b>\" &\n");
        String escaped = find("-n", "q&", "-g", "b", "--html");
        assertTrue(escaped.contains("<li><a href=\"q&amp;&lt;b&gt;.txt\">q&amp;&lt;b&gt;.txt</a><ul>"), escaped);
        assertTrue(escaped.contains("<li>:1:&quot;&lt;b&gt;&quot; &amp;</li>"), escaped);
        // The last print given is used.
        assertEquals("", find("-n", "a.txt", "-p", "-q"));
    }

    // job 16
    @Test
    void replaceRewritesTheMatchingLinesAndKeepsABackup(@TempDir Path backups) throws IOException {
        String tmpdir = System.getProperty("java.io.tmpdir");
        set("modify", "true");
        set("replace", "true");
        System.setProperty("java.io.tmpdir", backups.toString());
        try {
            assertEquals(lines("a.txt:1:hello WORLD"), sorted(find("-n", "a.txt", "-r", "world", "WORLD")));
            assertEquals(lines("a.txt:1:Bye WORLD", "a.txt:3:Bye again"),
                    sorted(find("-n", "a.txt", "-ri", "/hel+o/", "Bye")));
        } finally {
            System.setProperty("java.io.tmpdir", tmpdir);
        }
        assertEquals("Bye WORLD\nfoo bar\nBye again\n", new String(Files.readAllBytes(tmp.resolve("a.txt"))));
        List saved = new ArrayList();
        for (Object p : found(backups.resolve("Frui"), "a.txt")) {
            saved.add(read((Path) p));
        }
        assertEquals(lines("hello world\nfoo bar\nHELLO again\n", "hello WORLD\nfoo bar\nHELLO again\n"), sorted(saved));
    }

    private static String read(Path p) {
        try {
            return new String(Files.readAllBytes(p));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    void replaceKeepsLineNumbersWhenACrlfStraddlesARead() throws IOException {
        String before = "x".repeat(1023) + "\r\nfoo\r\nbar foo\r\nend\n";
        write("crlf.txt", before);
        set("modify", "true");
        set("replace", "true");
        assertEquals(lines("crlf.txt:2:ZZ", "crlf.txt:3:bar ZZ"), sorted(find("-n", "crlf", "-r", "foo", "ZZ")));
        assertEquals(before.replace("foo", "ZZ"), new String(Files.readAllBytes(tmp.resolve("crlf.txt")), "ISO-8859-1"));
    }

    @Test
    void replaceNeedsBothProperties() {
        IllegalOperationException e = assertThrows(IllegalOperationException.class, () -> Frui.parseOption("-r a b"));
        assertEquals(IllegalOperationException.PROPERTY, e.getType());
        assertTrue(e.getMessage().startsWith("modifying files is not allowed"), e.getMessage());
        set("modify", "true");
        assertThrows(IllegalOperationException.class, () -> Frui.parseOption("-r a b"));
        set("replace", "true");
        set("modify", "false");
        assertThrows(IllegalOperationException.class, () -> Frui.parseOption("-r a b"));
    }

    // job 17
    @Test
    void moveRenamesAndPrintsTheNewPath() {
        set("modify", "true");
        assertEquals(lines("a.bak", sep("sub/c.bak")), sorted(find("-mi", ".txt", ".bak")));
        assertTrue(Files.exists(tmp.resolve("a.bak")));
        assertFalse(Files.exists(tmp.resolve("a.txt")));
        assertFalse(Files.exists(tmp.resolve("sub/c.TXT")));
        assertEquals("hello deep\n", read(tmp.resolve("sub/c.bak")));
        assertEquals(lines("a.txt"), sorted(find("-f", "a.bak", "--move", "/^(.*)\\.bak$/", "$1.txt", "-p")));
        assertTrue(Files.exists(tmp.resolve("a.txt")));
        assertEquals(lines(sep("sub/c.txt")), sorted(find("-e", "2", "Move", "c.bak", "c.txt", "-p")));
        assertTrue(Files.exists(tmp.resolve("sub/c.txt")));
        assertFalse(Files.exists(tmp.resolve("sub/c.bak")));
    }

    @Test
    void copyKeepsTheSource() {
        set("modify", "true");
        assertEquals(lines("a.txt.orig"), sorted(find("-c", ".txt", ".txt.orig", "-p")));
        assertEquals(read(tmp.resolve("a.txt")), read(tmp.resolve("a.txt.orig")));
        // An existing target is not overwritten: the error is printed and the file left out.
        assertEquals("", find("-n", "/^a\\.txt$/", "--copy", ".txt", ".txt.orig", "-p"));
        assertTrue(err.contains("file already exists"), err);
    }

    @Test
    void moveAndCopyNeedModify() {
        IllegalOperationException e = assertThrows(IllegalOperationException.class, () -> Frui.parseOption("-m a b"));
        assertEquals(IllegalOperationException.PROPERTY, e.getType());
        assertTrue(e.getMessage().startsWith("modifying files is not allowed"), e.getMessage());
        assertThrows(IllegalOperationException.class, () -> Frui.parseOption("-ci a b"));
        assertTrue(Files.exists(tmp.resolve("a.txt")));
    }

    // job 18
    @Test
    void wasteMovesRelativePathsUnderTheWasteDirectory() throws IOException {
        Path waste = Files.createDirectory(tmp.resolve("waste"));
        Path work = Files.createTempDirectory(Files.createDirectories(Paths.get("target")), "waste");
        Files.write(work.resolve("w.txt"), "w".getBytes());
        set("waste", waste.toString());
        String out = run("-d", work.toString(), "-n", "w.txt", "-w", "-p");
        assertFalse(Files.exists(work.resolve("w.txt")));
        List moved = found(waste, "w.txt");
        assertEquals(1, moved.size());
        assertEquals(moved.get(0) + System.lineSeparator(), out);
        assertTrue(moved.get(0).toString().endsWith(work.toString() + File.separator + "w.txt"));
        Files.delete(work);
        // Absolute paths and directories stay where they are.
        assertEquals("", find("-n", "a.txt", "-w"));
        assertTrue(Files.exists(tmp.resolve("a.txt")));
    }

    @Test
    void wasteNeedsAnExistingDirectory() {
        IllegalOperationException e = assertThrows(IllegalOperationException.class, () -> Frui.parseOption("-w"));
        assertEquals(IllegalOperationException.IO, e.getType());
        assertEquals("the directory does not exist : ", e.getMessage());
    }

    // job 19
    @Test
    void evaluateCreatesAnOperationByClassName() {
        assertEquals(lines("a.txt"), sorted(find("-e", "1", "Name", "a.txt", "-p")));
        assertEquals(lines("d.bin"), sorted(find("--evaluate", "net.evmeren.frui.operation.Binary", "-p")));
        assertEquals(lines("a.txt:2:foo bar"), sorted(find("-e", "1", "Grep", "foo")));
        IllegalOperationException e = assertThrows(IllegalOperationException.class, () -> Frui.parseOption("-e Evaluate"));
        assertEquals(IllegalOperationException.EXPRESSION, e.getType());
        e = assertThrows(IllegalOperationException.class, () -> Frui.parseOption("-e Nothing"));
        assertEquals(IllegalOperationException.RUNTIME, e.getType());
        assertThrows(IllegalOperationException.class, () -> Frui.parseOption("-e java.lang.String"));
        // Two arguments ask for a constructor of two Strings, which Name lacks.
        assertThrows(IllegalOperationException.class, () -> Frui.parseOption("-e 2 Name a b"));
        assertEquals("missing argument : eval", refused("-e", "2", "Grep", "a").getMessage());
    }

    // job 20
    @Test
    void verboseShowsModeFilterTimeAndCounts() {
        set("debug", "false");
        String out = capture(() -> Frui.main(new String[] { "--verbose", "-d", root, "-u", "9", "-x", "f", "!", "-t", "0d", "-p" }));
        assertEquals("", out);
        assertTrue(err.contains("[MODE]  "), err);
        assertTrue(err.contains(" limit=9"), err);
        assertTrue(err.contains(" verbose=true"), err);
        assertTrue(err.contains("[PROP]   debug=false"), err);
        assertTrue(err.contains("[FILTER] Examine$FILE & not-Time("), err);
        assertTrue(err.contains(") & PrintPath"), err);
        assertTrue(err.contains("[TIME]   "), err);
        assertTrue(err.contains("[RESULT] found 0 files / 6"), err);
    }

    // job 21
    @Test
    void settings() throws IOException {
        set("ignore", ".java sub");
        assertEquals(lines("a.txt", "d.bin"), sorted(find("-x", "f", "-p")));
        System.clearProperty(PREFIX + "ignore");
        char other = File.separatorChar == '/' ? '\\' : '/';
        set("path.separator", String.valueOf(other));
        assertEquals(tmp.resolve("sub/c.TXT").toString().replace(File.separatorChar, other) + System.lineSeparator(),
                run("-d", root, "-n", "c.TXT", "-p"));
        System.clearProperty(PREFIX + "path.separator");
        set("path.trim", "true");
        String rel = Paths.get("").toAbsolutePath().relativize(tmp.resolve("a.txt")).toString();
        assertEquals(rel + System.lineSeparator(), withInput("." + File.separator + rel + "\n", () -> run("-i", "-p")));
        set("format.filesize", "#,##0.0");
        set("format.date", "yyyy");
        String year = new java.text.SimpleDateFormat("yyyy").format(new java.util.Date());
        assertEquals(lines("    32.0 " + year + " a.txt"), sorted(find("-n", "a.txt", "-l")));
        // A size longer than the pattern is not cut.
        set("format.filesize", "0");
        assertEquals(lines(" 32 " + year + " a.txt"), sorted(find("-n", "a.txt", "-l")));
        set("debug", "true");
        find("-n", "a.txt", "-z", "x");
        assertTrue(err.contains("java.util.zip.ZipException"), err);
    }

    // job 22
    @Test
    void errorsCarryTheBundleText() {
        assertEquals("unknown option : -Z", refused("-Z").getMessage());
        assertEquals("missing argument : directory", refused("-d").getMessage());
        assertEquals("missing argument : grep", refused("-p", "-g").getMessage());
        assertEquals("missing argument : replace", refused("-r", "a").getMessage());
        assertEquals("not a directory : " + tmp.resolve("a.txt"), refused("-d", tmp.resolve("a.txt").toString()).getMessage());
        assertEquals("! (--not) must be followed by a filter", refused("-p", "!").getMessage());
        assertEquals("-o (--or) must be followed by a filter", refused("-p", "--or").getMessage());
        assertEquals("! (--not) can only be used before a filter", refused("!", "-p").getMessage());
        assertEquals("no filter, action or output option is given", refused("-d", root, "--verbose", "-i").getMessage());
        assertEquals("this option can only be the first argument : -h", refused("-p", "-h").getMessage());
        set("modify", "true");
        set("replace", "true");
        assertEquals("-r (--replace) cannot be used with -z (--zip)", refused("-z", "a", "-r", "a", "b").getMessage());
        assertThrows(NumberFormatException.class, () -> Frui.parseOption("-u many"));
    }

}
