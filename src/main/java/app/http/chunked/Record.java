package app.http.chunked;

import org.apache.commons.httpclient.HeaderElement;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.NameValuePair;

/** One element of a header value, as httpclient's HeaderElement parses it. */
public class Record extends NameValuePair {
    Record(String name, String value) {
        super(name, value);
    }

    public static Record[] parse(String value) throws FetchException {
        try {
            HeaderElement[] elements = HeaderElement.parse(value);
            Record[] records = new Record[elements.length];
            for (int i = 0; i < elements.length; i++) {
                records[i] = new Record(elements[i].getName(), elements[i].getValue());
            }
            return records;
        } catch (HttpException e) {
            throw new FetchException(e.getMessage());
        }
    }
}
