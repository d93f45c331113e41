/*
 * Command-line entry point that turns an argument array into an ordered array of Operation objects
 * plus settings on an Application, then runs them. main delegates to execute, which handles the
 * version and help flags only when they are the first argument. Otherwise execute calls
 * parseOption and invokes the operations directly or through VerboseMode. parseOption walks the
 * tokens once. It writes directory, depth, stdin, limit and verbose settings into the Application
 * and collects filters and actions into a top-level list or an OR group. Exceptions that escape
 * execute become error text on standard error and a nonzero exit status.
 */
package net.evmeren;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.evmeren.frui.Application;
import net.evmeren.frui.Constants;
import net.evmeren.frui.Environment;
import net.evmeren.frui.IllegalOperationException;
import net.evmeren.frui.Messages;
import net.evmeren.frui.Notice;
import net.evmeren.frui.Operation;
import net.evmeren.frui.VerboseMode;
import net.evmeren.frui.operation.Binary;
import net.evmeren.frui.operation.Clear;
import net.evmeren.frui.operation.Condition;
import net.evmeren.frui.operation.Copy;
import net.evmeren.frui.operation.Evaluate;
import net.evmeren.frui.operation.Examine;
import net.evmeren.frui.operation.Find;
import net.evmeren.frui.operation.Grep;
import net.evmeren.frui.operation.GrepZip;
import net.evmeren.frui.operation.Ignore;
import net.evmeren.frui.operation.Move;
import net.evmeren.frui.operation.Name;
import net.evmeren.frui.operation.OrOperation;
import net.evmeren.frui.operation.PrintFullPath;
import net.evmeren.frui.operation.PrintHTML;
import net.evmeren.frui.operation.PrintLinesNumber;
import net.evmeren.frui.operation.PrintList;
import net.evmeren.frui.operation.PrintPath;
import net.evmeren.frui.operation.PrintQuiet;
import net.evmeren.frui.operation.PrintSuffixSet;
import net.evmeren.frui.operation.Replace;
import net.evmeren.frui.operation.Size;
import net.evmeren.frui.operation.Time;
import net.evmeren.frui.operation.Waste;

/**
 * This is the main class (executable class) for Frui.
 */
public final class Frui {

    /**
     * main calls System.exit only when the status differs from this value, so a successful run
     * ends by returning normally.
     */
    private static final int STATUS_OK = 0;
    /**
     * Status for IllegalOperationException and any other RuntimeException, both reported through
     * handleOperationError.
     */
    private static final int STATUS_ILLEGAL_OPERATION = 1;
    /**
     * Status for an Error, reported through handleFatalError instead of the operation-error
     * format.
     */
    private static final int STATUS_UNEXPECTED = -1;

    /**
     * Suffix of the usage.error message key used whenever an option is the last token and lacks
     * its required argument.
     */
    private static final String KEYWORD_SHORTAGE = "shotage";
    /**
     * Separator in --depth values: "a..b" sets both bounds, "..b" only the maximum, "a.." only the
     * minimum.
     */
    private static final String RANGE_OP = "..";

    /**
     * Prevents from creating instance.
     */
    private Frui() {
    }

    /**
     * Stores the negation on the condition itself, then appends it to whichever list is current,
     * the top-level list or an OR group.
     */
    private static void addCondition(List list, Condition condition,
            boolean not) {
        condition.setNegative(not);
        list.add(condition);
    }

    /**
     * Parses a --depth value into minimum and maximum depth on the application. Worked cases:
     * "..3" finds the separator at 0 and sets max 3; "2.." ends with the separator and sets min 2;
     * "2..5" splits at position 1 into "2" and "5"; "4" has no separator and sets only max 4.
     */
    private static void setDepth(Application app, String depth) {
        int rangeOpPosition = depth.indexOf(RANGE_OP);
        try {
            if (rangeOpPosition >= 0) {
                if (rangeOpPosition == 0) {
                    app.setMaxDepth(Integer.parseInt(depth
                            .substring(RANGE_OP.length())));
                }
                else if (depth.endsWith(RANGE_OP)) {
                    app.setMinDepth(Integer.parseInt(depth.substring(0, depth
                            .length()
                            - RANGE_OP.length())));
                }
                else {
                    String min = depth.substring(0, rangeOpPosition);
                    String max = depth.substring(rangeOpPosition
                            + RANGE_OP.length());
                    app.setMinDepth(Integer.parseInt(min));
                    app.setMaxDepth(Integer.parseInt(max));
                }
            }
            else {
                app.setMaxDepth(Integer.parseInt(depth));
            }
        }
        catch (RuntimeException e) {
            // Any parse failure, such as a non-number or ".." whose remaining bound is empty, is
            // rethrown as an EXPRESSION error carrying the original text, so main reports it under
            // the expression error type.
            throw new IllegalOperationException(IllegalOperationException.EXPRESSION, depth, e);
        }
    }

