package net.evmeren.frui.io;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import net.evmeren.frui.Environment;
import net.evmeren.frui.IllegalOperationException;

/**
 * <code>EncodingTypeDetection</code>
 */
public abstract class EncodingTypeDetection {
    
    /**
     * The holder runs createInstance only when getInstance first touches it. The JVM's class
     * initialization makes that run exactly once, and a failure there is not retried on later
     * calls.
     */
    private static final class Singleton {
        protected static final EncodingTypeDetection INSTANCE;
        static {
            INSTANCE = createInstance();
        }
    }

    public static EncodingTypeDetection getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * The class named by the property "detect.encoding.class" needs a public no-argument
     * constructor and must extend EncodingTypeDetection. Any failure, including a missing
     * property, is wrapped in IllegalOperationException.
     */
    protected static EncodingTypeDetection createInstance() {
        try {
            String className = Environment.getProperty("detect.encoding.class");
            return (EncodingTypeDetection) Class.forName(className).newInstance();
        } catch (Exception e) {
            throw new IllegalOperationException(
                    IllegalOperationException.PROPERTY, "can't initialize EncodingTypeDetection", e);
        }
    }

    protected static final char REPLACEMENT_CHARACTER = '\ufffd';
    
    /**
     * detects a encoding of the file.
     * @param in an InputStream
     * @return return the encoding (by specifing a Java Charset name)
     * @throws IOException Throw when io error has occurred.
     */
    public abstract EncodingType detect(final InputStream in) throws IOException;

    /**
     * short cut.
     * @param file a target File for scanning
     * @return return the encoding (by specifing a Java Charset name)
     * @throws IOException Throw when io error has occurred.
     */
    public EncodingType detect(final File file) throws IOException {
        // The stream is closed in finally even when detect throws. Closing the buffered stream
        // also closes the file stream.
        final InputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            return detect(in);
        } finally {
            in.close();
        }
    }

}
