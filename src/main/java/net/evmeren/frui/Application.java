/*
 * Runs a file search: each candidate file is wrapped in a FileInfo and passed through a chain of
 * Operation filters, and each file that passes all of them is handed to a Print operation and
 * counted. Settings are made through the setters before invoke is called. Invoke resets the
 * counters and then either reads paths from standard input in piped mode or walks the configured
 * directory trees recursively. The search and operate methods share the operations, print, limit
 * and counter fields that invoke sets, and the counters stay readable afterwards for verbose
 * reporting.
 */
package net.evmeren.frui;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.evmeren.frui.operation.Print;
import net.evmeren.frui.operation.PrintInfo;

/**
 * Program-frame
 * 
 */
public final class Application {
    
    /**
     * Never null; an empty array makes invoke search the current directory.
     */
    private File[] directories = new File[0];
    private boolean piped;
    private boolean verbose;
    /**
     * Searching stops once this many files have passed every operation; the constructor sets
     * Integer.MAX_VALUE, meaning no limit.
     */
    private int limit;
    /**
     * Inclusive depth range for operating on files; a start directory is depth 0.
     */
    private int minDepth = 0;
    private int maxDepth = Integer.MAX_VALUE;
    private Operation[] operations;
    private Print print;
    /**
     * scannedCount counts every file given to operate, foundCount only those that passed all
     * operations.
     */
    private int scannedCount = 0;
    private int foundCount = 0;
    private int missingFileCount;
    
    /**
     * Constructor
     */
    public Application() {
        this.limit = Integer.MAX_VALUE;
    }
    
    public File[] getDirectories() {
        // Returns a copy, so callers cannot change the array held here.
        return directories.clone();
    }
    
    public void setDirectory(File directory) {
        if (directory == null)
            throw new IllegalArgumentException("directory is null");
        directories = new File[] { directory };
    }
    
    public void setDirectories(File[] directories) {
        if (directories == null)
            throw new IllegalArgumentException("directories is null");
        for (int i = 0, length = directories.length; i < length; i++)
            if (directories[i] == null)
                throw new IllegalArgumentException("directory[" + i + "] is null");
        this.directories = directories.clone();
    }
    
    public void addDirectory(File directory) {
        if (directories == null)
            throw new IllegalArgumentException("directories is null");
        List<File> list = Arrays.asList(directories);
        // Uses File equality, so a directory already listed is not added a second time.
        if (!list.contains(directory)) {
            List<File> newList = new ArrayList<File>(list);
            newList.add(directory);
            directories = newList.toArray(new File[newList.size()]);
        }
    }
    
    /**
     * Is piped flag.
     * 
     * @return <tt>true</tt> if piped mode.
     */
    public boolean isPiped() {
        return piped;
    }
    
    /**
     * Sets piped mode flag.
     * 
     * @param piped
     */
    public void setPiped(boolean piped) {
        this.piped = piped;
    }
    
    public boolean isVerbose() {
        return verbose;
    }
    
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }
    
    public int getLimit() {
        return limit;
    }
    
    public void setLimit(int limit) {
        this.limit = limit;
    }
    
    public int getMinDepth() {
        return minDepth;
    }
    
    public void setMinDepth(int minDepth) {
        this.minDepth = minDepth;
    }
    
    public int getMaxDepth() {
        return maxDepth;
    }
    
    public void setMaxDepth(int maxDepth) {
        this.maxDepth = maxDepth;
    }
    
    int getScannedCount() {
        return scannedCount;
    }
    
    int getFoundCount() {
        return foundCount;
    }
    
    int getMissingFileCount() {
        return missingFileCount;
    }
    
    /**
     * Runs the specified operations.
     * 
     * @param operations to apply
     */
    public void invoke(List operations) {
        // Every element must be an Operation, otherwise toArray fails with ArrayStoreException.
        invoke((Operation[])operations.toArray(new Operation[operations.size()]));
    }
    
    public void invoke(Operation[] operations) {
        Print print = new PrintInfo();
        List<Operation> list = new ArrayList<Operation>();
        for (int i = 0, i2 = operations.length; i < i2; i++) {
            Operation operation = operations[i];
            // Print operations are removed from the filter chain; if several are given the last
            // one is used, and if none, a PrintInfo is used.
            if (operation instanceof Print)
                print = (Print)operation;
            else
                list.add(operation);
        }
        invoke(list.toArray(new Operation[list.size()]), print);
    }
    
    /**
     * Runs the specified operations and outputs with the specified print.
     * 
     * @param operations to apply
     * @param print
     */
    public void invoke(Operation[] operations, Print print) {
        this.operations = operations;
        this.print = print;
        // Counters are reset so each call reports only its own run.
        this.foundCount = 0;
        this.scannedCount = 0;
        this.missingFileCount = 0;
        try {
            if (piped) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
                String path;
                // The limit is tested before reading, so no further lines are consumed once it is
                // reached.
                while (foundCount < limit && (path = reader.readLine()) != null) {
                    File file = new File(path);
                    if (file.exists()) {
                        operate(file);
                    } else {
                        // A path that does not exist is counted as missing and never reaches the
                        // operations.
                        missingFileCount++;
                        continue;
                    }
                }
            } else {
                if (directories.length > 0) {
                    for (int i = 0; i < directories.length; i++)
                        search(directories[i], 0);
                } else {
                    // With no directories configured, the search starts from the current
                    // directory.
                    search(new File("."), 0);
                }
            }
        } catch (IOException ioe) {
            // A failure reading standard input ends the run and is reported through the print.
            print.printError("", ioe);
        }
    }
    
    /*
     * operate the file if within the depth range,
     * then search its children recursively.
     */
    private void search(File currentDirectory, int depth) {
        // Tested on entry, so once the limit is reached every remaining branch returns at once.
        if (foundCount >= limit)
            return;
        // Example: with minDepth 1 and maxDepth 2 the start directory is not operated on but is
        // still descended, and its children and grandchildren are operated on.
        if (minDepth <= depth && depth <= maxDepth)
            operate(currentDirectory);
        if (currentDirectory.isDirectory()) {
            File[] fs = currentDirectory.listFiles();
            // listFiles gives null when the directory cannot be read; the subtree is then reported
            // and skipped.
            if (fs == null) {
                print.printMessage("Can't access : " + currentDirectory);
                return;
            }
            for (int i = 0; i < fs.length; i++) {
                File file = fs[i];
                // Example: with maxDepth 2, entries at depth 3 are still entered, but they are
                // neither operated on nor descended further.
                if (depth <= maxDepth)
                    search(file, depth + 1);
            }
        }
    }
    
    /*
     * apply the operations to the file, and print it if all succeeded.
     */
    private void operate(File file) {
        // Counted before the chain runs, whether or not the file passes.
        scannedCount++;
        FileInfo info = new FileInfo();
        info.setFile(file);
        try {
            for (int i = 0, i2 = this.operations.length; i < i2; i++) {
                // The first operation returning false ends the chain: later operations do not run
                // and the file is not counted or printed.
                if (!operations[i].operate(info))
                    return;
            }
            foundCount++;
            print.operate(info);
        } catch (IOException ioe) {
            print.printError(file + Constants.MESSAGE_SEPARATOR + ioe.getMessage(), ioe);
            // The error counts as a missing file only if the file no longer exists.
            if (!file.exists())
                missingFileCount++;
        }
    }
    
}