    /**
     * Builds the message as localized text, separator, then the offending option or name; the
     * plain IllegalArgumentException reaches main's RuntimeException branch and is reported as a
     * runtime error.
     */
    private static void throwException(String option, String mes) {
        throw new IllegalArgumentException(mes + Constants.MESSAGE_SEPARATOR + option);
    }

    private static String getMessage(String key) {
        return Messages.getString(key);
    }

    /**
     * Error texts live under keys prefixed usage.error., so "notdirectory" resolves to
     * usage.error.notdirectory.
     */
    private static String getErrorMessage(String key) {
        return getMessage("usage.error." + key);
    }

    /**
     * Returns STATUS_OK on every normal path; failures are signalled only by exceptions, which
     * main turns into statuses.
     */
    private static int execute(String[] args) {
        // With no arguments, usage is printed instead of parsing, which would reject the empty
        // list for having no condition.
        if (args.length == 0) {
            Notice.printUsage();
            return STATUS_OK;
        }
        String option = args[0];
        // Version and help are recognised only as the very first argument; anywhere else
        // parseOption rejects them with illegalposition.
        if (option.equals("-v") || option.equals("--version")) {
            Notice.printVersion(false);
        }
        else if (option.equals("-V") || option.equals("--VERSION")) {
            Notice.printVersion(true);
        }
        else if (option.equals("-h") || option.equals("--help")) {
            Notice.printUsage();
        }
        else {
            // The same Application receives the parsed settings and then runs the operations, so
            // parsing must finish before invoke.
            Application app = new Application();
            Operation[] operationArray = parseOption(args, app);
            if (app.isVerbose()) {
                VerboseMode.invoke(app, operationArray);
            }
            else {
                app.invoke(operationArray);
            }
        }
        return STATUS_OK;
    }
    
    /**
     * Parses into a throwaway Application, so directory, depth, limit, stdin and verbose settings
     * are discarded and only the operations are returned.
     */
    public static Operation[] parseOption(String optionString) {
        return parseOption(optionString, new Application());
    }

    public static Operation[] parseOption(String[] options) {
        return parseOption(options, new Application());
    }
    
    /**
     * Tokens are split on each single space, so a value containing a space cannot be passed
     * through this form.
     */
    public static Operation[] parseOption(String optionString, Application app) {
        return parseOption(optionString.split(" "), app);
    }

