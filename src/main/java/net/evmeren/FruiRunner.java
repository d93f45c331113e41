/*
 * Programmatic front end to the same search: it pairs an operation array and root directories with
 * an Application and returns matches as paths, File objects or FileInfo records, or simply runs
 * the operations. Every query funnels into the private static getFileInfos, which sets the roots
 * on an Application, invokes the operations with a Collector and reads back the collected entries.
 * getPaths and getFiles only map those entries. Instance methods reuse one Application, so depth
 * and limit setters apply to later calls. The public static methods build a new Application for
 * each call.
 */
package net.evmeren;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.evmeren.frui.Application;
import net.evmeren.frui.FileInfo;
import net.evmeren.frui.Operation;
import net.evmeren.frui.operation.Collector;

/**
 * This is the runner class of Frui.
 * 
 */
public final class FruiRunner {

    /**
     * Shared by every instance call; the setters mutate it, and each query resets its directories
     * to roots before invoking.
     */
    private final Application application;
    private final Operation[] operations;
    private final File[] roots;

    /**
     * No roots given; what an empty root array means for the search is decided by Application.
     */
    public FruiRunner(Operation[] operations) {
        this(Arrays.asList(operations), new File[] {});
    }
    
    public FruiRunner(Operation[] operations, File root) {
        this(Arrays.asList(operations), new File[] {root});
    }
    
    public FruiRunner(Operation[] operations, File[] roots) {
        this(Arrays.asList(operations), roots);
    }

    public FruiRunner(List operationList) {
        this(operationList, new File[] {});
    }
    
    public FruiRunner(List operationList, File root) {
        this(operationList, new File[] {root});
    }
    
    /**
     * Every public constructor ends here. The list is copied into a new array and the roots array
     * is cloned, so later changes to the caller's array do not affect this runner, though the File
     * objects themselves are shared.
     */
    public FruiRunner(List operationList, File[] roots) {
        application = new Application();
        operations = (Operation[]) operationList.toArray(new Operation[operationList.size()]);
        this.roots = roots.clone();
    }
    
    /**
     * Used by parseOption: adopts the Application that parsing filled in, keeping its depth, limit
     * and other settings, and takes the roots from the directories given with -d.
     */
    private FruiRunner(Operation[] operations, Application app) {
        this.application = app;
        this.operations = operations;
        this.roots = app.getDirectories();
    }

    /**
     * Same parsing and errors as the command line, including the split on single spaces, but
     * nothing runs until a query or start is called.
     */
    public static FruiRunner parseOption(String optionString) {
        Application app = new Application();
        Operation[] operations = Frui.parseOption(optionString, app);
        return new FruiRunner(operations, app);
    }

    public static FruiRunner parseOption(String[] options) {
        Application app = new Application();
        Operation[] operations = Frui.parseOption(options, app);
        return new FruiRunner(operations, app);
    }

    public void setMaxDepth(int maxDepth) {
        application.setMaxDepth(maxDepth);
    }

    public void setMinDepth(int minDepth) {
        application.setMinDepth(minDepth);
    }

    public void setLimit(int limit) {
        application.setLimit(limit);
    }

    /**
     * Sets the directories, invokes with a collector, then maps each FileInfo to its path; the
     * array keeps the collector's order.
     */
    public String[] getPaths() {
        return getPaths(application, operations, roots);
    }

    public File[] getFiles() {
        return getFiles(application, operations, roots);
    }

    public FileInfo[] getFileInfos() {
        return getFileInfos(application, operations, roots);
    }

    public void start() {
        start(application, operations, roots);
    }

    public static String[] getPaths(List operationList) {
        return getPaths(operationList, new File[] {});
    }
    
    public static String[] getPaths(List operationList, File root) {
        return getPaths(operationList, new File[] {root});
    }
    
    public static String[] getPaths(List operationList, File[] roots) {
        return getPaths(
                (Operation[]) operationList.toArray(
                        new Operation[operationList.size()]),
                roots);
    }

