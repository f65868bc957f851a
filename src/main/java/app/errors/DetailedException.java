/*
 * An exception whose message is built from an identifier and a message text, joined with two
 * class-level strings and handed to the single-argument NestedException constructor. The static
 * block decodes those strings once, when the class is initialised. It fills label, then the two
 * slots of strings, so every constructor call can read them.
 */
package app.errors;

public class DetailedException
        extends NestedException
{
    private static final String label;
    private static final String[] strings;
    static
    {
        // each string is stored XOR-encoded with a repeating five-value key
        String[] decoded = new String[2];
        char[] source = "".toCharArray();
        int length = source.length;
        char[] chars = source;
        for (int j = 0; length > j; j++)
        {
            int ch = chars[j];
            int key;
            // The key cycles by position modulo five. For example, index 7 gives 7 % 5 = 2 and is
            // XORed with 21, and index 10 wraps back to 78. All three decoding loops use the same
            // cycle.
            switch (j % 5)
            {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 118;
                    break;
            }
            // toCharArray returns a fresh array, so decoding in place changes only that copy and
            // not the literal.
            chars[j] = (char)(ch ^ key);
        }
        label = new String(chars).intern();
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
                    key = 78;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[j] = (char)(ch ^ key);
        }
        // Slot order matters: the constructor puts strings[1] before the id and strings[0] between
        // the id and the message.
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
                    key = 78;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[j] = (char)(ch ^ key);
        }
        decoded[1] = new String(chars).intern();
        strings = decoded;
    }

    public DetailedException(String id, String msg)
    {
        // The result is strings[1] + id + strings[0] + msg. StringBuffer.append turns a null id or
        // msg into the text "null" rather than failing.
        super(new StringBuffer().append(strings[1]).append(id).append(strings[0]).append(msg).toString());
    }
}