    /**
     * Single pass over the tokens. When an option consumes following values, index is advanced
     * inside the loop, so the loop's own increment skips them. Filters and actions go into
     * operationList, which is either topList or the latest OR group. The operations are returned
     * in command-line order, optionally preceded by an Ignore operation.
     */
    public static Operation[] parseOption(String[] options, Application app) {
        List topList = new ArrayList();
        // Starts as topList; "-o" switches it to a new OR group and "-a" switches back.
        List operationList = topList;
        boolean containsReplace = false;
        boolean containsZip = false;
        final int arrayLength = options.length;
        for (int index = 0; index < arrayLength; index++) {
            String option = options[index];
            // The path must exist as a directory at parse time; repeated -d options add several
            // roots.
            if (option.equals("-d") || option.equals("--directory")) {
                if (++index >= arrayLength) {
                    throwException("directory", getErrorMessage(KEYWORD_SHORTAGE));
                }
                File file = new File(options[index]);
                if (file.isDirectory()) {
                    app.addDirectory(file);
                }
                else {
                    throwException(options[index], getErrorMessage("notdirectory"));
                }
            }
            else if (option.equals("--depth")) {
                if (++index >= arrayLength) {
                    throwException("depth", getErrorMessage(KEYWORD_SHORTAGE));
                }
                setDepth(app, options[index]);
            }
            else if (option.equals("-i") ||
                    option.equals("--stdin")) {
                app.setPiped(true);
            }
            else if (option.equals("-u") ||
                    option.equals("--upper")) {
                if (++index >= arrayLength) {
                    throwException("upper", getErrorMessage(KEYWORD_SHORTAGE));
                }
                // A non-numeric limit throws NumberFormatException, which main reports as a
                // runtime error.
                app.setLimit(Integer.parseInt(options[index]));
            }
            else if (option.equals("--verbose")) {
                app.setVerbose(true);
            }
            else {
                // "!" or "--not" consumes the next token as the option to negate, so it cannot be
                // the last token.
                boolean not = false;
                if (option.equals("!") ||
                        option.equals("--not")) {
                    if (++index >= arrayLength) {
                        throw new IllegalArgumentException(getErrorMessage("not.illegalposition"));
                    }
                    option = options[index];
                    not = true;
                }
                if (option.equals("-a") ||
                        option.equals("--and")) {
                    // "-a" adds nothing itself; it only returns to the top-level list, so later
                    // conditions are no longer grouped.
                    if (operationList != topList) {
                        operationList = topList;
                    }
                }
                else {
                    // "-o" must be followed by another token. Any pending negation goes to the new
                    // OR group as a whole. The token after "-o" is then handled as the group's
                    // first member with a fresh, non-negated flag. Example: "-n a -o -n b -n c"
                    // yields topList [Name a, OR[Name b, Name c]].
                    if (option.equals("-o") ||
                            option.equals("--or")) {
                        if (++index >= arrayLength) {
                            throw new IllegalArgumentException(getErrorMessage("or.illegalposition"));
                        }
                        operationList = new OrOperation(not);
                        topList.add(operationList);
                        option = options[index];
                        not = false;
                    }
                    // A bare word without a leading dash is shorthand for a Find condition on that
                    // word.
                    if (!option.startsWith("-")) {
                        addCondition(operationList, new Find(option), not);
                    }
                    else {
                        // Three-character options ending in 'i', whose middle letter is c, f, g,
                        // m, n, r or z, are case-insensitive variants. For example, "-gi" becomes
                        // "-g" with ignoreCase set. Any other letter is left unchanged and falls
                        // through to the illegal-option check.
                        boolean ignoreCase = false;
                        if (option.length() == 3 && option.charAt(2) == 'i') {
                            char ch = option.charAt(1);
                            if (ch == 'c' ||
                                    ch == 'f' ||
                                    ch == 'g' ||
                                    ch == 'm' ||
                                    ch == 'n' ||
                                    ch == 'r' ||
                                    ch == 'z') {
                                option = option.substring(0, 2);
                                ignoreCase = true;
                            }
                        }
                        if (option.equals("-B") ||
                                option.equals("--binary")) {
                            addCondition(operationList, new Binary(), not);
                        }
                        else if (option.equals("-C") ||
                                option.equals("--clear")) {
                            addCondition(operationList, new Clear(), not);
                        }
                        else if (option.equals("-f") ||
                                option.equals("--find")) {
                            if (++index >= arrayLength) {
                                throwException("find", getErrorMessage(KEYWORD_SHORTAGE));
                            }
                            addCondition(operationList, new Find(options[index], ignoreCase), not);
                        }
                        else if (option.equals("-g") ||
                                option.equals("--grep")) {
                            if (++index >= arrayLength) {
                                throwException("grep", getErrorMessage(KEYWORD_SHORTAGE));
                            }
                            addCondition(operationList, new Grep(options[index], ignoreCase), not);
                        }
                        else if (option.equals("-n") ||
                                option.equals("--name")) {
                            if (++index >= arrayLength) {
                                throwException("name", getErrorMessage(KEYWORD_SHORTAGE));
                            }
                            addCondition(operationList, new Name(options[index], ignoreCase), not);
                        }
                        else if (option.equals("-r") ||
                                option.equals("--replace")) {
                            // Replace, copy and move take two values. The first is read only if
                            // present, and the shortage check on the second also covers a missing
                            // first, so both "-r" at the end and "-r x" fail.
                            String before = (++index < arrayLength) ? options[index] : null;
                            if (++index >= arrayLength) {
                                throwException("replace", getErrorMessage(KEYWORD_SHORTAGE));
                            }
                            operationList.add(new Replace(before, options[index], ignoreCase));
                            // Remembered so the final check can reject a replace combined with a
                            // zip search.
                            containsReplace = true;
                        }
                        else if (option.equals("-s") ||
                                option.equals("--size")) {
                            if (++index >= arrayLength) {
                                throwException("size", getErrorMessage(KEYWORD_SHORTAGE));
                            }
                            addCondition(operationList, Size.getInstance(options[index]), not);
                        }
                        else if (option.equals("-t") ||
                                option.equals("--time")) {
                            if (++index >= arrayLength) {
                                throwException("time", getErrorMessage(KEYWORD_SHORTAGE));
                            }
                            addCondition(operationList, new Time(options[index]), not);
                        }
                        else if (option.equals("-T") ||
                                option.equals("--text")) {
                            // "-T" is the inverse of "-B": it adds a Binary condition with the
                            // negation flipped, so "! -T" yields a non-negated Binary.
                            addCondition(operationList, new Binary(), !not);
                        }
                        else if (option.equals("-x") ||
                                option.equals("--examine")) {
                            if (++index >= arrayLength) {
                                throwException("examine", getErrorMessage(KEYWORD_SHORTAGE));
                            }
                            addCondition(operationList, Examine.getInstance(options[index]), not);
                        }
                        else if (option.equals("-z") ||
                                option.equals("--zip")) {
                            if (++index >= arrayLength) {
                                throwException("zip", getErrorMessage(KEYWORD_SHORTAGE));
                            }
                            addCondition(operationList, new GrepZip(options[index], ignoreCase), not);
                            containsZip = true;
                        }
                        else {
                            // Every option from here on is an action rather than a filter, so a
                            // preceding negation is rejected.
                            if (not) {
                                throw new IllegalArgumentException(getErrorMessage("not.isonlyfilter"));
                            }
                            if (option.equals("--html")) {
                                // PrintHTML receives the whole raw argument array, not just this
                                // token.
                                operationList.add(new PrintHTML(options));
                            }
                            else if (option.equals("-l") ||
                                    option.equals("--list")) {
                                operationList.add(new PrintList());
                            }
                            else if (option.equals("-N") ||
                                    option.equals("--number")) {
                                operationList.add(new PrintLinesNumber());
                            }
                            else if (option.equals("-p") ||
                                    option.equals("--path")) {
                                operationList.add(new PrintPath());
                            }
                            else if (option.equals("-q") ||
                                    option.equals("--quiet")) {
                                operationList.add(new PrintQuiet());
                            }
                            else if (option.equals("--suffix")) {
                                operationList.add(new PrintSuffixSet());
                            }
                            else if (option.equals("--fullpath")) {
                                operationList.add(new PrintFullPath());
                            }
                            else if (option.equals("-c") ||
                                    option.equals("--copy")) {
                                String source = (++index < arrayLength) ? options[index] : null;
                                if (++index >= arrayLength) {
                                    throwException("copy", getErrorMessage(KEYWORD_SHORTAGE));
                                }
                                operationList.add(new Copy(source, options[index], ignoreCase));
                            }
                            else if (option.equals("-m") ||
                                    option.equals("--move")) {
                                String source = (++index < arrayLength) ? options[index] : null;
                                if (++index >= arrayLength) {
                                    throwException("move", getErrorMessage(KEYWORD_SHORTAGE));
                                }
                                operationList.add(new Move(source, options[index], ignoreCase));
                            }
                            else if (option.equals("-w") ||
                                    option.equals("--waste")) {
                                operationList.add(new Waste());
                            }
                            else if (option.equals("-e") ||
                                    option.equals("--evaluate")) {
                                // "-e expr" takes one expression. If that value is a single digit
                                // N, it is instead the count of arguments that follow the real
                                // expression. Example: "-e 2 sum a b" gives expression "sum" with
                                // args ["a", "b"].
                                try {
                                    String expression = options[++index];
                                    String[] args = new String[] { };
                                    if (expression.length() == 1) {
                                        char ch = expression.charAt(0);
                                        if (Character.isDigit(ch)) {
                                            int argc = Character.digit(ch, 10);
                                            expression = options[++index];
                                            args = new String[argc];
                                            for (int i = 0; i < argc; i++) {
                                                args[i] = options[++index];
                                            }
                                        }
                                    }
                                    operationList.add(new Evaluate(expression, args));
                                }
                                catch (RuntimeException e) {
                                    // Running past the end throws ArrayIndexOutOfBoundsException
                                    // after index was already incremented, so index >= length
                                    // identifies a missing value and reports the shortage message;
                                    // any other runtime failure propagates unchanged.
                                    if (index >= options.length) {
                                        throwException("eval", getErrorMessage(KEYWORD_SHORTAGE));
                                    }
                                    throw e;
                                }
                            }
                            else if (option.equals("-v") ||
                                    option.equals("--version") ||
                                    option.equals("-V") ||
                                    option.equals("--VERSION") ||
                                    option.equals("-h") ||
                                    option.equals("--help")) {
                                // Valid only as the first argument, where execute handles it
                                // before any parsing.
                                throwException(option, getErrorMessage("illegalposition"));
                            }
                            else {
                                throwException(option, getErrorMessage("illegaloption"));
                            }
                        }
                    }
                }
            }
        }
        // At least one entry must have been collected, so settings-only command lines such as "-d
        // dir" are rejected; an OR group counts as an entry.
        if (topList.isEmpty()) {
            throw new IllegalArgumentException(getErrorMessage("hasnocondition"));
        }
        if (containsReplace && containsZip) {
            throw new IllegalArgumentException(getErrorMessage("cannotuse.replacezip"));
        }
        // Ignore is inserted at the front only when it reports itself enabled, and only after the
        // emptiness check, so it never makes an otherwise empty command valid.
        final Ignore ignore = new Ignore();
        if (ignore.isEnabled()) {
            topList.add(0, ignore);
        }
        // Copying into an Operation[] requires every element, OR groups included, to be an
        // Operation.
        return (Operation[]) topList.toArray(new Operation[topList.size()]);
    }

