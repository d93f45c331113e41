/*
 * Tests FruiRunner in two ways: options parsed into a runner that keeps its directories and
 * settings, and static calls that take arrays or lists of operations with root folders. setUp
 * writes three files into a fresh temporary folder. Each test then checks the paths, the files,
 * the file infos with their collected lines, and the printed output.
 */
package net.evmeren;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.evmeren.frui.FileInfo;
import net.evmeren.frui.LineInfo;
import net.evmeren.frui.Operation;

/**
 * Job 23: Java callers search through FruiRunner.
 */
class FruiRunnerTest {

    @TempDir
    Path tmp;

    private File root;

    @BeforeEach
    void setUp() throws IOException {
        root = tmp.toFile();
        Files.write(tmp.resolve("a.txt"), "alpha\nbeta\n".getBytes());
        Files.write(tmp.resolve("b.md"), "beta\n".getBytes());
        Files.createDirectory(tmp.resolve("sub"));
        Files.write(tmp.resolve("sub/c.txt"), "gamma\n".getBytes());
    }

    /**
     * The expected path is built with File against root, so it uses the same separator as the
     * results.
     */
    private String path(String name) {
        return new File(root, name).getPath();
    }

    /**
     * The array is sorted in place, so the assertions do not depend on the order in which the
     * search returns paths.
     */
    private static String[] sorted(String[] paths) {
        Arrays.sort(paths);
        return paths;
    }

    /**
     * System.out is restored in finally, even if r throws, so later tests print to the real
     * stream.
     */
    private static String stdout(Runnable r) {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            r.run();
        } finally {
            System.setOut(out);
        }
        return buf.toString();
    }

    @Test
    void parsedOptionsKeepTheirDirectoriesAndSettings() {
        FruiRunner runner = FruiRunner.parseOption(new String[] { "-d", root.getPath(), "-g", "beta" });
        assertArrayEquals(new String[] { path("a.txt"), path("b.md") }, sorted(runner.getPaths()));
        File[] files = runner.getFiles();
        assertEquals(2, files.length);
        FileInfo[] infos = runner.getFileInfos();
        for (int i = 0; i < infos.length; i++) {
            LineInfo line = (LineInfo) infos[i].getLineInfoList().get(0);
            assertEquals(infos[i].getFile().getName().equals("a.txt") ? 2 : 1, line.getLineNumber());
            assertEquals("beta", line.getLineString());
        }
        String out = stdout(runner::start);
        // Each matching line prints one line of output, in the form path:line:text; there are two
        // matches, so two lines.
        assertEquals(2, out.split("\\R").length);
        assertTrue(out.contains(path("a.txt") + ":2:beta"));
        runner.setLimit(1);
        assertEquals(1, runner.getPaths().length);
        FruiRunner depth = FruiRunner.parseOption("-d " + root.getPath() + " -f .txt");
        // Files directly in root are at depth 1 and sub/c.txt is at depth 2, so a minimum depth of
        // 2 keeps only c.txt.
        depth.setMinDepth(2);
        assertArrayEquals(new String[] { path("sub/c.txt") }, depth.getPaths());
        depth.setMinDepth(0);
        depth.setMaxDepth(1);
        assertArrayEquals(new String[] { path("a.txt") }, depth.getPaths());
        assertThrows(IllegalArgumentException.class, () -> FruiRunner.parseOption("-Z"));
    }

    @Test
    void staticFormsOnArraysAndLists() {
        Operation[] txt = Frui.parseOption(new String[] { "-f", ".txt" });
        assertArrayEquals(new String[] { path("a.txt"), path("sub/c.txt") }, sorted(FruiRunner.getPaths(txt, root)));
        assertArrayEquals(new String[] { path("a.txt"), path("sub/c.txt") },
                sorted(FruiRunner.getPaths(Arrays.asList(txt), new File[] { root })));
        // -n compares only the last path component, and the search starts from sub.
        assertArrayEquals(new File[] { new File(root, "sub/c.txt") },
                FruiRunner.getFiles(Arrays.asList(Frui.parseOption("-n c.txt")), new File(root, "sub")));
        FileInfo[] infos = FruiRunner.getFileInfos(Frui.parseOption("-g gamma"), new File[] { root });
        assertEquals(1, infos.length);
        assertEquals(1, infos[0].getLineInfoList().size());
        assertEquals(path("b.md") + System.lineSeparator(),
                stdout(() -> FruiRunner.start(Frui.parseOption("-n b.md -p"), root)));
        // sub is searched again as its own root, so c.txt is found twice; with a.txt that makes 3
        // paths.
        FruiRunner runner = new FruiRunner(txt, new File[] { root, new File(root, "sub") });
        assertEquals(3, runner.getPaths().length);
    }

}
