package net.evmeren.frui.operation;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import net.evmeren.frui.Constants;
import net.evmeren.frui.FileInfo;
import net.evmeren.frui.IllegalOperationException;
import net.evmeren.frui.Operation;

/**
 * Evaluate a FileInfo with an Operation specified by a class name.
 * 
 */
@SuppressWarnings("unused")
public final class Evaluate implements Operation {

    private Operation operation;

    /**
     * Constructor.
     * <p>
     * ex) new Evaluate("Grep", new String[] {"xx"}) will create Grep operation
     * like "grep xx" if "Grep" is specified but will create on package
     * "net.evmeren.frui.operation" with parameter "xx".
     * 
     * @param opname
     *            Operation Name(with or without package path)
     * @param opargs
     *            arguments
     */
    public Evaluate(final String opname, final String[] opargs) {
        super();
        try {
            Class clazz;
            try {
                clazz = lookup(opname);
            } catch (ClassNotFoundException e) {
                clazz = lookup(opname);
            }
            // An Evaluate may not wrap another Evaluate.
            if (clazz == Evaluate.class) {
                throw new IllegalOperationException(IllegalOperationException.EXPRESSION,
                        "circular reference");
            }
            // opargs must not be null. With N arguments the class needs a public constructor
            // taking N Strings, e.g. two arguments need (String, String); with none the
            // no-argument constructor is used.
            final int opargsNumber = opargs.length;
            if (opargsNumber > 0) {
                final Class[] types = new Class[opargsNumber];
                Arrays.fill(types, String.class);
                operation = (Operation) clazz.getConstructor(types)
                        .newInstance(opargs);
            } else {
                operation = (Operation) clazz.newInstance();
            }
        } catch (ClassCastException e) {
            // Every reflection failure, including a class that does not implement Operation,
            // becomes IllegalOperationException with code 3.
            throwRuntimeError(opname, e);
        } catch (ClassNotFoundException e) {
            throwRuntimeError(opname, e);
        } catch (InstantiationException e) {
            throwRuntimeError(opname, e);
        } catch (IllegalAccessException e) {
            throwRuntimeError(opname, e);
        } catch (NoSuchMethodException e) {
            throwRuntimeError(opname, e);
        } catch (InvocationTargetException e) {
            throwRuntimeError(opname, e);
        }
    }

    /**
     * Always throws; the message is the exception text, " : ", then the requested name.
     */
    private void throwRuntimeError(String opname, Throwable e) {
        final String message = e.toString() + Constants.MESSAGE_SEPARATOR + opname;
        throw new IllegalOperationException(IllegalOperationException.RUNTIME, message, e);
    }

    /**
     * A name containing a dot is taken as fully qualified; otherwise it is resolved in this
     * package, e.g. "Grep" becomes "net.evmeren.frui.operation.Grep".
     */
    private Class lookup(String opname) throws ClassNotFoundException {
        final String fullname;
        if (opname.indexOf('.') >= 0) {
            fullname = opname;
        } else {
            fullname = getClass().getPackage().getName() + '.' + opname;
        }
        return Class.forName(fullname);
    }

    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append(Utilities.getSimpleClassName(getClass()));
        sb.append('(');
        sb.append(operation);
        sb.append(')');
        return sb.toString();
    }

    /**
     * Delegates directly; any negation belongs to the wrapped operation.
     */
    public boolean operate(FileInfo fileInfo) throws IOException {
        return operation.operate(fileInfo);
    }

}