    /**
     * With the debug environment property set, the stack trace comes first. The type code selects
     * a localized label. Output is the label, the separator and the exception message, followed by
     * a pointer to the manual.
     */
    private static void handleOperationError(IllegalOperationException ex) {
        if (Environment.getBooleanProperty("debug")) {
            ex.printStackTrace();
            System.err.println();
        }
        String typeName;
        switch (ex.getType()) {
            case IllegalOperationException.PROPERTY:
                typeName = getMessage("error.type.property");
                break;
            case IllegalOperationException.EXPRESSION:
                typeName = getMessage("error.type.expression");
                break;
            case IllegalOperationException.IO:
                typeName = getMessage("error.type.io");
                break;
            case IllegalOperationException.RUNTIME:
                typeName = getMessage("error.type.runtime");
                break;
            default:
                typeName = getMessage("error.type.unknown");
        }
        System.err.println(typeName + Constants.MESSAGE_SEPARATOR + ex.getMessage());
        System.err.println(getMessage("error.see.manual"));
    }

    /**
     * Prints the fatal prefix and appends the message only when it is non-null, so an Error
     * without a message yields just the prefix line.
     */
    private static void handleFatalError(Throwable th) {
        if (Environment.getBooleanProperty("debug")) {
            th.printStackTrace();
            System.err.println();
        }
        System.err.print(getMessage("error.fatal"));
        String s = th.getMessage();
        if (s != null) {
            System.err.print(' ');
            System.err.print(s);
        }
        System.err.println();
    }

    /**
     * RuntimeExceptions, including the IllegalArgumentExceptions thrown during parsing, are
     * wrapped as RUNTIME so they share the operation-error output; Errors get the fatal format and
     * status -1.
     */
    public static void main(String[] args) {
        int status;
        try {
            status = execute(args);
        }
        catch (IllegalOperationException ex) {
            handleOperationError(ex);
            status = STATUS_ILLEGAL_OPERATION;
        }
        catch (RuntimeException ex) {
            handleOperationError(new IllegalOperationException(
                    IllegalOperationException.RUNTIME,
                    ex.getMessage(), ex));
            status = STATUS_ILLEGAL_OPERATION;
        }
        catch (Error er) {
            handleFatalError(er);
            status = STATUS_UNEXPECTED;
        }
        if (status != STATUS_OK) {
            System.exit(status);
        }
    }


}