    public static String[] getPaths(Operation[] operations) {
        return getPaths(operations, new File[] {});
    }
    
    public static String[] getPaths(Operation[] operations, File root) {
        return getPaths(operations, new File[] {root});
    }
    
    public static String[] getPaths(Operation[] operations, File[] roots) {
        return getPaths(new Application(), operations, roots);
    }
    
    /**
     * Paths come from File.getPath, so they stay relative or absolute as the roots were given.
     */
    private static String[] getPaths(
            Application app, Operation[] operations, File[] roots) {
        FileInfo[] fileInfos = getFileInfos(app, operations, roots);
        String[] paths = new String[fileInfos.length];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = fileInfos[i].getFile().getPath();
        }
        return paths;
    }
    
    public static File[] getFiles(List operationList) {
        return getFiles(operationList, new File[] {});
    }
    
    public static File[] getFiles(List operationList, File root) {
        return getFiles(operationList, new File[] {root});
    }
    
    public static File[] getFiles(List operationList, File[] roots) {
        return getFiles(
                (Operation[]) operationList.toArray(
                        new Operation[operationList.size()]),
                roots);
    }

    public static File[] getFiles(Operation[] operations) {
        return getFiles(operations, new File[] {});
    }
    
    public static File[] getFiles(Operation[] operations, File root) {
        return getFiles(operations, new File[] {root});
    }
    
    public static File[] getFiles(Operation[] operations, File[] roots) {
        return getFiles(new Application(), operations, roots);
    }
    
    private static File[] getFiles(Application app, Operation[] operations, File[] roots) {
        FileInfo[] fileInfos = getFileInfos(app, operations, roots);
        File[] files = new File[fileInfos.length];
        for (int i = 0; i < files.length; i++) {
            files[i] = fileInfos[i].getFile();
        }
        return files;
    }
    
    public static FileInfo[] getFileInfos(List operationList) {
        return getFileInfos(operationList, new File[] {});
    }
    
    public static FileInfo[] getFileInfos(List operationList, File root) {
        return getFileInfos(operationList, new File[] {root});
    }
    
    public static FileInfo[] getFileInfos(List operationList, File[] roots) {
        return getFileInfos(
                (Operation[]) operationList.toArray(
                        new Operation[operationList.size()]),
                roots);
    }

    public static FileInfo[] getFileInfos(Operation[] operations) {
        return getFileInfos(operations, new File[] {});
    }
    
    public static FileInfo[] getFileInfos(Operation[] operations, File root) {
        return getFileInfos(operations, new File[] {root});
    }

    public static FileInfo[] getFileInfos(Operation[] operations, File[] roots) {
        return getFileInfos(new Application(), operations, roots);
    }
    
    /**
     * Overwrites the Application's directories with roots on each call before invoking; the
     * Collector receives the matches during invoke and hands them back afterwards.
     */
    private static FileInfo[] getFileInfos(Application app, Operation[] operations, File[] roots) {
        Collector collector = new Collector();
        app.setDirectories(roots);
        app.invoke(operations, collector);
        return collector.getFileInfos();
    }

    public static void start(List operationList) {
        start(operationList, new File[] {});
    }
    
    public static void start(List operationList, File root) {
        start(operationList, new File[] {root});
    }
    
    public static void start(List operationList, File[] roots) {
        start(
                (Operation[]) operationList.toArray(
                        new Operation[operationList.size()]),
                roots);
    }

    public static void start(Operation[] operations) {
        start(operations, new File[] {});
    }
    
    public static void start(Operation[] operations, File root) {
        start(operations, new File[] {root});
    }

    public static void start(Operation[] operations, File[] roots) {
        start(new Application(), operations, roots);
    }
    
    /**
     * Runs the operations without a collector, so results go only wherever the operations
     * themselves send them, such as their own printing.
     */
    private static void start(Application app, Operation[] operations, File[] roots) {
        app.setDirectories(roots);
        app.invoke(operations);
    }

}
