/*
 * Runs an Application in verbose form. It splits the Print from the filter operations in the same
 * way as Application.invoke, prints a summary of the settings, times the search, and then prints
 * the elapsed time and the counts. All output goes through the chosen Print's printMessage. It
 * reads the Application's package-private counters, which invoke resets at its start, so the
 * figures cover only this run.
 */
package net.evmeren.frui;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.evmeren.frui.operation.Print;
import net.evmeren.frui.operation.PrintInfo;

/**
 * VerboseMode
 * 
 */
public final class VerboseMode {
    
    private VerboseMode() {
    }
    
    /**
     * Invokes verbose-mode with the specified Application and specified
     * arguments.
     */
    public static void invoke(Application app, List operations) {
        // Every element must be an Operation, otherwise toArray fails with ArrayStoreException.
        invoke(app, (Operation[])operations.toArray(new Operation[operations.size()]));
    }
    
    /**
     * Invokes verbose-mode with the specified Application and specified
     * arguments.
     */
    public static void invoke(Application app, Operation[] operations) {
        Print print = new PrintInfo();
        List<Operation> list = new ArrayList<Operation>();
        for (int i = 0, i2 = operations.length; i < i2; i++) {
            Operation operation = operations[i];
            // The last Print given wins; with none, a PrintInfo is used.
            if (operation instanceof Print) {
                print = (Print)operation;
            } else {
                list.add(operation);
            }
        }
        operations = list.toArray(new Operation[list.size()]);
        // Options are printed before the clock starts, so the time covers only app.invoke.
        printOptions(app, operations, print);
        long begin = System.currentTimeMillis();
        app.invoke(operations, print);
        long time = System.currentTimeMillis() - begin;
        // Float division turns milliseconds into seconds, for example 1234 ms prints as 1.234.
        print.printMessage("[TIME]   " + time / 1000.f + " seconds");
        StringBuilder buf = new StringBuilder();
        // Builds a line such as "[RESULT] found 3 files / 120 (2 missing files)"; the missing part
        // appears only when the count is above zero.
        buf.append("[RESULT] found ").append(app.getFoundCount());
        buf.append(" files / ").append(app.getScannedCount());
        int missingFileCount = app.getMissingFileCount();
        if (missingFileCount > 0) {
            buf.append(" (").append(missingFileCount).append(" missing files)");
        }
        print.printMessage(buf.toString());
    }
    
    private static void printOptions(Application app, Operation[] operations, Print print) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // A HashMap, so the order of the keys on the MODE line is not fixed.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("directory", Arrays.asList(app.getDirectories()));
        map.put("verbose", app.isVerbose());
        int minDepth = app.getMinDepth();
        int maxDepth = app.getMaxDepth();
        // The range appears only when it differs from the default, for example min 2 gives "2.."
        // and max 3 gives "..3".
        if (minDepth != 0 || maxDepth != Integer.MAX_VALUE) {
            String depth = "";
            if (minDepth != 0) {
                depth += minDepth;
            }
            depth += "..";
            if (maxDepth != Integer.MAX_VALUE) {
                depth += maxDepth;
            }
            map.put("depthRange", depth);
        }
        int limit = app.getLimit();
        if (limit != Integer.MAX_VALUE) {
            map.put("limit", limit);
        }
        pw.print("[MODE]  ");
        for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            pw.print(' ');
            pw.print(e.getKey());
            pw.print('=');
            pw.print(e.getValue());
        }
        pw.println();
        pw.print("[PROP]  ");
        for (Iterator it = System.getProperties().entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            String key = (String) e.getKey();
            // Only properties in this package's namespace are listed, with the prefix removed, so
            // net.evmeren.frui.debug shows as debug.
            if (key.startsWith("net.evmeren.frui.")) {
                pw.print(' ');
                pw.print(key.substring("net.evmeren.frui.".length()));
                pw.print('=');
                pw.print(e.getValue());
            }
        }
        pw.println();
        pw.print("[FILTER] ");
        boolean first = true;
        for (int i = 0, i2 = operations.length; i < i2; i++) {
            Operation op = operations[i];
            if (first) {
                first = false;
            } else {
                pw.print(" & ");
            }
            pw.print(op);
        }
        // The print is always appended after " & ", even when there are no filter operations.
        pw.print(" & ");
        pw.print(print);
        pw.flush();
        // The three lines are collected and then emitted as a single message.
        print.printMessage(sw.toString());
    }
    
}
