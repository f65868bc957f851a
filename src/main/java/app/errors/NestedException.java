/*
 * An exception that keeps its own cause and follows chains of wrapped exceptions across several
 * standard exception types. It uses the chain both to build one combined message and to print
 * every nested stack trace. unwrapCause is the shared step that maps any throwable to the next one
 * in its chain. getMessage and the three printStackTrace overloads loop over it until no further
 * cause exists, or until they reach another NestedException, which is left to handle the rest of
 * the chain itself. The static block decodes six strings used as the default message, separators
 * and reflective lookup names.
 */
package app.errors;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.sql.SQLException;

import org.xml.sax.SAXException;

public class NestedException
        extends Exception
{
    private static final String tag;
    /**
     * The cause is held in this field instead of Throwable's built-in cause. initCause and
     * getCause both read and write only this field.
     */
    private Throwable cause;
    private static final String[] strings;
    static
    {
        // each string is stored XOR-encoded with a repeating five-value key
        String[] decoded = new String[6];
        // Each of the six loops uses the same five-key cycle (15, 33, 98, 97, 113). Its result
        // goes into tag or the next decoded slot, in order.
        char[] source = "".toCharArray();
        int length = source.length;
        char[] chars = source;
        for (int j = 0; length > j; j++)
        {
            int ch = chars[j];
            int key;
            switch (j % 5)
            {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[j] = (char)(ch ^ key);
        }
        tag = new String(chars).intern();
        source = "".toCharArray();
        length = source.length;
        chars = source;
        for (int j = 0; length > j; j++)
        {
            int ch = chars[j];
            int key;
            switch (j % 5)
            {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[j] = (char)(ch ^ key);
        }
        decoded[0] = new String(chars).intern();
        source = "".toCharArray();
        length = source.length;
        chars = source;
        for (int j = 0; length > j; j++)
        {
            int ch = chars[j];
            int key;
            switch (j % 5)
            {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[j] = (char)(ch ^ key);
        }
        decoded[1] = new String(chars).intern();
        source = "".toCharArray();
        length = source.length;
        chars = source;
        for (int j = 0; length > j; j++)
        {
            int ch = chars[j];
            int key;
            switch (j % 5)
            {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[j] = (char)(ch ^ key);
        }
        decoded[2] = new String(chars).intern();
        source = "".toCharArray();
        length = source.length;
        chars = source;
        for (int j = 0; length > j; j++)
        {
            int ch = chars[j];
            int key;
            switch (j % 5)
            {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[j] = (char)(ch ^ key);
        }
        decoded[3] = new String(chars).intern();
        source = "".toCharArray();
        length = source.length;
        chars = source;
        for (int j = 0; length > j; j++)
        {
            int ch = chars[j];
            int key;
            switch (j % 5)
            {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[j] = (char)(ch ^ key);
        }
        decoded[4] = new String(chars).intern();
        source = "".toCharArray();
        length = source.length;
        chars = source;
        for (int j = 0; length > j; j++)
        {
            int ch = chars[j];
            int key;
            switch (j % 5)
            {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[j] = (char)(ch ^ key);
        }
        decoded[5] = new String(chars).intern();
        // Slot roles as used below: strings[0] is printed before each nested stack trace, and
        // strings[1] separates messages. strings[2] is the no-argument default message, strings[3]
        // and strings[5] are class names for reflective lookup, and strings[4] is the accessor
        // method name.
        strings = decoded;
    }

    public NestedException()
    {
        super(strings[2]);
    }

    public NestedException(String message)
    {
        super(message);
    }

    public NestedException(String message, Throwable cause)
    {
        super(message);
        this.cause = cause;
    }

    /**
     * Unlike Throwable.initCause, this just assigns, so it can be called more than once and the
     * last call wins. It also accepts null, which clears the cause.
     */
    public Throwable initCause(Throwable cause)
    {
        this.cause = cause;
        return this;
    }

    /**
     * Builds the message by appending each cause's message after strings[1]. For example, with
     * this message "A" and a SAXException "B" that wraps an IOException "B": the SAX message is
     * dropped as a repeat, then the loop moves on to the IOException and gives "A" + strings[1] +
     * "B".
     */
    public String getMessage()
    {
        String msg = super.getMessage();
        Throwable current = this;
        while (true)
        {
            Throwable cause = unwrapCause(current);
            if (cause == null)
            {
                // No further cause ends the chain, so msg is returned as built so far. It may be
                // null if no level had a message.
                return msg;
            }
            String cause_msg = cause.getMessage();
            if (cause instanceof SAXException)
            {
                SAXException se = (SAXException)cause;
                Throwable se_ex = se.getException();
                // skip the message when the SAX wrapper only repeats its inner exception
                if ((se_ex != null) && (cause_msg != null)) {
                    if ((cause_msg.equals(se_ex.getMessage()))) {
                        cause_msg = null;
                    }
                }
            }
            if (cause_msg != null) {
                if (msg != null) {
                    msg = new StringBuffer(String.valueOf(msg)).append(strings[1]).append(cause_msg).toString();
                } else {
                    // A null message at this level is replaced by the first non-null cause
                    // message, with no separator in front.
                    msg = cause_msg;
                }
            }
            // a nested exception already includes the rest of the chain in its own message
            if (cause instanceof NestedException) {
                return msg;
            }
            // Advance along the chain; the next pass unwraps this cause in turn.
            current = cause;
        }
    }

    public void printStackTrace()
    {
        // Print this exception's own trace first, then walk the chain. Each cause's trace is
        // prefixed with strings[0] on standard error.
        super.printStackTrace();
        Throwable current = this;
        while (true)
        {
            Throwable cause = unwrapCause(current);
            if (cause == null) {
                break;
            }
            System.err.print(strings[0]);
            cause.printStackTrace();
            // Stop at a nested NestedException: its own printStackTrace has already printed the
            // causes below it.
            if (cause instanceof NestedException) {
                break;
            }
            current = cause;
        }
    }

    public void printStackTrace(PrintStream stream)
    {
        // Same walk as printStackTrace(), but every line goes to the given stream.
        super.printStackTrace(stream);
        Throwable current = this;
        while (true)
        {
            Throwable cause = unwrapCause(current);
            if (cause == null) {
                break;
            }
            stream.print(strings[0]);
            cause.printStackTrace(stream);
            if (cause instanceof NestedException) {
                break;
            }
            current = cause;
        }
    }

    public void printStackTrace(PrintWriter writer)
    {
        // Same walk again, written to the given writer.
        super.printStackTrace(writer);
        Throwable current = this;
        while (true)
        {
            Throwable cause = unwrapCause(current);
            if (cause == null) {
                break;
            }
            writer.print(strings[0]);
            cause.printStackTrace(writer);
            if (cause instanceof NestedException) {
                break;
            }
            current = cause;
        }
    }

    public Throwable getCause()
    {
        return cause;
    }

    /**
     * Returns the next throwable in e's chain, or null. The first matching type wins, so a
     * NestedException is always read through getCause before any other check. For SQLException the
     * chain follows getNextException, and for RemoteException it follows the public detail field.
     */
    private static Throwable unwrapCause(Throwable e)
    {
        if (e instanceof NestedException) {
            return ((NestedException)e).getCause();
        }
        if (e instanceof SAXException) {
            return ((SAXException)e).getException();
        }
        if (e instanceof SQLException) {
            return ((SQLException)e).getNextException();
        }
        if (e instanceof InvocationTargetException) {
            return ((InvocationTargetException)e).getTargetException();
        }
        if (e instanceof ExceptionInInitializerError) {
            return ((ExceptionInInitializerError)e).getException();
        }
        if (e instanceof RemoteException) {
            return ((RemoteException)e).detail;
        }
        // For other types, two classes are looked up by name, strings[3] and then strings[5], each
        // with the no-argument accessor strings[4]. The first non-null result is used.
        Throwable cause = reflectiveCause(e, strings[3], strings[4]);
        if (cause != null) {
            return cause;
        }
        cause = reflectiveCause(e, strings[5], strings[4]);
        if (cause == null) {
            return null;
        }
        return cause;
    }

    /**
     * Returns null when cname cannot be loaded, e is not an instance of it, the accessor is
     * missing, or the call throws. The class is looked up again on every call.
     */
    private static Throwable reflectiveCause(Throwable e, String cname, String mname)
    {
        try
        {
            Class c = Class.forName(cname);
            if (c.isAssignableFrom(e.getClass()))
            {
                Method m = c.getMethod(mname, new Class[0]);
                // The cast to Throwable fails with ClassCastException if the accessor returns
                // another type. The catch below turns that into a null result as well.
                return (Throwable)m.invoke(e);
            }
        }
        catch (Exception ex)
        {
            // class or accessor not available: no cause
        }
        return null;
    }
}
