/*
 * Writes each file as an HTML list item linking to its path, with any stored matched lines nested
 * as a sub-list. The title from the constructor arguments is printed once, before the first item,
 * tracked by the first flag on this instance.
 */
package net.evmeren.frui.operation;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.evmeren.frui.FileInfo;
import net.evmeren.frui.LineInfo;

/**
 * This Operation displays each file-information as HTML format.
 */
@SuppressWarnings("unused")
public final class PrintHTML extends Print {

    private final String title;

    private boolean first;

    public PrintHTML(String[] args) {
        super();
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < args.length; i++) {
            // Each argument is followed by a space, so a and b give the title "a b " with a
            // trailing space.
            sb.append(args[i]).append(' ');
        }
        title = sb.toString();
        first = true;
    }

    protected void printInfo(FileInfo info) throws IOException {
        final File file = info.getFile();
        final List lineInfoList = info.getLineInfoList();
        if (first) {
            println("<title>" + title + "</title>");
            println("<h1>" + title + "</h1>");
            first = false;
        }
        print("<li><a href=\"");
        // Printed through print, so path.trim and path.separator apply to both the href and the
        // link text. Markup characters in the path and the lines are escaped.
        final File escaped = new File(escape(file.getPath()));
        print(escaped);
        print("\">");
        print(escaped);
        print("</a>");
        if (lineInfoList != null && lineInfoList.isEmpty() == false) {
            println("<ul>");
            for (int i = 0, len = lineInfoList.size(); i < len; i++) {
                final LineInfo linfo = (LineInfo) lineInfoList.get(i);
                // print adds no newline, so one file's line items run together on one output line
                // until the closing list tag.
                print("<li>" + escape(linfo.toString()) + "</li>");
            }
            println("</ul>");
        }
        println("</li>");
    }

    private static String escape(String s) {
        // The ampersand is replaced first so the entities added afterwards are not escaped again.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

}
