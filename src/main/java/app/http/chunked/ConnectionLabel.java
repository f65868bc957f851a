/*
 * Extends the HttpClient name/value pair with a text form and value parsing: describe joins the
 * name and value with two entries of a static string table, showing null parts as empty text,
 * toString returns the same text, and parseRecords hands the value to HeaderElement.parse.
 */
package app.http.chunked;

import org.apache.commons.httpclient.HeaderElement;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.NameValuePair;

/**
 * 连接标签。
 */
public class ConnectionLabel extends NameValuePair {

    /**
     * 构造空连接标签。
     */
    public ConnectionLabel() {
        // Both parts start null, so describe renders them as empty text and parseRecords passes a
        // null value on to HeaderElement.parse.
        this(null, null);
    }

    /**
     * 构造包含指定数据的连接标签。
     *
     * @param name 名称
     * @param value 值
     */
    public ConnectionLabel(String name, String value) {
        super(name, value);
    }

    /**
     * 生成连接标签的描述。
     *
     * @return 标签描述
     */
    public String describe() {
        // With name a and a null value, the result is a, then strings[0], then strings[1], never
        // the literal word null.
        return (null == getName() ? "" : getName()) + strings[ 0 ] + (null == getValue() ? "" : getValue()) + strings[ 1 ];
    }

    /**
     * 返回描述，与 {@link #describe()} 一致。
     *
     * @return 标签描述
     */
    public String toString() {
        return describe();
    }

    /**
     * 解析当前标签的值。
     *
     * @return 解析后的记录
     * @throws HttpException 解析失败时抛出
     */
    public HeaderElement[] parseRecords() throws HttpException {
        return HeaderElement.parse(getValue());
    }

    /**
     * 内部使用的字符串表。
     */
    private static final String[] strings = {
        decode(""),
        decode("")
    };

    // 按位置循环异或还原字符串表中的条目
    private static String decode(String encoded) {
        // Each char is XORed with one of five keys picked by its position modulo 5, so index 7
        // takes the key for case 2; XOR with the same key undoes itself, so a second pass restores
        // the input.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // intern returns the shared canonical instance, so equal table entries are one String
        // object.
        return new String(chars).intern();
    }

}
